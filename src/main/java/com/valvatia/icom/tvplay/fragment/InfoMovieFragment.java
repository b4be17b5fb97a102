/*
 * Shows the details of one Detail item: its title, second category name, view count and
 * description, with a poster sized from a third of the screen width. The item comes from saved
 * state if present, otherwise from the arguments, and is saved again on onSaveInstanceState so
 * that a changed bookmark flag survives recreation. The share button posts the item to Facebook,
 * and the favorite button calls the server and, on status 200, flips the local bookmark flag and
 * redraws its icon. rootView and screenSize are not declared here, so they come from
 * SessionAwareFragment.
 */
package com.valvatia.icom.tvplay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.mobifone.icom.tvplay.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.smile.studio.libsmilestudio.share.FacebookShare;
import com.smile.studio.libsmilestudio.share.ShareItem;
import com.smile.studio.libsmilestudio.utils.FormatUtils;
import com.smile.studio.libsmilestudio.utils.NetworkUtils;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.activity.BaseActivity;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.Detail;
import com.valvatia.icom.tvplay.network.model.MenuType;
import com.valvatia.icom.tvplay.network.response.ApiResponse;
import com.valvatia.icom.tvplay.view.ImageViewIndex;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class InfoMovieFragment extends SessionAwareFragment {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.thumb)
    ImageView thumb;
    @BindView(R.id.tv_description)
    ExpandableTextView tv_description;
    @BindView(R.id.ivi_view)
    ImageViewIndex ivi_view;
    @BindView(R.id.ivi_share)
    ImageViewIndex ivi_share;
    @BindView(R.id.ivi_favorite)
    ImageViewIndex ivi_favorite;
    /**
     * The only mutable state: toggleFavorite changes its bookmark flag, and onSaveInstanceState
     * writes it out.
     */
    private Detail movie;
    private FacebookShare shareDialog;
    private DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public static InfoMovieFragment newInstance(Detail movie) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(Detail.class.getSimpleName(), movie);
        InfoMovieFragment fragment = new InfoMovieFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_info_movie, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state wins over the arguments because the arguments still hold the bookmark value
        // from creation, not a toggled one.
        if (savedInstanceState != null) {
            movie = savedInstanceState.getParcelable(Detail.class.getSimpleName());
        } else {
            movie = getArguments().getParcelable(Detail.class.getSimpleName());
        }
        tv_title.setText(movie.getTitle());
        // The entry at index 1 is shown only if there are at least two category names; otherwise
        // tv_country keeps its layout text.
        if (movie.getCategoryNames() != null && movie.getCategoryNames().size() > 1)
            tv_country.setText(movie.getCategoryNames().get(1).getName());
        ivi_view.setText(FormatUtils.formatCount(movie.getViews()));
        tv_description.setText(movie.getDescription());
        // Example with a screen width of 1080: w = 360. A film gets h = 360*4/3 = 480 (portrait
        // 3:4), and anything else gets h = 360*9/16 = 202, because integer division drops the .5.
        int w = screenSize.x / 3;
        int h;
        if (movie.getMediaType() == MenuType.FILM.getValue()) {
            h = (w * 4) / 3;
        } else {
            h = (w * 9) / 16;
        }
        updateFavoriteIcon();
        thumb.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        // The same no-image drawable is used as placeholder and error image; thumbnail(0.5f) first
        // shows a half-size version of the same image.
        Glide.with(getActivity())
                .load(movie.getImage())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_no_image_3x4))
                .apply(RequestOptions.errorOf(R.mipmap.ic_no_image_3x4))
                .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                .apply(RequestOptions.fitCenterTransform())
                .thumbnail(0.5f)
                .into(thumb);
    }

    private void updateFavoriteIcon() {
        // Only the value 1 counts as favorited; any other value shows the plain icon.
        if (movie.getBookMark() == 1) {
            ivi_favorite.setIcon(R.drawable.ic_favorited);
        } else {
            ivi_favorite.setIcon(R.drawable.ic_favorite);
        }
    }

    @OnClick({R.id.ivi_share, R.id.ivi_favorite})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivi_share:
                shareDialog = new FacebookShare(getActivity(), BaseActivity.callbackManager);
                // The shared item is the movie's title, description and image together with the
                // app link from NetworkUtils.
                shareDialog.share(new ShareItem(movie.getTitle(), movie.getDescription(), NetworkUtils.getAppLink(getActivity()), movie.getImage()), new FacebookCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        showShareSuccess((Sharer.Result) o);
                    }

                    public void showShareSuccess(Sharer.Result o) {
                        ToastUtils.show(getActivity(), getString(R.string.message_share_sccessfull));
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {
                        ToastUtils.log("Lỗi: " + error.getMessage());
                    }
                });
                break;
            case R.id.ivi_favorite:
                toggleFavorite();
                break;
        }
    }

    private void toggleFavorite() {
        // Sends the movie id, and the local flag changes only after a reply with status 200, so
        // the icon follows the server's answer.
        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .isFavorite(movie.getId())
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        try {
                            ApiResponse apiResponse = response.body();
                            // The server's message is toasted whatever the status.
                            ToastUtils.show(getActivity(), apiResponse.getMessage());
                            if (apiResponse.getStatus() == 200) {
                                //Update status favorite for movie
                                movie.setBookMark(movie.getBookMark() == 0 ? 1 : 0);
                                updateFavoriteIcon();
                            }
                        } catch (Exception e) {
                            ToastUtils.log("Lỗi: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // A network failure is only logged; the user sees no toast and the icon
                        // stays unchanged.
                        ToastUtils.log("Lỗi: " + t.getMessage());
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the current movie, including any bookmark toggled since creation, which
        // onViewCreated reads back first.
        outState.putParcelable(Detail.class.getSimpleName(), movie);
    }

}
