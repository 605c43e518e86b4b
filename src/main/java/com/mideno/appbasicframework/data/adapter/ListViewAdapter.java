/*
 * Shows each string in the platform's one-line simple_list_item_1 row, with no extra behavior.
 */
package com.mideno.appbasicframework.data.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class ListViewAdapter extends ArrayAdapter<String> {

    public ListViewAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
