/*
 * A ListDropDownAdapter under another name: the same drop-down text list with the checked item
 * highlighted.
 */
package com.mideno.appbasicframework.data.adapter;

import android.content.Context;

import java.util.List;

public class ConstellationAdapter extends ListDropDownAdapter {

    public ConstellationAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
