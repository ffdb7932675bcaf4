/*
 * Handles a tap on a Huawei push notification the same way the Honor activity does. It shows a
 * one-pixel window that finishes at once and starts the main activity when CommonUtil reports
 * none. It sends all intent extras as JSON to JJPushEventManager under "EMUI".
 */
package cn.jj.huawei_push;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.push_base.JJPushEventManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为推送处理页面
 *
 */
public class JJHuaWeiPushActivity extends Activity
{

	private final static String TAG = "JJPushActivity";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 获取当前窗口对象
		Window window = getWindow();
		// 设置窗口重力
		window.setGravity(Gravity.START | Gravity.TOP);
		// 得到对应窗口的属性
		WindowManager.LayoutParams params = window.getAttributes();
		// 设置窗口位置和宽高
		params.x = 0;
		params.y = 0;
		params.width = 1;
		params.height = 1;
		// 设置窗口属性
		window.setAttributes(params);
		// Either way the activity closes; finish() does not end onCreate, so sendPushData below
		// still runs.
		if (CommonUtil.getActivity() != null)
		{
			finish();
		} else
		{
			finish();
			// 如果进程已经死掉，就启动主界面
			Modularization.getModuleInterfaceBase().startMainActivity(this);
		}

		sendPushData();
	}

	/**
	 * 获取华为后台推送消息，转为JSONObject发送给游戏
	 */
	private void sendPushData(){
		JJLog.i(TAG, "sendPushData");
		Bundle bundle1 = getIntent().getExtras();
		if (bundle1 != null) {
			JSONObject json = new JSONObject();
			try {
				for (String key : bundle1.keySet()) {
					// A JSONException ends the copy early, and whatever keys were already added
					// are still sent.
					json.put(key, bundle1.get(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JJLog.i(TAG, "sendPushData, json = " + json);
			JJPushEventManager.pushNotificationClickedEvent("EMUI", json.toString());
		}
	}

}
