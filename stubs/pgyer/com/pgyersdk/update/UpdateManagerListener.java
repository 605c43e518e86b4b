// Stand-in for Pgyer's update check listener.
package com.pgyersdk.update;

public interface UpdateManagerListener
{
    void onUpdateAvailable(String result);

    void onNoUpdateAvailable();
}
