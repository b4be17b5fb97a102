/*
 * Top movie screen: a banner slider of featured covers for AppContext's currentCategory, above a
 * ViewPager with two tab fragments, a movie list and random movies. onViewCreated restores
 * currentCategory from saved state, posts loadSliders to run 10 ms later, sizes the slider and
 * builds the pager on the child fragment manager. onSaveInstanceState writes currentCategory back
 * under the same key, so the shared AppContext value survives re-creation. Taps on a cover go to
 * MainActivity.playContent.
 */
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

import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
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

public class MovieTabLayoutFragment extends SessionAwareFragment {
    @BindView(R.id.slider)
    SliderLayout slider;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    /**
     * Keyed by string resource ids; LinkedHashMap iterates in put order, so the list entry comes
     * before the random entry.
     */
    private LinkedHashMap<Integer, Fragment> fragments;

    /**
     * Carries no category; the screen reads AppContext's currentCategory instead.
     */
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
        // Present only when the fragment is re-created; the restored value replaces the shared one
        // before the delayed loadSliders reads it.
        if (savedInstanceState != null) {
            AppContext.getInstance().currentCategory = savedInstanceState.getParcelable(Category.class.getSimpleName());
        }

        // The Handler is tied to the looper of the calling thread, which is the main thread in
        // onViewCreated. loadSliders therefore runs after this method has returned, once the
        // slider is sized and the pager is built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadSliders();
            }
        },10);


        // Width times 9 / 16 in whole pixels, so a 720 px width gives 405 px; loadSliders sets the
        // same value again.
        slider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenSize.x * 9 / 16));


        // Stretches the scroll content to at least the viewport height.
        nestedScrollView.setFillViewport(true);
        fragments = new LinkedHashMap<Integer, Fragment>();
        fragments.put(R.string.list_movie, MovieCategoryFragment.newInstance());
        fragments.put(R.string.random_movie, MovieRandomFragment.newInstance());

        // The child fragment manager nests the tab fragments under this fragment.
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
        // Uses the same key that onViewCreated reads back.
        outState.putParcelable(Category.class.getSimpleName(), AppContext.getInstance().currentCategory);
    }

    /**
     * Same flow as the slider loading in MovieSingleCateFragment, but for AppContext's
     * currentCategory. It never changes the slider's visibility on an empty or failed result, and
     * it places the indicator at the bottom right.
     */
    private void loadSliders() {
        pageSize = 5;
        slider.stopAutoCycle();
        slider.removeAllSliders();
        slider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenSize.x * 9 / 16));
        AppContext.getInstance().apiClient.create(TvPlayService.class)
                .getFeatures(AppContext.getInstance().currentCategory.getId(), ItemSort.NEW.name(), pageNumber, pageSize)
                .enqueue(new retrofit2.Callback<ApiResponse<ArrayList<Cover>>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<ArrayList<Cover>>> call,
                                      Response<ApiResponse<ArrayList<Cover>>> response) {
                        try {
                            ApiResponse<ArrayList<Cover>> apiResponse = response.body();
                            for (Cover cover : apiResponse.getData()) {
                                Bundle b = new Bundle();
                                TextSliderView textSliderView = new TextSliderView(getContext());
                                textSliderView.bundle(b);
                                // The cover goes into the slide's bundle after the bundle is
                                // attached, and onSliderClick reads it from there.
                                textSliderView.getBundle().putParcelable(Cover.class.getSimpleName(), cover);
                                textSliderView
                                        .image(cover.getImage())
                                        .description(cover.getImage())
                                        .setScaleType(BaseSliderView.ScaleType.Fit)
                                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                            @Override
                                            public void onSliderClick(BaseSliderView sliderView) {
                                                Cover cover = sliderView.getBundle().getParcelable(Cover.class.getSimpleName());
                                                ((MainActivity) getActivity()).playContent(cover);
                                            }
                                        });
                                slider.addSlider(textSliderView);
                            }
                        } catch (Exception e) {
                            // Only a toast is shown; the slider stays visible, possibly with no
                            // slides.
                            ToastUtils.show("Lỗi: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<ArrayList<Cover>>> call, Throwable t) {
                        ToastUtils.show("Lỗi: " + t.getMessage());
                    }
                });

        slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        slider.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
        slider.setDuration(4000);
        slider.startAutoCycle();
    }

    @Override
    public void onDestroyView() {
        // Stops auto-cycling before the view is torn down.
        slider.stopAutoCycle();
        super.onDestroyView();
    }
}
