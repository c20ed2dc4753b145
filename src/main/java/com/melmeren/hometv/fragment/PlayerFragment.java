/*
 * Lets the user pick a player for each of four content kinds (live, movies, series and on-demand),
 * with one spinner each, and stores each choice in preferences as the selected index. onCreateView
 * binds the spinners and gives each its own adapter over one shared three-entry list. It then sets
 * each spinner's selection from preferences and attaches listeners that save every later change
 * under that spinner's key.
 */
package com.melmeren.hometv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sketch.playerlite.R;

import java.util.ArrayList;
import java.util.List;

import obfuse3.obfuse.StringPool;

import z5.Prefs;

public class PlayerFragment extends Fragment {
    @BindView(R.id.spinner_live)
    Spinner mLiveSpinner;
    @BindView(R.id.spinner_movies)
    Spinner mMoviesSpinner;
    @BindView(R.id.spinner_series)
    Spinner mSeriesSpinner;
    @BindView(R.id.spinner_ondemand)
    Spinner mOnDemandSpinner;
    /**
     * Shared backing list for all four spinner adapters; it lives as long as the fragment
     * instance, across re-creation of the view.
     */
    private List<String> spinnerItems = new ArrayList<>();

    private void setupSpinners() {
        // Clearing first keeps the list at three entries if the view is created again.
        spinnerItems.clear();
        spinnerItems.add(StringPool.CyQLsYFH());
        spinnerItems.add(StringPool.OvzYlvES());
        spinnerItems.add(StringPool.JKhvuf());
        // All four adapters read the same spinnerItems list, so the entries are in the same order
        // everywhere: indexes 0, 1 and 2 are the three pooled labels.
        ArrayAdapter<String> liveStreamArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, spinnerItems);
        mLiveSpinner.setAdapter(liveStreamArrayAdapter);
        ArrayAdapter<String> moviesArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, spinnerItems);
        mMoviesSpinner.setAdapter(moviesArrayAdapter);
        ArrayAdapter<String> seriesArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, spinnerItems);
        mSeriesSpinner.setAdapter(seriesArrayAdapter);
        ArrayAdapter<String> vodArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, spinnerItems);
        mOnDemandSpinner.setAdapter(vodArrayAdapter);
        restoreSpinnerSelections();
    }

    private void restoreSpinnerSelections() {
        // A missing value defaults to 1, which selects the second entry.
        int livePlayerType = Prefs.prefs.getInt(StringPool.eWTv(), 1);
        int moviesPlayerType = Prefs.prefs.getInt(StringPool.bvcEDVZ(), 1);
        int seriesPlayerType = Prefs.prefs.getInt(StringPool.IFmjmEEix(), 1);
        int onDemandPlayerType = Prefs.prefs.getInt(StringPool.bN(), 1);

        mLiveSpinner.setSelection(livePlayerType);
        mMoviesSpinner.setSelection(moviesPlayerType);
        mSeriesSpinner.setSelection(seriesPlayerType);
        mOnDemandSpinner.setSelection(onDemandPlayerType);

        mLiveSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The stored value is the selected position i, from 0 to 2 for this list.
                Prefs.putInt(StringPool.TOE(), i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mMoviesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Prefs.putInt(StringPool.acxLj(), i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mSeriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Prefs.putInt(StringPool.UeqqbzB(), i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mOnDemandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Prefs.putInt(StringPool.EdGkqd(), i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Gives the live spinner initial focus.
        mLiveSpinner.requestFocus();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        // Binding must come before setupSpinners, which uses all four spinner fields.
        ButterKnife.bind(this, view);
        setupSpinners();
        return view;
    }
}
