/*
 * Base node of the render chain, storing an output size and the downstream targets it feeds.
 */
package cn.jj.rn.common.view.mp4giftview.lib.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 渲染链上的一个节点：输出尺寸与下游目标
 */
public class BasicFilter {
    protected int width;
    protected int height;
    /**
     * Targets keep insertion order and duplicates; subclasses may clear the list.
     */
    protected final List<Object> targets = new ArrayList<>();

    public void setRenderSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void addTarget(Object target) {
        targets.add(target);
    }
}
