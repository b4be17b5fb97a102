/*
 * Builds the profile screen as four tab pages from InfoProfileFragment, MoneyProfileFragment,
 * PaymanPacketHistoryFragment and HistoryTabsFragment. The pages sit on a TabPagerAdapter over the
 * child fragment manager, and a TabLayout is linked to the pager. The last page is itself a tabbed
 * fragment, so a second pager lives inside this one.
 */
package com.valvatia.icom.tvplay.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.adapter.TabPagerAdapter;

import java.util.LinkedHashMap;

public class ProfileTabsFragment extends SessionAwareFragment {

    private LinkedHashMap<Integer, Fragment> fragments;


    /**
     * Returns a new instance of this fragment.
     */
    public static ProfileTabsFragment newInstance() {
        Bundle args = new Bundle();
        ProfileTabsFragment fragment = new ProfileTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragments = new LinkedHashMap<>();
        fragments.put(R.string.info_profile, InfoProfileFragment.newInstance());
        fragments.put(R.string.money_profile, MoneyProfileFragment.newInstance());
        fragments.put(R.string.payment_profile, PaymanPacketHistoryFragment.newInstance());
        // Nesting works because HistoryTabsFragment builds its own adapter on its own
        // getChildFragmentManager(), separate from this fragment's.
        fragments.put(R.string.history_profile, HistoryTabsFragment.newInstance());
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getContext(), getChildFragmentManager(), fragments);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume rather than once, so the title is restored each time this fragment
        // comes back to the foreground.
        getActivity().setTitle(R.string.profile);
    }
}
