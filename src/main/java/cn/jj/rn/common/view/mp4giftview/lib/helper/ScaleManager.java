/*
 * Computes a Matrix that keeps the video's aspect ratio and centres it in the view.
 */
package cn.jj.rn.common.view.mp4giftview.lib.helper;

import android.graphics.Matrix;

/**
 * TextureView 把画面拉伸到视图大小；这里算出保持视频宽高比、居中放入视图的变换
 */
public class ScaleManager {
    private final Size viewSize;
    private final Size videoSize;

    public ScaleManager(Size viewSize, Size videoSize) {
        this.viewSize = viewSize;
        this.videoSize = videoSize;
    }

    public Matrix scale() {
        Matrix matrix = new Matrix();
        // Any zero dimension returns the identity matrix, which also avoids dividing by zero.
        if (viewSize.width == 0 || viewSize.height == 0 || videoSize.width == 0 || videoSize.height == 0) {
            return matrix;
        }
        // Example: a 1000x1000 view and a 1920x1080 video give k = min(0.5208, 0.926) = 0.5208.
        // The scale is then 1.0 across and 0.5625 down about the view centre, leaving bands above
        // and below.
        float k = Math.min((float) viewSize.width / videoSize.width, (float) viewSize.height / videoSize.height);
        matrix.setScale(videoSize.width * k / viewSize.width, videoSize.height * k / viewSize.height,
                viewSize.width / 2f, viewSize.height / 2f);
        return matrix;
    }
}
