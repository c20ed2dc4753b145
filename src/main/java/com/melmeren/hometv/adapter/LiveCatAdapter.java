package com.melmeren.hometv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sketch.playerlite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import u5.Category;

/**
 * The live category list: each row shows the category's number in the list, its name and whether
 * it is locked. The order can be changed one step at a time.
 */
public class LiveCatAdapter extends BaseAdapter {

    private Context context;
    private List<Category> categories = new ArrayList<>();

    public LiveCatAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list by reference and redraws every row.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * The category at position i, or null outside the list.
     */
    public Category getCategory(int i) {
        return i >= 0 && i < categories.size() ? categories.get(i) : null;
    }

    /**
     * Swaps the category at position i with the one above it.
     */
    public void moveUp(int i) {
        Collections.swap(categories, i, i - 1);
        notifyDataSetChanged();
    }

    /**
     * Swaps the category at position i with the one below it.
     */
    public void moveDown(int i) {
        Collections.swap(categories, i, i + 1);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return getCategory(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_live, parent, false);
        }
        Category category = categories.get(i);
        ((TextView) view.findViewById(R.id.row_number)).setText(String.valueOf(i + 1));
        ((TextView) view.findViewById(R.id.row_name)).setText(category.getName());
        view.findViewById(R.id.row_lock).setVisibility(category.isLocked() ? View.VISIBLE : View.GONE);
        return view;
    }
}
