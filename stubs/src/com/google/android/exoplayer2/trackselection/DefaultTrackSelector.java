// Stand-in for ExoPlayer 2.9's DefaultTrackSelector: keeps the Parameters it is given (disabled renderers and
// per-renderer selection overrides) and selects by them: an override wins; otherwise video and audio take their first
// group and text takes a group flagged default or forced.
package com.google.android.exoplayer2.trackselection;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DefaultTrackSelector extends MappingTrackSelector {

    public static final class ParametersBuilder {

        private final SparseBooleanArray rendererDisabledFlags;
        private final SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides;

        public ParametersBuilder() {
            this(Parameters.DEFAULT);
        }

        private ParametersBuilder(Parameters initialValues) {
            rendererDisabledFlags = initialValues.rendererDisabledFlags.clone();
            selectionOverrides = copy(initialValues.selectionOverrides);
        }

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            if (disabled) {
                rendererDisabledFlags.put(rendererIndex, true);
            } else {
                rendererDisabledFlags.delete(rendererIndex);
            }
            return this;
        }

        public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups,
                SelectionOverride override) {
            Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
            if (overrides == null) {
                overrides = new HashMap<>();
                selectionOverrides.put(rendererIndex, overrides);
            }
            overrides.put(groups, override);
            return this;
        }

        public ParametersBuilder clearSelectionOverrides(int rendererIndex) {
            selectionOverrides.remove(rendererIndex);
            return this;
        }

        public Parameters build() {
            return new Parameters(rendererDisabledFlags.clone(), copy(selectionOverrides));
        }

        private static SparseArray<Map<TrackGroupArray, SelectionOverride>> copy(
                SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides) {
            SparseArray<Map<TrackGroupArray, SelectionOverride>> copy = new SparseArray<>();
            for (int i = 0; i < selectionOverrides.size(); i++) {
                copy.put(selectionOverrides.keyAt(i), new HashMap<>(selectionOverrides.valueAt(i)));
            }
            return copy;
        }
    }

    public static final class Parameters implements Parcelable {

        public static final Parameters DEFAULT = new Parameters(new SparseBooleanArray(),
                new SparseArray<Map<TrackGroupArray, SelectionOverride>>());

        private final SparseBooleanArray rendererDisabledFlags;
        private final SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides;

        private Parameters(SparseBooleanArray rendererDisabledFlags,
                SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides) {
            this.rendererDisabledFlags = rendererDisabledFlags;
            this.selectionOverrides = selectionOverrides;
        }

        public boolean getRendererDisabled(int rendererIndex) {
            return rendererDisabledFlags.get(rendererIndex);
        }

        public SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
            Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
            return overrides == null ? null : overrides.get(groups);
        }

        public ParametersBuilder buildUpon() {
            return new ParametersBuilder(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSparseBooleanArray(rendererDisabledFlags);
            dest.writeInt(selectionOverrides.size());
            for (int i = 0; i < selectionOverrides.size(); i++) {
                dest.writeInt(selectionOverrides.keyAt(i));
                dest.writeInt(selectionOverrides.valueAt(i).size());
                for (Map.Entry<TrackGroupArray, SelectionOverride> entry : selectionOverrides.valueAt(i).entrySet()) {
                    dest.writeParcelable(entry.getKey(), flags);
                    dest.writeInt(entry.getValue().groupIndex);
                    dest.writeIntArray(entry.getValue().tracks);
                }
            }
        }

        public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(Parcel in) {
                SparseBooleanArray rendererDisabledFlags = in.readSparseBooleanArray();
                SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides = new SparseArray<>();
                int rendererCount = in.readInt();
                for (int i = 0; i < rendererCount; i++) {
                    int rendererIndex = in.readInt();
                    int overrideCount = in.readInt();
                    Map<TrackGroupArray, SelectionOverride> overrides = new HashMap<>();
                    for (int j = 0; j < overrideCount; j++) {
                        TrackGroupArray groups = in.readParcelable(TrackGroupArray.class.getClassLoader());
                        overrides.put(groups, new SelectionOverride(in.readInt(), in.createIntArray()));
                    }
                    selectionOverrides.put(rendererIndex, overrides);
                }
                return new Parameters(rendererDisabledFlags, selectionOverrides);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };
    }

    public static final class SelectionOverride {

        public final int groupIndex;
        public final int[] tracks;
        public final int length;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = Arrays.copyOf(tracks, tracks.length);
            this.length = tracks.length;
            Arrays.sort(this.tracks);
        }

        public boolean containsTrack(int track) {
            return Arrays.binarySearch(tracks, track) >= 0;
        }
    }

    private final TrackSelection.Factory adaptiveTrackSelectionFactory;
    private Parameters parameters = Parameters.DEFAULT;

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
        // Invalidates on every call here; ExoPlayer's selector invalidates only when the new
        // parameters differ from the current ones.
        invalidate();
    }

    public void setParameters(ParametersBuilder parametersBuilder) {
        setParameters(parametersBuilder.build());
    }

    public Parameters getParameters() {
        return parameters;
    }

    public ParametersBuilder buildUponParameters() {
        return parameters.buildUpon();
    }

    @Override
    protected TrackSelection[] selectTracks(MappedTrackInfo mappedTrackInfo) {
        TrackSelection[] selections = new TrackSelection[mappedTrackInfo.getRendererCount()];
        for (int i = 0; i < selections.length; i++) {
            TrackGroupArray groups = mappedTrackInfo.getTrackGroups(i);
            if (parameters.getRendererDisabled(i) || groups.length == 0) {
                continue;
            }
            SelectionOverride override = parameters.getSelectionOverride(i, groups);
            if (override != null) {
                // Every override goes through the adaptive factory here, even one naming a single
                // track, where ExoPlayer makes a FixedTrackSelection instead.
                selections[i] = adaptiveTrackSelectionFactory.createTrackSelection(
                        groups.get(override.groupIndex), override.tracks);
            } else if (mappedTrackInfo.getRendererType(i) != C.TRACK_TYPE_TEXT) {
                // Takes every track of the first group here, with no check of renderer format
                // support or video constraints as ExoPlayer's selector makes.
                TrackGroup group = groups.get(0);
                int[] tracks = new int[group.length];
                for (int track = 0; track < tracks.length; track++) {
                    tracks[track] = track;
                }
                selections[i] = adaptiveTrackSelectionFactory.createTrackSelection(group, tracks);
            } else {
                for (int group = 0; group < groups.length && selections[i] == null; group++) {
                    if ((groups.get(group).getFormat(0).selectionFlags
                            & (C.SELECTION_FLAG_DEFAULT | C.SELECTION_FLAG_FORCED)) != 0) {
                        // Track 0 of the first flagged group is chosen through the adaptive
                        // factory here; ExoPlayer picks text with a FixedTrackSelection.
                        selections[i] = adaptiveTrackSelectionFactory.createTrackSelection(groups.get(group), 0);
                    }
                }
            }
        }
        return selections;
    }
}
