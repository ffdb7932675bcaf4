package cn.jj.channel.ad.def;

/**
 * Result codes 0 to 5, where 0 means success. They are the same numbers as in the errCode list of
 * ITKBaseAdCallback.onAdFailed.
 */
public class TKAPIConst {

    public static final int AD_FETCH_TIME_OUT = 3000;

    /**
     * 函数返回值 失败
     */
    public static final int TK_RESULT_FAILED = 1;
    /**
     * 函数返回值 成功
     */
    public static final int TK_RESULT_SUCCESS = 0;
    /**
     * 函数返回值 SDK未初始化
     */
    public static final int TK_RESULT_SDKUNINIT = 2;
    /**
     * 函数返回值 网络不可用
     */
    public static final int TK_RESULT_NETWORKUNAVAILABLE = 3;
    /**
     * 函数返回值 未连接服务端
     */
    public static final int TK_RESULT_NOCONNECTSERVER = 4;
    /**
     * 函数返回值 参数有误
     */
    public static final int TK_RESULT_PARAM_ERROR = 5;
}
