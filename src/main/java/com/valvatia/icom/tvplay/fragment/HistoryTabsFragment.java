/*
 * Shows two history pages, one built with the FILM menu type and one with VOD, each a
 * HistoryProfileFragment on a TabPagerAdapter backed by the child fragment manager. Page titles
 * are shown by a PagerTabStrip with a full underline and a red indicator, not by a TabLayout. It
 * takes no arguments, so newInstance only attaches an empty bundle.
 */
package com.valvatia.icom.tvplay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.adapter.TabPagerAdapter;
import com.valvatia.icom.tvplay.network.model.MenuType;

import java.util.LinkedHashMap;

public class HistoryTabsFragment extends SessionAwareFragment {

    private LinkedHashMap<Integer, Fragment> fragments;


    /**
     * Returns a new instance of this fragment.
     */
    public static HistoryTabsFragment newInstance() {
        Bundle args = new Bundle();
        HistoryTabsFragment fragment = new HistoryTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history_profile_tablayout, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragments = new LinkedHashMap<>();
        // Both pages use the same fragment class; the MenuType value passed in is the only thing
        // that differs between them.
        fragments.put(R.string.movie, HistoryProfileFragment.newInstance(MenuType.FILM.getValue()));
        fragments.put(R.string.video, HistoryProfileFragment.newInstance(MenuType.VOD.getValue()));
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getContext(), getChildFragmentManager(), fragments);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // A PagerTabStrip reads page titles from the pager's adapter, so unlike a TabLayout it
        // needs no explicit link call.
        PagerTabStrip pts = view.findViewById(R.id.pagerTabStrip);
        pts.setDrawFullUnderline(true);
        pts.setTabIndicatorColor(getResources().getColor(R.color.red));
        viewPager.setAdapter(tabPagerAdapter);
    }


}
