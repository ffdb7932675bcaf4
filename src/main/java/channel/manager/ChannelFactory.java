package channel.manager;

import android.util.Log;

import sdk.channel.tk.TKChannel;

/**
 * Maps numeric channel types to implementation class names. Every call builds a new instance, and
 * nothing is cached.
 */
public class ChannelFactory {
    // Loads the channel implementation for the given type by reflection; unknown types yield null.
    public static TKChannel createChannel(int channelType) throws Exception {
        // This stays null when no case matches, so the default branch hands null back to the
        // caller.
        TKChannel channel = null;
        // Classes are looked up by name at run time, so only the class for the requested type has
        // to be packaged. If that class is missing, this method throws ClassNotFoundException
        // instead of the build failing.
        switch (channelType) {
            case 12:
                // newInstance needs an accessible no-argument constructor. A loaded class that is
                // not a TKChannel fails here with ClassCastException.
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.merged.TKMergedChannelSamsung").newInstance();
                break;
            case 3:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.merged.TKMergedChannelHuaWei").newInstance();
                break;
            // Types 4 and 131 share one implementation, as do 7 and 20, and 102 and 130. A new
            // type that reuses an existing class only needs another case label.
            case 4:
            case 131:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.merged.TKMergedChannelXiaoMi").newInstance();
                break;
            case 15:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.merged.TKMergedChannel360").newInstance();
                break;
            case 7:
            case 20:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.merged.TKMergedChannelYYB").newInstance();
                break;
            case 132:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.merged.TKMergedChannelZiYun").newInstance();
                break;
            // From here on the classes come from the offline package, and from 101 on from the
            // online one. Case order has no effect on which class is chosen.
            case 1:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.offline.TKOfflineChannelOppo").newInstance();
                break;
            case 13:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.offline.TKOfflineChannelSoGou").newInstance();
                break;
            case 2:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.offline.TKOfflineChannelVivo").newInstance();
                break;
            case 8:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.offline.TKOfflineChannelMeizu").newInstance();
                break;
            case 10:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.offline.TKOfflineChannelBaidu").newInstance();
                break;
            case 6:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.offline.TKOfflineChannelJinLi").newInstance();
                break;
            case 101:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelOppo").newInstance();
                break;
            case 102:
            case 130:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelVivo").newInstance();
                break;
            case 108:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelMeizu").newInstance();
                break;
            case 111:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelLenovo").newInstance();
                break;
            case 109:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelALi").newInstance();
                break;
            case 113:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelSoGou").newInstance();
                break;
            case 121:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelMuMu").newInstance();
                break;
            case 114:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannel4399").newInstance();
                break;
            case 110:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelBaidu").newInstance();
                break;
            case 122:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelHuLuXia").newInstance();
                break;
            case 123:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelBaiduHudie").newInstance();
                break;
            case 124:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelSmartisan").newInstance();
                break;
            case 125:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelZhuoYi").newInstance();
                break;
            case 126:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelLuDaShi").newInstance();
                break;
            case 127:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelYinLian").newInstance();
                break;
            case 106:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelJinLi").newInstance();
                break;
            case 133:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelDouyu").newInstance();
                break;
            case 136:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelDouyuZB").newInstance();
                break;
            case 135:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannel233").newInstance();
                break;
            case 128:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelGameDog").newInstance();
                break;
            case 129:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelBiLiBiLi").newInstance();
                break;
            case 116:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelNubia").newInstance();
                break;
            case 138:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelToutiao").newInstance();
                break;
            case 142:
                channel = (TKChannel) Class.forName("cn.jj.channel.separate.online.TKOnlineChannelDouyinZB").newInstance();
                break;
            // Logs the unmatched type and returns null without throwing, so callers must check the
            // result before using it.
            default:
                Log.e("TKChannelFactory", "this type ("+channelType+") is no define!");
                break;
        }
        return channel;
    }
}
