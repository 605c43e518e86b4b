// Stand-in for Umeng share's PlatformConfig: the system share sheet needs no platform keys.
package com.umeng.socialize;

public class PlatformConfig
{
    public static void setWeixin(String appId, String appSecret)
    {
    }
}
