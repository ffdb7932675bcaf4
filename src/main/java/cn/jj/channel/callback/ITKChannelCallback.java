/*
 * Marker type used to pass channel callbacks, such as the shutdown receiver's.
 */
package cn.jj.channel.callback;

import cn.jj.router.IGeneralCallback;

public interface ITKChannelCallback extends IGeneralCallback {
}
