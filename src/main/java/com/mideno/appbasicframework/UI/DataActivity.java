/*
 * A minimal screen on CenterBaseActivity: initView inflates a layout under the "DataActivity" tag,
 * and back simply finishes. Two private helpers show the GET and POST request tasks, each printing
 * a non-empty response.
 */
package com.mideno.appbasicframework.UI;

import android.os.Bundle;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.data.http.get.HttpRequestAsynTask;
import com.mideno.appbasicframework.data.http.post.HttpPostRequestAsynTask;
import com.mideno.appbasicframework.superactivity.CenterBaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

public class DataActivity extends CenterBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        inflateLaout(this, R.layout.activity_loging, "DataActivity");
        super.initView();
    }

    @Override
    protected void back() {
        finish();
    }


    /**
     * The GET task takes the URL as its first string; the second string is passed empty.
     */
    private void doTask() {
        new HttpRequestAsynTask(this) {
            @Override
            protected void doPostExecute(String response) {
                System.out.println(response);
            }
        }.execute(new String[]{"http://www.articles.example/getAppArticleInfo.html?id=3", ""});
    }

    /**
     * The POST task receives the URL and an ordered parameter map; here the URL is empty.
     */
    private void dopostTask() throws UnsupportedEncodingException {
        HttpPostRequestAsynTask task = new HttpPostRequestAsynTask(this) {
            @Override
            protected void doPostExecute(String response) {
                if (response == null || response.equals("")) {

                } else {
                    System.out.println(response);
                }
            }
        };
        String url = "";
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // LinkedHashMap keeps the insertion order, so key0 names the parameter that follows it.
        paramsMap.put("key0", "requestMessage");
        paramsMap.put("requestMessage", "请求字符串");
        task.execute(url, paramsMap);

    }


}
