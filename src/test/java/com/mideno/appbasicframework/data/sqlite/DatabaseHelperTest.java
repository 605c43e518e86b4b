/*
 * Tests DatabaseHelper's customer storage, kept per agent, and its cached URL list. Customers are
 * parsed from a consumer-list JSON answer and stamped with an agent code and a sort letter. They
 * are then saved, read, searched and updated by agent. Re-saving a customer keeps its coordinates
 * while the address is unchanged and clears them when it changes. helper() first nulls the static
 * database handle through reflection, so each test works on its own application's database.
 */
package com.mideno.appbasicframework.data.sqlite;

import com.google.gson.Gson;
import com.mideno.appbasicframework.beans.UpdateCacheUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest
{
    /** The customers as the consumer list answers them, stamped with their agent as the customer list does. */
    private static List<Consumer> answer(String agent, String address, String... names)
    {
        // cusCode is the name's hashCode, so the same name gets the same code across calls. The
        // address goes through Gson, so a null address becomes JSON null.
        StringBuilder json = new StringBuilder("{\"resultCode\":\"1\",\"responseObject\":[");
        for (String name : names)
            json.append("{\"cusCode\":\"").append(name.hashCode()).append("\",\"customerName\":\"").append(name)
                    .append("\",\"sex\":\"女\",\"address\":").append(new Gson().toJson(address))
                    .append(",\"addressprovince\":\"北京市\",\"addresscity\":\"北京市\",\"addresscountry\":\"东城区\",\"entryagent\":\"")
                    .append(agent).append("\",\"latitude\":\"\",\"longitude\":\"\"},");
        // Replaces the trailing comma with the closing bracket, so at least one name must be
        // given.
        json.setCharAt(json.length() - 1, ']');
        List<Consumer> list = new Gson().fromJson(json + "}", ConsumerResponse.class).getResponseObject();
        for (Consumer consumer : list)
        {
            consumer.setAgentCode(agent);
            // 王芳 gets sort letter W and every other name C, which the search for "C" below relies
            // on.
            consumer.setSortLetters(consumer.getCustomerName().equals("王芳") ? "W" : "C");
        }
        return list;
    }

    /** The helper keeps the first app's database in a static: each test's app has its own. */
    private static DatabaseHelper helper() throws Exception
    {
        Field db = DatabaseHelper.class.getDeclaredField("mDbUtil");
        db.setAccessible(true);
        // With the field nulled, getDatabaseHelper cannot hand back a handle opened for an earlier
        // test's application.
        db.set(null, null);
        return DatabaseHelper.getDatabaseHelper();
    }

    @Test
    public void savesFindsSearchesAndUpdatesAnAgentsCustomers() throws Exception
    {
        DatabaseHelper helper = helper();
        helper.SaveToDatabase(answer("agent01", "东华门大街8号", "王芳", "陈静"), Consumer.class, "agent01");
        helper.SaveToDatabase(answer("agent02", "王府井大街1号", "王刚"), Consumer.class, "agent02");

        List<Consumer> mine = helper.getDatabase(Consumer.class, "agent01");
        assertEquals(2, mine.size());
        // "王" matches one of agent01's two customers, and "C" finds 陈静 through her sort letter;
        // agent02's 王刚 is never counted for agent01.
        assertEquals(1, helper.searchFromDB(Consumer.class, "agent01", "王").size());
        assertEquals("陈静", helper.searchFromDB(Consumer.class, "agent01", "C").get(0).getCustomerName());

        Consumer located = mine.get(0);
        located.setLatitude("39.91");
        located.setLongitude("116.41");
        helper.update(located, "agent01");
        // Re-saving with the same address must keep the coordinates written by update.
        helper.SaveToDatabase(answer("agent01", "东华门大街8号", "王芳"), Consumer.class, "agent01");
        assertEquals("116.41", helper.getDatabase(Consumer.class, "agent01").get(0).getLongitude());
        // A moved customer loses the old coordinates, to be located again.
        helper.SaveToDatabase(answer("agent01", "南河沿大街2号", "王芳"), Consumer.class, "agent01");
        assertEquals("", helper.getDatabase(Consumer.class, "agent01").get(0).getLatitude());
        // Re-saving the same customer adds no row, so agent01 still has two customers.
        assertEquals(2, helper.getDatabase(Consumer.class, "agent01").size());
    }

    @Test
    public void savesASharedCustomerForEachAgentAndOnesWithoutAnAddressAndFindsOnlyTheAgentsInACity() throws Exception
    {
        DatabaseHelper helper = helper();
        helper.SaveToDatabase(answer("agent01", "东华门大街8号", "王芳"), Consumer.class, "agent01");
        helper.SaveToDatabase(answer("agent02", "东华门大街8号", "王芳"), Consumer.class, "agent02");
        helper.SaveToDatabase(answer("agent02", null, "陈静"), Consumer.class, "agent02");
        // This save repeats 陈静, still without an address, and adds 王刚. With the shared 王芳, agent02
        // ends with three customers, and all three are found in 北京市 for that agent.
        helper.SaveToDatabase(answer("agent02", null, "陈静", "王刚"), Consumer.class, "agent02");
        assertEquals(3, helper.getDatabase(Consumer.class, "agent02").size());
        assertEquals(3, helper.City_findAll("北京市", "agent02").size());

        // Resource urls cached at two starts are each stored once
        for (String url : new String[]{"page/tab1.html", "page/productList.html"})
            helper.SaveToCacheUrl(new ArrayList<>(Collections.singletonList(new Gson().fromJson("{\"url\":\"" + url + "\"}", UpdateCacheUrl.class))), UpdateCacheUrl.class);
        assertEquals(2, helper.getDatabase(UpdateCacheUrl.class).size());
    }
}
