/*
 * Builds a track picker for an ExoPlayer DefaultTrackSelector. listTracks flattens the mapped
 * track info into renderer, group and track indices, and onCreateDialog turns each entry into a
 * label in an AlertDialog list. A choice writes a selection override back into the selector's
 * parameters. willHaveContent lets a caller check before showing the dialog, and the dialog has to
 * be built with createForTrackSelector because only that method sets the selector and the dismiss
 * listener.
 */
package com.melmeren.hometv.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.sketch.playerlite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the video, audio and text tracks of a track selector's mapped track info. Choosing one
 * makes it the selection override of its renderer.
 */
public class TrackSelectionDialog extends DialogFragment {

    private DefaultTrackSelector trackSelector;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * False when no tracks are mapped yet, or when only renderer types other than video, audio and
     * text have tracks.
     */
    public static boolean willHaveContent(DefaultTrackSelector trackSelector) {
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        return mappedTrackInfo != null && !listTracks(mappedTrackInfo).isEmpty();
    }

    public static TrackSelectionDialog createForTrackSelector(DefaultTrackSelector trackSelector,
            DialogInterface.OnDismissListener onDismissListener) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    /**
     * Each track as {renderer index, group index, track index}.
     */
    private static List<int[]> listTracks(MappedTrackInfo mappedTrackInfo) {
        List<int[]> tracks = new ArrayList<>();
        for (int renderer = 0; renderer < mappedTrackInfo.getRendererCount(); renderer++) {
            int type = mappedTrackInfo.getRendererType(renderer);
            // Renderers of other types are skipped, so their indices never appear in the list.
            if (type != C.TRACK_TYPE_VIDEO && type != C.TRACK_TYPE_AUDIO && type != C.TRACK_TYPE_TEXT) {
                continue;
            }
            for (int group = 0; group < mappedTrackInfo.getTrackGroups(renderer).length; group++) {
                // Example: a video renderer 0 with one group of 3 tracks and an audio renderer 1
                // with two groups of one track each give [0,0,0], [0,0,1], [0,0,2], [1,0,0],
                // [1,1,0].
                for (int track = 0; track < mappedTrackInfo.getTrackGroups(renderer).get(group).length; track++) {
                    tracks.add(new int[]{renderer, group, track});
                }
            }
        }
        return tracks;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        List<int[]> tracks = listTracks(mappedTrackInfo);
        String[] names = new String[tracks.size()];
        for (int i = 0; i < names.length; i++) {
            int[] track = tracks.get(i);
            // names follows the order of tracks, so the clicked index which maps straight back
            // through tracks.get(which).
            Format format = mappedTrackInfo.getTrackGroups(track[0]).get(track[1]).getFormat(track[2]);
            // Falls back to the format id when the track has no label.
            names[i] = format.label != null ? format.label : format.id;
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.select_tracks)
                .setItems(names, (dialog, which) -> {
                    int[] track = tracks.get(which);
                    // The override applies to that renderer and its track groups, and other
                    // renderers keep their parameters.
                    trackSelector.setParameters(trackSelector.getParameters().buildUpon()
                            .setSelectionOverride(track[0], mappedTrackInfo.getTrackGroups(track[0]),
                                    new DefaultTrackSelector.SelectionOverride(track[1], track[2]))
                            .build());
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards each dismissal to the caller's listener, including the one that follows picking
        // an item.
        onDismissListener.onDismiss(dialog);
    }
}
