/*
 * Robolectric tests of Tab_3_Fragment1, the customer tab. Each test starts the static
 * BackendServer and clears DatabaseHelper's static mDbUtil. It then writes agent01 as the username
 * preference and adds the fragment to a bare FragmentActivity. Two tests hold the DbUtils monitor
 * while the tab fetches the server's list, so saving the list and reading the stored list are held
 * back; this checks which list stays shown and what a filter typed meanwhile does to the save. The
 * third test follows the tab from fetch to sorted list, birthday banner, side-bar jump, search,
 * detail page and map button.
 */
package com.mideno.appbasicframework.tab;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lidroid.xutils.DbUtils;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.CustomerMapActivity;
import com.mideno.appbasicframework.UI.NewPageActivity;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.DateUtils;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.data.sqlite.Consumer;
import com.mideno.appbasicframework.data.sqlite.DatabaseHelper;
import com.mideno.appbasicframework.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Date;

import static com.mideno.appbasicframework.TestSupport.lastLoaded;
import static com.mideno.appbasicframework.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Tab_3_Fragment1Test
{
    /**
     * Every test starts the server, so it is stopped after each one, failing or not.
     */
    @After
    public void stopServer()
    {
        BackendServer.stop();
    }

    /** The page the customer's detail screen loads. */
    private static Uri detailPage(Intent detail)
    {
        // setup() takes the activity through create, start and resume, so the screen has already
        // given its page to the BridgeWebView; the string lastLoaded reports is parsed so callers
        // can check path and query apart.
        NewPageActivity screen = Robolectric.buildActivity(NewPageActivity.class, detail).setup().get();
        return Uri.parse(lastLoaded((BridgeWebView) screen.findViewById(R.id.bridgeWebView)));
    }

    /**
     * Starts the tab for agent01, who has an older customer stored, while every database call waits (each takes the DbUtils
     * lock); once the server's list is shown and being saved, types the filter text if one is given, then lets the database
     * go and waits for the tab's threads to end.
     */
    private static Tab_3_Fragment1 startWhileTheDatabaseWaits(String typed) throws Exception
    {
        // Clears the static DbUtils field so nothing a previous test left in it carries over.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mDbUtil", null);
        BackendServer.start();
        DbUtils db = MyAppLication.getDbUtilsInstance();
        // C099 is not in the server's list; its sortLetters J would place 旧客户 between 黄敏 and 刘洋,
        // so the shown names and the stored row count reveal which list won.
        db.save(new Gson().fromJson("{\"cusCode\":\"C099\",\"customerName\":\"旧客户\",\"birthday\":\"19850101\",\"sortLetters\":\"J\",\"agentCode\":\"agent01\"}", Consumer.class));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Utility.addSharedPreferences(host, "username", "agent01");
        Tab_3_Fragment1 fragment = new Tab_3_Fragment1();
        // While this thread holds the monitor, the tab's threads block at their first database
        // call; ISSETDB turns true with the server's list shown but its save still waiting.
        synchronized (db)
        {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            waitFor(() -> fragment.ISSETDB);
            if (typed != null)
                ((EditText) fragment.getView().findViewById(R.id.filter_edit)).setText(typed);
        }
        // The tab's background work runs in its nested classes, named with the outer name and '$';
        // no stack frame of one on any thread means all such threads have ended.
        String ownThreads = Tab_3_Fragment1.class.getName() + "$";
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream).noneMatch(f -> f.getClassName().startsWith(ownThreads)));
        // Runs what those threads posted to the main looper, so the view shows their final result.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void storedListReadAfterTheServersListLeavesItShown() throws Exception
    {
        ListView list = (ListView) startWhileTheDatabaseWaits(null).getView().findViewById(R.id.country_lvcountry);
        String names = "";
        // Names are joined from row 1; six names with no 旧客户 mean the later stored-list read did
        // not replace the server's list.
        for (int row = 1; row < list.getAdapter().getCount(); row++)
            names += ((Consumer) list.getAdapter().getItem(row)).getCustomerName();
        assertEquals("陈静黄敏刘洋孙杰王芳赵磊", names);
    }

    @Test
    public void typingWhileTheServersListIsSavedSavesItWhole() throws Exception
    {
        startWhileTheDatabaseWaits("黄");
        // Seven rows are the server's six agent01 customers plus C099, so text typed during the
        // save cut nothing short.
        assertEquals(7, DatabaseHelper.getDatabaseHelper().getDatabase(Consumer.class, "agent01").size());
    }

    @Test
    public void fetchesCachesSortsSearchesAndCountsBirthdays() throws Exception
    {
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mDbUtil", null);
        BackendServer.start();
        // Birthday offsets in days from today, one per consumer of the server's data in order;
        // each birthday becomes 1985 plus the MMdd of today plus its offset, so the test does not
        // depend on the day it runs.
        int[] inDays = {3, 0, 7, 30, 30, 30, 3, 3};
        int i = 0;
        for (JsonElement consumer : BackendServer.data.getAsJsonArray("consumers"))
            consumer.getAsJsonObject().addProperty("birthday", "1985" + DateUtils.format(DateUtils.addDays(new Date(), inDays[i++]), "MMdd"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Utility.addSharedPreferences(host, "username", "agent01");
        Tab_3_Fragment1 fragment = new Tab_3_Fragment1();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View page = fragment.getView();
        ListView list = (ListView) page.findViewById(R.id.country_lvcountry);
        // Seven items: row 0 and the six customers read from row 1 on.
        waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals("您有2个客户即将过生日", ((TextView) page.findViewById(R.id.text_htad)).getText().toString());
        String names = "";
        for (int row = 1; row < 7; row++)
            names += ((Consumer) list.getAdapter().getItem(row)).getCustomerName();
        assertEquals("陈静黄敏刘洋孙杰王芳赵磊", names);
        // The save runs after the list shows, so the test waits for the six rows instead of
        // checking at once.
        waitFor(() -> DatabaseHelper.getDatabaseHelper().getDatabase(Consumer.class, "agent01").size() == 6);

        View sideBar = page.findViewById(R.id.sidrbar);
        // y is the middle of the 23rd of 27 equal bands of the bar's height, at x = 5; the
        // expected selection 5 is 王芳's row, the only W name.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 22.5f / 27, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getSelectedItemPosition());

        ((EditText) page.findViewById(R.id.filter_edit)).setText("黄");
        waitFor(() -> list.getAdapter().getCount() == 2);
        // With 黄 typed the adapter holds two items, so clicking position 1 picks 黄敏.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(Constants.URL_MYCONSUME, detail.getStringExtra("url"));
        assertEquals("黄敏", detail.getStringExtra("name"));
        assertEquals("C005", detail.getStringExtra("id"));
        Uri huang = detailPage(detail);
        // Clearing the query must give back URL_MYCONSUME itself, so the screen only adds name, id
        // and type to it.
        assertEquals(Constants.URL_MYCONSUME, huang.buildUpon().clearQuery().build().toString());
        assertEquals("黄敏 C005 1", huang.getQueryParameter("name") + " " + huang.getQueryParameter("id") + " " + huang.getQueryParameter("type"));
        ((EditText) page.findViewById(R.id.filter_edit)).setText("王");
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        assertEquals("王芳", detailPage(shadowOf(host).getNextStartedActivity()).getQueryParameter("name"));

        // The header's right button opens the customer map.
        page.findViewById(R.id.head_right_btnOne).performClick();
        assertEquals(CustomerMapActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
