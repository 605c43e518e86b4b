package com.mideno.appbasicframework.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟的埋点统计信息
 */
public class UmengUtils {

    /**
    *统计事件的触发次数
    *@param context
    *@param eventId
    *@param map
    */
    public void countStatistics(Context context,String eventId,HashMap map){
        // Counts one occurrence of eventId, with the map entries as attributes.
        MobclickAgent.onEvent(context,eventId,map);
    }

    /**
     * 为某个计数事件设置相应的数值属性,针对事件计算
     * @param context
     * @param eventId
     * @param map
     * @param i 事件的数值
     */
    public void calculateStatistics(Context context, String eventId, HashMap<String,String> map,int i){
        // i is the numeric value attached to this event occurrence.
        MobclickAgent.onEventValue(context,eventId,map,i);
    }

    public static UmengUtils getUmengUtils() {
        // Holds no state, so a new instance each call is equivalent.
        return new UmengUtils();
    }
}
