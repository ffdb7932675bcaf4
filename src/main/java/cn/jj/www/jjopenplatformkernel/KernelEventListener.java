/*
 * Callback contract for kernel notifications, implemented by KernelEventCallback, plus a flat set
 * of int constants. The five methods cover exhausted connect retries, connect success, disconnect,
 * an incoming message with command type, response code and raw bytes, and timeout.
 */
package cn.jj.www.jjopenplatformkernel;

public interface KernelEventListener {
	// 内核通知相关常量
	public final static int EVENT_0 = 0;
	/**
	 * Declaration order does not follow value order; each EVENT_n without a second suffix equals
	 * its number, for example EVENT_24 is 24 and EVENT_59001 is 59001.
	 */
	public final static int EVENT_1 = 1;
	public final static int EVENT_2 = 2;
	/**
	 * EVENT_0_2 and EVENT_1_2 repeat the values of EVENT_0 and EVENT_1, so a switch cannot use
	 * both names of a pair as case labels, and a value of 0 or 1 alone cannot tell them apart.
	 */
	public final static int EVENT_0_2 = 0;
	public final static int EVENT_1_2 = 1;
	public final static int EVENT_6 = 6;
	public final static int EVENT_7 = 7;
	public final static int EVENT_8 = 8;
	public final static int EVENT_10 = 10;
	public final static int EVENT_9 = 9;
	public final static int EVENT_11 = 11;
	public final static int EVENT_12 = 12;
	public final static int EVENT_20 = 20;

	public final static int EVENT_13 = 13;
	public final static int EVENT_15 = 15;
	public final static int EVENT_16 = 16;

	public final static int EVENT_19 = 19;

	public final static int EVENT_21 = 21;
	public final static int EVENT_22 = 22;

	public final static int EVENT_24  = 24 ;
	public final static int EVENT_23  = 23 ;
	public final static int EVENT_25  = 25 ;
	public final static int EVENT_26  = 26 ;
	public final static int EVENT_27  = 27 ;
	public final static int EVENT_28  = 28 ;
	public final static int EVENT_33  = 33 ;
	public final static int EVENT_32  = 32 ;
	public final static int EVENT_31  = 31 ;
	public final static int EVENT_36 = 36;
	public final static int EVENT_35 = 35;
	public final static int EVENT_37 = 37;
	public final static int EVENT_38 = 38;
	public final static int EVENT_41 = 41;
	public final static int EVENT_40 = 40;
	public final static int EVENT_39 = 39;
	public final static int EVENT_44 = 44;
	public final static int EVENT_50 = 50;
    public final static int EVENT_45 = 45;
	public final static int EVENT_51 = 51;
	public final static int EVENT_52 = 52;
	public final static int EVENT_54 = 54;
	public final static int EVENT_53 = 53;
	public final static int EVENT_55 = 55;
	public final static int EVENT_56 = 56;
	public final static int EVENT_59 = 59;
	public final static int EVENT_57  = 57;
	public final static int EVENT_106  = 106;
	public final static int EVENT_107  = 107;
	public final static int EVENT_206  = 206;
	public final static int EVENT_156  = 156;
	public final static int EVENT_207  = 207;
	public final static int EVENT_208  = 208;
	public final static int EVENT_301  = 301;
	public final static int EVENT_213  = 213;
	public final static int EVENT_210  = 210;
	public final static int EVENT_209  = 209;
	public final static int EVENT_211  = 211;
	public final static int EVENT_212  = 212;
	public final static int EVENT_216  = 216;
	public final static int EVENT_214  = 214;
	public final static int EVENT_251  = 251;
	public final static int EVENT_252  = 252;
	public final static int EVENT_254  = 254;
	public final static int EVENT_253  = 253;

	public final static int EVENT_300 = 300;
	/**
	 * The values 59000 to 59005 sit far outside the other constants, which run from 0 to 304.
	 */
	public final static int EVENT_59001 = 59001;
	public final static int EVENT_303 = 303;
    public final static int EVENT_302 = 302;
    public final static int EVENT_304 = 304;

    public final static int EVENT_59000 = 59000;

	public final static int EVENT_59003 = 59003;

    public final static int EVENT_59002 = 59002;

	public final static int EVENT_59004 = 59004;

	public final static int EVENT_59005 = 59005;

	public final static int EVENT_58  = 58;
	public final static int EVENT_34  = 34;
	public final static int EVENT_29  = 29;
	public final static int EVENT_30  = 30;

	//callback
	public void OnNotifyConnectExceededRetryCount(int errCode);
	/**
	 * Every notification except OnNotifyMsg carries only an int errCode.
	 */
	public void OnNotifyConnectSuccess(int errCode);
	public void OnNotifyDisconnect(int errCode);
	/**
	 * rspData may be null; KernelNotifier maps null to an empty string before it reaches a
	 * listener.
	 */
	public void OnNotifyMsg(int cmdType, int responseCode, byte[] rspData);
	public void OnNotifyTimeout(int errCode);

}
