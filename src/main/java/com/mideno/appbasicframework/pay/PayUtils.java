/*
 * Builds a payment order string from key="value" pairs joined by '&', and signs a string through
 * SignUtils.
 */
package com.mideno.appbasicframework.pay;

/*
 * des: 支付宝工具类
 */
public class PayUtils {

    /**
     * create the order info. 创建订单信息
     * 
     */
    public String getOrderInfo(String subject, String partner, String sellerId, String orderSn, String body,
                               String price, String notifyUrl, String service, String paymentType, String inputCharset) {

        // 合作商户ID
        String orderInfo = "partner=" + "\"" + partner + "\"";
        // 卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + sellerId + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderSn + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
        // 接口名称
        orderInfo += "&service=\"" + service + "\"";
        // 支付类型
        orderInfo += "&payment_type=\"" + paymentType + "\"";
        // 参数编码
        orderInfo += "&_input_charset=\"" + inputCharset + "\"";
        // 设置未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";
        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Example: partner P1 and orderSn 42 give partner="P1"&seller_id="…"&out_trade_no="42"…,
        // ending with the fixed it_b_pay and return_url pairs that come from no argument.
        return orderInfo;
    }

    public String sign(String content) {
        // Returns whatever SignUtils.sign produces for content. Pass getOrderInfo's output
        // unchanged, because any later edit would no longer match the signature.
        return SignUtils.sign(content, "YOUR_RSA_PRIVATE_KEY");
    }
}
