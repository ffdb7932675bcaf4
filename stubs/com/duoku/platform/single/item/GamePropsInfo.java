// Stand-in for the Duoku (Baidu single-game) SDK goods item (not served by the registry).
package com.duoku.platform.single.item;

public class GamePropsInfo {
    public String propsId, price, title, userData, thirdPay;

    public GamePropsInfo(String propsId, String price, String title, String userData) {
        this.propsId = propsId;
        this.price = price;
        this.title = title;
        this.userData = userData;
    }

    public void setThirdPay(String thirdPay) {
        this.thirdPay = thirdPay;
    }
}
