/*
 * Tests the Series section: the list first shows every series and then the checked category,
 * search filters it, and a series opens its details, where an episode plays in-app. openSeries
 * signs in, presses Series and commits the fragment without waiting for the server. showsSeries
 * then polls the SeriesAdapter through Await.until. The layout and text helpers come from
 * MoviesFragmentTest.
 */
package com.melmeren.hometv.fragment;

import static com.melmeren.hometv.fragment.MoviesFragmentTest.layOut;
import static com.melmeren.hometv.fragment.MoviesFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.hometv.IptvFixture;
import com.melmeren.hometv.activities.MainActivity;
import com.melmeren.hometv.activities.SeriesDetailsActivity;
import com.melmeren.hometv.activities.VodActivity;
import com.melmeren.hometv.adapter.SeriesAdapter;
import com.melmeren.hometv.data.Await;
import com.sketch.playerlite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obfuse3.obfuse.StringPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import series.SeriesViewModel;

import u5.SeriesItem;

import z5.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SeriesFragmentTest {
    /**
     * ALL is every series in list order; NATIONAL holds the two series of the category checked
     * when the section opens.
     */
    private static final List<String> ALL = Arrays.asList("Cidade Alta", "Plantão Noturno", "Rios do Brasil",
            "Sabores Regionais");
    private static final List<String> NATIONAL = Arrays.asList("Cidade Alta", "Plantão Noturno");

    private MainActivity main;
    private View screen;

    /** Signs in and opens Series, leaving the server's answers to the waits that follow. */
    private void openSeries() throws Exception {
        main = IptvFixture.signIn();
        main.findViewById(R.id.btn_series).performClick();
        // executePendingTransactions commits the fragment without idling the main looper, so the
        // server's answers have not yet been applied and the observer in the first test can record
        // each one.
        main.getSupportFragmentManager().executePendingTransactions();
        screen = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
    }

    private SeriesAdapter adapter() {
        return (SeriesAdapter) ((RecyclerView) screen.findViewById(R.id.rv_movies)).getAdapter();
    }

    private static List<String> names(SeriesAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }

    private void showsSeries(List<String> expected) {
        // The names are read again for the assertion, so a mismatch reports the adapter's current
        // list.
        Await.until(() -> names(adapter()).equals(expected));
        assertEquals(expected, names(adapter()));
    }

    @Test
    public void opensWithEverySeriesThenTheCheckedCategory() throws Exception {
        openSeries();
        // The answers can all come within one wait: the adapter's changes are kept as they come.
        List<List<String>> shown = new ArrayList<>();
        // Registered before any wait, so every change to the adapter's data is recorded in order.
        adapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown.add(names(adapter()));
            }
        });
        showsSeries(NATIONAL);
        // The first recorded list is every series, shown before the checked category's two.
        assertEquals(ALL, shown.get(0));
        RadioGroup group = screen.findViewById(R.id.pac_content);
        // Three buttons: "all" plus two server categories.
        assertEquals(3, group.getChildCount());
        assertEquals(main.getString(R.string.all), ((RadioButton) group.getChildAt(0)).getText().toString());
        // As in the movies section, the first server category, id 1, is checked rather than "all".
        assertEquals(1, group.getCheckedRadioButtonId());

        group.getChildAt(0).performClick();
        showsSeries(ALL);
    }

    @Test
    public void searchShowsMatchesAndEmptyTextEverySeries() throws Exception {
        openSeries();
        showsSeries(NATIONAL);
        SearchView search = screen.findViewById(R.id.search_view);
        // "rios" matches only "Rios do Brasil", so case is ignored.
        search.setQuery("rios", false);
        showsSeries(Arrays.asList("Rios do Brasil"));
        search.setQuery("", false);
        // Here empty text shows every series, whereas the movies section goes back to the checked
        // category.
        showsSeries(ALL);
        // The search results are observed only while the screen is shown.
        Fragment series = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        LiveData<List<SeriesItem>> results = ViewModelProviders.of(series).get(SeriesViewModel.class).getSearchResults();
        main.findViewById(R.id.btn_player).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(results.hasObservers());
    }

    @Test
    public void seriesOpensDetailsAndAnEpisodePlaysInApp() throws Exception {
        openSeries();
        showsSeries(NATIONAL);
        RecyclerView rv = screen.findViewById(R.id.rv_movies);
        // Layout is needed before the row at position 0 has a view holder.
        layOut(rv);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SeriesDetailsActivity details = Robolectric.buildActivity(SeriesDetailsActivity.class, intent).setup().get();
        Await.until(() -> !text(details, R.id.tv_name).isEmpty());
        assertEquals("Cidade Alta", text(details, R.id.tv_name));
        assertEquals("Histórias de moradores de um bairro antigo.", text(details, R.id.tv_plot));
        ImageView cover = details.findViewById(R.id.iv_poster);
        assertNotNull(cover.getDrawable());
        assertEquals(details.getString(R.string.transition_poster), cover.getTransitionName());
        ListView episodes = details.findViewById(R.id.lv_episodes);
        List<Object> titles = new ArrayList<>();
        for (int i = 0; i < episodes.getCount(); i++) {
            titles.add(episodes.getItemAtPosition(i));
        }
        // The episode list's items are the titles themselves, compared as plain strings.
        assertEquals(Arrays.asList("O Começo", "A Praça", "De Volta"), titles);

        // Series type 1 sends episode taps to VodActivity.
        Prefs.putInt(StringPool.UeqqbzB(), 1);
        layOut(episodes);
        // Layout creates the child views, so getChildAt(2), the third episode "De Volta", exists;
        // position and id are both 2.
        episodes.performItemClick(episodes.getChildAt(2), 2, 2);
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(VodActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("De Volta", play.getStringExtra(StringPool.lxcOqkTG()));
        // The URL uses /series/, the user, the password and episode id 4003 with .mp4.
        assertEquals(IptvFixture.serverUrl() + "/series/demo/demo123/4003.mp4", play.getStringExtra(StringPool.bC()));
    }
}
