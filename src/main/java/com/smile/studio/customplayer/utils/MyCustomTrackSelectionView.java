/*
 * Builds a vertical list of checkable rows for the tracks that a DefaultTrackSelector mapped to
 * one renderer. It keeps a working copy of that renderer's disabled flag and selection override
 * while the user taps rows, and writes them back to the selector only when applySelection runs.
 * getDialog creates the view, calls init to read the selector state and build rows, and wraps the
 * view in an AlertDialog whose OK button calls applySelection. Each tap goes through onRowClicked,
 * which edits the working copy and then repaints the checks with updateViewStates.
 */
package com.smile.studio.customplayer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.Arrays;

/**
 * Track chooser for one renderer of a DefaultTrackSelector: a checkable row for each track of the renderer's groups,
 * labelled by TrackLabels, and a "disable" row while it is shown. The dialog's OK writes the choice back to the
 * selector as the renderer's disabled flag and selection override.
 */
public class MyCustomTrackSelectionView extends LinearLayout {

    private final int selectableItemBackgroundResourceId;
    private final LayoutInflater inflater;
    /**
     * Always child 0 of the layout; updateViews relies on that position when it removes the track
     * rows.
     */
    private final CheckedTextView disableView;
    /**
     * One shared listener for the disable row and every track row; onRowClicked tells them apart
     * by identity and by tag.
     */
    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onRowClicked(view);
        }
    };

    /**
     * Read when rows are built and when a tap chooses between replacing and editing the override.
     */
    private boolean allowAdaptiveSelections;
    private DefaultTrackSelector trackSelector;
    private int rendererIndex;
    /**
     * The renderer's groups as last mapped; the override's group index points into this array, and
     * applySelection hands the array back with the override.
     */
    private TrackGroupArray trackGroups;
    /**
     * isDisabled and override are the working choice: loaded from the selector's parameters in
     * updateViews, changed by taps, and written back only by applySelection, so Cancel leaves the
     * selector untouched.
     */
    private boolean isDisabled;
    private DefaultTrackSelector.SelectionOverride override;
    /**
     * Indexed [group][track], the same as trackGroups, so updateViewStates can match rows to the
     * override's group and track indices.
     */
    private CheckedTextView[][] trackViews;

    /**
     * The view lists the renderer's tracks as the selector mapped them last; OK applies the choice, Cancel drops it.
     */
    public static Pair<AlertDialog, MyCustomTrackSelectionView> getDialog(Activity activity, CharSequence title,
            DefaultTrackSelector trackSelector, int rendererIndex) {
        final MyCustomTrackSelectionView selectionView = new MyCustomTrackSelectionView(activity);
        // Must run before the dialog is shown, so the rows exist and reflect the selector's
        // current parameters.
        selectionView.init(trackSelector, rendererIndex);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(selectionView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectionView.applySelection();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The view is returned as well, so a caller can adjust it, for example by hiding the
        // disable row, before showing the dialog.
        return Pair.create(dialog, selectionView);
    }

    public MyCustomTrackSelectionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Resolves the theme's selectableItemBackground once, so every row gets the same touch
        // feedback; the id is 0 if the theme lacks it.
        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.selectableItemBackground});
        selectableItemBackgroundResourceId = attributeArray.getResourceId(0, 0);
        attributeArray.recycle();
        inflater = LayoutInflater.from(context);
        // Inflated without attaching and then added, so it is the first child before any track
        // row.
        disableView = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, this, false);
        disableView.setBackgroundResource(selectableItemBackgroundResourceId);
        disableView.setText("Tắt");
        disableView.setOnClickListener(rowClickListener);
        addView(disableView);
    }

    public void setShowDisableOption(boolean showDisableOption) {
        disableView.setVisibility(showDisableOption ? View.VISIBLE : View.GONE);
    }

    /**
     * With adaptive selections a group of several tracks shows multiple-choice rows, and several of its tracks can
     * be chosen together.
     */
    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        // Rebuilding inflates every row again, since the row layout depends on this flag, and
        // reloads the working choice from the selector, which drops any taps not yet applied.
        if (this.allowAdaptiveSelections != allowAdaptiveSelections) {
            this.allowAdaptiveSelections = allowAdaptiveSelections;
            updateViews();
        }
    }

    /**
     * Stores the selector and renderer and builds the rows; it must run before any tap or
     * applySelection, because both read trackSelector.
     */
    private void init(DefaultTrackSelector trackSelector, int rendererIndex) {
        this.trackSelector = trackSelector;
        this.rendererIndex = rendererIndex;
        updateViews();
    }

    private void updateViews() {
        // The disable row stays first; the track rows after it are built again.
        for (int i = getChildCount() - 1; i >= 1; i--) {
            removeViewAt(i);
        }
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        // With no mapping yet there are no tracks to show: only the greyed-out disable row
        // remains, and the working choice keeps its old values.
        if (trackInfo == null) {
            disableView.setEnabled(false);
            return;
        }
        disableView.setEnabled(true);
        trackGroups = trackInfo.getTrackGroups(rendererIndex);
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        isDisabled = parameters.getRendererDisabled(rendererIndex);
        // The override is looked up for this exact set of groups, so an override stored for a
        // different set reads as null.
        override = parameters.getSelectionOverride(rendererIndex, trackGroups);
        trackViews = new CheckedTextView[trackGroups.length][];
        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup group = trackGroups.get(groupIndex);
            // Rows are multiple-choice only when adaptive selection is on and the group has more
            // than one track; a group with one track always gets a single-choice row.
            int rowLayoutId = allowAdaptiveSelections && group.length > 1
                    ? android.R.layout.simple_list_item_multiple_choice
                    : android.R.layout.simple_list_item_single_choice;
            trackViews[groupIndex] = new CheckedTextView[group.length];
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                CheckedTextView trackView = (CheckedTextView) inflater.inflate(rowLayoutId, this, false);
                trackView.setBackgroundResource(selectableItemBackgroundResourceId);
                trackView.setText(TrackLabels.getTrackLabel(group.getFormat(trackIndex)));
                // The tag records the row's group and track index for onRowClicked; for example,
                // the third track of the second group is tagged (1, 2).
                trackView.setTag(Pair.create(groupIndex, trackIndex));
                trackView.setOnClickListener(rowClickListener);
                trackViews[groupIndex][trackIndex] = trackView;
                addView(trackView);
            }
        }
        updateViewStates();
    }

    private void updateViewStates() {
        disableView.setChecked(isDisabled);
        for (int i = 0; i < trackViews.length; i++) {
            for (int j = 0; j < trackViews[i].length; j++) {
                // A track row is checked only if the override points at its group and lists its
                // track; with a null override no track row is checked.
                trackViews[i][j].setChecked(override != null && override.groupIndex == i && override.containsTrack(j));
            }
        }
    }

    /**
     * A single-choice row replaces the override with its track. A multiple-choice row adds its track to the override
     * of its group or takes it out; taking out the last one disables the renderer.
     */
    @SuppressWarnings("unchecked")
    private void onRowClicked(View view) {
        if (view == disableView) {
            isDisabled = true;
            override = null;
        } else {
            isDisabled = false;
            Pair<Integer, Integer> tag = (Pair<Integer, Integer>) view.getTag();
            int groupIndex = tag.first;
            int trackIndex = tag.second;
            // Starts a fresh one-track override when there is none, when the tap is in another
            // group, when adaptive selection is off, or when the group has one track. Example:
            // override group 0 tracks {1}, tap group 1 track 0, result group 1 tracks {0}.
            if (override == null || override.groupIndex != groupIndex || !allowAdaptiveSelections
                    || trackGroups.get(groupIndex).length == 1) {
                override = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
            } else if (!((CheckedTextView) view).isChecked()) {
                int[] tracks = Arrays.copyOf(override.tracks, override.length + 1);
                tracks[override.length] = trackIndex;
                override = new DefaultTrackSelector.SelectionOverride(groupIndex, tracks);
            } else if (override.length == 1) {
                override = null;
                isDisabled = true;
            } else {
                // The new array is one shorter because the tapped row was checked, which means its
                // track is in the override; for example, {0, 2, 1} minus 2 gives {0, 1}.
                int[] tracks = new int[override.length - 1];
                int k = 0;
                for (int track : override.tracks) {
                    if (track != trackIndex) {
                        tracks[k++] = track;
                    }
                }
                override = new DefaultTrackSelector.SelectionOverride(groupIndex, tracks);
            }
        }
        // Repaints every check from the working choice; nothing has reached the selector yet.
        updateViewStates();
    }

    private void applySelection() {
        // Starts from the selector's current parameters, so the settings for other renderers are
        // kept.
        DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();
        parametersBuilder.setRendererDisabled(rendererIndex, isDisabled);
        // A null override clears every override for this renderer, whatever group set it was
        // stored for.
        if (override != null) {
            parametersBuilder.setSelectionOverride(rendererIndex, trackGroups, override);
        } else {
            parametersBuilder.clearSelectionOverrides(rendererIndex);
        }
        // Hands the finished parameters to the selector in one call.
        trackSelector.setParameters(parametersBuilder);
    }
}
