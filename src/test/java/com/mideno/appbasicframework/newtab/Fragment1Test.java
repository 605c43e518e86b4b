/*
 * Drives the older home fragment, Fragment1, inside a plain FragmentActivity against a local
 * BackendServer, which is stopped after each test. open() starts the server, adds the fragment and
 * waits until both the product list and the menu grid have adapters before any check runs. The
 * tests cover menu and product counts, the pages opened by a product and by label slots, and a
 * pull-to-refresh that must end when the carousel and product answers are empty.
 */
package com.mideno.appbasicframework.newtab;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.view.extras.PullToRefreshLayout;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static com.mideno.appbasicframework.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Fragment1Test
{
    private FragmentActivity activity;
    private Fragment1 home;

    @After
    public void stopServer()
    {
        BackendServer.stop();
    }

    private void open() throws Exception
    {
        BackendServer.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home = new Fragment1();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ListView products = (ListView) home.layouView.findViewById(R.id.product_list);
        GridView menu = (GridView) home.layouView.findViewById(R.id.gridview_menu);
        waitFor(() -> products.getAdapter() != null && menu.getAdapter() != null);
    }

    @Test
    public void theOldHomeShowsTheMenuAndProductsAndOpensAProduct() throws Exception
    {
        // The server is started before open() so its data can be changed before the fragment
        // requests it; removing entry 4 leaves four labels.
        BackendServer.start();
        BackendServer.data.getAsJsonArray("lableList").remove(4);
        open();
        ListView products = (ListView) home.layouView.findViewById(R.id.product_list);
        assertEquals(4, products.getAdapter().getCount());
        assertEquals(8, ((GridView) home.layouView.findViewById(R.id.gridview_menu)).getAdapter().getCount());
        assertEquals(View.VISIBLE, home.layouView.findViewById(R.id.iv_add).getVisibility());

        // The started intent's dataStr is the product-detail URL with the tapped product's id
        // appended.
        products.performItemClick(null, 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Constants.URL_PRODUCTDETAIL + "P002", started.getStringExtra("dataStr"));

        // Four labels came: the slot of the fifth opens nothing, the others open their label.
        home.layouView.findViewById(R.id.img3).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        home.layouView.findViewById(R.id.img5).performClick();
        assertEquals(Constants.URL_LABLE + "L4", shadowOf(activity).getNextStartedActivity().getStringExtra("dataStr"));
    }

    private void pull(PullToRefreshLayout layout)
    {
        // A press at y=10, a move to y=400 and a release at y=400, all at x=50, make a 390-pixel
        // downward drag.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 50, step[1], 0));
    }

    private static boolean busy(PullToRefreshLayout layout)
    {
        // Reads the layout's private busy field; the pull test below expects it true just after a
        // pull and false once the refresh ends.
        return ReflectionHelpers.getField(layout, "busy");
    }

    @Test
    public void aPullEndsWhenTheCarouselAndProductAnswersAreEmpty() throws Exception
    {
        open();
        PullToRefreshLayout layout = (PullToRefreshLayout) home.layouView.findViewById(R.id.refresh_view);
        // The answers are emptied only after the first load, so only the refresh sees them. busy
        // must be true right after the pull and return to false once the empty answers come back.
        BackendServer.data.add("carouselList", new JsonArray());
        BackendServer.data.add("proList", new JsonArray());
        pull(layout);
        assertTrue(busy(layout));
        waitFor(() -> !busy(layout));
    }
}
