package cn.jj.channel.def;

/**
 * Add channels only at the end. Reordering changes ordinal() and the values() index of every later
 * channel.
 */
public enum TKChannelTypeEnum {
	CHANNEL_HUAWEI, // [华为]
	CHANNEL_XIAOMI, // [小米]
	CHANNEL_YYB, // [应用宝]
	CHANNEL_SAMSUNG, // [三星]
	CHANNEL_360, // [360]
	CHANNEL_OPPO, // [OPPO]
	CHANNEL_VIVO, // [VIVO]
	CHANNEL_JINLI, // [金立]
	CHANNEL_MEIZU, // [魅族]
	CHANNEL_ALI, // [阿里]
	CHANNEL_BAIDUDK, // [百度DK]
	CHANNEL_LENOVO, // [联想]
	CHANNEL_SOGOU, // [搜狗]
	CHANNEL_4399, // [4399]
	CHANNEL_NUBIA, // [360-努比亚]
	CHANNEL_MUMU, // [木果联机]HYLU
	CHANNEL_HULUXIA, // [葫芦侠]HLX
	CHANNEL_BAIDUHD, // [百度HD]
	CHANNEL_SMARTISAN, // [锤子]
	CHANNEL_ZHUOYI, // [卓易]
	CHANNEL_LUDASHI, // [鲁大师]
	CHANNEL_YINLIAN, // [银联]
	CHANNEL_GAMEDOG, // [GAMEDOG]
	CHANNEL_BILIBILI, // [BiliBili]
	CHANNEL_ZIYUN, // [中国移动]
	CHANNEL_DOUYU,
	CHANNEL_233,//游乐网
	CHANNEL_DOUYUZB,//斗鱼直播
	CHANNEL_TOUTIAO,//头条联运
	CHANNEL_DOUYINZB,//抖音直播
}
