/*
 * Checks that PayUtils joins the order parameters into one string of key="value" pairs separated
 * by ampersands, in a set order, and that sign returns null for that string.
 */
package com.mideno.appbasicframework.pay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest
{
    @Test
    public void buildsTheOrderStringAndSignsItWithTheKeyPlaceholder()
    {
        PayUtils pay = new PayUtils();
        // The arguments are subject, partner, seller, trade number, body, fee, notify URL,
        // service, payment type and charset. The expected string shows the order they are written
        // out in, with it_b_pay and return_url, which are not passed in, added last.
        String order = pay.getOrderInfo("安心意外险", "2088P", "seller@example.com", "O1", "全年意外保障", "99.00",
                "http://127.0.0.1/notify", "mobile.securitypay.pay", "1", "utf-8");
        assertEquals("partner=\"2088P\"&seller_id=\"seller@example.com\"&out_trade_no=\"O1\"&subject=\"安心意外险\""
                + "&body=\"全年意外保障\"&total_fee=\"99.00\"&notify_url=\"http://127.0.0.1/notify\"&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&return_url=\"m.alipay.com\"", order);
        // The key is left as a placeholder, which is no RSA key: there is no signature.
        assertNull(pay.sign(order));
    }
}
