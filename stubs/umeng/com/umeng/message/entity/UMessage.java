// Stand-in for Umeng push's UMessage: a push message read from its JSON.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage
{
    public final String display_type;
    public final int builder_id;
    public final String title;
    public final String text;
    public final String ticker;
    public final String custom;
    private final JSONObject json;

    /**
     * Reads top-level keys, where Umeng's class reads a nested body object.
     */
    public UMessage(JSONObject json)
    {
        this.json = json;
        display_type = json.optString("display_type", "notification");
        builder_id = json.optInt("builder_id");
        title = json.optString("title");
        text = json.optString("text");
        ticker = json.optString("ticker");
        custom = json.optString("custom");
    }

    @Override
    public String toString()
    {
        return json.toString();
    }
}
