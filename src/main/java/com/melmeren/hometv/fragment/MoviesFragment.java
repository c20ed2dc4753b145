/*
 * Lists movies in a grid that is filtered by category radio buttons and a search box, and opens a
 * movie's details when it is clicked. onViewCreated gets both view models, builds the grid, wires
 * the search box and starts loading categories. When the category list arrives, one radio button
 * is added per category, and checking one loads that category's movies into the shared adapter. A
 * non-empty query replaces the grid with search results, and clearing the query reloads the last
 * selected category, whose id is kept in selectedCategory.
 */
package com.melmeren.hometv.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melmeren.hometv.activities.MovieDetailsActivity;
import com.melmeren.hometv.adapter.MovieAdapter;
import com.melmeren.hometv.utils.GridLayoutManager;
import com.sketch.playerlite.R;

import java.util.List;

import javax.inject.Inject;

import m5.MovieViewModel;

import obfuse3.obfuse.StringPool;

import t5.BaseFragment;

import u5.Movie;

import z5.DeviceUtils;
import z5.Prefs;

public class MoviesFragment extends BaseFragment implements MovieAdapter.OnItemClickListener {


    @BindView(R.id.rv_movies)
    RecyclerView mMoviesRV;
    @BindView(R.id.pac_content)
    RadioGroup radioGroup;
    @BindView(R.id.search_view)
    SearchView searchView;
    @Inject
    q5.ViewModelFactory viewModelFactory;
    private MovieViewModel movieViewModel;
    private MovieAdapter movieAdapter;
    private n5.CategoryViewModel categoryViewModel;
    private String selectedCategory;

    /**
     * One pooled id stands for every movie and goes through loadMovies and getMovies; any other id
     * loads that category through loadMoviesByCategory and getCategoryMovies. Either way, each
     * emitted list replaces the adapter contents and the grid scrolls back to the top.
     */
    private void loadMoviesByCategory(String category_id) {
        if (category_id.equals(StringPool.jGI())) {
            try {
                movieViewModel.loadMovies();
                movieViewModel.getMovies()
                        .observe(this, new Observer<List<Movie>>() {
                            @Override
                            public void onChanged(List<Movie> movies) {
                                movieAdapter.setItems(movies);
                                mMoviesRV.smoothScrollToPosition(0);
                            }
                        });
            } catch (Exception e) {
                // Errors while loading all movies are ignored
            }
        } else {
            movieViewModel.loadMoviesByCategory(category_id);
            movieViewModel.getCategoryMovies()
                    .observe(MoviesFragment.this, new Observer<List<Movie>>() {
                        @Override
                        public void onChanged(List<Movie> movies) {
                            movieAdapter.setItems(movies);
                            mMoviesRV.smoothScrollToPosition(0);
                        }
                    });
        }
    }

    private void loadCategories() {
        categoryViewModel.loadCategories();
        // A null emission is skipped, so the radio group fills only once real data arrives.
        categoryViewModel.getCategories().observe(this, new Observer<List<u5.Category>>() {
            @Override
            public void onChanged(List<u5.Category> categories) {
                if (categories != null) {
                    showCategories(categories);
                }
            }
        });
    }

    private void showCategories(final List<u5.Category> categories) {

        for (int i = 0; i < categories.size(); i++) {
            // Each button's id is its index in categories, which lets the checked-change listener
            // map checkedId straight back to the list. For example, the third button gets id 2 and
            // selects categories.get(2).
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.package_item, radioGroup, false);
            radioButton.setText(categories.get(i).getName());
            radioButton.setId(i);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Margins are 3 dp on the left, top and right and none at the bottom, converted to
            // pixels for this screen.
            params.setMargins(Prefs.dpToPx(getActivity(), 3), Prefs.dpToPx(getActivity(), 3), Prefs.dpToPx(getActivity(), 3), 0);
            radioGroup.addView(radioButton, params);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                u5.Category category = categories.get(checkedId);
                selectedCategory = category.getId();
                loadMoviesByCategory(selectedCategory);

            }
        });

        if (categories.size() > 0) {
            // Checking id 1, the first category after "all" (or "all" when it stands alone), fires
            // the listener above, so that category loads without a click.
            radioGroup.check(Math.min(1, categories.size() - 1));
            // Puts focus on the category list once it has buttons.
            radioGroup.requestFocus();
        }
    }

    private void setupSearchView() {
        EditText searchEditText = searchView
                .findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.colorPrimary));
        searchEditText.setHintTextColor(getResources().getColor(R.color.grey_light));
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the soft keyboard
                showKeyboard(v);
            }

        });
        ImageView closeButtonImage = searchView
                .findViewById(R.id.search_close_btn);
        closeButtonImage
                .setImageResource(R.drawable.ic_close_white_24dp);

        ImageView searchButtonImage = searchView
                .findViewById(R.id.search_button);
        searchButtonImage
                .setImageResource(R.drawable.ic_search_white_24dp);
        // Expanding the search view and then clearing its focus keeps the field visible without
        // opening the keyboard on entry; the click listener above opens the keyboard on demand.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // An empty query shows the selected category again
                if (!query.isEmpty()) {
                    movieViewModel.searchMovies(query);
                    // Observers left from earlier queries are removed first, so only one observer
                    // updates the adapter from the search results.
                    movieViewModel.getSearchResults().removeObservers(getViewLifecycleOwner());
                    movieViewModel.getSearchResults()
                            .observe(getViewLifecycleOwner(), new Observer<List<Movie>>() {
                                @Override
                                public void onChanged(final List<Movie> movies) {
                                    movieAdapter.setItems(movies);
                                }
                            });

                } else {
                    loadMoviesByCategory(selectedCategory);
                }


                // Returning false leaves the SearchView's default handling in place, both here and
                // on submit.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmen_movies;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both view models must exist before the later steps, since the search listener and
        // loadCategories call into them.
        movieViewModel = ViewModelProviders.of(this, viewModelFactory).get(MovieViewModel.class);
        categoryViewModel = ViewModelProviders.of(this, viewModelFactory).get(n5.CategoryViewModel.class);
        setupRecyclerView();
        setupSearchView();
        // Categories load last, after movieAdapter exists, because checking the first category
        // immediately loads movies into that adapter.
        loadCategories();
    }

    public void setupRecyclerView() {
        int columns = DeviceUtils.getColumnCount(getActivity());
        // The column count comes from DeviceUtils.getColumnCount for the current activity.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns, GridLayoutManager.VERTICAL, false);
        mMoviesRV.setLayoutManager(layoutManager);
        // A fixed size lets item changes skip relayout of the RecyclerView itself.
        mMoviesRV.setHasFixedSize(true);
        movieAdapter = new MovieAdapter(getActivity(), this);
        mMoviesRV.setAdapter(movieAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is the adapter position passed by MovieAdapter, so it indexes the same list
        // that is shown in the grid.
        Movie movieItem = movieAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), MovieDetailsActivity.class);
        String movieId = movieItem.getId().toString();
        intent.putExtra(StringPool.nHEKJohHi(), movieId);
        // The clicked card's poster view is the shared element, and the details screen matches it
        // by the transition_poster name.
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), view.findViewById(R.id.iv_poster), getString(R.string.transition_poster));
        startActivity(intent, options.toBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the event bus each time onCreate runs.
        c6.EventBusHelper.register(this);
    }

    private void showKeyboard(View view) {
        // The system service name comes from the string pool; the null check covers a service that
        // is not available.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringPool.JIuSFl());
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }
}
