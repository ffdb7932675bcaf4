/*
 * Single-method callback, doRepeat, for work that is run repeatedly.
 */
package cn.jj.sdkcomtools.utils.Interface;

public interface TimerCallback {
	public void doRepeat();
}
