/*
 * Drives the Movies section of MainActivity under Robolectric against the fixture server behind
 * IptvFixture: category buttons, search, the details screen and which player a movie opens.
 * openMovies signs in, opens the section and waits until the list shows ACTION. showsMovies polls
 * the MovieAdapter through Await.until until its names equal the expected list. The static helpers
 * layOut, text, row and downloadWithNoStoreKeepsTheDialog are also used by OnDemandFragmentTest
 * and SeriesFragmentTest. The player choice is stored under StringPool.acxLj(): 1 starts
 * VodActivity, 0 starts VodVlcActivity and 2 shows a download dialog.
 */
package com.melmeren.hometv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.melmeren.hometv.IptvFixture;
import com.melmeren.hometv.activities.MainActivity;
import com.melmeren.hometv.activities.MovieDetailsActivity;
import com.melmeren.hometv.activities.VodActivity;
import com.melmeren.hometv.activities.VodVlcActivity;
import com.melmeren.hometv.adapter.MovieAdapter;
import com.melmeren.hometv.data.Await;
import com.sketch.playerlite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import m5.MovieViewModel;

import obfuse3.obfuse.StringPool;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import u5.Movie;

import z5.Prefs;

@RunWith(RobolectricTestRunner.class)
public class MoviesFragmentTest {
    /**
     * Movies of the category checked when the section opens, in the order the list shows them.
     */
    private static final List<String> ACTION = Arrays.asList("O Resgate", "Corrida Final");

    private MainActivity main;
    private View screen;

    /** Signs in, opens Movies and waits for the second category's movies. */
    private void openMovies() throws Exception {
        main = IptvFixture.signIn();
        main.findViewById(R.id.btn_movies).performClick();
        // Idling runs the fragment transaction the click posted, so the container holds a fragment
        // with a view.
        shadowOf(Looper.getMainLooper()).idle();
        screen = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
        showsMovies(ACTION);
    }

    private void showsMovies(List<String> expected) {
        MovieAdapter adapter = (MovieAdapter) ((RecyclerView) screen.findViewById(R.id.rv_movies)).getAdapter();
        List<String> names = new ArrayList<>();
        // The names list is cleared and refilled on every poll, so the assertEquals that follows
        // reports the last list seen when it differs.
        Await.until(() -> {
            names.clear();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                names.add(adapter.getItem(i).getName());
            }
            return names.equals(expected);
        });
        assertEquals(expected, names);
    }

    /** Lays a list out at 1000 by 1000 pixels, so that its rows exist. */
    static void layOut(View list) {
        // A RecyclerView only creates its rows during layout, so without measure and layout
        // findViewHolderForAdapterPosition finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns the row at position. */
    static View row(RecyclerView rv, int position) {
        layOut(rv);
        // Only positions whose rows fit in the 1000 by 1000 square get a holder; any other
        // position returns null here and throws a NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** With no app for either store link, Download leaves the latest dialog open. */
    public static void downloadWithNoStoreKeepsTheDialog(Activity activity) {
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // happens on a device with no store app.
        shadowOf(activity.getApplication()).checkActivities(true);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes_button).performClick();
        // The dialog is still showing, so the failed store start did not dismiss it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Builds the details screen of the intent and waits for the server's answer. */
    private static MovieDetailsActivity details(Intent intent) {
        // setup() runs the activity through create, start, resume and visible before the wait
        // begins.
        MovieDetailsActivity details = Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
        // The name text stays empty until the server's answer has been applied to the screen.
        Await.until(() -> !text(details, R.id.tv_name).isEmpty());
        return details;
    }

    @Test
    public void categoriesShowTheirMovies() throws Exception {
        openMovies();
        RadioGroup group = screen.findViewById(R.id.pac_content);
        // Four buttons: the "all" entry plus the fixture's three movie categories.
        assertEquals(4, group.getChildCount());
        assertEquals(main.getString(R.string.all), ((RadioButton) group.getChildAt(0)).getText().toString());
        // The checked id is 1, the first server category;
        // withNoServerCategoriesMoviesAndSeriesCheckAll shows that the lone "all" button has id 0.
        assertEquals(1, group.getCheckedRadioButtonId());

        // The third button is the second server category, which holds two movies.
        group.getChildAt(2).performClick();
        showsMovies(Arrays.asList("Férias Trocadas", "O Vizinho Barulhento"));
        group.getChildAt(0).performClick();
        // "all" lists the movies of every category, five here, in this order.
        showsMovies(Arrays.asList("O Resgate", "Corrida Final", "Férias Trocadas", "O Vizinho Barulhento",
                "Cartas do Sertão"));
    }

    @Test
    public void searchShowsMatchesAndEmptyTextTheCategory() throws Exception {
        openMovies();
        SearchView search = screen.findViewById(R.id.search_view);
        // The query is set without submitting; "vizinho" matches "O Vizinho Barulhento", so the
        // match ignores case.
        search.setQuery("vizinho", false);
        showsMovies(Arrays.asList("O Vizinho Barulhento"));
        search.setQuery("", false);
        // Empty text brings back the checked category's list rather than every movie.
        showsMovies(ACTION);
        // The search results are observed only while the screen is shown.
        Fragment movies = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // ViewModelProviders.of(movies) gives the view model scoped to that fragment, which is the
        // instance whose LiveData the screen observes.
        LiveData<List<Movie>> results = ViewModelProviders.of(movies).get(MovieViewModel.class).getSearchResults();
        main.findViewById(R.id.btn_player).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The player button replaces the movies fragment in the container, so no observer is left
        // on its search results.
        assertFalse(results.hasObservers());
    }

    @Test
    public void withNoServerCategoriesMoviesAndSeriesCheckAll() throws Exception {
        // Every request to this server gets an empty JSON array, so both sections receive no
        // categories.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("[]");
            }
        });
        Prefs.putString(StringPool.hUijmQDM(), server.url("").toString());
        for (int button : new int[] {R.id.btn_movies, R.id.btn_series}) {
            // show builds a new MainActivity without signing in and returns the fragment of the
            // pressed section.
            RadioGroup group = PlayerFragmentTest.show(button).requireView().findViewById(R.id.pac_content);
            // With no server categories, only the "all" button is added, and it is the one
            // checked, id 0.
            Await.until(() -> group.getChildCount() == 1);
            assertEquals(0, group.getCheckedRadioButtonId());
        }
        server.shutdown();
    }

    @Test
    public void movieOpensDetailsAndPlaysInAppOnlyWhileSeen() throws Exception {
        openMovies();
        // Row 0 is "O Resgate", stream 201.
        row(screen.findViewById(R.id.rv_movies), 0).performClick();
        // The click only records the details intent; the details activity is then built from that
        // intent.
        MovieDetailsActivity details = details(shadowOf(main).getNextStartedActivity());
        assertEquals("O Resgate", text(details, R.id.tv_name));
        assertEquals("Um piloto tenta salvar a equipe presa na serra.", text(details, R.id.tv_plot));
        ImageView poster = details.findViewById(R.id.iv_poster);
        assertNotNull(poster.getDrawable());
        // The poster carries the shared transition name the details screen is expected to use.
        assertEquals(details.getString(R.string.transition_poster), poster.getTransitionName());

        Prefs.putInt(StringPool.acxLj(), 1);
        details.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        // The URL is the server base, then /movie/, the user, the password and stream 201 with the
        // .mp4 extension.
        String url = IptvFixture.serverUrl() + "/movie/demo/demo123/201.mp4";
        assertEquals(VodActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("O Resgate", play.getStringExtra(StringPool.lxcOqkTG()));
        assertEquals(url, play.getStringExtra(StringPool.bC()));
        ActivityController<VodActivity> controller = Robolectric.buildActivity(VodActivity.class, play).setup();
        VodActivity vod = controller.get();
        assertEquals("O Resgate", text(vod, R.id.tv_name));
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) vod.findViewById(R.id.player_view)).getPlayer();
        assertEquals(url, ((BaseMediaSource) player.getMediaSource()).getUri().toString());
        assertTrue(player.getPlayWhenReady());
        // Pausing and stopping clears playWhenReady, and starting and resuming sets it again, with
        // the player left in STATE_READY.
        controller.pause().stop();
        assertFalse(player.getPlayWhenReady());
        controller.start().resume();
        assertTrue(player.getPlayWhenReady());
        assertEquals(Player.STATE_READY, player.getPlaybackState());
    }

    @Test
    public void otherPlayerTypesOpenVlcOrOfferTheDownload() throws Exception {
        IptvFixture.signIn();
        // Stream 205 is opened straight through the StringPool.nHEKJohHi() extra, without going
        // through the list.
        Intent intent = new Intent().putExtra(StringPool.nHEKJohHi(), "205");
        MovieDetailsActivity details = details(intent);
        Prefs.putInt(StringPool.acxLj(), 0);
        details.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(VodVlcActivity.class.getName(), play.getComponent().getClassName());
        // Stream 205 ends in .mkv where 201 ended in .mp4, so the extension is taken per movie
        // rather than fixed.
        assertEquals(IptvFixture.serverUrl() + "/movie/demo/demo123/205.mkv", play.getStringExtra(StringPool.bC()));

        // Type 2 starts no activity and instead shows a dialog asking to download the named
        // player.
        Prefs.putInt(StringPool.acxLj(), 2);
        details.findViewById(R.id.btn_play).performClick();
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_text);
        assertEquals(details.getString(R.string.download_msg, details.getString(R.string.mx_player)),
                message.getText().toString());
        downloadWithNoStoreKeepsTheDialog(details);
    }
}
