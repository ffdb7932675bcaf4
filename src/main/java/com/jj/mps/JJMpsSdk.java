package com.jj.mps;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.jj.mps.net.JJMpsNetRepository;
import com.jj.mps.net.RepositoryCallback;
import com.jj.mps.utils.JJMpsMyLog;
import com.jj.mps.utils.JJMpsNativeLibrary;
import com.jj.mps.utils.JJMpsPatchObj;
import com.jj.mps.utils.JJMpsPatchinfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MPS hotfix SDK: asks the patch service for a so patch of this app, downloads and unzips it into
 * files/mps/<patch id>/<abi>/, checks each file's md5 and records the patch in patch_info. A
 * recorded patch is put first in the native library path on the next init.
 * Requests are made only while the net switch (makeRequest) is on.
 */
public class JJMpsSdk {

	public static final String TAG = "JJMpsSdk";

	public static Context m_context = null;
	public static JJMpsPatchinfo m_patchinfo = null;
	public static JJMpsNetRepository m_repository = null;
	public static boolean m_netSwitch = false;
	public static boolean m_requesting = false;

	public static boolean init(Context context, int appId, String appKey, int promoteId) {
		m_context = context;
		String patchDir = context.getFilesDir().getAbsolutePath() + "/mps";
		m_patchinfo = new JJMpsPatchinfo(context.getApplicationInfo().nativeLibraryDir, patchDir, appId, appKey, promoteId);
		m_repository = new JJMpsNetRepository(Executors.newSingleThreadExecutor(), new Handler(Looper.getMainLooper()));

		String patchId = m_patchinfo.getPatchid();
		if (patchId != null && !patchId.isEmpty()) {
			boolean ret = JJMpsNativeLibrary.installNativeLibraryABI(context, patchDir + "/" + patchId + "/" + Build.CPU_ABI);
			JJMpsMyLog.d(TAG, "install patch %s ret %s", patchId, ret);
		}
		return true;
	}

	public static boolean onAppResume() {
		return m_netSwitch && requestPatch();
	}

	public static boolean onAppPause() {
		return m_patchinfo != null;
	}

	public static boolean onUserLogin(String worldID, String openID, String roleID) {
		JJMpsMyLog.d(TAG, "onUserLogin worldID %s openID %s roleID %s", worldID, openID, roleID);
		return m_patchinfo != null;
	}

	/**
	 * Turns the net switch on or off; turning it on asks for a patch at once.
	 */
	public static boolean makeRequest(boolean flag) {
		m_netSwitch = flag;
		return flag && requestPatch();
	}

	/**
	 * Returns false before init or while a request is running.
	 */
	private static boolean requestPatch() {
		if (m_patchinfo == null || m_requesting) {
			return false;
		}
		m_requesting = true;
		m_repository.makePatchRequest(m_patchinfo, new RepositoryCallback() {
			@Override
			public void onSuccess(String result) {
				if (!onPatchInfo(result)) {
					m_requesting = false;
				}
			}

			@Override
			public void onFailed(String result) {
				JJMpsMyLog.e(TAG, "patch request failed");
				m_requesting = false;
			}
		});
		return true;
	}

	/**
	 * The answer: {"code":0,"hotfix_id":"..","url":"..","files":[{"file_name","old_md5","new_md5"}]}.
	 * Returns true when a download was started.
	 */
	private static boolean onPatchInfo(String result) {
		JJMpsMyLog.d(TAG, "patch info %s", result);
		if (result == null || result.isEmpty()) {
			return false;
		}
		try {
			JSONObject jo = new JSONObject(result);
			final String hotfixId = jo.optString("hotfix_id");
			if (jo.optInt("code", -1) != 0 || hotfixId.isEmpty() || hotfixId.equals(m_patchinfo.getPatchid())) {
				return false;
			}
			final List<JJMpsPatchObj> files = new ArrayList<JJMpsPatchObj>();
			JSONArray ja = jo.getJSONArray("files");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject f = ja.getJSONObject(i);
				JJMpsPatchObj obj = new JJMpsPatchObj();
				obj.fileName = f.getString("file_name");
				obj.oldMd5 = f.getString("old_md5");
				obj.newMd5 = f.getString("new_md5");
				files.add(obj);
			}
			final String url = jo.getString("url");
			final String zipPath = m_patchinfo.getPatchinfodir() + "/" + url.substring(url.lastIndexOf("/") + 1);
			m_repository.makedownloadFromUrl(url, m_patchinfo.getPatchinfodir(), new RepositoryCallback() {
				@Override
				public void onSuccess(String result) {
					if ("true".equals(result)) {
						applyPatch(hotfixId, zipPath, files);
					}
					m_requesting = false;
				}

				@Override
				public void onFailed(String result) {
					JJMpsMyLog.e(TAG, "patch download failed " + url);
					m_requesting = false;
				}
			});
			return true;
		} catch (Exception e) {
			JJMpsMyLog.e(TAG, "patch info error " + e);
			return false;
		}
	}

	/**
	 * Unzips the patch and checks every file; only a patch whose files all match is recorded.
	 */
	private static void applyPatch(String hotfixId, String zipPath, List<JJMpsPatchObj> files) {
		String oldPatchId = m_patchinfo.getPatchid();
		String lastOldPatchId = m_patchinfo.old_patchid;
		m_patchinfo.old_patchid = oldPatchId;
		m_patchinfo.setPatchid(hotfixId);
		boolean ok = m_patchinfo.loadpatch(zipPath);
		for (int i = 0; ok && i < files.size(); i++) {
			ok = m_patchinfo.checkso(files.get(i));
		}
		if (ok) {
			m_patchinfo.writePatchinfo();
		} else {
			m_patchinfo.setPatchid(oldPatchId);
			m_patchinfo.old_patchid = lastOldPatchId;
		}
		JJMpsMyLog.d(TAG, "apply patch %s ret %s", hotfixId, ok);
	}
}
