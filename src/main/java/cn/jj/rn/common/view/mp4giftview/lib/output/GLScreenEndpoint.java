package cn.jj.rn.common.view.mp4giftview.lib.output;

import cn.jj.rn.common.view.mp4giftview.lib.filter.BasicFilter;

// 渲染链终点：画到屏幕(surface)
public class GLScreenEndpoint extends BasicFilter {
}
