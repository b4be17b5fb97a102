package com.valvatia.icom.tvplay.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import b.r;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.b.a_2;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.adapter.TabPagerAdapter;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.Category;
import com.valvatia.icom.tvplay.network.model.Cover;
import com.valvatia.icom.tvplay.network.model.ItemSort;
import com.valvatia.icom.tvplay.network.response.ApiResponse;
import com.valvatia.icom.tvplay.view.TextSliderView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Hosts a featured-cover slider above two tabs in a ViewPager, all driven by AppContext's current
 * category.
 */
public class MovieTabLayoutFragment extends SessionAwareFragment {
    @BindView(R.id.slider)
    SliderLayout slider;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    private LinkedHashMap<Integer, Fragment> fragments;

    public static MovieTabLayoutFragment newInstance() {
        Bundle args = new Bundle();
        MovieTabLayoutFragment fragment = new MovieTabLayoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_moive_tab_layout, container, false);
        ButterKnife.bind(this, rootView);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores currentCategory from onSaveInstanceState, using the same key. This runs before
        // the delayed loadSliders reads it.
        if (savedInstanceState != null) {
            AppContext.getInstance().currentCategory = savedInstanceState.getParcelable(Category.class.getSimpleName());
        }

        // Posted to the current thread's looper with a 10 ms delay, so loadSliders runs after
        // onViewCreated has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadSliders();
            }
        },10);


        // loadSliders sets the same 9:16 height again.
        slider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenSize.x * 9 / 16));


        // Stretches the scroll view's content to at least the viewport height.
        nestedScrollView.setFillViewport(true);
        // LinkedHashMap keeps insertion order, so tabs appear in the order they are put here.
        fragments = new LinkedHashMap<Integer, Fragment>();
        fragments.put(R.string.list_movie, MovieCategoryFragment.newInstance());
        fragments.put(R.string.random_movie, MovieRandomFragment.newInstance());

        TabPagerAdapter adapter = new TabPagerAdapter(getContext(),
                getChildFragmentManager(), fragments);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the key that onViewCreated reads back.
        outState.putParcelable(Category.class.getSimpleName(), AppContext.getInstance().currentCategory);
    }

    private void loadSliders() {
        // Slider requests use pages of 5.
        pageSize = 5;
        slider.b();
        slider.c();
        slider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenSize.x * 9 / 16));
        AppContext.getInstance().apiClient.a(TvPlayService.class)
                .getFeatures(AppContext.getInstance().currentCategory.getId(), ItemSort.NEW.name(), pageNumber, pageSize)
                .a(new b.d<ApiResponse<ArrayList<Cover>>>() {
                    @Override
                    public void a(b.b_2<ApiResponse<ArrayList<Cover>>> call,
                                      r<ApiResponse<ArrayList<Cover>>> response) {
                        try {
                            ApiResponse<ArrayList<Cover>> apiResponse = response.d();
                            for (Cover cover : apiResponse.getData()) {
                                Bundle b = new Bundle();
                                TextSliderView textSliderView = new TextSliderView(getContext());
                                textSliderView.a(b);
                                // The cover is put into the slide's bundle after it is attached.
                                // The click handler reads it back with the same key.
                                textSliderView.f().putParcelable(Cover.class.getSimpleName(), cover);
                                textSliderView
                                        .a(cover.getImage())
                                        .b(cover.getImage())
                                        .a(a_2.c.Fit)
                                        .a(new a_2.b_2() {
                                            @Override
                                            public void a(a_2 slider) {
                                                Cover cover = (Cover) slider.f().getParcelable(Cover.class.getSimpleName());
                                                ((MainActivity) getActivity()).playContent(cover);
                                            }
                                        });
                                slider.a(textSliderView);
                            }
                        } catch (Exception e) {
                            ToastUtils.show("Lỗi: " + e.getMessage());
                        }
                    }

                    @Override
                    public void a(b.b_2<ApiResponse<ArrayList<Cover>>> call, Throwable t) {
                        ToastUtils.show("Lỗi: " + t.getMessage());
                    }
                });

        slider.setPresetTransformer(SliderLayout.b_2.Accordion);
        slider.setPresetIndicator(SliderLayout.a_2.Right_Bottom);
        slider.setCustomAnimation(new com.daimajia.slider.library.a.b_2());
        slider.setDuration(4000);
        slider.a();
    }

    @Override
    public void onDestroyView() {
        slider.b();
        super.onDestroyView();
    }
}
