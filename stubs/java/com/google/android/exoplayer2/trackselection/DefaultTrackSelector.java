/*
 * Stand-in for ExoPlayer 2's trackselection.DefaultTrackSelector: keeps its parameters, whose
 * only content here is the chosen track of each renderer (its selection override).
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.HashMap;
import java.util.Map;

public class DefaultTrackSelector extends MappingTrackSelector {
    private Parameters parameters = new ParametersBuilder().build();

    /**
     * Factory ignored; ExoPlayer's selector uses it for adaptive selections.
     */
    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public static final class Parameters {
        private final Map<Integer, SelectionOverride> selectionOverrides;

        private Parameters(Map<Integer, SelectionOverride> selectionOverrides) {
            this.selectionOverrides = selectionOverrides;
        }

        public ParametersBuilder buildUpon() {
            return new ParametersBuilder(selectionOverrides);
        }
    }

    public static final class ParametersBuilder {
        private final Map<Integer, SelectionOverride> selectionOverrides;

        public ParametersBuilder() {
            this(new HashMap<>());
        }

        private ParametersBuilder(Map<Integer, SelectionOverride> selectionOverrides) {
            this.selectionOverrides = new HashMap<>(selectionOverrides);
        }

        /**
         * Groups ignored; ExoPlayer keys overrides by renderer and TrackGroupArray.
         */
        public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups,
                SelectionOverride override) {
            selectionOverrides.put(rendererIndex, override);
            return this;
        }

        public Parameters build() {
            return new Parameters(new HashMap<>(selectionOverrides));
        }
    }

    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;

        /**
         * Tracks kept as given; ExoPlayer's copies and sorts them.
         */
        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }
}
