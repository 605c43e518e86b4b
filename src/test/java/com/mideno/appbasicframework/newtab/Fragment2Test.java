package com.mideno.appbasicframework.newtab;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.NewPageActivity;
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
public class Fragment2Test
{
    private static Fragment page(FragmentActivity activity, Class<?> type)
    {
        for (Fragment page : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(page))
                return page;
        return null;
    }

    private static int count(Fragment page, int id)
    {
        AdapterView<?> view = page == null || page.getView() == null ? null : (AdapterView<?>) page.getView().findViewById(id);
        return view == null || view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    @Test
    public void holdsCategoryPersonAndBrandPages() throws Exception
    {
        BackendServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment2 fragment = new Fragment2();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("产品库", ((TextView) fragment.layouView.findViewById(R.id.head_title)).getText().toString());

        // The category page loads the classes; its broadcast fills the person page (each list has a header row).
        waitFor(() -> count(page(activity, FragmentProductCategory.class), R.id.listview) == 3
                && count(page(activity, FragmentProductPerson.class), R.id.listview) == 2);

        fragment.layouView.findViewById(R.id.tv_brand).performClick();
        waitFor(() -> count(page(activity, FragmentProductBrand.class), R.id.gridview) == 3);
        GridView grid = (GridView) page(activity, FragmentProductBrand.class).getView().findViewById(R.id.gridview);
        grid.performItemClick(null, 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Constants.URL_PRODUCTLIST + "?brandCode=HX&name=恒信人寿", started.getStringExtra("dataStr"));
        assertEquals("恒信人寿", started.getStringExtra("title"));
    }
}
