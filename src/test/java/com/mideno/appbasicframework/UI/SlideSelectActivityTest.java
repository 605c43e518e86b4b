/*
 * Tests the filter picker, which loads its choices from the local BackendServer into a list of
 * rows, each holding a grid of buttons. tapChoice binds one row and taps one of its buttons. The
 * finish button then writes the chosen codes to Constants.SELECT_DATA as a JSON array of key=value
 * strings and broadcasts them under dataStr. With the server stopped, the screen shows a
 * network-error toast.
 */
package com.mideno.appbasicframework.UI;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.mideno.appbasicframework.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlideSelectActivityTest
{
    /** Binds row `row` of the filter list and taps the `item`th button of its grid; returns the button. */
    public static TextView tapChoice(SlideSelectActivity activity, int row, int item)
    {
        // Views are made straight from the adapters with a null convertView, so the tapped button
        // is freshly bound and no layout pass is needed; its click listener records the choice.
        ListView list = (ListView) activity.findViewById(R.id.listview);
        GridView grid = (GridView) list.getAdapter().getView(row, null, list).findViewById(R.id.gridview);
        TextView button = (TextView) grid.getAdapter().getView(item, null, grid).findViewById(R.id.textView_name);
        button.performClick();
        return button;
    }

    @Test
    public void showsTheTypesAndBrandsAndReturnsTheChoice() throws Exception
    {
        BackendServer.start();
        SlideSelectActivity activity = Robolectric.buildActivity(SlideSelectActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // The choices arrive asynchronously, so the test waits until the list has an adapter
        // before reading it.
        waitFor(() -> list.getAdapter() != null);
        // The server's data yields six rows of filters.
        assertEquals(6, list.getAdapter().getCount());
        // Row 1 item 0 and row 2 item 1 give the codes typeCode=A and brandCode=HX, which are kept
        // in the order they were tapped.
        assertEquals("意外险", tapChoice(activity, 1, 0).getText().toString());
        assertEquals("恒信人寿", tapChoice(activity, 2, 1).getText().toString());
        activity.findViewById(R.id.finish).performClick();
        // SELECT_DATA is a static field, so its value stays after the activity finishes and can be
        // read directly.
        assertEquals("[\"typeCode=A\",\"brandCode=HX\"]", Constants.SELECT_DATA);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Constants.SELECT_DATA, sent.get(sent.size() - 1).getStringExtra("dataStr"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTwoShanxiProvincesAreToldApart() throws Exception
    {
        BackendServer.start();
        SlideSelectActivity activity = Robolectric.buildActivity(SlideSelectActivity.class).setup().get();
        waitFor(() -> ((ListView) activity.findViewById(R.id.listview)).getAdapter() != null);
        // Items 5 and 23 of row 0 are two provinces with similar names, and they must map to the
        // distinct codes shanxisheng and shanxi.
        assertEquals("山西省", tapChoice(activity, 0, 5).getText().toString());
        assertEquals("陕西省", tapChoice(activity, 0, 23).getText().toString());
        activity.findViewById(R.id.finish).performClick();
        assertEquals("[\"province=shanxisheng\",\"province=shanxi\"]", Constants.SELECT_DATA);
    }

    @Test
    public void anErrorAnswerGetsAPrompt() throws Exception
    {
        // Stopping the server before the screen starts makes its request fail; the test ends once
        // the error toast is the latest toast.
        BackendServer.stop();
        SlideSelectActivity activity = Robolectric.buildActivity(SlideSelectActivity.class).setup().get();
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
