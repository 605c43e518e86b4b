/*
 * Checks how the filter screen loads class info. With the backend up, Fragment2.rpList is filled
 * from the answer and a broadcast with Fragment2.ACTION is sent. With the backend stopped, a
 * stored answer whose requestObject is null leaves rpList null. Both tests clear the static rpList
 * first, because it outlives a single activity.
 */
package com.mideno.appbasicframework.UI;

import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.newtab.Fragment2;
import com.mideno.appbasicframework.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.mideno.appbasicframework.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest
{
    @Test
    public void loadsTheClassInfoIntoRpListAndSendsTheRefresh() throws Exception
    {
        BackendServer.start();
        Fragment2.rpList = null;
        Robolectric.buildActivity(FilterActivity.class).setup();
        // The answer arrives off the main thread, so the test idles the looper until the list is
        // set.
        waitFor(() -> Fragment2.rpList != null);
        assertEquals("按人群", Fragment2.rpList.get(0).getHeadTitle());
        assertEquals("R03", Fragment2.rpList.get(0).getSubClass().get(2).getClassificationCode());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> Fragment2.ACTION.equals(sent.getAction())));
    }

    @Test
    public void anAnswerWithANullRequestObjectLeavesTheList() throws Exception
    {
        BackendServer.stop();
        Fragment2.rpList = null;
        // The stored answer stands in when the backend cannot be reached.
        Utility.addSharedPreferences(RuntimeEnvironment.getApplication(), Constants.URL_CLASSIDENTIFIER, "{\"isSuccess\":true,\"requestObject\":null}");
        Robolectric.buildActivity(FilterActivity.class).setup();
        // The progress dialog being dismissed marks the request as finished, so rpList is checked
        // only after that.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(Fragment2.rpList);
    }
}
