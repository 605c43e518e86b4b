/*
 * Tests the first and second category adapters, which show heading rows with grids of
 * subcategories. In the first adapter a tap stores the list URL in Constants.SELECT_PARAM1 and
 * broadcasts "GB002" with a dataStr built from SELECT_PARAM1 and the other two params. When the
 * adapter is given a DropDownMenu, the tap also renames the open tab. The SELECT_PARAM fields are
 * static, so tearDown blanks all three after each test.
 */
package com.mideno.appbasicframework.data.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.View.DropDownMenu;
import com.mideno.appbasicframework.beans.Classinfoarr;
import com.mideno.appbasicframework.common.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductCategoryListviewAdapterTest
{
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /** Binds the first heading's row, taps its cell at position and returns the row's title. */
    private String tap(ProductCategoryListviewAdapter adapter, int position)
    {
        // Each call binds a fresh row in a new ListView, so nothing is carried over from a
        // recycled view.
        View row = adapter.getView(0, null, new ListView(activity));
        GridView grid = (GridView) row.findViewById(R.id.gridview);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.textView_name).performClick();
        return ((TextView) row.findViewById(R.id.tv_Title)).getText().toString();
    }

    private String listUrl()
    {
        // Only the newest broadcast counts: it must carry action GB002, and its dataStr is the URL
        // the list would load.
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals("GB002", sent.get(sent.size() - 1).getAction());
        return sent.get(sent.size() - 1).getStringExtra("dataStr");
    }

    @After
    public void tearDown()
    {
        Constants.SELECT_PARAM1 = Constants.SELECT_PARAM2 = Constants.SELECT_PARAM3 = "";
    }

    /**
     * One heading "rq" with code R: cell 0 carries classification code R01, and cell 1 ("全部") has
     * no codes, which covers the cleared case.
     */
    private final List<Classinfoarr> heads = new Gson().fromJson("[{\"headTitle\":\"rq\",\"headCode\":\"R\",\"subClass\":["
            + "{\"categoryName\":\"少儿\",\"categoryParent\":\"R\",\"classificationCode\":\"R01\"},{\"categoryName\":\"全部\"}]}]",
            new TypeToken<List<Classinfoarr>>() {}.getType());

    @Test
    public void aCellTapSetsTheCategoryAndTheListUrlWithOrWithoutADropDownMenu()
    {
        Constants.SELECT_PARAM2 = "";
        Constants.SELECT_PARAM3 = "&minAge=0&maxAge=17";
        // FragmentProductPerson's list: no menu
        assertEquals("全部", tap(new ProductCategoryListviewAdapter(activity, heads, 1), 0));
        // Here SELECT_PARAM1 holds "?headCode=R&brandCode=R01", and dataStr appends "&name=" and
        // SELECT_PARAM3 to it, with SELECT_PARAM2 left empty.
        assertEquals(Constants.URL_PRODUCTLIST + "?headCode=R&brandCode=R01", Constants.SELECT_PARAM1);
        assertEquals(Constants.SELECT_PARAM1 + "&name=&minAge=0&maxAge=17", listUrl());

        // Fragment2_2's category menu: the open tab names the choice
        DropDownMenu menu = new DropDownMenu(activity, null);
        // Two tabs, each with its own content view, are set up, and the tab text view is taken
        // from the first child group.
        menu.setDropDownMenu(Arrays.asList("险种", "公司"), Arrays.asList(new View(activity), new View(activity)), new View(activity));
        TextView tab = (TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0);
        // The first tab is opened before any tap, so the adapter has an open tab whose text the
        // chosen category replaces.
        tab.performClick();
        ProductCategoryListviewAdapter withMenu = new ProductCategoryListviewAdapter(activity, heads, 0, menu);
        assertEquals("rq", tap(withMenu, 0));
        assertEquals("少儿", tab.getText().toString());
        Constants.SELECT_PARAM2 = "&companyCode=AD";
        // The cell without codes restores the tab to its title "险种" and yields empty headCode and
        // brandCode, followed by SELECT_PARAM2 and SELECT_PARAM3.
        tap(withMenu, 1);
        assertEquals("险种", tab.getText().toString());
        assertEquals(Constants.URL_PRODUCTLIST + "?headCode=&brandCode=&companyCode=AD&minAge=0&maxAge=17", listUrl());
    }

    @Test
    public void theSecondAdaptersRowBoundAgainKeepsItsGridCollapsedAndItsChoiceShown()
    {
        ProductCategoryListviewAdapter2 adapter = new ProductCategoryListviewAdapter2(activity, heads, 0);
        View row = adapter.getView(0, null, new ListView(activity));
        // The grid is collapsed and a cell chosen, then a new row is bound for the same position.
        // Both the collapse and the chosen colour must come back, so the second adapter keeps them
        // itself rather than in the view.
        row.findViewById(R.id.brand_switch).performClick();
        cell(row).performClick();
        row = adapter.getView(0, null, new ListView(activity));
        assertEquals(View.GONE, row.findViewById(R.id.gridview).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), cell(row).getCurrentTextColor());
    }

    private static TextView cell(View row)
    {
        GridView grid = (GridView) row.findViewById(R.id.gridview);
        return (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.textView_name);
    }
}
