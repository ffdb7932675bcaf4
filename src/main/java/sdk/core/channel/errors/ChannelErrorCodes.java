/*
 * Returns the core return code unchanged as the channel result.
 */
package sdk.core.channel.errors;

/**
 * 核心返回码转为渠道结果码(TKAPIConst). 核心已返回0~7的结果码, 原样使用
 */
public class ChannelErrorCodes {
    public static int convert(int coreRet) {
        return coreRet;
    }
}
