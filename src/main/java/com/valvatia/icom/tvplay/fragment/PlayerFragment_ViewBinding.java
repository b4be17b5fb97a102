/*
 * Finds the player screen's views in an inflated layout by resource id, stores them into a
 * PlayerFragment's fields, and sends clicks on seven buttons to the fragment's single onClick
 * method. The constructor does all lookups at once, and each is required, so a missing id or a
 * view of another class stops binding with an error. The seven private View fields keep the
 * clickable views so unbind can detach their listeners after the fragment's fields are nulled.
 * unbind works once; a second call throws.
 */
package com.valvatia.icom.tvplay.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.mobifone.icom.tvplay.R;

public class PlayerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private PlayerFragment target;

  /**
   * This and the six View fields below keep each clickable view apart from the fragment's field,
   * so unbind can still reach it to remove the listener.
   */
  private View viewBtnVoiceLanguage;

  private View viewBtnFullscreen;

  private View viewPlayerCollapseButton;

  private View viewPlayerShareButton;

  private View viewPlayerControlPlayPauseReplayButton;

  private View viewBtnSettingHd;

  private View viewBtnSubtitle;

  /**
   * Must be given the fragment's inflated root, since every id below is looked up under source;
   * the quoted descriptions are what the failure message names when a lookup fails.
   */
  public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first so the one reference serves the typed fragment field, the
    // private field kept for unbind and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_voice_language, "field 'btn_voice_language' and method 'onClick'");
    target.btn_voice_language = Utils.castView(view, R.id.btn_voice_language, "field 'btn_voice_language'", ImageView.class);
    viewBtnVoiceLanguage = view;
    // ButterKnife's debouncing listener ignores a further click that arrives before the previous
    // one has been handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven buttons call the same onClick(View), so the fragment must tell them apart by
        // the passed view, for example by its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fullscreen, "field 'btn_fullscreen' and method 'onClick'");
    target.btn_fullscreen = Utils.castView(view, R.id.btn_fullscreen, "field 'btn_fullscreen'", ImageView.class);
    viewBtnFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler need only one typed lookup and no private field, because unbind
    // has no listener to remove from them.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", ViewGroup.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", PlayerView.class);
    target.controlerView = Utils.findRequiredViewAsType(source, R.id.control_phone, "field 'controlerView'", RelativeLayout.class);
    target.player_video_title_view = Utils.findRequiredViewAsType(source, R.id.player_video_title_view, "field 'player_video_title_view'", TextView.class);
    target.control_vod = Utils.findRequiredViewAsType(source, R.id.control_vod, "field 'control_vod'", LinearLayout.class);
    target.live_label = Utils.findRequiredViewAsType(source, R.id.live_label, "field 'live_label'", TextView.class);
    view = Utils.findRequiredView(source, R.id.player_collapse_button, "field 'player_collapse_button' and method 'onClick'");
    target.player_collapse_button = Utils.castView(view, R.id.player_collapse_button, "field 'player_collapse_button'", ImageView.class);
    viewPlayerCollapseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_share_button, "field 'player_share_button' and method 'onClick'");
    target.player_share_button = Utils.castView(view, R.id.player_share_button, "field 'player_share_button'", ImageView.class);
    viewPlayerShareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_control_play_pause_replay_button, "field 'player_control_play_pause_replay_button' and method 'onClick'");
    target.player_control_play_pause_replay_button = Utils.castView(view, R.id.player_control_play_pause_replay_button, "field 'player_control_play_pause_replay_button'", ImageView.class);
    viewPlayerControlPlayPauseReplayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting_hd, "field 'btn_setting_hd' and method 'onClick'");
    target.btn_setting_hd = Utils.castView(view, R.id.btn_setting_hd, "field 'btn_setting_hd'", ImageView.class);
    viewBtnSettingHd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_subtitle, "field 'btn_subtitle' and method 'onClick'");
    target.btn_subtitle = Utils.castView(view, R.id.btn_subtitle, "field 'btn_subtitle'", ImageView.class);
    viewBtnSubtitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // exo_progress is the id ExoPlayer's controller uses for its time bar, so this binds the same
    // DefaultTimeBar the PlayerView's controls drive.
    target.time_bar = Utils.findRequiredViewAsType(source, R.id.exo_progress, "field 'time_bar'", DefaultTimeBar.class);
    target.player_loading_view = Utils.findRequiredViewAsType(source, R.id.player_loading_view, "field 'player_loading_view'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PlayerFragment target = this.target;
    // Guards against a second unbind: the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below so that an exception part way through still leaves this
    // binding marked as cleared.
    this.target = null;

    target.btn_voice_language = null;
    target.btn_fullscreen = null;
    target.rootView = null;
    target.playerView = null;
    target.controlerView = null;
    target.player_video_title_view = null;
    target.control_vod = null;
    target.live_label = null;
    target.player_collapse_button = null;
    target.player_share_button = null;
    target.player_control_play_pause_replay_button = null;
    target.btn_setting_hd = null;
    target.btn_subtitle = null;
    target.time_bar = null;
    target.player_loading_view = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, so the
    // views no longer keep a finished fragment reachable.
    viewBtnVoiceLanguage.setOnClickListener(null);
    viewBtnVoiceLanguage = null;
    viewBtnFullscreen.setOnClickListener(null);
    viewBtnFullscreen = null;
    viewPlayerCollapseButton.setOnClickListener(null);
    viewPlayerCollapseButton = null;
    viewPlayerShareButton.setOnClickListener(null);
    viewPlayerShareButton = null;
    viewPlayerControlPlayPauseReplayButton.setOnClickListener(null);
    viewPlayerControlPlayPauseReplayButton = null;
    viewBtnSettingHd.setOnClickListener(null);
    viewBtnSettingHd = null;
    viewBtnSubtitle.setOnClickListener(null);
    viewBtnSubtitle = null;
  }
}
