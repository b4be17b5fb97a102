/*
 * Shows one Detail in three swipeable tab pages: info, related titles and comments, each a child
 * fragment built from the same Detail. The Detail comes in through the arguments bundle set by
 * newInstance and is saved under the same key in onSaveInstanceState. onViewCreated therefore
 * takes it from saved state first and from the arguments otherwise. It then hands the tab map to a
 * TabPagerAdapter on the child fragment manager and links the TabLayout to the ViewPager.
 */
package com.valvatia.icom.tvplay.fragment;

import android.annotation.SuppressLint;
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
import com.valvatia.icom.tvplay.network.model.Detail;

import java.util.LinkedHashMap;

public class DetailTabsFragment extends SessionAwareFragment {
    /**
     * Keys are string resource ids paired with each page's fragment; LinkedHashMap keeps the put
     * order of info, relation, comment when the map reaches the adapter.
     */
    private LinkedHashMap<Integer, Fragment> fragments;
    private Detail detail;

    /**
     * Returns a new instance of this fragment for the given detail.
     */
    public static DetailTabsFragment newInstance(Detail detail) {
        Bundle args = new Bundle();
        // The class's simple name is the bundle key, shared with onViewCreated and
        // onSaveInstanceState, so all three must keep using the same key.
        args.putParcelable(Detail.class.getSimpleName(), detail);
        DetailTabsFragment fragment = new DetailTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_bottom, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state wins over the arguments. On a fresh start getArguments() is non-null only
        // when the fragment was made through newInstance, so creating it another way fails here.
        if (savedInstanceState != null) {
            detail = savedInstanceState.getParcelable(Detail.class.getSimpleName());
        } else {
            detail = getArguments().getParcelable(Detail.class.getSimpleName());
        }
        fragments = new LinkedHashMap<>();
        fragments.put(R.string.info, InfoMovieFragment.newInstance(detail));
        fragments.put(R.string.relation, RelationMovieFragment.newInstance(detail));
        fragments.put(R.string.comment, CommentMovieFragment.newInstance(detail));
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getContext(), getChildFragmentManager(), fragments);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        viewPager.setAdapter(tabPagerAdapter);
        // Linking the TabLayout to the pager builds one tab per adapter page and keeps the
        // selected tab and page in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(Detail.class.getSimpleName(), detail);
    }
}
