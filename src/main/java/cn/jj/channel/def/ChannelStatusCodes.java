/*
 * Shared numeric codes, state values and string keys for the channel layer, kept as plain int and
 * String constants rather than an enum so callers can compare them directly with raw values. The
 * codes are not listed in numeric order, and some values repeat under different names.
 */
package cn.jj.channel.def;

public class ChannelStatusCodes {
    public static final int CODE_121 = 121;
    public static final int CODE_111 = 111;
    public static final int CODE_122 = 122;
    public static final int CODE_113 = 113;
    public static final int CODE_114 = 114;
    public static final int CODE_125 = 125;
    public static final int CODE_6 = 6;
    public static final int CODE_124 = 124;
    public static final int CODE_108 = 108;
    public static final int CODE_109 = 109;
    /**
     * STATE_2 and CODE_2 both hold 2, so they cannot both be case labels in one switch, and a
     * value of 2 cannot tell which one was meant.
     */
    public static final int STATE_2 = 2;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_123 = 123;
    public static final int CODE_16 = 16;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_110 = 110;
    public static final int CODE_116 = 116;
    public static final int CODE_126 = 126;
    public static final int CODE_127 = 127;
    public static final int CODE_1 = 1;
    public static final int CODE_128 = 128;
    public static final int CODE_8 = 8;
    public static final int CODE_129 = 129;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_130 = 130;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_131 = 131;
    public static final int CODE_15 = 15;
    public static final int CODE_132 = 132;
    public static final int CODE_7 = 7;
    public static final int CODE_133 = 133;
    public static final int CODE_135 = 135;
    public static final int CODE_136 = 136;
    public static final int CODE_142 = 142;
    public static final int CODE_138 = 138;
    /**
     * The two String constants are key names and not codes, so they live in a separate key space
     * from the ints around them.
     */
    public static final String COST_GAMECOIN_REPEAT_STATUS = "cost_gamecoin_repeat_status";
    public static final String ORIGIN_PKGNAME="origin_pkgname";
    /**
     * STATE_0 to STATE_2 form a small 0–2 range; only STATE_1 shares its value with another name
     * here, CODE_1.
     */
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int CODE_20 = 20;
}
