/*
 * Gson maps a server JSON object onto the id and name of a series category; the two-argument
 * constructor builds one directly in code.
 */
package model;

import com.google.gson.annotations.SerializedName;

/**
 * A series category of the server's list.
 */
public class CategoryItem {
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String name;

    public CategoryItem(String categoryId, String name) {
        this.categoryId = categoryId;
        this.name = name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }
}
