/*
 * A ListDropDownAdapter under another name, with the same drop-down list and checked-item color.
 */
package com.mideno.appbasicframework.data.adapter;

import android.content.Context;

import java.util.List;

public class GirdDropDownAdapter extends ListDropDownAdapter {

    public GirdDropDownAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
