/*
 * Checks the product library screen Fragment2 hosted in a bare FragmentActivity. It finds the
 * category, person and brand pages among the fragment's child fragments and polls their list
 * adapters until the backend data arrives, then taps a brand and reads the intent that was
 * started. The helpers page and count turn a page that is not built yet into null and 0, so
 * waitFor keeps polling instead of throwing. A second Fragment2, added after the first is removed,
 * shows whether the pages and the ACTION receiver belong to one screen instance.
 */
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
    /**
     * Returns the first child fragment of the given class, or null while the pager has not yet
     * created it. isInstance is false for null entries, so gaps in getFragments are passed over.
     */
    private static Fragment page(Fragment2 library, Class<?> type)
    {
        for (Fragment page : library.getChildFragmentManager().getFragments())
            if (type.isInstance(page))
                return page;
        return null;
    }

    /**
     * Gives the item count of the adapter on the AdapterView with this id, or 0 when the page, its
     * view, the list or its adapter is missing. A poll made before loading therefore reads 0
     * rather than failing.
     */
    private static int count(Fragment page, int id)
    {
        AdapterView<?> view = page == null || page.getView() == null ? null : (AdapterView<?>) page.getView().findViewById(id);
        return view == null || view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    @Test
    public void holdsCategoryPersonAndBrandPages() throws Exception
    {
        // The library pages fetch their data from this local backend, so it must be running before
        // the fragment is attached.
        BackendServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment2 fragment = new Fragment2();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("产品库", ((TextView) fragment.layouView.findViewById(R.id.head_title)).getText().toString());

        // The category page loads the classes; its broadcast fills the person page (each list has a header row).
        waitFor(() -> count(page(fragment, FragmentProductCategory.class), R.id.listview) == 3
                && count(page(fragment, FragmentProductPerson.class), R.id.listview) == 2);

        // The brand page is reached through the tv_brand tab, and its grid count of 3 is awaited
        // before any tap.
        fragment.layouView.findViewById(R.id.tv_brand).performClick();
        waitFor(() -> count(page(fragment, FragmentProductBrand.class), R.id.gridview) == 3);
        GridView grid = (GridView) page(fragment, FragmentProductBrand.class).getView().findViewById(R.id.gridview);
        // Position 1 is the second grid item. Its brandCode HX and encoded name must appear in the
        // started page's dataStr, and its plain name must appear in the title.
        grid.performItemClick(null, 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Constants.URL_PRODUCTLIST + "?brandCode=HX&name=%E6%81%92%E4%BF%A1%E4%BA%BA%E5%AF%BF", started.getStringExtra("dataStr"));
        assertEquals("恒信人寿", started.getStringExtra("title"));

        // A new library screen shows pages of its own, and the old person page's receiver went with it.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        Fragment2 again = new Fragment2();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commitNow();
        waitFor(() -> count(page(again, FragmentProductCategory.class), R.id.listview) == 3);
        // The new screen's category page must sit directly in that screen's own viewpager.
        assertEquals(again.layouView.findViewById(R.id.viewpager), page(again, FragmentProductCategory.class).getView().getParent());
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(Fragment2.ACTION)).size());
    }
}
