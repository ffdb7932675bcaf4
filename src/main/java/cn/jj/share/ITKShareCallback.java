/*
 * Result codes 0 to 6 for a share attempt. They are passed to onShareResult and are also the
 * return values of ShareManagerImpl.share.
 */
package cn.jj.share;

public interface ITKShareCallback {
	
	final int ITKShareCallback_Code_Success = 0;				// 转发成功
	final int ITKShareCallback_Code_Unknown = 1;				// 未知错误
	final int ITKShareCallback_Code_UserCancel = 2;				// 用户取消
	final int ITKShareCallback_Code_Unsupport = 3;				// 不支持
	final int ITKShareCallback_Code_SendFail = 4;				// 发送失败
	final int ITKShareCallback_Code_ImageError = 5;				// 图片有误
	final int ITKShareCallback_Code_ParamError = 6;				// 传入的参数错误

	public void onShareResult(int resCode);
}
