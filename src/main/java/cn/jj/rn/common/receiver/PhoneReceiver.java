/*
 * Turns call broadcasts into React Native events named "RNCommonPhoneReceiver". onReceive treats
 * an outgoing-call broadcast as "call_out" with the dialed number. For any other broadcast it asks
 * TelephonyManager for the current call state and maps it to "ringing", "offhook" or "idle". Each
 * send helper builds a map with a "type" field and emits it through EventUtil on the React context
 * from ContextHolder. It does so only while both RNUtil.isRNCommonLoaded() and
 * isRNDiscoveryLoaded() report true, and otherwise drops the event.
 */
package cn.jj.rn.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.EventUtil;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.util.RNUtil;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class PhoneReceiver extends BroadcastReceiver {

    public final String TAG = "PhoneReceiver";
    /**
     * All four helpers use this one event name, so a JS listener tells the cases apart by the
     * "type" field.
     */
    public final String EVENT_PHONE_RECEIVER = "RNCommonPhoneReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果是去电（拨出）
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            String phoneNumber = intent
                    .getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Logger.d(TAG, "call OUT:" + phoneNumber);
            sendOutCallEvent(phoneNumber);
        } else {
            // 非去电即来电

            // 获取电话服务管理器
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Uses the state TelephonyManager reports now rather than a state extra on the intent;
            // a state outside the three cases sends nothing.
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // 输出来电号码
                    String incomingNumber = intent.getStringExtra("incoming_number");
                    Logger.d(TAG, "RINGING :" + incomingNumber);
                    sendRingingEvent(incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.d(TAG, "offhook in");
                    // 通话中
                    sendOffHookEvent();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.d(TAG, "idle in");
                    // 挂断时以及不通话时
                    sendIdleEvent();
                    break;
            }

        }
    }

    /**
     * Used only for outgoing calls; the dialed number goes under the "number" key.
     */
    private void sendOutCallEvent(String phoneNumber) {
        if (RNUtil.isRNCommonLoaded() && RNUtil.isRNDiscoveryLoaded()) {
            WritableMap params = Arguments.createMap();
            params.putString("type", "call_out");
            params.putString("number", phoneNumber);
            EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), EVENT_PHONE_RECEIVER, params);
        }
    }

    private void sendRingingEvent(String phoneNumber) {
        if (RNUtil.isRNCommonLoaded() && RNUtil.isRNDiscoveryLoaded()) {
            WritableMap params = Arguments.createMap();
            params.putString("type", "ringing");
            // The ringing number goes under "incomming_number", not "number" as in call_out, so a
            // listener must read that exact key.
            params.putString("incomming_number", phoneNumber);
            EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), EVENT_PHONE_RECEIVER, params);
        }
    }

    private void sendOffHookEvent() {
        if (RNUtil.isRNCommonLoaded() && RNUtil.isRNDiscoveryLoaded()) {
            WritableMap params = Arguments.createMap();
            params.putString("type", "offhook");
            EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), EVENT_PHONE_RECEIVER, params);
        }
    }

    private void sendIdleEvent() {
        if (RNUtil.isRNCommonLoaded() && RNUtil.isRNDiscoveryLoaded()) {
            WritableMap params = Arguments.createMap();
            params.putString("type", "idle");
            EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), EVENT_PHONE_RECEIVER, params);
        }
    }
}
