/*
 * Adds cloud-game and team-play calls, reached through GBCommonSDK services, to the Douyin ZB
 * online channel. Callers use them by name through the String commonInvokeSync and commonInvoke,
 * or by numeric code through the int commonInvokeSync. Synchronous calls return the service value
 * directly, while asynchronous ones answer through handleCommonInvoke with the caller's
 * callBackType. The inherited initFlag and loginFlag are the shared state: login gates team play,
 * and init decides the status codes and whether exit first calls initInSplashActivity. exit
 * reports its outcome through handleCommonCallBack with code 129.
 */
package cn.jj.channel.separate.online;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.sdkcomtools.utils.LogUtils;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.bytedance.ttgame.tob.optional.teamplay.api.callback.IReportRoomDataCallback;
import com.bytedance.ttgame.tob.optional.teamplay.api.callback.ITeamBindRoomExtraCallback;
import com.bytedance.ttgame.tob.optional.teamplay.api.callback.OnTeamPlayEventListener;
import com.bytedance.ttgame.tob.optional.teamplay.api.instance.TeamPlayService;
import com.bytedance.ttgame.tob.optional.teamplay.api.service.ITeamPlayService;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.O000O00o;
import unnamed.O000O0oO;

@SuppressLint("LongLogTag")
public class TKOnlineChannelDouyinZBY extends TKOnlineChannelDouyinZB
{
	public static final String TAG = "TK_OnlineChannelDouyinZBY";

	@Override
	public void initInApplication(Application application, String channelID)
	{
		super.initInApplication(application, channelID);

		// The version string is only logged, and O000O00o.upLoadMsgTag is given this class's TAG.
		String sdkVersion = "2.4.0.1";

		LogUtils.logI(TAG, "douyinzbyyx" + " SDK version: " + sdkVersion);
		O000O00o.upLoadMsgTag = TAG;

	}

	@Override
	public Object commonInvokeSync(Activity activity, String api, List<Object> args)
	{
		LogUtils.logI(TAG, api + " is call");

		Object result;
		// When a cloud-game service lookup gives null, the method returns an empty string without
		// calling it, and unknown api names return null. handleOpenURL expects a Uri as args[0].
		switch (api)
		{
		case "getCloudGameLaunchScene": {
			ICloudGameService cloudGameService = GBCommonSDK.getService(ICloudGameService.class);
			if (cloudGameService == null)
			{
				return "";
			}
			result = cloudGameService.getCloudGameLaunchScene();
			break;
		}
		case "isRunningCloud": {
			result = GBCommonSDK.isRunningCloud();
			break;
		}
		case "getDeviceInfo": {
			ICloudGameService cloudGameService = GBCommonSDK.getService(ICloudGameService.class);
			if (cloudGameService == null)
			{
				return "";
			}
			result = cloudGameService.getDeviceInfo();
			break;
		}
		case "handleOpenURL": {
			Uri uri = (Uri) args.get(0);
			result = TeamPlayService.getInstance().handleOpenURL(uri);
			break;
		}
		default:
			result = null;
			break;
		}

		LogUtils.logI(TAG, "call " + api + " return:" + result);
		return result;

	}

	@Override
	public Object commonInvokeSync(Activity activity, int api, String args)
	{
		// Code 1000 gives 0 when initialised and running in the cloud, 1 when initialised and not
		// in the cloud, and 2 before init. Codes 1001 and 1002 turn an empty service string into
		// null.
		switch (api){
		case 1000:
			if (initFlag.get())
			{
				if (GBCommonSDK.isRunningCloud())
				{
					return 0;
				}
				else
				{
					return 1;
				}
			}
			else
			{
				return 2;
			}

		case 1001:

		{
			ICloudGameService cloudGameService = GBCommonSDK.getService(ICloudGameService.class);
			if (cloudGameService == null)
			{
				return null;
			}
			String cloudGameLaunchScene = cloudGameService.getCloudGameLaunchScene();
			if (!TextUtils.isEmpty(cloudGameLaunchScene))
			{
				return cloudGameLaunchScene;
			}
			else
			{
				return null;
			}
		}
		case 1002:
		{
			ICloudGameService cloudGameService = GBCommonSDK.getService(ICloudGameService.class);
			if (cloudGameService == null)
			{
				return null;
			}
			String deviceInfo = cloudGameService.getDeviceInfo();
			if (!TextUtils.isEmpty(deviceInfo))
			{
				return deviceInfo;
			}
			else
			{
				return null;
			}
		}
		default:
			return null;
		}
	}

	@Override
	public void commonInvoke(Activity activity, String api, List<Object> args, int callBackType)
	{
		LogUtils.logI(TAG, api + " is call");

		// Code 0 carries the JSON string built with O000O0oO from a callBackName and a
		// callBackValue holding the callback's arguments; onError(3, "x"), for example, passes the
		// array [3,"x"]. Codes 1 and 6 carry a plain message.
		switch (api)
		{
		case "startTeamPlay": {
			// Team play is refused with code 6 until loginFlag is set; the other team-play calls
			// do not check login.
			if (!loginFlag.get())
			{
				handleCommonInvoke(callBackType, 6,
						"用户未登录");
				break;
			}
			ITeamPlayService teamPlayService = GBCommonSDK.getService(ITeamPlayService.class);
			if (null == teamPlayService)
			{
				handleCommonInvoke(callBackType, 1, "teamPlayService is null");
				break;
			}

			// Each listener event makes its own handleCommonInvoke call with code 0, onError
			// included, so only callBackName tells a failure from a success.
			teamPlayService.startTeamPlay(new OnTeamPlayEventListener()
			{
				@Override
				public void onRequestCreateRoom()
				{
					LogUtils.logI(TAG, "onRequestCreateRoom" );
					JSONObject json = O000O0oO.O000000o();
					O000O0oO.O00000Oo(json, "callBackName", "onRequestCreateRoom");
					JSONArray retArray = new JSONArray();
					O000O0oO.O00000Oo(json, "callBackValue", retArray.toString());
					handleCommonInvoke(callBackType, 0, json.toString());
				}

				@Override
				public void onError(int i, String s)
				{
					LogUtils.logI(TAG, "onError i:" + i + " s:" + s);
					JSONObject json = O000O0oO.O000000o();
					O000O0oO.O00000Oo(json, "callBackName", "onError");
					JSONArray retArray = new JSONArray();
					retArray.put(i);
					retArray.put(s);
					O000O0oO.O00000Oo(json, "callBackValue", retArray);
					handleCommonInvoke(callBackType, 0, json.toString());
				}

				@Override
				public void onRequestJoinRoom(String s, String s1)
				{
					LogUtils.logI(TAG, "onError s:" + s + " s1:" + s1);
					JSONObject json = O000O0oO.O000000o();
					O000O0oO.O00000Oo(json, "callBackName", "onRequestJoinRoom");
					JSONArray retArray = new JSONArray();
					retArray.put(s);
					retArray.put(s1);
					O000O0oO.O00000Oo(json, "callBackValue", retArray);
					handleCommonInvoke(callBackType, 0, json.toString());
				}
			});

		}
		break;
		case "reportGameRoomStatus": {
			ITeamPlayService teamPlayService = GBCommonSDK.getService(ITeamPlayService.class);
			if (null == teamPlayService)
			{
				handleCommonInvoke(callBackType, 1, "teamPlayService is null");
				break;
			}

			// args[0] is unboxed to the status int, and args[1] should be a Map. If casting
			// args[1] throws, the empty HashMap created above is reported instead.
			int status = (int)args.get(0);
			Map<String, Object> roomInfo = new HashMap<>();

			try
			{
				roomInfo = (Map<String, Object>)args.get(1);
			}
			catch (Exception e)
			{
				Log.i(TAG, "(Map<String,Object>)params.get(1) " + e.getMessage());
			}

			teamPlayService.reportGameRoomStatus(status, roomInfo, new IReportRoomDataCallback() {
				@Override
				public void onReportRoomSuccess()
				{
					LogUtils.logI(TAG, "onReportRoomSuccess" );
					JSONObject json = O000O0oO.O000000o();
					O000O0oO.O00000Oo(json, "callBackName", "onReportRoomSuccess");
					JSONArray retArray = new JSONArray();
					O000O0oO.O00000Oo(json, "callBackValue", retArray.toString());
					handleCommonInvoke(callBackType, 0, json.toString());
				}

				@Override
				public void onReportRoomFail(int i, String s)
				{
					LogUtils.logI(TAG, "onReportRoomFail i:" + i + " s:" + s);
					JSONObject json = O000O0oO.O000000o();
					O000O0oO.O00000Oo(json, "callBackName", "onReportRoomFail");
					JSONArray retArray = new JSONArray();
					retArray.put(i);
					retArray.put(s);
					O000O0oO.O00000Oo(json, "callBackValue", retArray);
					handleCommonInvoke(callBackType, 0, json.toString());
				}
			});

		}
		break;
		case "getBindGameRoomExtra": {
			ITeamPlayService teamPlayService = GBCommonSDK.getService(ITeamPlayService.class);
			if (null == teamPlayService)
			{
				handleCommonInvoke(callBackType, 1, "teamPlayService is null");
				break;
			}

			// On success the bound room extra goes out as a one-element array, and on failure as
			// the code and the message.
			teamPlayService.getBindGameRoomExtra(new ITeamBindRoomExtraCallback() {
				@Override
				public void onGetTeamBindRoomExtra(String s)
				{
					LogUtils.logI(TAG, "onGetTeamBindRoomExtra s:" + s);
					JSONObject json = O000O0oO.O000000o();
					O000O0oO.O00000Oo(json, "callBackName", "onGetTeamBindRoomExtra");
					JSONArray retArray = new JSONArray();
					retArray.put(s);
					O000O0oO.O00000Oo(json, "callBackValue", retArray);
					handleCommonInvoke(callBackType, 0, json.toString());
				}

				@Override
				public void onFail(int i, String s)
				{
					LogUtils.logI(TAG, "onFail i:" + i + " s:" + s);
					JSONObject json = O000O0oO.O000000o();
					O000O0oO.O00000Oo(json, "callBackName", "onFail");
					JSONArray retArray = new JSONArray();
					retArray.put(i);
					retArray.put(s);
					O000O0oO.O00000Oo(json, "callBackValue", retArray);
					handleCommonInvoke(callBackType, 0, json.toString());
				}
			});

		}
		break;
		// Unknown api names return without any callback, so a caller waiting on callBackType gets
		// no answer.
		default:
			return;
		}
	}

	@Override
	public void attachBaseContext(Application application)
	{
		super.attachBaseContext(application);
	}

	/**
	 * Every TKChannelSupportTypeEnum value is reported as unsupported.
	 */
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum channelSupportTypeEnum)
	{
		return false;
	}

	@Override
	public void exit(Activity activity)
	{
		LogUtils.logI(TAG, "exit is call" );
		// initFlag is read again after initInSplashActivity, so exitCloud is called only if init
		// is done by then and the union service exists.
		if(!initFlag.get()){
			initInSplashActivity(activity);
		}
		// Callback 129 reports 1 for a cloud session and 2 for a session outside the cloud.
		if(GBCommonSDK.isRunningCloud()){
			IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
			if(initFlag.get() && unionService != null){
				unionService.exitCloud();
			}
			handleCommonCallBack(129, 1,"");
		}else{
			handleCommonCallBack(129, 2, "");
		}
	}

}
