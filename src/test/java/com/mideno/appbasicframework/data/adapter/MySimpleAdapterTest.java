/*
 * Exercises MySimpleAdapter with two layouts: the home tab's product rows and the account menu
 * grid. Each adapter gets parallel arrays of map keys and view ids, plus a mode string passed
 * last. Each test binds one position on a fresh view and then rebinds that same view to another
 * position, checking that what the first binding hid or changed is reset.
 */
package com.mideno.appbasicframework.data.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MySimpleAdapterTest
{
    /** A product row as the home tab builds it: "11" shows the price's unit, "22" (not on sale) hides it. */
    private static Map<String, Object> product(String name, String price, String unitFlag, int badge)
    {
        // Every row shares the same image URL and the three detail values; only the name, price,
        // unit flag and badge vary between rows.
        Map<String, Object> map = new HashMap<>();
        map.put("imgUrl", Constants.URL + "image/p1.png");
        map.put("name", name);
        map.put("salesVolume", "已售出：12件");
        map.put("productPrice", price);
        map.put("productPrice2", unitFlag);
        map.put("top", badge);
        map.put("one", "");
        map.put("two", "1年");
        map.put("three", "50万");
        return map;
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bindsTheHomeTabsProductRows()
    {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MySimpleAdapter adapter = new MySimpleAdapter(activity, Arrays.asList(product("安心意外险", "99", "11", R.drawable.homepage_top_001),
                product("境外旅行险", "", "22", R.drawable.homepage_top_002)), R.layout.list_item_layout_new,
                new String[]{"imgUrl", "name", "describe", "top", "salesVolume", "productPrice", "productPrice2", "one", "two", "three"},
                new int[]{R.id.item_img, R.id.title_txt, R.id.describe_txt, R.id.imageView_top, R.id.tv_saled_num, R.id.tv_sale_money, R.id.tv_yuan, R.id.tv_saled_age, R.id.tv_saled_insure_period, R.id.tv_saled_pay}, "productlist");
        ListView list = new ListView(activity);
        // Position 1 is bound first, so its blank price and flag "22" hide the unit. Binding
        // position 0 into the same view afterwards checks that the unit is shown again rather than
        // left hidden.
        View row = adapter.getView(1, null, list);
        assertEquals("境外旅行险", text(row, R.id.title_txt));
        assertEquals("", text(row, R.id.tv_sale_money));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_yuan).getVisibility());

        // Passing the row as convertView must return that same view, so the adapter reuses it
        // instead of inflating a new one.
        assertEquals(row, adapter.getView(0, row, list));
        assertEquals("99", text(row, R.id.tv_sale_money));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_yuan).getVisibility());
        assertEquals("元", text(row, R.id.tv_yuan));
        assertEquals("50万", text(row, R.id.tv_saled_pay));
        // The badge is checked by the resource its drawable was created from, because "top" holds
        // a drawable resource id.
        assertEquals(R.drawable.homepage_top_001, shadowOf(((ImageView) row.findViewById(R.id.imageView_top)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theAccountMenuTakesNoItemsAndShowsACellsTextAgainWhereTheFourthHidIt()
    {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Fragment4's menu grid, set before an answer with no menu items
        List<Map<String, Object>> menu = new ArrayList<>();
        MySimpleAdapter adapter = new MySimpleAdapter(activity, menu, R.layout.person_center_item, new String[]{"icon", "line"},
                new int[]{R.id.iv_tag, R.id.textView1}, "myList_menu");
        GridView grid = new GridView(activity);
        grid.setAdapter(adapter);
        for (String line : new String[]{"保单", "客户", "收藏", "续期"})
            menu.add(Collections.singletonMap("line", line));
        // The fourth cell comes back with its text GONE; rebinding that view for position 0 must
        // make the text VISIBLE again and show the first label.
        View cell = adapter.getView(3, null, grid);
        assertEquals(View.GONE, cell.findViewById(R.id.textView1).getVisibility());
        adapter.getView(0, cell, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.textView1).getVisibility());
        assertEquals("保单", text(cell, R.id.textView1));
    }
}
