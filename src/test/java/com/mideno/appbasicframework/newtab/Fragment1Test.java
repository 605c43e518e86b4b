package com.mideno.appbasicframework.newtab;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mideno.appbasicframework.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Fragment1Test
{
    @Test
    public void theOldHomeShowsTheMenuAndProductsAndOpensAProduct() throws Exception
    {
        BackendServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment1 home = new Fragment1();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ListView products = (ListView) home.layouView.findViewById(R.id.product_list);
        GridView menu = (GridView) home.layouView.findViewById(R.id.gridview_menu);
        waitFor(() -> products.getAdapter() != null && menu.getAdapter() != null);
        assertEquals(4, products.getAdapter().getCount());
        assertEquals(8, menu.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.layouView.findViewById(R.id.iv_add).getVisibility());

        products.performItemClick(null, 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Constants.URL_PRODUCTDETAIL + "P002", started.getStringExtra("dataStr"));
    }
}
