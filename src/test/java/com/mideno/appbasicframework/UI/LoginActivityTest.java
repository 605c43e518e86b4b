/*
 * Drives the login page's bridge from the page's side. Each test grants location, sets a known
 * device position and builds the screen with an empty dataStr. A login is stored and answered with
 * the device token, and a following binddevice ends the screen with 1008. A registration opens the
 * qualification page when the answer carries a path, and otherwise the main screen. A camera
 * picture goes back to the page as Base64.
 */
package com.mideno.appbasicframework.UI;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.newtab.MainNewTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static com.mideno.appbasicframework.TestSupport.lastLoaded;
import static com.mideno.appbasicframework.TestSupport.pageSends;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest
{
    private LoginActivity activity;
    private BridgeWebView web;

    @Before
    public void start()
    {
        // The location permission is granted and the device knows where it is.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(39.9290);
        device.setLongitude(116.4100);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
        // An empty dataStr is what the splash passes when no user is saved.
        activity = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("dataStr", "")).setup().get();
        web = (BridgeWebView) activity.findViewById(R.id.bridgeWebView);
    }

    @Test
    public void loginStoresTheUserAnswersWithTheDeviceTokenAndReturns1008() throws Exception
    {
        assertEquals(Constants.URL_LOGIN, lastLoaded(web));
        // Full progress makes the screen send the device position to the page as a setCityLocation
        // call. The nested JSON is escaped once per level, which gives the backslashes.
        web.getWebChromeClient().onProgressChanged(web, 100);
        // The position appears as 39.929 and 116.41 because the doubles print without trailing
        // zeros.
        assertTrue(lastLoaded(web).contains("setCityLocation\",\"data\":\"{\\\"longitude\\\":116.41,\\\"latitude\\\":39.929}"));
        String login = "{\"result\":\"yes\",\"logininfo\":{\"id\":\"1001\",\"loginName\":\"agent01\",\"userName\":\"张伟\",\"certification\":\"1\"}}";
        pageSends(web, "loginResult", login);
        assertEquals("agent01", Utility.getSharedPreferences(activity, "username"));
        assertEquals("1001", Utility.getSharedPreferences(activity, "userId"));
        assertEquals("1", Utility.getSharedPreferences(activity, "certification"));
        // The whole answer is kept as loginData, alongside the three fields taken out of
        // logininfo.
        assertEquals(login, Utility.getSharedPreferences(activity, "loginData"));
        // The answer to the page is the last javascript: URL loaded, and it carries the stored
        // deviceidToken as deviceid.
        assertTrue(lastLoaded(web).contains("deviceid\\\":\\\"" + Utility.getSharedPreferences(activity, "deviceidToken")));

        pageSends(web, "binddevice", "{}");
        assertEquals(1008, shadowOf(activity).getResultCode());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("loginType"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registrationOpensTheQualificationPageOrTheMainScreen() throws Exception
    {
        // Fields shared by both registration answers below, which differ only in their path.
        String user = "\"loginName\":\"13800000003\",\"id\":\"1003\",\"userName\":\"王强\",\"userType\":\"1\",\"jobNumber\":\"A0003\"";
        pageSends(web, "registResult", "{\"result\":\"yes\",\"path\":\"/page/qualification-confirm.html\"," + user + "}");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constants.URL_HTTP + "/page/qualification-confirm.html", page.getStringExtra("dataStr"));
        // With a qualification path, certification is stored as 0. Without one it is stored as 1.
        assertEquals("0", Utility.getSharedPreferences(activity, "certification"));

        pageSends(web, "registResult", "{\"result\":\"yes\"," + user + "}");
        assertEquals(MainNewTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Utility.getSharedPreferences(activity, "certification"));
        assertEquals("1003", Utility.getSharedPreferences(activity, "userId"));
    }

    @Test
    public void aCameraPictureGoesBackToThePage() throws Exception
    {
        // The navigationInfo call comes first. The picture is then written where the screen reads
        // it, camera.jpg in the cache directory.
        pageSends(web, "navigationInfo", "{}");
        Files.write(new File(activity.getCacheDir(), "camera.jpg").toPath(), "photo1".getBytes());
        // Request code 0 and a null intent: the picture comes from the file, not from the intent.
        activity.onActivityResult(0, Activity.RESULT_OK, null);
        assertTrue(lastLoaded(web).contains(Base64.encodeToString("photo1".getBytes(), Base64.NO_WRAP)));
    }
}
