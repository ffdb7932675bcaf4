// Stand-in for the Huluxia SDK order bean (not served by the registry).
package com.huluxia.sdk.pay;

public class OrderInfo {
    public String subject, body, amount, notifyUrl, orderNo, apkid, extraParam;
}
