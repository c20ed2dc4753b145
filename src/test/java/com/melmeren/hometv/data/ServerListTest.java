/*
 * Checks how the category and movie view models turn server answers into LiveData lists, using a
 * local MockWebServer. setUp starts the server and stores its base URL and test credentials in
 * Prefs. It then builds the RetroApi from RetroConfection's client, so each view model a test
 * creates sends its requests to that server. Tests either enqueue a canned JSON body or install a
 * dispatcher that picks the answer by request path. They then read the resulting list through
 * Await.
 */
package com.melmeren.hometv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melmeren.hometv.remote.RetroConfection;

import java.util.List;
import java.util.concurrent.TimeUnit;

import api.RetroApi;

import m5.MovieViewModel;

import obfuse3.obfuse.StringPool;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import u5.Category;
import u5.Movie;

import z5.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
    private final MockWebServer server = new MockWebServer();
    private RetroApi api;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The trailing slash is removed so the stored base ends at the port, and the request path
        // checked in movieCategoriesStartWithAll begins with a single slash.
        Prefs.putString(StringPool.hUijmQDM(), server.url("/").toString().replaceAll("/$", ""));
        Prefs.putString(StringPool.lFNT(), "demo");
        Prefs.putString(StringPool.QftkFQ(), "demo123");
        api = RetroConfection.getClient().create(RetroApi.class);
    }

    @After
    public void tearDown() throws Exception {
        // JUnit builds a new test object for each test method, so every test gets its own server
        // and port, and this releases it.
        server.shutdown();
    }

    @Test
    public void movieCategoriesStartWithAll() throws Exception {
        // The answer holds one category, yet two are expected below, because the view model puts
        // an extra "all" entry in front of the server's list.
        server.enqueue(new MockResponse().setBody("[{\"category_id\":\"7\",\"category_name\":\"Ação\"}]"));
        n5.CategoryViewModel model = new n5.CategoryViewModel(api, RuntimeEnvironment.getApplication());
        model.loadCategories();

        List<Category> categories = Await.value(model.getCategories());
        assertEquals(2, categories.size());
        assertEquals(StringPool.jGI(), categories.get(0).getId());
        assertEquals("Todos", categories.get(0).getName());
        assertEquals("7", categories.get(1).getId());
        assertEquals("Ação", categories.get(1).getName());
        RecordedRequest request = server.takeRequest();
        // The query carries the user and password stored in setUp plus the movie-category action,
        // which shows that the Prefs values reach the request.
        assertEquals("/player_api.php?username=demo&password=demo123&action=get_vod_categories", request.getPath());
    }

    @Test
    public void aSlowEarlierAnswerDoesNotReplaceTheNewerList() throws Exception {
        // The request for category 1 gets its body after 500 ms with stream 201, and any other
        // request gets stream 203 at once, so the older request's answer arrives last.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                boolean first = request.getPath().endsWith("category_id=1");
                return new MockResponse().setBodyDelay(first ? 500 : 0, TimeUnit.MILLISECONDS)
                        .setBody("[{\"stream_id\":" + (first ? 201 : 203) + "}]");
            }
        });
        MovieViewModel model = new MovieViewModel(api);
        model.loadMoviesByCategory("1");
        model.loadMoviesByCategory("2");

        // The first value seen must already be 203, the answer to the newer request for category
        // 2.
        assertEquals(Integer.valueOf(203), Await.value(model.getCategoryMovies()).get(0).getId());
        // 700 ms outlasts the 500 ms body delay, so the late answer for category 1 has arrived;
        // idling the main looper then runs any update it posted before the value is read again.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        // Still 203, so the late answer did not replace the newer list.
        assertEquals(Integer.valueOf(203), model.getCategoryMovies().getValue().get(0).getId());
    }

    @Test
    public void movieSearchKeepsMatchingNames() {
        // Only "O Resgate" contains "resg" once case is ignored, so one result with id 201 is
        // expected.
        server.enqueue(new MockResponse().setBody("[{\"stream_id\":201,\"name\":\"O Resgate\"},"
                + "{\"stream_id\":202,\"name\":\"Risos em Família\"}]"));
        MovieViewModel model = new MovieViewModel(api);
        model.searchMovies("resg");

        List<Movie> movies = Await.value(model.getSearchResults());
        assertEquals(1, movies.size());
        assertTrue(movies.get(0).getId() == 201);
    }
}
