/*
 * Runs HttpRequest against a local BackendServer that is started before each test and stopped
 * after it. Each request hands its body to handler, which stores it in answer. answer() waits
 * until a body has arrived and the latest dialog is closed, then parses the body and clears it for
 * the next request. The tests cover a GET, fallback to a stored answer when the server is down or
 * refuses, and a POST whose stored answer is keyed by URL plus body.
 */
package com.mideno.appbasicframework.data.http.get;

import android.app.Activity;

import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.interfac.HttpClientHandler;
import com.mideno.appbasicframework.server.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static com.mideno.appbasicframework.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest
{
    private final AtomicReference<String> answer = new AtomicReference<>();
    private final HttpClientHandler handler = answer::set;
    private Activity activity;

    @Before
    public void setUp() throws Exception
    {
        BackendServer.start();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown()
    {
        BackendServer.stop();
    }

    private JSONObject answer() throws Exception
    {
        waitFor(() -> answer.get() != null && !ShadowDialog.getLatestDialog().isShowing());
        return new JSONObject(answer.getAndSet(null));
    }

    @Test
    public void getsFromTheBackendAndFallsBackToTheStoredAnswerWhenItIsDown() throws Exception
    {
        new HttpRequest(activity).getRequest(Constants.URL_CLASSIDENTIFIER, true, handler);
        JSONObject classes = answer();
        assertEquals("B", classes.getJSONObject("requestObject").getJSONArray("classInfoArr").getJSONObject(1).getString("headCode"));

        // With the server stopped, the same URL returns the body saved by the first call, while a
        // URL never fetched still gets an answer with resultCode "0".
        BackendServer.stop();
        new HttpRequest(activity).getRequest(Constants.URL_CLASSIDENTIFIER, true, handler);
        assertEquals(classes.toString(), answer().toString());
        new HttpRequest(activity).getRequest(Constants.URL_BRANDLIST, true, handler);
        assertEquals("0", answer().getString("resultCode"));
    }

    @Test
    public void anErrorStatusKeepsTheStoredAnswer() throws Exception
    {
        // The backend refuses a customer list it cannot read (400)
        String stored = "{\"resultCode\":\"1\",\"responseObject\":[]}";
        // The stored answer is seeded under the URL itself as its key. The server refuses this
        // request, and afterwards both the handler's answer and the stored value must still equal
        // the seed.
        Utility.addSharedPreferences(activity, Constants.URL_CONSUMERLIST, stored);
        new HttpRequest(activity).getRequest(Constants.URL_CONSUMERLIST, true, handler);
        assertEquals(stored, answer().toString());
        assertEquals(stored, Utility.getSharedPreferences(activity, Constants.URL_CONSUMERLIST));
    }

    @Test
    public void postsTheVersionCheckAndFallsBackOnlyToTheSameChecksAnswer() throws Exception
    {
        String check = "{\"currentVersion\":\"0.9\",\"time\":\"2017-03-15 00:00:00\"}";
        new HttpRequest(activity).postRequest(Constants.URL_VERSION, check, true, handler);
        JSONObject version = answer().getJSONObject("responseObject");
        assertEquals("1", version.getJSONObject("versionList").getString("forceUpdate"));
        assertEquals("page/productList.html", version.getJSONArray("versionAddList").getJSONObject(0).getString("pathurl"));
        // The preference key is the URL followed by the request body, so an answer is stored there
        // after a successful POST.
        assertFalse(Utility.getSharedPreferences(activity, Constants.URL_VERSION + check).isEmpty());

        // Offline after an update: the old version's forced update is not the answer
        BackendServer.stop();
        // Changing the body changes the key, so no stored answer matches and the handler gets
        // resultCode "0" instead of the old forced update.
        new HttpRequest(activity).postRequest(Constants.URL_VERSION, check.replace("0.9", "1.0"), true, handler);
        assertEquals("0", answer().getString("resultCode"));
    }
}
