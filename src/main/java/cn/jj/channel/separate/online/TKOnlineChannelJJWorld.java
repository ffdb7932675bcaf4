/*
 * A channel with no capabilities: isSupport answers false for every type, and login and payment
 * return at once without reporting anything or calling any service.
 */
package cn.jj.channel.separate.online;

import sdk.channel.tk.AbstractTKChannel;

import android.app.Activity;

import cn.jj.channel.def.TKChannelSupportTypeEnum;

public class TKOnlineChannelJJWorld extends AbstractTKChannel {

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        return false;
    }

    @Override
    public void channelLogin(Activity activity, int loginType) {

    }

    @Override
    public void doPay(Activity activity, String orderParam, int userOrderId) {

    }

}
