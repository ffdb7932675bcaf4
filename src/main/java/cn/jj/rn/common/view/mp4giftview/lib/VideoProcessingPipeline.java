/*
 * Holds a video input, an alpha flag, a surface and a cache of render nodes keyed by input name.
 * Setting the surface starts the current input, so setGLRenderer must come before setSurface for
 * playback to begin. stop drops the input, the surface and every cached node.
 */
package cn.jj.rn.common.view.mp4giftview.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jj.rn.common.view.mp4giftview.lib.input.VideoPlayerInput;

/**
 * 渲染管线：输入 -> 滤镜 -> 屏幕；有了 surface 就开始播放
 */
public class VideoProcessingPipeline {
    private boolean alpha;
    private VideoPlayerInput renderer;
    private Object surface;
    // 输入名 -> 待回收的渲染节点
    private final Map<String, List<Object>> rendererCache = new HashMap<>();

    public void setAlhpa(boolean alpha) {
        this.alpha = alpha;
    }

    public void setGLRenderer(VideoPlayerInput renderer) {
        this.renderer = renderer;
    }

    /**
     * Returns the pipeline itself, whatever input is passed.
     */
    public Object getSurfaceRender(VideoPlayerInput input) {
        return this;
    }

    public void setSurface(Object surface) {
        this.surface = surface;
        // With no input set yet, storing the surface starts nothing, and a later setGLRenderer
        // does not start it either.
        if (renderer != null) {
            renderer.start();
        }
    }

    public void addRendererToCache(Object renderer, String key) {
        // Nodes accumulate per key, and adding the same node twice keeps it twice.
        List<Object> list = rendererCache.get(key);
        if (list == null) {
            list = new ArrayList<>();
            rendererCache.put(key, list);
        }
        list.add(renderer);
    }

    public void stop() {
        surface = null;
        renderer = null;
        // Cached nodes are only removed from the map; nothing is called on them.
        rendererCache.clear();
    }
}
