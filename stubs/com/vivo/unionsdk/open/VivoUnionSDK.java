// Stand-in for the Vivo union SDK (not served by the registry): login signs in the user named by
// standin.StandInUser through the registered account callback, or answers cancelled when none is
// named; pay answers unpaid (-1, cancelled); no missed orders are found; the exit dialog is
// confirmed. Orders reported complete are kept in completedOrders.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.StandInUser;

public class VivoUnionSDK {
    public static final List<String> completedOrders = new ArrayList<>();
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderHandler;

    public static void initSdk(Context context, String appId, boolean log) {
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderHandler = handler;
    }

    public static void registerSecretaryHandler(Context context, SecretaryHandler handler) {
    }

    public static void login(Activity activity) {
        if (StandInUser.name() == null) accountCallback.onVivoAccountLoginCancel();
        else accountCallback.onVivoAccountLogin(StandInUser.name(), StandInUser.name(), StandInUser.token());
    }

    public static void queryMissOrderResult(String openId) {
        if (missOrderHandler != null) missOrderHandler.process(new ArrayList<OrderResultInfo>());
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        callback.onReadResult("");
    }

    public static void reportOrderComplete(List<String> orderIds, boolean fromMissOrder) {
        completedOrders.addAll(orderIds);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
    }

    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        callback.onVivoPayResult(-1, new OrderResultInfo(""));
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        callback.onExitConfirm();
    }
}
