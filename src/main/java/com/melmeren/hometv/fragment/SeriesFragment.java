/*
 * Shows a grid of series that can be filtered by category radio buttons or narrowed by a search
 * box, and opens a details screen for a tapped item. onViewCreated gets both view models, builds
 * the grid and adapter, wires the search box, then loads all series and then the categories. Every
 * result path ends in adapter.setItems. Category buttons get ids equal to their list index, and
 * the check-change listener relies on that to map a checked button back to a CategoryItem.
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

import com.melmeren.hometv.activities.SeriesDetailsActivity;
import com.melmeren.hometv.adapter.SeriesAdapter;
import com.melmeren.hometv.utils.GridLayoutManager;
import com.sketch.playerlite.R;

import java.util.List;

import javax.inject.Inject;

import series.SeriesViewModel;
import category.CategoryViewModel;
import q5.ViewModelFactory;
import t5.BaseFragment;
import model.CategoryItem;
import u5.SeriesItem;
import c6.EventBusHelper;
import z5.DeviceUtils;
import z5.Prefs;

import obfuse3.obfuse.StringPool;

public class SeriesFragment extends BaseFragment implements SeriesAdapter.OnItemClickListener{
    private SeriesViewModel seriesViewModel;
    private CategoryViewModel categoryViewModel;
    @BindView(R.id.rv_movies)
    RecyclerView mSeriesRV;
    @Inject
    ViewModelFactory viewModelFactory;
    @BindView(R.id.pac_content)
    RadioGroup radioGroup;
    @BindView(R.id.search_view)
    SearchView searchView;

    /**
     * Created in setupRecyclerView; every observer below writes into it, so setupRecyclerView must
     * run before any load or search starts.
     */
    private SeriesAdapter adapter;

    /**
     * Styles the search text field and its close and search icons, opens the box expanded without
     * focus, and runs a new query on every text change.
     */
    private void setupSearchView() {
        EditText editText = searchView.findViewById(R.id.search_src_text);
        editText.setTextColor(getResources().getColor(R.color.colorPrimary));
        editText.setHintTextColor(getResources().getColor(R.color.grey_light));
        editText.setOnClickListener(this::showKeyboard);
        ImageView imageView = searchView.findViewById(R.id.search_close_btn);
        imageView.setImageResource(R.drawable.ic_close_white_24dp);
        ImageView searchIv = searchView.findViewById(R.id.search_button);
        searchIv.setImageResource(R.drawable.ic_search_white_24dp);
        // setIconified(false) keeps the text field shown, and clearFocus then drops the focus that
        // expanding gives it.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (!newText.isEmpty()) {
                    seriesViewModel.search(newText);
                    // The previous search observer is removed before a new one is added, so typing
                    // several characters leaves one observer rather than one per keystroke.
                    seriesViewModel.getSearchResults().removeObservers(getViewLifecycleOwner());
                    seriesViewModel.getSearchResults().observe(getViewLifecycleOwner(),
                            new Observer<List<SeriesItem>>() {
                                @Override
                                public void onChanged(List<SeriesItem> seriesItems) {
                                    adapter.setItems(seriesItems);
                                }
                            });
                } else {
                    // An emptied query restores the full list by clearing the category, the same
                    // as at start-up.
                    loadAllSeries();
                }
                // Returning false leaves the SearchView's own handling of the change in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

    }

    private void loadAllSeries() {
        seriesViewModel.clearCategory();
        seriesViewModel.getAllCategorySeries().observe(this, new Observer<List<SeriesItem>>() {
            @Override
            public void onChanged(List<SeriesItem> seriesItems) {
                adapter.setItems(seriesItems);
            }
        });
    }

    private void  filterSeries(String categoryId){
       // An id equal to this StringPool value is handled like loadAllSeries, but the grid also
       // scrolls back to the top; any other id goes to selectCategory.
       if(categoryId.equals(StringPool.sDCyUS())){
           try {
                   seriesViewModel.clearCategory();
                   seriesViewModel.getAllCategorySeries().observe(this, new Observer<List<SeriesItem>>() {
                       @Override
                       public void onChanged(List<SeriesItem> seriesItems) {
                           adapter.setItems(seriesItems);
                           mSeriesRV.smoothScrollToPosition(0);
                       }
                   });
           }
           catch (Exception e){

           }
       }

       else {
           // The category is selected first, then its series list is observed, shown and scrolled
           // to position 0.
           seriesViewModel.selectCategory(categoryId);
           seriesViewModel.getCategorySeries().observe(this, new Observer<List<SeriesItem>>() {
               @Override
               public void onChanged(List<SeriesItem> seriesItems) {
                   adapter.setItems(seriesItems);
                   mSeriesRV.smoothScrollToPosition(0);
               }
           });
       }
    }

    /**
     * Starts the category fetch and builds the radio buttons once a non-null list arrives; a null
     * list adds nothing.
     */
    private void loadCategories() {
        categoryViewModel.fetchCategories();
        categoryViewModel.getCategories().observe(this, new Observer<List<CategoryItem>>() {
            @Override
            public void onChanged(List<CategoryItem> categoryItems) {
                if(categoryItems != null){
                    showCategories(categoryItems);
                }
            }
        });
    }

    /**
     * Inflates one full-width RadioButton per category into radioGroup, with 3 dp margins on the
     * left, top and right and none below.
     */
    private void showCategories(List<CategoryItem> categories) {

        for (int i = 0; i < categories.size(); i++) {

            RadioButton view = (RadioButton) LayoutInflater.from(getActivity()).
                    inflate((R.layout.package_item), radioGroup,false);
            view.setText(categories.get(i).getName());
            // The id is the list index, so onCheckedChanged can use checkedId directly: the third
            // button gets id 2 and maps to categories.get(2).
            view.setId(i);
            RadioGroup.LayoutParams params =
                    new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(Prefs.dpToPx(getActivity(),3),Prefs.dpToPx(getActivity(),3),Prefs.dpToPx(getActivity(),3),0);
            radioGroup.addView(view,params);

        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                CategoryItem item = categories.get(checkedId);
                filterSeries(item.getCategoryId());
            }
        });
        if(categories.size() > 0){
            // Checks the second button when there are at least two categories, else the first:
            // size 5 gives min(1, 4) = 1, size 1 gives min(1, 0) = 0. The listener is already set,
            // so this check calls filterSeries for that category and replaces the list from
            // loadAllSeries.
            radioGroup.check(Math.min(1, categories.size() - 1));
            radioGroup.requestFocus();
        }
    }

    /**
     * Casts the system service named by a StringPool value to InputMethodManager and asks it to
     * show the keyboard for v; a null service is skipped.
     */
    private void showKeyboard(View v){
        InputMethodManager keyboard = (InputMethodManager)
                getActivity().getSystemService(StringPool.Mosn());
        if (keyboard != null) {
            keyboard.showSoftInput(v, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmen_movies;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both view models are scoped to this fragment and built by the injected factory, so
        // viewModelFactory must be injected before onViewCreated runs.
        seriesViewModel = ViewModelProviders.of(this, viewModelFactory).get(SeriesViewModel.class);
        categoryViewModel = ViewModelProviders.of(this, viewModelFactory).get(CategoryViewModel.class);
        setupRecyclerView();
        setupSearchView();
        loadAllSeries();
        loadCategories();
    }

    public void setupRecyclerView() {
        // The column count comes from DeviceUtils for the current activity; the grid scrolls
        // vertically and is not reversed.
        int numOfColumns = DeviceUtils.getColumnCount(getActivity());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),numOfColumns,
                GridLayoutManager.VERTICAL,false);
        mSeriesRV.setLayoutManager(layoutManager);
        mSeriesRV.setHasFixedSize(true);
        adapter = new SeriesAdapter(getActivity(),this);
        mSeriesRV.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the item's id as a string extra and animates the poster view into
        // SeriesDetailsActivity under the shared transition name.
        SeriesItem item = adapter.getItem(position);
        Intent intent = new Intent(getActivity(),SeriesDetailsActivity.class);
        String id = item.getId().toString();
        intent.putExtra(StringPool.OY(),id);
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                view.findViewById(R.id.iv_poster), getString(R.string.transition_poster)).toBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with EventBusHelper in onCreate, before any view or view model exists.
        EventBusHelper.register(this);
    }
}
