/*
 * Shows diagrams in a list, with each item's text going into android.R.id.text1 of the given row
 * layout. The adapter records which diagram id belongs to each position and reports taps on a
 * row's options view by passing that row's position to the callback.
 */
package com.obleren.shortcircuitanalytic.data;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obleren.shortcircuitanalytic.R;
import com.obleren.shortcircuitanalytic.model.Diagram;

import java.util.List;
import java.util.function.Consumer;

public class MainArrayAdapter extends ArrayAdapter<Diagram> {


    private Consumer<Integer> onOptionClick;

    public MainArrayAdapter(Context context, int resourceId,
                            List<Diagram> objects,
                            Consumer<Integer> onClick) {
        super(context, resourceId, android.R.id.text1, objects);
        this.onOptionClick = onClick;
        for (int i = 0; i < objects.size(); ++i) {
            mIdMap.put(i, objects.get(i).id);
        }
    }

    /**
     * Static, so every adapter instance shares it. Each constructor writes positions 0 to n-1 from
     * the list it receives.
     */
    private static SparseArray<Long> mIdMap = new SparseArray<>();

    @Override
    public long getItemId(int position) {
        // Positions outside the map's size give -1 instead of an id.
        if (position >= 0 && position < mIdMap.size()) {
            return mIdMap.get(position);
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = super.getView(position, convertView, parent);

        // A listener is attached on every bind, so a recycled row always reports its current
        // position.
        v.findViewById(R.id.options).setOnClickListener(view -> {
            onOptionClick.accept(position);
        });

        return v;
    }
}
