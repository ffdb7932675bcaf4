/*
 * Immutable width and height pair that ScaleManager uses for both view and video sizes.
 */
package cn.jj.rn.common.view.mp4giftview.lib.helper;

public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
