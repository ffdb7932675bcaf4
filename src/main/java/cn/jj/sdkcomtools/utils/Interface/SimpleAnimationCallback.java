/*
 * Single-method callback, onAnimationFinish, for the end of an animation.
 */
package cn.jj.sdkcomtools.utils.Interface;

public interface SimpleAnimationCallback {
	public void onAnimationFinish();
}
