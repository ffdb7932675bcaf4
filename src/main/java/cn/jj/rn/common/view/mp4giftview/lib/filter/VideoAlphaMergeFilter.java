package cn.jj.rn.common.view.mp4giftview.lib.filter;

// 左右(彩色+透明度)拼接视频合成带透明度的画面
public class VideoAlphaMergeFilter extends BasicFilter {
}
