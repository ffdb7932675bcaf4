package cn.jj.channel.ad.callback;

import cn.jj.router.IGeneralCallback;

/**
 * 广告事件回调，初始化时返回事件结果
 */
public interface ITKAdCallback extends IGeneralCallback {}
