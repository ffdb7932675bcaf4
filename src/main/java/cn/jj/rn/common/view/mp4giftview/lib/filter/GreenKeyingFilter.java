package cn.jj.rn.common.view.mp4giftview.lib.filter;

// 绿幕抠像
public class GreenKeyingFilter extends BasicFilter {
}
