/*
 * Feeds a FragmentPagerAdapter from a LinkedHashMap of title keys to fragments. The entries are
 * copied into two parallel lists at construction, so position i gives the i-th fragment and its
 * title. The map is read only once, so later changes to it never reach the adapter.
 */
package com.smile.studio.libsmilestudio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One page per map entry, in the map's order, with the entry's key as the tab title.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * fragments and titles always have the same length and order; getCount uses fragments alone.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<CharSequence> titles = new ArrayList<>();

    /**
     * The keys are string resource ids of the titles.
     */
    public TabPagerAdapter(Context context, FragmentManager fragmentManager, LinkedHashMap<Integer, Fragment> pages) {
        super(fragmentManager);
        for (Map.Entry<Integer, Fragment> page : pages.entrySet()) {
            // Each title is resolved to a string here, once, using the given context.
            titles.add(context.getString(page.getKey()));
            fragments.add(page.getValue());
        }
    }

    /**
     * With keyIsTitle the keys are the titles themselves; otherwise the pages have no title.
     */
    public TabPagerAdapter(Context context, FragmentManager fragmentManager, LinkedHashMap<String, Fragment> pages, boolean keyIsTitle) {
        super(fragmentManager);
        for (Map.Entry<String, Fragment> page : pages.entrySet()) {
            // Without keyIsTitle a null is stored so the positions still line up; getPageTitle
            // then returns null.
            titles.add(keyIsTitle ? page.getKey() : null);
            fragments.add(page.getValue());
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
