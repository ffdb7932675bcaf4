/*
 * Builds the partner-login parameters for the SPA variant of the YYB merged channel. onCreate
 * reads the product and partner ids from the application meta-data, and getParamForPartnerLogin
 * later turns them, with the user id and token, into one JSON string. onCreate must run first, or
 * both ids are sent as 0.
 */
package cn.jj.channel.separate.merged;

import android.app.Activity;
import android.os.BaseBundle;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TKMergedChannelYYBSPA extends TKMergedChannelYYB
{
	public static final String TAG = "TK_MergedChannelYYBSPA";

	public int productId = 0;
	public int partnerId = 0;
	public int siteId = 0;
	public Activity activity;

	@Override
	public String getParamForPartnerLogin(int loginMode, String userID, String token)
	{
		LogUtils.logI(TAG, "PartnerId:" + partnerId);
		LogUtils.logI(TAG, "productId:" + productId);

		JSONObject json = new JSONObject();

		// 登录方式 1、2、9 分别映射为 1、2、3，其余为 1
		int loginMethod = 1;
		// For example, loginMode 9 gives dwParam1 = 3, and loginMode 5 goes to the default branch
		// and keeps 1.
		switch (loginMode)
		{
		case 1:
			loginMethod = 1;
			break;
		case 2:
			loginMethod = 2;
			break;
		case 9:
			loginMethod = 3;
			break;
		default:
			break;

		}
		try
		{
			json.put("PartnerID", partnerId);
			json.put("PartnerUserID", userID);
			json.put("SessionID", token);
			json.put("ProductID", productId);
			json.put("Timestamp", "");
			json.put("MD5", "");
			// OpenID repeats the partner user id; unused fields are sent as empty strings or 0, so
			// the JSON always has the same keys.
			json.put("OpenID", userID);
			json.put("Nickname", "");
			json.put("LoginName", "");
			json.put("Password", "");
			json.put("SMSCheckCode", "");
			json.put("SMSLongCode", "");
			json.put("SMSAccID", 0);
			json.put("dwParam1", loginMethod);
			json.put("dwParam2", 0);
			json.put("strParam1", "");
			json.put("strParam2", "");
			json.put("IsSPA", true);
		}
		catch (JSONException e)
		{
			// A failed put only prints the trace, and the JSON built up to that point is still
			// returned.
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public void onCreate(Activity activity)
	{
		super.onCreate(activity);
		this.activity = activity;

		BaseBundle bundle = PackageUtils.getApplicationMetaData(activity);
		// A missing meta-data key keeps the current value, which is 0 unless it was set earlier.
		productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		LogUtils.logI(TAG, "onCreate....");

	}

}
