/*
 * Builds a tab pager over the subcategories of the shared AppContext.currentCategory, with a
 * NewsFragment page for each VOD subcategory and a ChannelFragment page for each LIVE one.
 * Category id 15 uses the children of its subcategories as VOD pages instead. Pages are keyed by
 * display name in insertion order, and that order is the tab order. currentCategory is written to
 * and read back from the saved state, so the pager can be rebuilt after recreation.
 */
package com.valvatia.icom.tvplay.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.adapter.TabPagerAdapter;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.model.Category;
import com.valvatia.icom.tvplay.network.model.MenuType;
import com.valvatia.icom.tvplay.network.model.SubCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsTabLayoutFragment extends SessionAwareFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Keyed by tab title; a put with an existing name replaces the page but keeps its original
     * position.
     */
    private LinkedHashMap<String, Fragment> fragments;

    private ArrayList<String> titles;

    /**
     * With no tab argument, onViewCreated falls back to tab 0.
     */
    public static NewsTabLayoutFragment newInstance() {
        Bundle bundle = new Bundle();
        NewsTabLayoutFragment fragment = new NewsTabLayoutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * The key is spelled "tab_seleted" here and where onViewCreated reads it; both must match.
     */
    public static NewsTabLayoutFragment newInstance(int tabSelected) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_seleted",tabSelected);
        NewsTabLayoutFragment fragment = new NewsTabLayoutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news_tab_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        if (savedInstanceState != null) {
            // Restores the shared category before it is read below, overwriting whatever
            // AppContext held.
            AppContext.getInstance().currentCategory = savedInstanceState.getParcelable(Category.class.getSimpleName());
        }

        fragments = new LinkedHashMap<>();
        if ( AppContext.getInstance().currentCategory.getId() ==  15) {

            for (SubCategory subCategory : AppContext.getInstance().currentCategory.getSubCategories()) {

                // For VOD, the inner loop walks every subcategory's children on each outer pass,
                // so the same names are put repeatedly and each repeat replaces the last. Example:
                // 3 subcategories with 2 distinctly named children each give 18 puts but 6 tabs.
                if (AppContext.getInstance().currentCategory.getMediaType() == MenuType.VOD.getValue()) {
                    for (SubCategory parent :  AppContext.getInstance().currentCategory.getSubCategories()) {
                        List<SubCategory> children = parent.getChildren();
                        if (!children.isEmpty())
                            for(SubCategory child : children){
                                fragments.put(child.getName(), NewsFragment.newInstance(child));
                            }
                    }
                } else if (AppContext.getInstance().currentCategory.getMediaType() == MenuType.LIVE.getValue())
                    fragments.put(subCategory.getName(), ChannelFragment.newInstance(subCategory.getId()));
            }

        } else {

            // Any other category id gives one tab per subcategory, named after it.
            for (SubCategory subCategory : AppContext.getInstance().currentCategory.getSubCategories()) {

                if (AppContext.getInstance().currentCategory.getMediaType() == MenuType.VOD.getValue()) {
                    fragments.put(subCategory.getName(), NewsFragment.newInstance(subCategory));
                } else if (AppContext.getInstance().currentCategory.getMediaType() == MenuType.LIVE.getValue())
                    fragments.put(subCategory.getName(), ChannelFragment.newInstance(subCategory.getId()));
            }

        }

        if (titles == null)
            titles = new ArrayList<>();
        // Cleared so a repeated onViewCreated does not append the titles twice.
        titles.clear();

        Iterator<Map.Entry<String, Fragment>> iterator = fragments.entrySet().iterator();

        while (iterator.hasNext()) {
            titles.add(iterator.next().getKey());
        }

        // The child fragment manager makes the pages children of this fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getContext(), getChildFragmentManager(), fragments, true);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side alive, so nearby NewsFragments keep their lists
        // instead of being rebuilt.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        // ViewPager clamps an out-of-range index to the available pages.
        viewPager.setCurrentItem(getArguments().getInt("tab_seleted",0), true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the whole shared category so the restore in onViewCreated can rebuild the same
        // tabs.
        outState.putParcelable(Category.class.getSimpleName(), AppContext.getInstance().currentCategory);
    }
}
