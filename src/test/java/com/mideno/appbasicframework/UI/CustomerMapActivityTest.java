/*
 * Checks the customer map screen against the local BackendServer, with a second 上海 customer added
 * near the device's known position. The test waits for stored coordinates, then checks the city
 * and position kept in Constants, the camera centre and the marker titles. It then centres the
 * camera on customers and taps the map's middle to open their info windows. The last move goes to
 * another city, and the test waits until that city's customer is stored.
 */
package com.mideno.appbasicframework.UI;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.data.sqlite.Consumer;
import com.mideno.appbasicframework.data.sqlite.DatabaseHelper;
import com.mideno.appbasicframework.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.mideno.appbasicframework.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerMapActivityTest
{
    /**
     * Runs after each test, so the server is stopped even when an assertion fails.
     */
    @After
    public void stopServer()
    {
        BackendServer.stop();
    }

    private static String latitudeOf(String cusCode)
    {
        // Returns the latitude stored locally for the given code among agent01's customers, or
        // null if the code is absent.
        for (Consumer consumer : DatabaseHelper.getDatabaseHelper().getDatabase(Consumer.class, "agent01"))
            if (consumer.getCusCode().equals(cusCode))
                return consumer.getLatitude();
        return null;
    }

    /** Taps the middle of the map and answers the title of the info window that opens, or null when none does. */
    private static String tapMiddle(MapView map)
    {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        TextView title = (TextView) map.findViewById(R.id.title);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void marksTheCustomersOfTheCityAndFollowsTheCityShown() throws Exception
    {
        // Clears the cached helper through reflection so that the next call builds a new one.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mDbUtil", null);
        BackendServer.start();
        // A second 上海 customer of agent01, placed already, near the device.
        JsonObject lina = BackendServer.data.getAsJsonArray("consumers").get(1).deepCopy().getAsJsonObject();
        lina.addProperty("cusCode", "C009");
        lina.addProperty("customerName", "李娜");
        lina.addProperty("phone", "13900000009");
        lina.addProperty("address", "上海市黄浦区人民大道200号");
        lina.addProperty("latitude", "31.2304");
        lina.addProperty("longitude", "121.4737");
        BackendServer.data.getAsJsonArray("consumers").add(lina);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(31.2290);
        device.setLongitude(121.4800);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
        Utility.addSharedPreferences(RuntimeEnvironment.getApplication(), "username", "agent01");
        CustomerMapActivity activity = Robolectric.buildActivity(CustomerMapActivity.class).setup().get();
        MapView map = (MapView) activity.findViewById(R.id.bmapView);
        waitFor(() -> "31.231706".equals(latitudeOf("C002")));
        assertNull(tapMiddle(map));
        assertEquals(0, map.getChildCount());
        assertEquals("上海市", Constants.city);
        assertEquals(31.2290, Constants.latitude, 0);
        assertEquals(121.4800, Constants.longitude, 0);
        // Reads the camera and the marker list from the map object's own fields through
        // reflection.
        LatLng centre = ReflectionHelpers.<CameraPosition>getField(map.getMap(), "camera").target;
        assertEquals(31.2290, centre.latitude, 0);
        assertEquals(121.4800, centre.longitude, 0);
        List<String> titles = new ArrayList<>();
        for (Marker marker : ReflectionHelpers.<List<Marker>>getField(map.getMap(), "markers"))
            titles.add(marker.getTitle());
        // One untitled marker comes first, then the two customers 李娜 and 陈静, in this order.
        assertEquals(Arrays.asList(null, "李娜", "陈静"), titles);

        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.231706, 121.484443), 15));
        // Centring the camera on 陈静's stored point puts her marker under the tap.
        assertEquals("陈静", tapMiddle(map));
        assertEquals("13900000002", ((TextView) map.findViewById(R.id.phone)).getText().toString());
        map.findViewById(R.id.button_call).performClick();
        // The call button starts a dial intent, not a direct call, carrying the phone number shown
        // in the window.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());

        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(23.124680, 113.361200), 15));
        // Blocks until C003's latitude is stored, which shows that the customers for the new area
        // have arrived.
        waitFor(() -> "23.12468".equals(latitudeOf("C003")));
        assertEquals("赵磊", tapMiddle(map));
        // The open info window is now the map's only child view.
        assertEquals(1, map.getChildCount());
    }
}
