/*
 * Tests ProductCategoryListviewAdapter3, which shows each filter group as a titled row holding a
 * grid of choices. Tapping a choice adds "code=brandCode" from that item to the adapter's dataList
 * and colours the cell colorPrimary; a second tap removes the entry and turns the cell black. The
 * second test rebinds one recycled row to different groups, checking that collapse and choice are
 * restored per group.
 */
package com.mideno.appbasicframework.data.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mideno.appbasicframework.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductCategoryListviewAdapter3Test
{
    /**
     * JUnit 4 builds a new instance for each test method, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /** The groups as SlideSelectActivity builds them */
    private ProductCategoryListviewAdapter3 adapter() throws Exception
    {
        // The first group has one choice and the second has two, so grid position 1 exists only in
        // group 1.
        return new ProductCategoryListviewAdapter3(activity, new JSONArray(
                "[{\"name\":\"按品牌\",\"dataList\":[{\"brandCode\":\"AD\",\"brandName\":\"安达保险\",\"code\":\"brandCode\"}]},"
                + "{\"name\":\"身份\",\"dataList\":[{\"brandCode\":\"HK\",\"brandName\":\"港澳\",\"code\":\"identityCode\"},"
                + "{\"brandCode\":\"taiwan\",\"brandName\":\"台胞\",\"code\":\"identityCode\"}]}]"), 0);
    }

    @Test
    public void bindsTheFilterGroupsAndTogglesATappedChoice() throws Exception
    {
        ProductCategoryListviewAdapter3 adapter = adapter();
        View row = adapter.getView(1, null, new ListView(activity));
        assertEquals("身份", ((TextView) row.findViewById(R.id.tv_Title)).getText().toString());
        GridView grid = (GridView) row.findViewById(R.id.gridview);
        TextView cell = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.textView_name);
        assertEquals("台胞", cell.getText().toString());

        // The entry is the item's code and brandCode joined by '=', here identityCode and taiwan.
        cell.performClick();
        assertEquals(Collections.singletonList("identityCode=taiwan"), adapter.dataList);
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), cell.getCurrentTextColor());
        cell.performClick();
        assertTrue(adapter.dataList.isEmpty());
        assertEquals(Color.BLACK, cell.getCurrentTextColor());
    }

    @Test
    public void aRowBoundAgainKeepsItsGroupsCollapsedAndItsChoicesShown() throws Exception
    {
        ProductCategoryListviewAdapter3 adapter = adapter();
        ListView list = new ListView(activity);
        View row = adapter.getView(0, null, list);
        // Collapsing group 0 hides its grid. Binding group 1 into the same row must show the grid
        // again, and binding group 0 back must hide it, so collapse state follows the position,
        // not the view.
        row.findViewById(R.id.brand_switch).performClick();
        View grid = row.findViewById(R.id.gridview);
        assertEquals(View.GONE, grid.getVisibility());
        adapter.getView(1, row, list);
        assertEquals(View.VISIBLE, grid.getVisibility());
        adapter.getView(0, row, list);
        assertEquals(View.GONE, grid.getVisibility());

        // The chosen colour is checked on a cell taken from a freshly rebound row, so it must be
        // restored from the adapter's state.
        TextView cell = cell(adapter.getView(1, row, list));
        cell.performClick();
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), cell(adapter.getView(1, row, list)).getCurrentTextColor());
    }

    private static TextView cell(View row)
    {
        GridView grid = (GridView) row.findViewById(R.id.gridview);
        return (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.textView_name);
    }
}
