package com.mideno.appbasicframework.UI;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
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

import static com.mideno.appbasicframework.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerMapActivityTest
{
    @After
    public void stopServer()
    {
        BackendServer.stop();
    }

    private static String latitudeOf(String cusCode)
    {
        for (Consumer consumer : DatabaseHelper.getDatabaseHelper().getDatabase(Consumer.class, "agent01"))
            if (consumer.getCusCode().equals(cusCode))
                return consumer.getLatitude();
        return null;
    }

    /** Taps the middle of the map and answers the title of the info window that opens. */
    private static String tapMiddle(MapView map)
    {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        return ((TextView) map.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void marksTheCustomersOfTheCityAndFollowsTheCityShown() throws Exception
    {
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mDbUtil", null);
        BackendServer.start();
        Constants.city = "上海市";
        Constants.latitude = 31.231706;
        Constants.longitude = 121.484443;
        Utility.addSharedPreferences(RuntimeEnvironment.getApplication(), "username", "agent01");
        CustomerMapActivity activity = Robolectric.buildActivity(CustomerMapActivity.class).setup().get();
        MapView map = (MapView) activity.findViewById(R.id.bmapView);
        waitFor(() -> "31.231706".equals(latitudeOf("C002")));
        assertEquals("陈静", tapMiddle(map));
        assertEquals("13900000002", ((TextView) map.findViewById(R.id.phone)).getText().toString());
        map.findViewById(R.id.button_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());

        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(23.124680, 113.361200), 15));
        waitFor(() -> "23.12468".equals(latitudeOf("C003")));
        assertEquals("赵磊", tapMiddle(map));
        assertEquals(1, map.getChildCount());
    }
}
