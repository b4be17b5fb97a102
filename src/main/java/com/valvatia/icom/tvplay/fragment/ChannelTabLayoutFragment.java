/*
 * Builds a tabbed pager with one ChannelFragment for each subcategory of AppContext's shared
 * currentCategory, using the subcategory name as the tab title. The category is written to the
 * saved state, and when the fragment is re-created it is put back into AppContext before the tabs
 * are built. A LinkedHashMap keeps the tabs in the same order as the subcategories.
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
import com.valvatia.icom.tvplay.network.model.SubCategory;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ChannelTabLayoutFragment extends SessionAwareFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private LinkedHashMap<String, Fragment> pageFragments;
    private ArrayList<String> pageTitles;

    public static ChannelTabLayoutFragment newInstance() {
        Bundle args = new Bundle();
        ChannelTabLayoutFragment fragment = new ChannelTabLayoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_channel_tab_layout, container, false);
        ButterKnife.bind(this, rootView);

        if (savedInstanceState != null) {
            // This restore has to come before the loop, which reads currentCategory, so the
            // category must be set before the view is first created.
            AppContext.getInstance().currentCategory = savedInstanceState.getParcelable(Category.class.getSimpleName());
        }

        if (pageTitles == null)
            pageTitles = new ArrayList<>();

        pageTitles.clear();
        // Entries are keyed by name, so two subcategories with the same name collapse into one map
        // entry holding the later fragment, while pageTitles still receives both names.
        pageFragments = new LinkedHashMap<>();

        for (SubCategory subCategory : AppContext.getInstance().currentCategory.getSubCategories()) {
            pageFragments.put(subCategory.getName(), ChannelFragment.newInstance(subCategory.getId()));
            pageTitles.add(subCategory.getName());
        }

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        TabPagerAdapter mPagerAdapter = new TabPagerAdapter(getContext(), getChildFragmentManager(), pageFragments, true);
        viewPager.setAdapter(mPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to three pages on each side of the current one alive, so swiping back to them
        // does not rebuild their channel lists.
        viewPager.setOffscreenPageLimit(3);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(Category.class.getSimpleName(), AppContext.getInstance().currentCategory);
    }

}
