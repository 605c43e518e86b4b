// Stand-in for Pgyer's update check: with no Pgyer service here, it reports no update.
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager
{
    public static void register(Activity activity, String providerAuthority, UpdateManagerListener listener)
    {
        listener.onNoUpdateAvailable();
    }
}
