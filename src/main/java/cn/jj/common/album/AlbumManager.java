package cn.jj.common.album;

import android.app.Activity;
import android.content.Context;

import cn.jj.common.log.JJLog;

import java.util.ArrayList;
import java.util.Map;

/**
 * 相册类。拍照、选取相册的参数：是否启用原图 isOrignialOption； 最大选取数量 MAX_COUNT； 剪裁大小 needCut；
 */
public class AlbumManager {

	/**
	 * Lazily created singleton. The selection limits below are static, so they are shared by every
	 * caller.
	 */
	public static AlbumManager albumManager;

	public int fileCount;

	public String confimButtonName;

	/**
	 * 是否启用原图
	 */
	public static boolean isOrignialOption = false;
	/**
	 * 最大选取数量
	 */
	public static int MAX_COUNT = 9;
	/**
	 * 剪裁大小
	 */
	public static int needCut = 0;

	/**
	 * 是否在改变头像界面
	 */
	public boolean ischangeheadimg = false;

	/**
	 * Activity栈
	 */
	public ArrayList<Activity> m_List = new ArrayList<Activity>();

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized AlbumManager getInstance() {
		if (albumManager == null) {
			albumManager = new AlbumManager();
		}
		return albumManager;
	}

	/**
	 * 获取最大的图片选取数量。
	 */
	private int getMaxPicNum() {
		return MAX_COUNT;
	}

	/**
	 * 设置最大图片数量上限。
	 *
	 * @param maxNum 最大图片数量
	 */
	private void setMaxPicNum(int maxNum) {
		MAX_COUNT = maxNum;
	}

	/**
	 * 获取图片选取界面确定按钮名称
	 * @param context 上下文
	 * @return 图片选取界面确定按钮名称
	 */
	public String getConfimButtonName(Context context) {
		return confimButtonName;
	}

	/**
	 * 设置图片选取界面确定按钮名称
	 * @param confimButtonName 图片选取界面确定按钮名称
	 */
	public void setConfimButtonName(String confimButtonName) {
		this.confimButtonName = confimButtonName;
	}

	/**
	 * 开始选取图片时清除图片选取列表
	 */
	public void clearChoseAlbum() {
		if (ImConstant.AibumMapList != null) {
			ImConstant.AibumMapList.clear();
		}
	}

	/**
	 * 获取不在列表里面的文件数量
	 * @return 文件数量
	 */
	public int getFileCount() {
		return fileCount;
	}

	/**
	 * 设置不在列表里面的文件数量
	 * @param fileCount 文件数量
	 */
	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	/**
	 * 获取已经选择的图片数量
	 * @return 已经选择的图片数量
	 */
	public int getAlreadyChoseCount() {
		// Counts both the entries in AibumMapList and fileCount, the files kept outside it.
		return ImConstant.AibumMapList.size() + fileCount;
	}

	/**
	 * 判断超出最大可选数量
	 * @param context 上下文
	 */
	public boolean isOutOfCount(Context context) {
		JJLog.i("AlbumManager", "lln---getAlreadyChoseCount()---" + getAlreadyChoseCount() + "---MAX_COUNT---" + MAX_COUNT);
		// Uses >=, so with MAX_COUNT 9 a ninth selected picture already blocks further picks.
		return getAlreadyChoseCount() >= MAX_COUNT;
	}

	/**
	 * 是否需要原图
	 * @return true 原图；false，缩略图
	 */
	private boolean isOrignialOption() {
		return isOrignialOption;
	}

	/**
	 * 设置图片是够需要原图
	 * @param isOrignialOption true 原图；false，缩略图
	 */
	private void setOrignialOption(boolean isOrignialOption) {
		AlbumManager.isOrignialOption = isOrignialOption;
	}

	/**
	 * 获取是否需要剪切图片
	 * @return 剪切参数
	 */
	private int isNeedCut() {
		return needCut;
	}

	/**
	 * 设置图片是否需要剪切
	 * @param needCut 剪切参数
	 */
	private void setNeedCut(int needCut) {
		AlbumManager.needCut = needCut;
	}

	/**
	 * 相册选取参数设置
	 * @param maxPicNum 最大选取图片数量
	 * @param needPicOriginal 是否需要原图
	 * @param needCut 图片剪切参数，大于0剪切
	 * @return 参数是否有效
	 */
	public boolean initPhotoParams(int maxPicNum, boolean needPicOriginal, int needCut) {
		boolean bRet = true;
		do {
			// Only 1 to 9 is accepted. On rejection nothing is changed and false is returned.
			if (maxPicNum > 9 || maxPicNum < 1) {
				bRet = false;
				break;
			}
			setMaxPicNum(maxPicNum);
			setOrignialOption(needPicOriginal);
			// Cropping is kept only for a single non-original pick; every other case resets it to
			// 0.
			if (!needPicOriginal && maxPicNum == 1) {
				setNeedCut(needCut);
			} else {
				setNeedCut(0);
			}
		} while(false);
		return bRet;
	}

	/**
	 * 设置图片剪切参数和是否是原图
	 * @param needCut 剪切参数，大于0剪切
	 * @param needPicOriginal 是否需要原图
	 */
	public void initCameraParams(int needCut, boolean needPicOriginal) {
		// A positive crop value forces original off, so the two are never set together.
		if (needCut > 0) {
			setOrignialOption(false);
			setNeedCut(needCut);
		} else {
			setNeedCut(0);
			setOrignialOption(needPicOriginal);
		}

	}

	/**
	 * 添加activity
	 * @param activity 要添加的activity
	 */
	public void pustActivity(Activity activity) {
		// clearActivityStack leaves m_List null, so it is recreated here.
		if (m_List == null) {
			m_List = new ArrayList<Activity>();
		}

		m_List.add(activity);
	}

	/**
	 * activity栈中要删除的activity
	 * @param activity 要删除的activity
	 */
	public void popActivity(Activity activity) {
		if (m_List != null) {
			remove(activity);
		} else {
			JJLog.i("AlbumManager", "m_List == null");
		}
	}

	/**
	 * 遍历List并删除相同activity
	 * @param activity 要删除的activity
	 */
	private void remove(Activity activity) {
		Activity ref = null;
		if (m_List == null || activity == null) {
			return;
		}
		// Matches by identity. Each call removes at most one entry.
		for (int i = m_List.size() - 1; i >= 0; i--) {
			Activity item = m_List.get(i);
			if (item != null) {
				if (item == activity) {
					ref = item;
					break;
				}
			}
		}

		if (ref != null) {
			m_List.remove(ref);
		}
		JJLog.i("AlbumManager", "m_List.size() : " + m_List.size());
	}

	/**
	 * 出栈
	 */
	public void clearActivityStack() {
		Activity ref = null;
		if (m_List == null || m_List.size() == 0) {
			return;
		}
		ArrayList<Activity> list = m_List;
		// Finishes from the top of the stack down and skips activities already finishing. The list
		// is then dropped, and the next pustActivity starts a new one.
		while (list != null && list.size() > 0) {
			ref = list.get(list.size() - 1);
			if (ref != null && !ref.isFinishing()) {
				ref.finish();
			}
			list.remove(list.size() - 1);
		}
		m_List = null;
	}
}
