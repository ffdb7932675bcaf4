/*
 * Forwards the system shutdown broadcast to the channel callback given at construction, as a call
 * to onMsgResp with code 0 and an empty message. Broadcasts with any other action are ignored, and
 * nothing is forwarded while the callback is null.
 */
package cn.jj.channel.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.router.IGeneralCallback;
import cn.jj.sdkcomtools.utils.LogUtils;

public class ShutdownBroadcastReceiver extends BroadcastReceiver {

    public String TAG = "ShutdownBroadcastReceiver";
    /**
     * Same string as the platform's shutdown action, so this receiver matches the intent the
     * system sends when the device powers off.
     */
    public final static String ACTION_SHUTDOWN = "android.intent.action.ACTION_SHUTDOWN";
    public ITKChannelCallback channelCallback = null;

    public ShutdownBroadcastReceiver(ITKChannelCallback callback){
        this.channelCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION_SHUTDOWN)) {
            LogUtils.logI(TAG, "receive shutdown broadcast");
            // Reads the field once into a local, so the null check and the call below see the same
            // reference even if the field is reassigned in between.
            IGeneralCallback callback = channelCallback;
            if(null != callback){
                callback.onMsgResp(0, "");
            }
        }
    }
}
