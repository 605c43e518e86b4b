/*
 * Checks that Utility.isUserLogin returns 0 with no stored login, 1 for a stored login whose
 * certification preference is "0", and 2 once that preference is "1".
 */
package com.mideno.appbasicframework.common;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest
{
    @Test
    public void isUserLoginTellsLoggedOutUncertifiedAndCertifiedApart()
    {
        Context context = RuntimeEnvironment.getApplication();
        // A certification flag with no loginData stored still yields 0, so the stored login data,
        // not the flag, decides the logged-out case.
        Utility.addSharedPreferences(context, "certification", "1");
        assertEquals(0, Utility.isUserLogin(context));
        // As the login page stores it
        Utility.addSharedPreferences(context, "loginData", "{\"result\":\"yes\",\"logininfo\":{\"loginName\":\"agent02\",\"certification\":\"0\"}}");
        Utility.addSharedPreferences(context, "certification", "0");
        assertEquals(1, Utility.isUserLogin(context));
        Utility.addSharedPreferences(context, "certification", "1");
        assertEquals(2, Utility.isUserLogin(context));
    }
}
