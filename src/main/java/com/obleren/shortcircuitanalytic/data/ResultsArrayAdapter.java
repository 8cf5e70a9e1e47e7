/*
 * Binds CalcResults rows to the activity_result_list_row layout. Each row shows a bracketed bus
 * label, the line-to-line voltage, three pairs of current values joined by " : ", and three X/R
 * values. A null results list shows a failure message in place of data.
 */
package com.obleren.shortcircuitanalytic.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obleren.shortcircuitanalytic.R;
import com.obleren.shortcircuitanalytic.model.CalcResults;
import com.obleren.shortcircuitanalytic.model.Element;

import java.util.List;

public class ResultsArrayAdapter extends ArrayAdapter<CalcResults> {
    private Context context;

    private List<CalcResults> mItems;

    public ResultsArrayAdapter(Context context, int resource,
                              List<CalcResults> results) {
        super(context, resource, results);
        this.context = context;
        this.mItems = results;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        /* create a new view of my layout and inflate it in the row */

        if (convertView == null) {// try to reuse controls
            // Inflates only when no recycled view is given; a reused view keeps its TextViews, and
            // every one of them is overwritten below.
            convertView = View.inflate(context,
                    R.layout.activity_result_list_row, null);
        }
        // With a null list the other fields are left as they are, and only the name reports the
        // failure.
        if (mItems == null) {
            ((TextView) convertView.findViewById(R.id.r_name)).setText("Calculation failed.");
            return convertView; //don't crash
        }

            // The type label comes from a string resource chosen by bus type; it is used only when
            // the bus has no name, so an unnamed bus reads as its type.
            String auxBusType = context.getString(Element.getTypeResId(mItems.get(position).busType));
            if (!mItems.get(position).busName.isEmpty()) {
                ((TextView) convertView.findViewById(R.id.r_name)).setText("[" + mItems.get(position).busName + "]");
            } else {
                ((TextView) convertView.findViewById(R.id.r_name)).setText("[" + auxBusType + "]");
            }

            ((TextView) convertView.findViewById(R.id.r_voltage)).setText(mItems.get(position).voltage+"V, L-L");

            ((TextView) convertView.findViewById(R.id.r_1)).setText(mItems.get(position).maxIsc3SCA + " : " + mItems.get(position).maxIsc2SCA);

            ((TextView) convertView.findViewById(R.id.r_2)).setText(mItems.get(position).maxIsc3UpSCA + " : " + mItems.get(position).maxIsc2UpSCA);

            ((TextView) convertView.findViewById(R.id.r_3)).setText(mItems.get(position).minIsc3SCA + " : " + mItems.get(position).minIsc2SCA);

            ((TextView) convertView.findViewById(R.id.r_4)).setText(mItems.get(position).maxXR+"");

            ((TextView) convertView.findViewById(R.id.r_5)).setText(mItems.get(position).maxUpXR+"");

            ((TextView) convertView.findViewById(R.id.r_6)).setText(mItems.get(position).minXR+"");

        return convertView;
    }
}
