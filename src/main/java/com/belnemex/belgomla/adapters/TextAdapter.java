/*
 * Base for the app's simple lists. Each row inflates item_text, whose root must be a TextView, and
 * shows the string the subclass's text() makes for its item. The list is held by reference and
 * read again on each count and bind.
 */
package com.belnemex.belgomla.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnemex.belgomla.R;

import java.util.ArrayList;

abstract class TextAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ArrayList<T> items;

    TextAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only the reference changes. The RecyclerView shows the new rows only after a notify call or
     * a fresh setAdapter.
     */
    void setItems(ArrayList<T> items) {
        this.items = items;
    }

    abstract String text(T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous subclass is needed because ViewHolder is abstract. No fields are kept,
        // since the row's root is itself the TextView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(text(items.get(position)));
    }

    @Override
    public int getItemCount() {
        // A null list throws here.
        return items.size();
    }
}
