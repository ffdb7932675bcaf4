/*
 * Holds shared string keys and integer codes as compile-time constants. The class has no behaviour
 * and cannot be subclassed. Each CODE_ name carries its own numeric value, so the name states the
 * number directly.
 */
package jj.sdk.core.manager;

public final class MessageKeys {

    /**
     * The string constants are keys, and they match only by exact, case-sensitive text.
     */
    public static final String FUNC_ID_KEY = "FuncID";
    public static final String IS_NEED_LOGIN_KEY = "IsNeedLogin";

    public static final int CODE_10000 = 10000;

    public static final String PAYLOAD_KEY = "Payload";

    public static final int CODE_10001 = 10001;

    public static final int CODE_10002 = 10002;
    public static final int CODE_10003 = 10003;
    public static final int CODE_10004 = 10004;
    public static final int CODE_10006 = 10006;
    public static final int CODE_10005 = 10005;
    public static final int CODE_10007 = 10007;
    public static final int CODE_10008 = 10008;
    public static final int CODE_10014 = 10014;
    public static final int CODE_10011 = 10011;
    public static final int CODE_10009 = 10009;
    public static final int CODE_10012 = 10012;
    public static final int CODE_10013 = 10013;
    public static final int CODE_10016 = 10016;
    public static final int CODE_10015 = 10015;
    public static final int CODE_10018 = 10018;
    public static final int CODE_10019 = 10019;
    public static final int CODE_10021 = 10021;
    public static final int CODE_10020 = 10020;
    public static final int CODE_10022 = 10022;
    public static final int CODE_10023 = 10023;
    /**
     * The three _ALT constants repeat the values of CODE_10002, CODE_10000 and CODE_10001.
     * Comparisons treat each pair as equal, and a switch cannot list both names of a pair as
     * separate cases.
     */
    public static final int CODE_10002_ALT = 10002;
    public static final int CODE_10000_ALT = 10000;
    public static final int CODE_10001_ALT = 10001;
}
