// Stand-in for Pgyer's crash reporter: nothing is collected or sent.
package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

public class PgyCrashManager
{
    public static void register(Context context)
    {
        Log.d("PgyCrashManager", "register " + context.getPackageName());
    }
}
