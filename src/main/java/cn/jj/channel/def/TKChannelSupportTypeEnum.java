/*
 * Capability flags that callers query to find out what a channel supports.
 */
package cn.jj.channel.def;

public enum TKChannelSupportTypeEnum {
  SUPPORT_LOGOUT //是否支持登出
}
