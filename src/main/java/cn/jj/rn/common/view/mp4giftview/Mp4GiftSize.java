/*
 * One shared holder of the gift video's width and height, with their ratio computed on each read.
 */
package cn.jj.rn.common.view.mp4giftview;

/**
 * 礼物特效视频的尺寸(像素)，由 RN 属性设置
 */
public class Mp4GiftSize {
    /**
     * Created eagerly, so getInstance needs no null check or locking.
     */
    private static final Mp4GiftSize sInstance = new Mp4GiftSize();
    private int width;
    private int height;

    public static Mp4GiftSize getInstance() {
        return sInstance;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    // 宽高比，高为 0 时为 0
    public float getRatio() {
        // Example: 1080 by 1920 gives 0.5625. The float cast avoids integer division, which would
        // give 0.
        return height == 0 ? 0 : (float) width / height;
    }
}
