/*
 * Lists sections one per row, giving TextAdapter the name of each CategoryBean.
 */
package com.belnemex.belgomla.adapters;

import android.content.Context;

import com.belnemex.belgomla.models.CategoryBean;

import java.util.ArrayList;

public class CategoriesAdaptor extends TextAdapter<CategoryBean> {

    public CategoriesAdaptor(Context context, ArrayList<CategoryBean> categories, int type) {
        super(context, categories);
    }

    public void setCategories(ArrayList<CategoryBean> categories) {
        setItems(categories);
    }

    @Override
    String text(CategoryBean category) {
        // The row shows only the name, e.g. "Bags".
        return category.getName();
    }
}
