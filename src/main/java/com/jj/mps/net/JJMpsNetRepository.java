/*
 * Talks to the patch service over HTTP with OkHttp: it posts an encrypted, signed description of
 * the installed patch and downloads patch files to disk. The two make... methods run the blocking
 * work (sendPatchInfo, downloadFromUrl) on the injected Executor. They hand the outcome to
 * notifyResult, which posts a RepositoryCallback call onto resultHandler, so callbacks arrive on
 * that handler's thread rather than the worker's. sendPatchInfo and downloadFromUrl block until
 * the network call ends.
 */
package com.jj.mps.net;

import android.os.Handler;

import com.jj.mps.utils.JJMpsCommon;
import com.jj.mps.utils.JJMpsMyLog;
import com.jj.mps.utils.JJMpsPatchinfo;
import org.xxtea.XXTEA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JJMpsNetRepository {

	/**
	 * Runs every queued request, so makePatchRequest and makedownloadFromUrl return at once
	 * without blocking their caller.
	 */
	public final Executor executor;
	/**
	 * Every callback is posted here by notifyResult, so it runs on this handler's Looper thread.
	 */
	public final Handler resultHandler;
	// The setting mps.url points the patch service elsewhere, e.g. at a test server.
	public final String strUrl = System.getProperty("mps.url", "https://patch-service.example/mps/v1/hotfix/controller");
	public final String TAG = "JJMpsNetRepository";

	public JJMpsNetRepository(Executor executor, Handler resultHandler) {
		this.executor = executor;
		this.resultHandler = resultHandler;
	}

	/**
	 * sendPatchInfo returns null only after an IOException; that and any exception thrown on the
	 * worker become onFailed(""). Otherwise the server's reply text, unparsed, goes to onSuccess.
	 */
	public void makePatchRequest(final JJMpsPatchinfo Patchinfo,
			final RepositoryCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String response = sendPatchInfo(Patchinfo);
					if (response == null) {
						notifyResult("", callback, "Failed");
						return;
					}
					notifyResult(response, callback, "Success");
				} catch (Exception e) {
					// 如果失败，通知主线程
					e.printStackTrace();
					notifyResult("", callback, "Failed");
				}
			}
		});
	}

	public void makedownloadFromUrl(final String url,
			final String savePath, final RepositoryCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					JJMpsMyLog.d(TAG, "downloadUrl %s savePath %s", url,
							savePath);
					// downloadFromUrl reports I/O failures as the string "false" rather than
					// throwing, so onSuccess receives "true" or "false" and the callback must
					// check it. Other exceptions, such as OkHttp rejecting a malformed URL, end in
					// onFailed("").
					String response = downloadFromUrl(url, savePath);
					notifyResult(response, callback, "Success");
				} catch (Exception e) {
					notifyResult("", callback, "Failed");
				}
			}
		});
	}

	public String downloadFromUrl(String url, String savePath) {
		OkHttpClient httpClient = new OkHttpClient();
		Request request = new Request.Builder().url(url).build();
		// create a filename;
		String subfileName = url.substring(url.lastIndexOf("/") + 1);
		String result = null;

		try (Response response = httpClient.newCall(request).execute()) {
			if (!response.isSuccessful()) {
				throw new IOException("Unexpected code " + response);
			}
			// Read data from the network connection and write it to the file
			InputStream input = response.body().byteStream();
			byte[] mbyte = new byte[1048576];// 1M
			File savedir = new File(savePath);
			try (FileOutputStream output = new FileOutputStream(savedir
					+ File.separator + subfileName)) {
				// Each read fills at most the first 1024 bytes of mbyte; -1 marks the end of the
				// body.
				for (int byteCount; (byteCount = input.read(mbyte, 0, 1024)) != -1;) {
					output.write(mbyte, 0, byteCount);
				}
			}
			input.close();
			result = "true";
		} catch (IOException e) {
			result = "false";
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The status string picks the callback: "Success" posts onSuccess, "Failed" posts onFailed,
	 * and any other value posts nothing.
	 */
	private void notifyResult(final String result,
			final RepositoryCallback callback, String success) {
		if (success == "Success") {
			resultHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(result);
				}
			});
		}
		if (success == "Failed") {
			resultHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onFailed(result);
				}
			});
		}
	}

	/**
	 * Returns the reply body text for any HTTP status, or null when the call throws IOException;
	 * the reply is not decrypted here.
	 */
	public String sendPatchInfo(JJMpsPatchinfo Patchinfo)
	{
		MediaType JSON = MediaType.get("application/json; charset=utf-8");

		OkHttpClient client = new OkHttpClient
				.Builder()
				.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS))
				.build();

		JSONObject Patchinfoentity = new JSONObject();

		try {
			String hotfix_id = Patchinfo.getPatchid();
			// An absent or empty patch id is sent as "0", and that same value goes into the
			// signature.
			if (hotfix_id == null || hotfix_id.isEmpty()) {
				hotfix_id = "0";
			}
			long sign = System.currentTimeMillis();

			Patchinfoentity.put("app_id", Patchinfo.m_appId);
			Patchinfoentity.put("mps_version",
					JJMpsPatchinfo.m_mpsVersion);
			Patchinfoentity.put("hotfix_id", hotfix_id);
			Patchinfoentity.put("cc_version", 1);
			Patchinfoentity.put("timestamp", sign);
			JJMpsMyLog.d(TAG, "hotfix_id %s", hotfix_id);

			// The signature input joins, in order, appId, version, hotfix id, timestamp, "1"
			// (matching cc_version) and md5(appKey): appId 10, version "4.1.7", hotfix "0",
			// timestamp 5000 give "104.1.7050001" followed by the key digest, which is hashed
			// again.
			String t_sign = Integer.toString(Patchinfo.m_appId)+ JJMpsPatchinfo.m_mpsVersion 
					+ hotfix_id+ Long.toString(sign) + "1"+ JJMpsCommon.md5(Patchinfo.m_appKey);
			Patchinfoentity.put("sign",JJMpsCommon.md5(t_sign));
			JJMpsMyLog.d(TAG, Patchinfoentity.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole JSON text is XXTEA-encrypted under a fixed key and Base64-encoded; the body is
		// this text even though it is labelled application/json.
		String encry = XXTEA.encryptToBase64String(Patchinfoentity.toString(),"<XXTEA_KEY>");
		
		JJMpsMyLog.d(TAG, encry);
		RequestBody PatchinfoBody = RequestBody
				.create(encry, JSON);
		Request request = new Request.Builder().url(strUrl).post(PatchinfoBody)
				.build();
		Call call = client.newCall(request);
		try {
			// No status check is made, so an error response's body is returned just like a normal
			// reply.
			Response response = call.execute();
			String result = response.body().string();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
