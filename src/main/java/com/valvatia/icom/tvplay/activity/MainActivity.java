/*
 * Hosts the app's main screen. It loads a category menu from the server into a sliding side pane,
 * swaps the matching fragment into the content area, and plays live channels and on-demand items
 * in a draggable player with the player fragment on top and a detail or programme-guide fragment
 * below. Every playback request goes through the same gate: guests get a small number of free
 * plays per day, and paid items are checked against the user's packages before any stream is
 * requested. Menu state, the current category, the authorization and the playing item live in the
 * shared AppContext singleton and in currentContentId. These are saved and restored across
 * recreation and reset on logout. Push messages delivered through EventBus can start playback or
 * force a logout.
 */
package com.valvatia.icom.tvplay.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.DraggableView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.customplayer.model.UriSample;
import com.smile.studio.libsmilestudio.listener.OnItemClickListener;
import com.smile.studio.libsmilestudio.text.StringUtils;
import com.smile.studio.libsmilestudio.util.DeviceUtils;
import com.smile.studio.libsmilestudio.util.InputMethodUtils;
import com.smile.studio.libsmilestudio.util.NetworkUtils;
import com.smile.studio.libsmilestudio.util.PrefUtils;
import com.smile.studio.libsmilestudio.util.ToastUtils;
import com.valvatia.icom.tvplay.adapter.CategoryLeftAdapter;
import com.valvatia.icom.tvplay.api.ApiCallbacks;
import com.valvatia.icom.tvplay.fragment.BuyPackageVASFragment;
import com.valvatia.icom.tvplay.fragment.ChannelTabLayoutFragment;
import com.valvatia.icom.tvplay.fragment.DetailTabsFragment;
import com.valvatia.icom.tvplay.fragment.EPGByChannelFragment;
import com.valvatia.icom.tvplay.fragment.EPGFragment;
import com.valvatia.icom.tvplay.fragment.HomeFragment;
import com.valvatia.icom.tvplay.fragment.LiveStreamFragment;
import com.valvatia.icom.tvplay.fragment.MovieTabLayoutFragment;
import com.valvatia.icom.tvplay.fragment.NewsTabLayoutFragment;
import com.valvatia.icom.tvplay.fragment.PlayerFragment;
import com.valvatia.icom.tvplay.fragment.ProfileTabsFragment;
import com.valvatia.icom.tvplay.fragment.SearchTabLayoutFragment;
import com.valvatia.icom.tvplay.google.fcm.FCMNotificationOption;
import com.valvatia.icom.tvplay.google.fcm.FcmMessageService;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.AppAccounts;
import com.valvatia.icom.tvplay.network.model.AppUpdate;
import com.valvatia.icom.tvplay.network.model.Category;
import com.valvatia.icom.tvplay.network.model.Channel;
import com.valvatia.icom.tvplay.network.model.Cover;
import com.valvatia.icom.tvplay.network.model.Detail;
import com.valvatia.icom.tvplay.network.model.EpgProgram;
import com.valvatia.icom.tvplay.network.model.IpInfo;
import com.valvatia.icom.tvplay.network.model.Movie;
import com.valvatia.icom.tvplay.network.model.MenuType;
import com.valvatia.icom.tvplay.network.model.OptionItem;
import com.valvatia.icom.tvplay.network.model.ServicePackage;
import com.valvatia.icom.tvplay.network.model.Stream;
import com.valvatia.icom.tvplay.network.response.ApiResponse;
import com.valvatia.icom.tvplay.network.response.TokenResponse;
import com.valvatia.icom.tvplay.view.CustomSlidingPaneLayout;
import com.valvatia.icom.tvplay.view.DialogBrowserFragment;
import com.valvatia.icom.tvplay.view.DialogContinuePlayerFragment;
import com.valvatia.icom.tvplay.view.DialogLoginFragment;
import com.valvatia.icom.tvplay.view.DialogRegisterFragment;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the search box listener and as the draggable player's listener, so minimize and
 * close gestures come back into this activity.
 */
public class MainActivity extends  BaseActivity implements android.support.v7.widget.SearchView.OnQueryTextListener, DraggableListener{

    /**
     * True from onCreate until onDestroy, and public, so other code can check whether this screen
     * is still alive before touching it.
     */
    public boolean active;
    public static BuyPackageVASFragment buyPackageFragment;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private LinearLayoutManager layoutManager;
    private CategoryLeftAdapter categoryAdapter;

    @BindView(R.id.recyclerViewSubCategory)
    RecyclerView recyclerViewSubCategory;

    @BindView(R.id.layout_menu_profile_not_login)
    LinearLayout layout_menu_profile_not_login;

    @BindView(R.id.layout_menu_profile_login)
    LinearLayout layout_menu_profile_login;

    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.avatar_default)
    CircularImageView avatar_default;

    @BindView(R.id.tv_username)
    TextView tv_username;

    @BindView(R.id.btn_exit)
    ImageView btn_exit;

    @BindView(R.id.btn_payment)
    TextView btn_payment;

    @BindView(R.id.btn_login)
    TextView btn_login;

    @BindView(R.id.draggable_view)
    public DraggableView draggableView;

    /**
     * Holds the last transaction built by the category and menu handlers. It is null whenever
     * showCategory meets a media type it does not map, and then nothing is committed.
     */
    FragmentTransaction pendingTransaction;

    /**
     * Preference key that records that the permission request has been granted at least once.
     */
    private final String flagKey = "flag";

    @BindView(R.id.shimmer_text)
    ShimmerLayout shimmer_text;

    @BindView(R.id.sliding_pane)
    CustomSlidingPaneLayout mSlidingPaneLayout;

    @BindView(R.id.btn_not_account)
    TextView btn_not_account;

    /**
     * Receives the TedPermission result. Only a grant is recorded; a denial does nothing, and the
     * library shows its own denied message.
     */
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // Writes the flag only when it is not already true, so repeated grants on later
            // launches leave preferences untouched.
            if(!PrefUtils.getBoolean(MainActivity.this, flagKey)){
                PrefUtils.put(MainActivity.this, flagKey, true);
            }
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
        }
    };
    private SearchView searchView;
    private String lastQuery;

    private BaseActivity.ActivityCallback activityCallback = new BaseActivity.ActivityCallback() {};

    /**
     * Side-menu click handler. It dispatches on the synthetic ids that loadCategories appends: -1
     * for the about entry and -2 for the exit entry. Any other id is a real server category and
     * becomes the current one.
     */
    OnItemClickListener categoryClickListener = new OnItemClickListener(){

        @Override
        public void onItemClick(View view, int position) {
            if(AppContext.getInstance().categories.get(position).getId() == -1){
                // Inside this branch the id is always -1, so the about request is the one that is
                // sent. Its option item supplies both arguments of the browser dialog.
                Call<ApiResponse<OptionItem>> call = AppContext.getInstance().categories.get(position).getId() == -1?AppContext.getInstance().retrofit.create(TvPlayService.class).getAbout():AppContext.getInstance().retrofit.create(TvPlayService.class).getHelp();
                call.enqueue(new Callback<ApiResponse<OptionItem>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<OptionItem>> call, Response<ApiResponse<OptionItem>> response) {
                        // A missing body or data throws inside the try block and ends up as an
                        // error toast, not a crash.
                        try {
                            ApiResponse<OptionItem> apiResponse = response.body();
                            DialogBrowserFragment dialogFragment = DialogBrowserFragment.newInstance(apiResponse.getData().getOption1(), apiResponse.getData().getDescription());
                            if(!dialogFragment.isAdded())
                            dialogFragment.show(getSupportFragmentManager(), DialogBrowserFragment.class.getSimpleName());
                        }catch (Exception e){
                            ToastUtils.show("Lỗi: "+e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<OptionItem>> call, Throwable t) {
                        ToastUtils.show(MainActivity.this, "Lỗi: "+t.getMessage());
                    }
                });
            }  else if(AppContext.getInstance().categories.get(position).getId() == -2) {
                showExitDialog();
            }else {
                // Stores the tapped category in the shared context before showing it, so
                // onSaveInstanceState and onBackPressed see the new selection.
                AppContext.getInstance().currentCategory = AppContext.getInstance().categories.get(position);
                showCategory(AppContext.getInstance().currentCategory, false);
            }
            // Runs for every entry, including about and exit, so the search view collapses and the
            // pane closes whatever was tapped.
            searchView.onActionViewCollapsed();
            mSlidingPaneLayout.closePane();
        }
    };

    /**
     * Confirmation dialog shared by the exit menu entry and by back presses on the last back-stack
     * entry.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.message_exit_application);
        builder.setPositiveButton(R.string.message_yes, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Kills the whole process instead of finishing the activity, so the AppContext
                // singleton and all its state are lost along with it.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        // A null listener on "no" just dismisses the dialog.
        builder.setNegativeButton(R.string.message_no, null);
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
        // Crashlytics is started through Fabric before the layout is inflated, so crashes during
        // setup are reported too.
        io.fabric.sdk.android.Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        // Binding must follow setContentView, because ButterKnife looks the annotated views up in
        // the inflated layout.
        ButterKnife.bind(this);

        // A notification that launched this activity arrives as a parcelable extra keyed by the
        // option class's simple name. A "play" action is routed through the same handler as
        // EventBus messages.
        FCMNotificationOption fcmNotificationOption = getIntent().getParcelableExtra(FCMNotificationOption.class.getSimpleName());

        if(fcmNotificationOption != null && fcmNotificationOption.getAction().equals("play")) {
            ToastUtils.show("--- Vào đây foreground");
            onMessageEvent(fcmNotificationOption);
        }

        // Asks for storage and SMS permissions on every launch. The listener only flips the
        // preference flag on a grant.
        TedPermission.with(this)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS)
                .check();

        // Sizes the player's top view to a 16:9 box the full screen width wide. For a width of
        // 1080, 1080 * 9 / 16 = 9720 / 16 = 607 after integer division.
        int screenWidth = DeviceUtils.getScreenSize(this).x;
        int screenHeight = screenWidth * 9 / 16;
        draggableView.findViewById(R.id.fragment_top_draggable).getLayoutParams().width = screenWidth;
        draggableView.setTopViewHeight(screenHeight);

        // The update check runs in the background, in parallel with the rest of setup.
        checkAppUpdate();

        setSupportActionBar(toolbar);
        // Keeps the custom title view inside the toolbar, which the setTitle overrides write into,
        // because the default action bar title is turned off just below.
        titleView = (TextView)toolbar.findViewById(R.id.tv_title_toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The menu icon stands in for the up arrow. Its taps reach onOptionsItemSelected as
        // android.R.id.home and toggle the side pane.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        // Without categories in the shared context this screen cannot build its menu, so it starts
        // the splash screen and finishes itself.
        if(AppContext.getInstance().categories == null || AppContext.getInstance().categories.isEmpty()){
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        } else {

            // Restore path. The keys read here must match those written in onSaveInstanceState:
            // "authorization", "cate_seleted", "detailContentID" and the fragment class simple
            // names.
            if(savedInstanceState != null){
                AppContext.getInstance().authorization = savedInstanceState.getString("authorization");
                currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, Fragment.class.getSimpleName());
                AppContext.getInstance().currentCategory = savedInstanceState.getParcelable("cate_seleted");
                showCategory(AppContext.getInstance().currentCategory, false);
                // Defaults to 0, which means nothing is playing, when no item was saved.
                currentContentId = savedInstanceState.getInt("detailContentID", 0);


                // Puts the saved player fragment back into the top pane of the draggable view.
                if(getSupportFragmentManager().getFragment(savedInstanceState, PlayerFragment.class.getSimpleName()) != null){
                    getSupportFragmentManager().beginTransaction().
                            replace(R.id.fragment_top_draggable, getSupportFragmentManager().getFragment(savedInstanceState, PlayerFragment.class.getSimpleName())).
                            commit();
                }

                // The bottom-pane fragment is saved under the DetailTabsFragment name whatever its
                // real class is, for example an EPGByChannelFragment for live channels, so it is
                // restored the same way.
                if(getSupportFragmentManager().getFragment(savedInstanceState, DetailTabsFragment.class.getSimpleName()) != null){
                    getSupportFragmentManager().beginTransaction().
                            replace(R.id.fragment_bottom_draggable, getSupportFragmentManager().getFragment(savedInstanceState, DetailTabsFragment.class.getSimpleName())).
                            commit();
                }

            } else {
                // Fresh start: the first entry of the shared list becomes current.
                AppContext.getInstance().currentCategory = AppContext.getInstance().categories.get(0);
            }

            // Always reloads the menu from the server. When the reply arrives, loadCategories
            // clears the back stack and shows Home, replacing any content fragment restored above.
            loadCategories(savedInstanceState);
            showContinuePlayerDialog();
            // Registered after the restore, so gestures on the draggable view from here on reach
            // onMinimized and the close callbacks.
            draggableView.setDraggableListener(this);

            // The player is shown expanded only when an item was playing and the state is being
            // restored. Otherwise the view is hidden and collapsed.
            if(currentContentId != 0 && savedInstanceState != null){
                draggableView.setVisibility(View.VISIBLE);
                draggableView.maximize();
            } else {
                draggableView.setVisibility(View.GONE);
                draggableView.minimize();
            }

            // The current category is never null at this point: it was either just restored or
            // taken from the first list entry.
            setTitle(AppContext.getInstance().currentCategory.getName());

        }
    }


    DialogContinuePlayerFragment continuePlayerFragment;

    /**
     * Offers to resume content for logged-in users only. Guests return before any request is made.
     */
    public void showContinuePlayerDialog(){

        if(AppContext.getInstance().userProfile == null)
            return;

        AppContext.getInstance().retrofit.create(TvPlayService.class).getContentReview().enqueue(new Callback<ApiResponse<Detail>>() {
            @Override
            public void onResponse(Call<ApiResponse<Detail>> call, Response<ApiResponse<Detail>> response) {
                try {
                    ApiResponse<Detail> apiResponse = response.body();
                    // The dialog is created for the first stream with a positive duration, and the
                    // loop breaks there, so at most one dialog is shown per reply.
                    for(Stream stream : apiResponse.getData().getStreams()){
                        if(stream.getDuration() > 0){
                            continuePlayerFragment = DialogContinuePlayerFragment.newInstance(apiResponse.getData());
                            if(!continuePlayerFragment.isAdded())
                                continuePlayerFragment.show(getSupportFragmentManager(), DialogRegisterFragment.class.getSimpleName());
                            break;
                        }
                    }

                }catch (Exception e){
                    ToastUtils.show("Lỗi: "+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Detail>> call, Throwable t) {
                ToastUtils.show(MainActivity.this, "Lỗi: "+t.getMessage());
            }
        });

    }

    /**
     * Entry point for a tapped item. It accepts programme-guide entries, movies, channels and
     * home-screen covers, and routes each one to playLiveChannel or playVodContent. The progress
     * indicator is shown first and the screen is kept on while playback is set up.
     */
    public void playContent(Object object){
        showProgress();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(object instanceof EpgProgram){
            EpgProgram program = (EpgProgram)object;

            // Parses the ISO-like local timestamps built below from the programme's date and its
            // start and end times.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            try {
                // The programme date carries a midnight time, which is replaced by the start or
                // end time. For example, a date ending in "T00:00:00" with start "23:30:00" and
                // end "00:30:00" gives an end earlier than the start, which the next line moves
                // forward one day.
                String startTime = program.getDate().replace("00:00:00", program.getStartTime());
                String endTime = program.getDate().replace("00:00:00", program.getEndTime());
                Date start = sdf.parse(startTime);
                Date end = sdf.parse(endTime);
                // A programme ending after midnight ends on the next day.
                if (end.before(start)) end.setTime(end.getTime() + 24 * 60 * 60 * 1000L);

                // Both bounds are inclusive. A programme that is airing now, or that has neither a
                // content id nor a record id, plays as its live channel. Any other programme plays
                // as on-demand content by its content id.
                boolean isAiring = start.getTime() <= System.currentTimeMillis() && System.currentTimeMillis() <= end.getTime();
                if(isAiring || (program.getContentId() == 0 && program.getRecordId() == 0)){
                    playLiveChannel(program.getChannel().getId());
                } else {
                    playVodContent(program.getContentId());
                }
            }catch (Exception e){
                ToastUtils.show("Lỗi: "+e.getMessage());
            }

        } else if(object instanceof Movie){
            Movie movie = (Movie)object;
            hideProgress();
            // If the same id is already loaded, the player is only brought back up instead of
            // being fetched again. Movie ids and channel ids share the single currentContentId
            // field.
            if(currentContentId != movie.getId()){
                currentContentId = movie.getId();
                playVodContent(currentContentId);
            } else {
                showDraggablePlayer();
                hideProgress();
            }
        } else if(object instanceof Channel){
            Channel channel = (Channel)object;
            hideProgress();
            if(currentContentId != channel.getId()){
                currentContentId = channel.getId();
                playLiveChannel(currentContentId);
            } else {
                showDraggablePlayer();
                hideProgress();
            }
        } else if(object instanceof Cover) {
            Cover item = (Cover)object;
            // Covers are routed by data type: VOD and FILM go to on-demand playback and LIVE goes
            // to the channel. Any other type starts nothing.
            if(item.getDataType() == MenuType.VOD.getValue() || item.getDataType() == MenuType.FILM.getValue()){
                if(currentContentId != item.getDataId()){
                    currentContentId = item.getDataId();
                    playVodContent(currentContentId);
                } else {
                    showDraggablePlayer();
                    hideProgress();
                }

            } else if(item.getDataType() == MenuType.LIVE.getValue()){

                if(currentContentId != item.getDataId()){
                    currentContentId = item.getDataId();
                    playLiveChannel(currentContentId);
                } else {
                    showDraggablePlayer();
                    hideProgress();
                }
            }
        }
    }

    /**
     * Uses the framework dialog, not the support one. The negative-side button opens the package
     * purchase page in the content area without a back-stack entry. The positive-side "cancel"
     * button clears currentContentId so the same item can be requested again.
     */
    private void showBuyPackageDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.this);
        builder.setMessage(R.string.message_buy_packet);
        builder.setNegativeButton(R.string.message_button_buy, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getSupportFragmentManager().beginTransaction().
                        replace(R.id.content_main, BuyPackageVASFragment.newInstance(), BuyPackageVASFragment.class.getSimpleName()).
                        commit();
            }
        });
        builder.setPositiveButton(R.string.message_cancel, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without this reset, tapping the same item again would only re-show the player
                // and would never repeat the access check.
                currentContentId = 0;
            }
        });
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When nothing is playing, the view is hidden but left maximized, so the next
        // showDraggablePlayer opens it fully expanded.
        if(currentContentId != 0){
            showDraggablePlayer();
        } else {
            draggableView.setVisibility(View.GONE);
            draggableView.maximize();
        }
    }

    /**
     * Requests a live channel's detail and, if access is allowed, starts its stream in the top
     * pane and its programme guide in the bottom pane.
     */
    public void playLiveChannel(final int channelId){

        // Guests send "0". A logged-in user sends the ids of status-1 packages, each followed by a
        // comma: packages 5 (status 1) and 7 (status 2) give "5,". With no active package the
        // string is empty.
        String packageIDs = "0";

        if(AppContext.getInstance().userProfile != null){
            packageIDs = "";
            for (ServicePackage servicePackage: AppContext.getInstance().userProfile.getPackages()){
                if(servicePackage.getStatus() == 1){
                    packageIDs += servicePackage.getPacketId() + ",";
                }
            }
        } else {
            // Guests get a few free plays, then are asked to log in for 24 hours
            long liveFreeLastTime = PrefUtils.getLong(this, "LAST_TIME_PLAY_LIVE");

            // 3600 * 24 * 1000 = 86,400,000 ms, one day, which still fits in an int. A guest whose
            // trials ran out less than a day ago is sent straight to login.
            if(liveFreeLastTime != 0 && System.currentTimeMillis() - liveFreeLastTime <= 3600 * 24 * 1000){
                showLoginDialog();
                return;
            } else {
                // Trial count trace with the default of 3: the plays store 2, 1 and 0 and go
                // ahead. The fourth gives -1, which stores 3 again, records the time and asks for
                // login. A day later three more free plays are allowed.
                int liveTrialsLeft = PrefUtils.getInt(this, "LIVE_TRIALS_LEFT", 3) - 1;
                PrefUtils.put(MainActivity.this, "LIVE_TRIALS_LEFT", liveTrialsLeft < 0 ? 3 : liveTrialsLeft);
                if(liveTrialsLeft < 0){
                    PrefUtils.put(MainActivity.this, "LAST_TIME_PLAY_LIVE", System.currentTimeMillis());
                    showLoginDialog();
                    return;
                }
            }
        }

        Call<ApiResponse<Detail>> call = AppContext.getInstance().retrofit.create(TvPlayService.class).getChannelDetail(channelId, packageIDs);
        call.enqueue(new Callback<ApiResponse<Detail>>() {
            @Override
            public void onResponse(Call<ApiResponse<Detail>> call, Response<ApiResponse<Detail>> response) {
                try {
                    hideProgress();
                    ApiResponse<Detail> apiResponse = response.body();
                    Detail detail = apiResponse.getData();
                    if(detail != null){
                        boolean canAccess = false;

                        // Only items with a cost level of at least 1 and a real package id are
                        // gated. Guests are sent to login, users without packages to the purchase
                        // dialog, and users without a matching package to the same dialog.
                        if(detail.getCostLevel() >= 1 && detail.getPackageId() > 0) {
                            if (AppContext.getInstance().userProfile == null) {
                                currentContentId = 0;
                                showLoginDialog();
                                return;
                            } else if (AppContext.getInstance().userProfile != null) {
                                if(AppContext.getInstance().userProfile.getPackages() == null || AppContext.getInstance().userProfile.getPackages().isEmpty()){
                                    showBuyPackageDialog();
                                    return;
                                } else {
                                    for(ServicePackage servicePackage : AppContext.getInstance().userProfile.getPackages()){
                                        // A package grants access when its id matches and its
                                        // status is anything but 2. This is wider than the
                                        // status-1 filter used to build packageIDs above.
                                        if(detail.getPackageId() == servicePackage.getPacketId() && servicePackage.getStatus() != 2){
                                            servicePackage.printInfo();
                                            canAccess = true;
                                            break;
                                        }
                                    }

                                    if(!canAccess){
                                        showBuyPackageDialog();
                                        return;
                                    }
                                }
                            }
                        }

                        // A non-empty stream list means the server allows playback. The first
                        // stream is started with the charging lookup, and the channel's programme
                        // guide fills the bottom pane.
                        if(detail.getStreams() != null && !detail.getStreams().isEmpty()){
                            playStreamWithAuth(detail, detail.getStreams().get(0));
                            getSupportFragmentManager().beginTransaction().
                                    replace(R.id.fragment_bottom_draggable, EPGByChannelFragment.newInstance(detail)).
                                    commit();

                            showDraggablePlayer();
                        } else {
                            if (AppContext.getInstance().userProfile == null) {
                                currentContentId = 0;
                                showLoginDialog();
                                return;
                            } else {
                                showBuyPackageDialog();
                                return;
                            }
                        }

                    } else {
                        // Null data means the server refused the request, and its message is shown
                        // as a toast.
                        ToastUtils.show(MainActivity.this, apiResponse.getMessage());
                    }
                }catch (Exception e){
                    // Progress is hidden on every failure path, including exceptions thrown while
                    // the detail is being read.
                    ToastUtils.show("Lỗi: "+e.getMessage());
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Detail>> call, Throwable t) {
                ToastUtils.show(MainActivity.this, "Lỗi: "+t.getMessage());
                hideProgress();
            }
        });
    }

    /**
     * Same trial and package gate as playLiveChannel, but with its own preference keys, so live
     * and on-demand trials are counted separately. The app name is sent with the request as well.
     */
    public void playVodContent(final int contentId){

        String packageIDs = "0";
        if(AppContext.getInstance().userProfile != null){
            packageIDs = "";
            for (ServicePackage servicePackage: AppContext.getInstance().userProfile.getPackages()){
                if(servicePackage.getStatus() == 1){
                    packageIDs += servicePackage.getPacketId() + ",";
                }
            }
        } else {
            // Guests get a few free plays, then are asked to log in for 24 hours
            long vodFreeLastTime = PrefUtils.getLong(this, "LAST_TIME_PLAY_VOD");
            if(vodFreeLastTime != 0 && System.currentTimeMillis() - vodFreeLastTime <= 3600 * 24 * 1000){
                showLoginDialog();
                return;
            } else {
                int vodTrialsLeft = PrefUtils.getInt(this, "VOD_TRIALS_LEFT", 3) - 1;
                PrefUtils.put(MainActivity.this, "VOD_TRIALS_LEFT", vodTrialsLeft < 0 ? 3 : vodTrialsLeft);
                if(vodTrialsLeft < 0){
                    PrefUtils.put(MainActivity.this, "LAST_TIME_PLAY_VOD", System.currentTimeMillis());
                    showLoginDialog();
                    return;
                }
            }
        }

        Call<ApiResponse<Detail>> call = AppContext.getInstance().retrofit.create(TvPlayService.class).getContentDetail(contentId, getString(R.string.app_name), packageIDs);
        call.enqueue(new Callback<ApiResponse<Detail>>() {
            @Override
            public void onResponse(Call<ApiResponse<Detail>> call, Response<ApiResponse<Detail>> response) {
                try {
                    hideProgress();
                    ApiResponse<Detail> apiResponse = response.body();
                    Detail detail = apiResponse.getData();
                    if(detail != null){
                        boolean canAccess = false;

                        // On-demand items are gated only when they also have a positive cost, so
                        // items with a cost level and package but zero cost play freely.
                        if(detail.getCostLevel() >= 1 && detail.getPackageId() > 0 && detail.getCost() > 0) {
                            if (AppContext.getInstance().userProfile == null) {
                                currentContentId = 0;
                                showLoginDialog();
                                return;
                            } else if (AppContext.getInstance().userProfile != null) {
                                if(AppContext.getInstance().userProfile.getPackages() == null || AppContext.getInstance().userProfile.getPackages().isEmpty()){
                                    showBuyPackageDialog();
                                    return;
                                } else {
                                    for(ServicePackage servicePackage : AppContext.getInstance().userProfile.getPackages()){
                                        if(detail.getPackageId() == servicePackage.getPacketId() && servicePackage.getStatus() != 2){
                                            servicePackage.printInfo();
                                            canAccess = true;
                                            break;
                                        }
                                    }

                                    if(!canAccess){
                                        showBuyPackageDialog();
                                        return;
                                    }
                                }
                            }
                        }

                        // Unlike the live path, no stream URL is requested here. Only the detail
                        // tabs are placed in the bottom pane before the player is shown.
                        if(detail.getStreams() != null && !detail.getStreams().isEmpty()){
                            getSupportFragmentManager().beginTransaction().
                                    replace(R.id.fragment_bottom_draggable, DetailTabsFragment.newInstance(detail)).
                                    commit();

                            showDraggablePlayer();
                        } else {
                            if (AppContext.getInstance().userProfile == null) {
                                currentContentId = 0;
                                showLoginDialog();
                                return;
                            } else {
                                showBuyPackageDialog();
                                return;
                            }
                        }

                    } else {
                        ToastUtils.show(MainActivity.this, apiResponse.getMessage());
                    }
                }catch (Exception e){
                    ToastUtils.show("Lỗi: "+e.getMessage());
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Detail>> call, Throwable t) {
                ToastUtils.show(MainActivity.this, "Lỗi: "+t.getMessage());
                hideProgress();
            }
        });
    }

    /**
     * Hides the keyboard first, so a search field left focused does not cover the expanded player.
     */
    public void showDraggablePlayer() {
        InputMethodUtils.hideKeyboard(draggableView);
        draggableView.setVisibility(View.VISIBLE);
        draggableView.maximize();
    }

    /**
     * Mirrors the title into the toolbar's custom text view, because the action bar's own title
     * display is disabled in onCreate.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if(titleView != null && title != null)
            titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if(titleView != null)
            titleView.setText(titleId);
    }

    /**
     * Saves what onCreate restores. The player fragments are stored only while an item is playing,
     * which matches the currentContentId check on restore.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(Category.class.getSimpleName(), AppContext.getInstance().categories);
        outState.putString("authorization", AppContext.getInstance().authorization);
        outState.putParcelable("cate_seleted", AppContext.getInstance().currentCategory);

        // Refreshes currentFragment from the container first, so the fragment saved is the one
        // actually shown and not a stale reference.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_main);
        getSupportFragmentManager().putFragment(outState, Fragment.class.getSimpleName(), currentFragment);

        // Save current playing content
        if(currentContentId != 0){
            outState.putInt("detailContentID", currentContentId);

            if(getSupportFragmentManager().findFragmentById(R.id.fragment_top_draggable) != null)
                getSupportFragmentManager().putFragment(outState, PlayerFragment.class.getSimpleName(), getSupportFragmentManager().findFragmentById(R.id.fragment_top_draggable));

            if(getSupportFragmentManager().findFragmentById(R.id.fragment_bottom_draggable) != null)
                getSupportFragmentManager().putFragment(outState, DetailTabsFragment.class.getSimpleName(), getSupportFragmentManager().findFragmentById(R.id.fragment_bottom_draggable));

        }
    }

    /**
     * Shows the fragment for a category's media type in the content area, tagged and added to the
     * back stack under the category name. Returns early when the visible fragment already carries
     * that tag, so tapping the open category does nothing.
     */
    public void showCategory(Category category, boolean isUsedToBack){
        if(currentFragment != null && getSupportFragmentManager().findFragmentById(R.id.content_main).getTag().equals(category.getName())) {
            return;
        }

        // Profile and purchase pages are popped first, so they do not stay buried under the new
        // category on the back stack.
        getSupportFragmentManager().popBackStack(ProfileTabsFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().popBackStack(BuyPackageVASFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        pendingTransaction = null;

        if(category.getMediaType() == MenuType.HOME.getValue()){
            pendingTransaction = getSupportFragmentManager().beginTransaction().
                    replace(R.id.content_main, currentFragment = HomeFragment.newInstance(), category.getName());
        } else if(category.getMediaType() == MenuType.FILM.getValue()) {
            pendingTransaction = getSupportFragmentManager().beginTransaction().
                    replace(R.id.content_main, currentFragment = MovieTabLayoutFragment.newInstance(), category.getName());
        } else if(category.getMediaType() == MenuType.VOD.getValue()) {
            pendingTransaction = getSupportFragmentManager().beginTransaction().
                    replace(R.id.content_main, currentFragment = NewsTabLayoutFragment.newInstance(), category.getName());
        } else if(category.getMediaType() == MenuType.LIVE.getValue()) {

            pendingTransaction = getSupportFragmentManager().beginTransaction().
                    replace(R.id.content_main, currentFragment = ChannelTabLayoutFragment.newInstance(), category.getName());
        }else if(category.getMediaType() == MenuType.EPG.getValue()) {
            pendingTransaction = getSupportFragmentManager().beginTransaction().
                    replace(R.id.content_main, currentFragment = EPGFragment.newInstance(), category.getName());
        } else if(category.getMediaType() == MenuType.STREAM.getValue()){
            pendingTransaction = getSupportFragmentManager().beginTransaction().
                    replace(R.id.content_main, currentFragment = LiveStreamFragment.newInstance(category), category.getName());
        } else {
            ToastUtils.show("Chưa rõ: "+category.getMediaType()+" name: "+category.getName());
        }

        // The back-stack entry name is the category name, which onBackPressed uses to restore the
        // title and the current category.
        if(pendingTransaction != null){
            pendingTransaction.addToBackStack(category.getName());
            pendingTransaction.commit();
            setTitle(category.getName());
        }
    }

    /**
     * Variant of showCategory that opens a given tab, which is passed only to the news tab layout.
     * It has no programme-guide branch and does not pop the profile or purchase entries first.
     */
    public void showCategoryAtPage(Category category, int tabPosition, boolean isUsedToBack){
        if(currentFragment != null && getSupportFragmentManager().findFragmentById(R.id.content_main).getTag().equals(category.getName())) {
            return;
        }

        pendingTransaction = null;

        if(category.getMediaType() == MenuType.HOME.getValue()){
            pendingTransaction = getSupportFragmentManager().beginTransaction().
                    replace(R.id.content_main, currentFragment = HomeFragment.newInstance(), category.getName());
        } else if(category.getMediaType() == MenuType.FILM.getValue()) {
            pendingTransaction = getSupportFragmentManager().beginTransaction().
                    replace(R.id.content_main, currentFragment = MovieTabLayoutFragment.newInstance(), category.getName());
        } else if(category.getMediaType() == MenuType.VOD.getValue()) {
            pendingTransaction = getSupportFragmentManager().beginTransaction().
                    replace(R.id.content_main, currentFragment = NewsTabLayoutFragment.newInstance(tabPosition), category.getName());
        } else if(category.getMediaType() == MenuType.LIVE.getValue()) {

            pendingTransaction = getSupportFragmentManager().beginTransaction().
                    replace(R.id.content_main, currentFragment = ChannelTabLayoutFragment.newInstance(), category.getName());
        } else if(category.getMediaType() == MenuType.STREAM.getValue()){
            pendingTransaction = getSupportFragmentManager().beginTransaction().
                    replace(R.id.content_main, currentFragment = LiveStreamFragment.newInstance(category), category.getName());
        } else {
            ToastUtils.show("Chưa rõ: "+category.getMediaType()+" name: "+category.getName());
        }

        if(pendingTransaction != null){
            pendingTransaction.addToBackStack(category.getName());
            pendingTransaction.commit();
            setTitle(category.getName());
        }
    }

    /**
     * Switches the side-menu header between the logged-in and guest layouts. Login state comes
     * only from the "id" preference being positive, not from AppContext.
     */
    public void updateProfileView(){
        int user_id = PrefUtils.getInt(this, "id");
        String avatar_url = PrefUtils.getString(this, "avatar");
        String username = PrefUtils.getString(this, "display_name");
        if(user_id > 0){
            layout_menu_profile_login.setVisibility(View.VISIBLE);
            layout_menu_profile_not_login.setVisibility(View.GONE);

            tv_username.setText(username);

            if(!TextUtils.isEmpty(username)){
                // The avatar is a round letter badge whose color resource is looked up by the
                // letter's name. For "anna" it uses "A". An unknown name makes getIdentifier
                // return 0, and getColor(0) then throws NotFoundException, which falls back to the
                // "red" color.
                String firstLetter = String.valueOf(username.charAt(0)).toUpperCase();

                int color;

                try{
                    color = getResources().getIdentifier(firstLetter, "color", getPackageName());
                    avatar.setImageDrawable(com.amulyakhare.textdrawable.TextDrawable.builder().buildRound(firstLetter, getResources().getColor(color)));
                } catch (Resources.NotFoundException e){
                    int default_color = getResources().getIdentifier("red", "color", getPackageName());
                    avatar.setImageDrawable(com.amulyakhare.textdrawable.TextDrawable.builder().buildRound(firstLetter, getResources().getColor(default_color)));
                }
                avatar_default.setVisibility(View.GONE);
                avatar.setVisibility(View.VISIBLE);
            } else {
                // With no display name, the stored avatar URL is loaded into the circular view. A
                // Facebook SDK blank-profile drawable serves as both placeholder and error image,
                // and a half-size thumbnail shows while the full image loads.
                Glide.with(this)
                        .load(avatar_url)
                        .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(com.facebook.R.drawable.com_facebook_profile_picture_blank_square))
                        .apply(com.bumptech.glide.request.RequestOptions.errorOf(com.facebook.R.drawable.com_facebook_profile_picture_blank_square))
                        .apply(com.bumptech.glide.request.RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                        .apply(com.bumptech.glide.request.RequestOptions.fitCenterTransform())
                        .thumbnail(0.5f)
                        .into(avatar_default);
                avatar_default.setVisibility(View.VISIBLE);
                avatar.setVisibility(View.GONE);
            }

        } else {
            layout_menu_profile_login.setVisibility(View.GONE);
            layout_menu_profile_not_login.setVisibility(View.VISIBLE);

            currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_main);

            // After logout, a profile or purchase page is no longer valid, so the content area
            // returns to the first category.
            if(currentFragment instanceof ProfileTabsFragment || currentFragment instanceof BuyPackageVASFragment){
                AppContext.getInstance().currentCategory = AppContext.getInstance().categories.get(0);
                showCategory(AppContext.getInstance().currentCategory, false);
            }
        }
    }

    /**
     * Rebuilds the side menu. It refreshes the header, attaches a new empty adapter, clears the
     * shared list and fetches the category tree. The reply becomes the menu and resets the content
     * area to Home.
     */
    public void loadCategories(Bundle savedInstanceState){

        updateProfileView();

        shimmer_text.startShimmerAnimation();
        ToastUtils.show("DEVICE: "+StringUtils.encode(DeviceUtils.getDeviceId(this)));

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewSubCategory.setLayoutManager(layoutManager);
        categoryAdapter = new CategoryLeftAdapter(this, new ArrayList<>());
        categoryAdapter.setItemClickListener(categoryClickListener);
        recyclerViewSubCategory.setAdapter(categoryAdapter);
        recyclerViewSubCategory.setHasFixedSize(true);

        // The shared list stays empty until the reply arrives, so code that indexes into it in the
        // meantime finds no entries.
        if(AppContext.getInstance().categories != null) {
            AppContext.getInstance().categories.clear();
        }

        Call<ApiResponse<ArrayList<Category>>> call = AppContext.getInstance().retrofit.create(TvPlayService.class).getCategoryTree();
        call.enqueue(new Callback<ApiResponse<ArrayList<Category>>>() {
            @Override
            public void onResponse(Call<ApiResponse<ArrayList<Category>>> call, Response<ApiResponse<ArrayList<Category>>> response) {
                try {
                    ApiResponse<ArrayList<Category>> responses = response.body();
                    AppContext.getInstance().categories = responses.getData();

                    // Home is inserted at index 0 with id 0, so index 0 is always the default
                    // category used by onCreate and updateProfileView.
                    AppContext.getInstance().categories.add(0, new Category(0, getString(R.string.home), 0, -1, true, new ArrayList<>()));

                    // The about and exit entries go at the end. If the server returns 5
                    // categories, Home makes the size 6, about goes to index 6 and exit to index
                    // 7. Their ids -1 and -2 are what the click listener checks.
                    int indexAbout = AppContext.getInstance().categories.size();
                    AppContext.getInstance().categories.add(indexAbout, new Category(-1, getString(R.string.about), -1, -2, true, new ArrayList<>()));

                    AppContext.getInstance().categories.add(indexAbout+1, new Category(-2, getString(R.string.exit_application), -2, -3, true, new ArrayList<>()));

                    categoryAdapter.addCategories(AppContext.getInstance().categories);

                    AppContext.getInstance().currentCategory = AppContext.getInstance().categories.get(0);

                    // Clears the whole back stack. The pop is queued before the commit below, so
                    // Home ends up as the only entry.
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    getSupportFragmentManager().beginTransaction().
                            replace(R.id.content_main, currentFragment = HomeFragment.newInstance(), AppContext.getInstance().currentCategory.getName()).
                            addToBackStack(AppContext.getInstance().currentCategory.getName()).
                            commit();

                    // A one-time request to open the purchase page, set elsewhere in AppContext.
                    // It opens on top of Home and is then cleared so it does not fire again.
                    if(!TextUtils.isEmpty(AppContext.getInstance().pendingPage) && AppContext.getInstance().pendingPage.equals("buypacket")){
                        getSupportFragmentManager().beginTransaction().
                                replace(R.id.content_main, BuyPackageVASFragment.newInstance(), BuyPackageVASFragment.class.getSimpleName()).
                                addToBackStack(BuyPackageVASFragment.class.getSimpleName()).
                                commit();
                        AppContext.getInstance().pendingPage = null;
                    }

                }catch (Exception e){
                    ToastUtils.show("Lỗi: "+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ArrayList<Category>>> call, Throwable t) {
                ToastUtils.show(MainActivity.this, "Lỗi: "+t.getMessage());
            }
        });
    }

    /**
     * Back presses are used up in order: landscape returns to portrait, an open pane closes, a
     * maximized player minimizes, and only then is the back stack used. With one entry or fewer,
     * the exit dialog is shown instead of popping.
     */
    @Override
    public void onBackPressed() {
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        if(mSlidingPaneLayout.isOpen()){
            mSlidingPaneLayout.closePane();
            return;
        }

        if(draggableView.getVisibility() == View.VISIBLE && draggableView.isMaximized()){
            draggableView.minimize();
            return;
        }

        int count = getSupportFragmentManager().getBackStackEntryCount();
        if(count <= 1){
            showExitDialog();
        } else {
            lastQuery = null;
            String previous;

            if(count >= 2){
                // Reads the entry below the top, which becomes visible after the pop. For a stack
                // [Home, Movies] this is "Home". The current category changes only when that name
                // matches a menu entry.
                previous = getSupportFragmentManager().getBackStackEntryAt(count-2).getName();
                setTitle(previous);
                for(Category category : AppContext.getInstance().categories){
                    if(category.getName().equals(previous)){
                        AppContext.getInstance().currentCategory = category;
                        break;
                    }
                }
            }

            getSupportFragmentManager().popBackStack();
            // The search view is collapsed on every pop so a stale query does not stay open.
            searchView.onActionViewCollapsed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home :
                // The search view is collapsed before the pane opens, so the keyboard and the menu
                // are never open together.
                if(!mSlidingPaneLayout.isOpen()){
                    searchView.onActionViewCollapsed();
                    mSlidingPaneLayout.openPane();
                } else{
                    mSlidingPaneLayout.closePane();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The search view is created here, so searchView stays null until the options menu has
        // been built.
        searchView = (SearchView)MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getString(R.string.hint_search)); // Đặt placeholder
        searchView.setOnQueryTextListener(this);

        return super.onCreateOptionsMenu(menu);

    }

    @OnClick
    @Optional
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_not_account:
                mSlidingPaneLayout.closePane();
                showRegisterDialog();
                break;
            case R.id.btn_login:
                mSlidingPaneLayout.closePane();
                showLoginDialog();
                break;
            case R.id.btn_payment:
                mSlidingPaneLayout.closePane();
                // Does nothing if the purchase page is already showing, which it recognises by the
                // class-name tag used below.
                if(currentFragment != null && getSupportFragmentManager().findFragmentById(R.id.content_main).getTag().equals(BuyPackageVASFragment.class.getSimpleName()))
                    return;
                pendingTransaction = getSupportFragmentManager().beginTransaction().
                        replace(R.id.content_main, currentFragment = BuyPackageVASFragment.newInstance(), BuyPackageVASFragment.class.getSimpleName());
                pendingTransaction.addToBackStack(BuyPackageVASFragment.class.getSimpleName());
                pendingTransaction.commit();
                break;
            case R.id.avatar:
                mSlidingPaneLayout.closePane();
                // The profile page is tagged and back-stacked under its class name, which is the
                // name showCategory pops.
                pendingTransaction = getSupportFragmentManager().beginTransaction().
                        replace(R.id.content_main, currentFragment = ProfileTabsFragment.newInstance(), ProfileTabsFragment.class.getSimpleName());
                pendingTransaction.addToBackStack(ProfileTabsFragment.class.getSimpleName());
                pendingTransaction.commit();
                break;
            case R.id.btn_exit:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.message_exit_account));

                builder.setNegativeButton(R.string.exit_account_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mSlidingPaneLayout.closePane();
                    }
                });

                // Logging out runs only on confirmation. Both buttons close the side pane.
                builder.setPositiveButton(R.string.exit_account_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                        mSlidingPaneLayout.closePane();
                    }
                });

                builder.create();
                builder.show();
                break;
            default:
                break;
        }
    }

    /**
     * Created once and reused. The isAdded check stops a second show while the dialog is already
     * attached.
     */
    private DialogRegisterFragment registerDialog;
    private void showRegisterDialog(){
        if(registerDialog == null){
            registerDialog = DialogRegisterFragment.newInstance();
        }

        if(!registerDialog.isAdded()){
            registerDialog.show(this.getSupportFragmentManager(), DialogRegisterFragment.class.getSimpleName());
        }
    }

    private DialogLoginFragment loginDialog;
    private void showLoginDialog(){
        // Clearing the playing id means the item that triggered the login prompt is fetched again
        // after login, instead of only re-showing the player.
        currentContentId = 0; // Reset content playing
        if(loginDialog == null)
            loginDialog = DialogLoginFragment.newInstance();

        if(!loginDialog.isAdded()){
            loginDialog.show(getSupportFragmentManager(), DialogLoginFragment.class.getSimpleName());
        }
    }

    /**
     * Marks the user as a guest in preferences, overwrites each stored package slot with
     * Integer.MIN_VALUE, and updates the header. It then requests a fresh token with the app's own
     * credentials, device id and push token, and uses that token to rebuild the guest menu.
     */
    private void logout() {
        PrefUtils.put(this, "auto_login", false);
        PrefUtils.put(this, "id", 0);

        // The slot count comes from "packet_size", so slots 0 to packet_size - 1 are overwritten.
        int oldSize = PrefUtils.getInt(this, "packet_size");
        for(int i = 0; i < oldSize; i++){
            PrefUtils.put(this, "packet_id_" + i, Integer.MIN_VALUE);
            PrefUtils.put(this, "packet_status_" + i, Integer.MIN_VALUE);
        }

        updateProfileView();

        String fcmToken = PrefUtils.getString(this, FcmMessageService.class.getSimpleName());

        Call<TokenResponse> call = AppContext.getInstance().retrofit.create(TvPlayService.class)
                .requestToken(
                        AppAccounts.primaryCredentials.getUsername(),
                        AppAccounts.primaryCredentials.getPassword(),
                        String.valueOf(AppAccounts.primaryCredentials.getUseRefreshTokens()),
                        AppAccounts.primaryCredentials.getGrantType(),
                        AppAccounts.primaryCredentials.getClientId(),
                        AppAccounts.primaryCredentials.getClientSecret(),
                        AppAccounts.deviceType,
                        "Android",
                        DeviceUtils.getDeviceId(this),
                        fcmToken);

        call.enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                try {
                    TokenResponse authorization = response.body();

                    currentContentId = 0; // Reset content playing

                    // Clearing userProfile makes later playback requests go out as a guest with
                    // packageIDs "0" and the trial counters.
                    AppContext.getInstance().userProfile = null;
                    AppContext.getInstance().authorization = authorization.getAccessToken();
                    AppContext.getInstance().categories.clear();

                    Call<ApiResponse<ArrayList<Category>>> call1 = AppContext.getInstance().retrofit.create(TvPlayService.class)
                            .getCategoryTree();
                    call1.enqueue(new Callback<ApiResponse<ArrayList<Category>>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<ArrayList<Category>>> call1, Response<ApiResponse<ArrayList<Category>>> response) {
                            try {
                                ApiResponse<ArrayList<Category>> responses = response.body();
                                AppContext.getInstance().categories = responses.getData();
                                AppContext.getInstance().categories.add(0, new Category(0, getString(R.string.home), 0, -1, true, new ArrayList<>()));

                                int indexAbout = AppContext.getInstance().categories.size();
                                AppContext.getInstance().categories.add(indexAbout, new Category(-1, getString(R.string.about), -1, -2, true, new ArrayList<>()));
                                AppContext.getInstance().categories.add(indexAbout+1, new Category(-2, getString(R.string.exit_application), -2, -3, true, new ArrayList<>()));

                                AppContext.getInstance().currentCategory = AppContext.getInstance().categories.get(0);

                                // Resets the content area to Home with no back-stack entry.
                                // loadCategories below repeats the tree request, replaces the list
                                // built here, and shows Home again on the cleared stack.
                                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                                getSupportFragmentManager().beginTransaction().
                                        replace(R.id.content_main, currentFragment = HomeFragment.newInstance(), AppContext.getInstance().currentCategory.getName()).
                                        commit();

                                loadCategories(null);
                            }catch (Exception e){
                                ToastUtils.show("Lỗi: "+e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<ArrayList<Category>>> call1, Throwable t) {
                            ToastUtils.show("Lỗi: "+t.getMessage());
                        }
                    });
                }catch (Exception e){
                    ToastUtils.show("Lỗi: "+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                ToastUtils.show(MainActivity.this, "Lỗi: "+t.getMessage());
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Trimmed queries are compared with lastQuery. Because lastQuery is reset to null after
        // every accepted submit, the same query submitted twice is still searched both times.
        query = query.trim();
        if(lastQuery == null || !lastQuery.equals(query)){
            lastQuery = query;

            // A search shown on top of another search is popped first, so results do not pile up.
            // [Home, Search "a"] becomes [Home, Search "b"].
            if(currentFragment instanceof SearchTabLayoutFragment){
                getSupportFragmentManager().popBackStack(SearchTabLayoutFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            currentFragment = SearchTabLayoutFragment.newInstance(lastQuery);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_main, currentFragment, SearchTabLayoutFragment.class.getSimpleName())
                    .addToBackStack(SearchTabLayoutFragment.class.getSimpleName())
                    .commit();

            InputMethodUtils.hideKeyboard(searchView);
            lastQuery = null;
            searchView.clearFocus();
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to SearchView's default handling, so results appear only
        // on submit.
        return false;
    }

    @Override
    public void onMaximized() {

    }

    @Override
    public void onMinimized() {
        InputMethodUtils.hideKeyboard(draggableView);
    }

    /**
     * Dismissing the player sideways stops the content: the id is cleared and both panes'
     * fragments are removed. Any exception from the removal, such as a commit after the state was
     * saved, is swallowed.
     */
    @Override
    public void onClosedToLeft() {
        currentContentId = 0; // reset content
        try{
            if(getSupportFragmentManager().findFragmentById(R.id.fragment_top_draggable) != null){
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.fragment_top_draggable)).commit();
            }

            if(getSupportFragmentManager().findFragmentById(R.id.fragment_bottom_draggable) != null){
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.fragment_bottom_draggable)).commit();
            }
        } catch (Exception e){

        }
    }

    @Override
    public void onClosedToRight() {
        currentContentId = 0; // reset content
        try{
            if(getSupportFragmentManager().findFragmentById(R.id.fragment_top_draggable) != null){
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.fragment_top_draggable)).commit();
            }

            if(getSupportFragmentManager().findFragmentById(R.id.fragment_bottom_draggable) != null){
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.fragment_bottom_draggable)).commit();
            }
        } catch (Exception e){

        }

    }


    /**
     * Id of the channel or on-demand item in the player, or 0 for none. It stops repeat requests
     * for the same item, is saved across recreation, and is reset by the login prompt, purchase
     * cancel, player close and logout.
     */
    public int currentContentId = 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // setFlags keeps old bits outside the mask and takes the new value's bits inside it. In
        // portrait the value's only bit lies outside the FULLSCREEN mask, so fullscreen is
        // cleared. In landscape it is set.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /**
     * Asks the charging service for the client's IP, authenticated with the stored
     * "AUTHORIZATION_CHARGING" preference, and passes the IP string to the callback's onSuccess.
     * Parsing errors reach onError with code 0.
     */
    public void requestChargingToken(final ApiCallbacks.StringCallback callback) {
        String authorization = PrefUtils.getString(this, "AUTHORIZATION_CHARGING");

        Call<IpInfo> call = AppContext.getInstance().chargingRetrofit.create(TvPlayService.class).getClientIp(authorization);
        call.enqueue(new Callback<IpInfo>() {
            @Override
            public void onResponse(Call<IpInfo> call, Response<IpInfo> response) {
                try{
                    IpInfo ipInfo = response.body();
                    if(callback != null)
                        callback.onSuccess(ipInfo.getIp());
                } catch (Exception e){
                    ToastUtils.show("Lỗi: "+e.getMessage());
                    if(callback != null)
                        callback.onError(0, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<IpInfo> call, Throwable t) {
                ToastUtils.show("Lỗi: "+t.getMessage());
                callback.onError(0, t.getMessage());
            }
        });
    }

    /**
     * Fetches an on-demand stream URL by stream id and places a player fragment in the top pane,
     * titled from the detail's title and created with false as its last argument.
     */
    public void playStream(Detail detail, Stream stream) {

        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .getContentStream(stream.getId())
                .enqueue(new Callback<ApiResponse<String>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                        try {
                            ApiResponse<String> apiResponse = response.body();
                            UriSample uriSample = new UriSample(detail.getTitle(), null, null, null, false, apiResponse.getData(), null, null);

                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_top_draggable, PlayerFragment.newInstance(detail, stream, uriSample, false)).commit();

                        } catch (Exception e) {
                            ToastUtils.show("Lỗi: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                        ToastUtils.show("Lỗi: " + t.getMessage());
                    }
                });
    }

    /**
     * Live variant of playStream. The string returned by requestChargingToken, the client IP, is
     * sent as the stream request's second argument. The player is titled from the detail's name
     * and created with true.
     */
    public void playStreamWithAuth(final Detail detail, final Stream stream){
        requestChargingToken(new ApiCallbacks.StringCallback() {
            @Override
            public void onSuccess(String authorization) {
                AppContext.getInstance().retrofit.create(TvPlayService.class)
                        .getChannelStream(stream.getId(), authorization)
                        .enqueue(new Callback<ApiResponse<String>>() {
                            @Override
                            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                                try {
                                    ApiResponse<String> apiResponse = response.body();
                                    UriSample uriSample = new UriSample(detail.getName(), null, null, null, false, apiResponse.getData(), null, null);

                                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_top_draggable, PlayerFragment.newInstance(detail, stream, uriSample, true)).commit();

                                } catch (Exception e) {
                                    ToastUtils.show("Lỗi: " + e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                                ToastUtils.show("Lỗi: " + t.getMessage());
                            }
                        });
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(MainActivity.this, msg);
            }
        });
    }
    /**
     * Built on the first update reply and reused afterwards, so its message and button keep the
     * first reply's data.
     */
    private AlertDialog.Builder updateDialogBuilder;

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so push events posted while the screen is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FCMNotificationOption option) {
        option.logDetails();
        // A "kickout" logs out only when the stored phone preference equals the message's phone.
        // The player is maximized before the logout runs.
        if(option.getAction().equals("kickout")){
            String phoneRegistered = PrefUtils.getString(MainActivity.this, "phone");
            if(phoneRegistered.equals(option.getPhone())) { // Logout lúc này nhé
                draggableView.maximize();
                logout();
            }
        }else if(option.getAction().equals("play")) {
            // A "play" for the item already playing is ignored. The id is stored before the
            // request, so a second identical message arriving during loading is ignored too.
            if(currentContentId == option.getDataId())
                return;

            currentContentId = option.getDataId();
            // STREAM items are played through the on-demand path along with VOD and FILM. Only
            // LIVE uses the channel path, and other types start nothing.
            if(option.getType() == MenuType.VOD.getValue() || option.getType() == MenuType.FILM.getValue() || option.getType() == MenuType.STREAM.getValue()){
                playVodContent(option.getDataId());
            }
            else if(option.getType() == MenuType.LIVE.getValue()){
                playLiveChannel(option.getDataId());
            }
        }
    }

    /**
     * Compares the first version entry's code with the installed version code and, if the server's
     * is higher, shows a dialog with the HTML description. setCancelable(false) means back and
     * outside taps do not dismiss it; only the download button does, after opening the download
     * URL.
     */
    public void checkAppUpdate(){
        Call<ApiResponse<ArrayList<AppUpdate>>> call = AppContext.getInstance().retrofit.create(TvPlayService.class).getVersion();
        call.enqueue(new Callback<ApiResponse<ArrayList<AppUpdate>>>() {
            @Override
            public void onResponse(Call<ApiResponse<ArrayList<AppUpdate>>> call, Response<ApiResponse<ArrayList<AppUpdate>>> response) {
                try {
                    ApiResponse<ArrayList<AppUpdate>> apiResponse = response.body();
                    final ArrayList<AppUpdate> updates = apiResponse.getData();
                    if(updates != null && !updates.isEmpty() && updates.get(0).getVersionCode() > DeviceUtils.getVersionCode(MainActivity.this)){

                        // show alert dialog to download update
                        if(updateDialogBuilder == null){
                            updateDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                            updateDialogBuilder.setMessage(Html.fromHtml(updates.get(0).getDescription()));

                            updateDialogBuilder.setPositiveButton(R.string.message_download_update_application, new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    NetworkUtils.openUrl(MainActivity.this, updates.get(0).getDownloadUrl());
                                }
                            });

                            updateDialogBuilder.create();
                        }

                        updateDialogBuilder.setCancelable(false);
                        updateDialogBuilder.show();
                    }
                }catch (Exception e){
                    ToastUtils.show("Lỗi: "+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ArrayList<AppUpdate>>> call, Throwable t) {
                ToastUtils.show("Lỗi: "+t.getMessage());
            }
        });
    }
}
