/*
 * String keys for the ad config json; the vivo_ prefix belongs only to the constant names, not to
 * the keys.
 */
package cn.jj.channel.ad.def;

/**
 * 广告参数json中的键名
 */
public class ADC {
    public static final String vivo_isScreenPortrait = "isScreenPortrait";
    public static final String vivo_channelCode = "channelCode";
    public static final String vivo_appTittle = "appTittle";
    public static final String vivo_appDesc = "appDesc";
}
