/*
 * Checks that the analytics helper passes a counted event and a valued event on to MobclickAgent,
 * by reading the newest lines that agent logs under its own tag.
 */
package com.mideno.appbasicframework.common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UmengUtilsTest
{
    @Test
    public void countsAndValuesEventsThroughTheAnalytics()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("productId", "P001");
        UmengUtils.getUmengUtils().countStatistics(RuntimeEnvironment.getApplication(), "share", map);
        UmengUtils.getUmengUtils().calculateStatistics(RuntimeEnvironment.getApplication(), "pay", map, 99);
        // The two events are read from the end of the tag's log, so any lines logged earlier under
        // the same tag do not shift the indices checked below.
        int logs = ShadowLog.getLogsForTag("MobclickAgent").size();
        assertEquals("onEvent share {productId=P001}", ShadowLog.getLogsForTag("MobclickAgent").get(logs - 2).msg);
        assertEquals("onEventValue pay {productId=P001} 99", ShadowLog.getLogsForTag("MobclickAgent").get(logs - 1).msg);
    }
}
