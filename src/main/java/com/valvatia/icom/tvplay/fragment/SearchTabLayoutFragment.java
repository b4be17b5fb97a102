/*
 * Hosts search results for one keyword in two tabs, movies and videos, shown in a ViewPager linked
 * to a TabLayout. The keyword travels in the arguments under "key_word" and is handed to both
 * child fragments. It also saves AppContext's currentCategory and restores it when the fragment is
 * recreated.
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

import java.util.LinkedHashMap;

public class SearchTabLayoutFragment extends SessionAwareFragment {
  @BindView(R.id.tab_layout) TabLayout tabLayout;
  @BindView(R.id.viewPager) ViewPager viewPager;

  private LinkedHashMap<Integer, Fragment> fragments;

  /**
   * The keyword is read back in onViewCreated under the same "key_word" key.
   */
  public static SearchTabLayoutFragment newInstance(String keyWord) {
    Bundle args = new Bundle();
    args.putString("key_word", keyWord);
    SearchTabLayoutFragment fragment = new SearchTabLayoutFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    rootView = inflater.inflate(R.layout.fragment_news_tab_layout, container, false);
    return rootView;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Views are bound here rather than in onCreateView, so they are only usable from this point
    // on.
    ButterKnife.bind(this, view);
    if (savedInstanceState != null) {
      // Restores the category written by onSaveInstanceState into the shared AppContext before the
      // tabs are built.
      AppContext.getInstance().currentCategory = savedInstanceState.getParcelable(Category.class.getSimpleName());
    }

    // LinkedHashMap keeps insertion order, so the tabs appear as movie and then video; the keys
    // are string resource ids.
    fragments = new LinkedHashMap<>();
    fragments.put(R.string.movie, MovieSearchFragment.newInstance(getArguments().getString("key_word")));
    fragments.put(R.string.video, VODSearchFragment.newInstance(getArguments().getString("key_word")));


    // Uses the child fragment manager, so the two result pages belong to this fragment rather than
    // to the activity.
    TabPagerAdapter pagerAdapter = new TabPagerAdapter(getContext(), getChildFragmentManager(), fragments);
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves AppContext's current category so it can be put back after recreation.
    outState.putParcelable(Category.class.getSimpleName(), AppContext.getInstance().currentCategory);
  }
}
