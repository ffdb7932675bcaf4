/*
 * Watches the SMS content provider and passes the newest recent message to a callback as JSON.
 * registerSMSIdentityListener first asks for READ_SMS permission, then stores the callback and
 * registers a fresh SmsObserver on the SMS URI. Each change notification starts an SmsAsyncTask,
 * which queries messages from the last 5 seconds in the background and delivers the newest on the
 * main thread. Unregistering clears the callback and removes the observer. The Activity and the
 * observer are static fields shared through the single instance.
 */
package cn.jj.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.permission.JJPermissionManager;
import cn.jj.common.permission.JJPermissionResponseInterface;

import org.json.JSONObject;

/**
 * 短信监听工具类
 * 
 */
public class JJSmsManager {

	public static final String TAG = "JJSmsManager";

	/**
	 * Registered with notifyForDescendants true, so changes anywhere under this URI notify the
	 * observer.
	 */
	public Uri SMS_INBOX = Uri.parse("content://sms/");

	/**
	 * Only one observer is kept; init unregisters the previous one before registering a new one.
	 */
	public static SmsObserver smsObserver;

	public CommonCallback m_Callback;

	public static JJSmsManager instance = null;
    public static Activity m_Activity = null;

	public JJSmsManager(Activity a) {
	    m_Activity = a;
	}

	/**
	 * Later calls with a non-null Activity replace the stored one, so queries use the most recent
	 * Activity.
	 */
	public static JJSmsManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new JJSmsManager(activity);
		} else if (activity != null) {
			m_Activity = activity;
		}
		return instance;
	}

	/**
	 * 
	 * @param a_bRegister
	 * @param callback
	 * @category 注册短信监听器
	 */
	public void registerSMSIdentityListener(boolean a_bRegister, final CommonCallback callback) {
		JJLog.d(TAG, "registerSMSListener, a_bRegister = " + a_bRegister + ", callback = " + callback);
		if (a_bRegister) {
            try {
                // The permission prompt and the denial toast use CommonUtil.getActivity(), not
                // m_Activity.
                JJPermissionManager.askPermission(CommonUtil.getActivity(), Manifest.permission.READ_SMS, new JJPermissionResponseInterface() {
                    public void doByPermissionCheck(boolean b) {
                        if(b){
                            // The callback is stored only once permission is granted; on denial
                            // only a toast is shown.
                            registerSmsIdentityListener(callback);
                        }else{
                            String appName = AppUtil.getApplicationName();
                            Toast.makeText(CommonUtil.getActivity(), appName+"当前没有\"读写手机短信的\"权限，请检查系统设置中是否已对本应用授权该权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();

                JJLog.i(TAG, "add permission.READ_SMS");
            }
        }else {
            this.unRegisterSmsIdentityListener();
        }
	}

	private void registerSmsIdentityListener(final CommonCallback callback){
        m_Callback = callback;
        this.init();
    }



	/**
	 * 
	 * @category 反注册短信监听器
	 */
	public void unRegisterSmsIdentityListener() {
		JJLog.i(TAG, "unRegisterSmsIdentityListener in");

		// Cleared first, so an SmsAsyncTask already under way finds no callback and delivers
		// nothing.
		m_Callback = null;
		if (smsObserver != null) {
		    m_Activity.getContentResolver().unregisterContentObserver(smsObserver);
		}
	}

	public void init() {

		// 注册内容观察者
		if (smsObserver != null) {
		    m_Activity.getContentResolver().unregisterContentObserver(smsObserver);
		}
		smsObserver = new SmsObserver(m_Activity);
		// 参数1：Uri;
		// 参数2：true,则Uri下所有子路径内容改变，都会触发观察者;
		// 参数3：观察者
		m_Activity.getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
	}

	/**
	 * 查询最近5秒内最新的一条短信
	 */
	public String getSmsIdentityFromPhone() {

		JJLog.i(TAG, "getSmsIdentityFromPhone IN ");

		Cursor cur = null;
		ContentResolver resolver = m_Activity.getContentResolver();
		String[] projection = new String[] { "body", "address", "person" };
        // 5 * 10 * 100 = 5000 ms, so only messages dated in the last 5 seconds match.
        String where = " date >  "
                + (System.currentTimeMillis() - 5 * 10 * 100);
        
		JJLog.i(TAG, "getSmsIdentityFromPhone where = " + where);
		
        try {
          // Sorted newest first, so moveToFirst lands on the latest message. If the query returns
          // null, cur.toString() throws, the exception is caught, and cur stays null.
          cur = resolver.query(SMS_INBOX, projection, where, null, "date desc");
          JJLog.i(TAG, "getSmsIdentityFromPhone cur = " + cur.toString());
        } catch (Exception e) {
           JJLog.d(TAG, e.getMessage());
        }
		
		if (cur == null) {
			// An empty string means no result; onPostExecute does not call back for it.
			return "";
		}

		JSONObject json = new JSONObject();
		// If no row matches, json stays empty, and "{}" is still passed to the callback, because
		// onPostExecute only filters out "".
		if (cur.moveToFirst()) {
			String number = cur.getString(cur.getColumnIndex("address"));// 手机号
			String name = cur.getString(cur.getColumnIndex("person"));// 联系人姓名
			String body = cur.getString(cur.getColumnIndex("body"));
			
			JJLog.i(TAG, "getSmsIdentityFromPhone number=" + number);
			JJLog.i(TAG, "getSmsIdentityFromPhone name="  + name);
			JJLog.i(TAG, "getSmsIdentityFromPhone body length="  + (body == null ? 0 : body.length()));
			try {
				json.put("number", number);
				json.put("name", name);
				json.put("body", body);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cur.close();

		String result = json.toString();
		JJLog.i(TAG, "getSmsIdentityFromPhone result length : " + result.length());
		
		return result;
	}

	public class SmsAsyncTask extends AsyncTask<Void, Void, String> {

		private SmsAsyncTask() {
		}

		@Override
		public String doInBackground(Void... params) {
			// Runs on the AsyncTask worker thread, so the provider query stays off the main
			// thread.
			String result = getSmsIdentityFromPhone();
			JJLog.i(TAG, "SmsAsyncTask doInBackground IN result length =" + result.length());
			return result;
		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);
			JJLog.i(TAG, "SmsAsyncTask onPostExecute IN result length =" + result.length());
			// m_Callback is read at delivery time, so an unregister after the change suppresses
			// the result.
			if (m_Callback != null && !result.equals("")) {
				m_Callback.execute(result);
			}
		}

	}

	/**
	 * @description 监听短信数据库
	 */
	public class SmsObserver extends ContentObserver {
		public SmsObserver(Context context) {
			// No Handler is given, so onChange is not posted to any Handler's thread; the context
			// argument is unused.
			super(null);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			JJLog.i(TAG, "SmsObserver onChange IN selfChange =" + selfChange);
			// 每当有新短信到来时，使用我们获取短消息的方法
			new SmsAsyncTask().execute();
		}
	}
}
