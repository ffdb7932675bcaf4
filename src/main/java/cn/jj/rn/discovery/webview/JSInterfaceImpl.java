/*
 * Bridges JavaScript calls from a WebView to the Android side. Most @JavascriptInterface methods
 * pack their arguments into a Bundle on a Message and send it to the held Handler, whose what code
 * tells the receiver which action to take. The what code is one of the constants below, or, for
 * the onWebBack methods, a number parsed from the page's callback string. setOpenRedBagData and
 * getOpenRedBagData instead call the web cache directly and return their result to the script.
 * Script calls arrive on a background bridge thread, so sending through the handler moves the work
 * onto the handler's thread.
 */
package cn.jj.rn.discovery.webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import cn.jj.rn.common.util.Logger;
import cn.jj.rn.discovery.util.DSYStringUtil;
import cn.jj.rn.kernel.WebCacheInterface;

public class JSInterfaceImpl {
	public static final String KEY_ARG2 = "arg2";
	public static final String KEY_ARG1 = "arg1";
	public static final String KEY_JSON_ARG = "jsonArg";
	/**
	 * Receives every message this bridge sends. It must be non-null before any script call, or
	 * sendMessage throws.
	 */
	public Handler handler;
	/**
	 * These are what codes read by the handler. The onWebBack methods can also send any number the
	 * page supplies, including one equal to these.
	 */
	public static final int SEND_RED_BAG_CALLBACK = 5; 
	public static final int FINISH = 6;
	public static final int RESETTIMESTAMP = 7; //更新时间戳
	public static final int START_CHAT = 8;
	public static final int QUIT_COMUNE = 9;
	public static final int SHARE_COMUNE_CARD = 10;
	public static final int START_RN_VIEW = 11;
	public static final int WEB_CALLBACK = 12; //回调
	public JSInterfaceImpl(Handler handler){
		this.handler = handler;
	}
	
	/**
	 * Rebinds the bridge to another handler, so later script calls are sent there.
	 */
	public void setInit(Handler handler){
		this.handler = handler;
	}
		
	@JavascriptInterface
	public void sendRedBagCallBack(){
		Message msg=new Message();
		msg.what=SEND_RED_BAG_CALLBACK;
		Bundle bundle=new Bundle();
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void finish(){
		Logger.i("startChat finish");
		Message msg=new Message();
		msg.what = FINISH;
		Bundle bundle = new Bundle();
		msg.setData(bundle);
		handler.sendMessage(msg);	
	}
	
	@JavascriptInterface
	public void resetTimeStamp(){
		Message msg=new Message();
		msg.what=RESETTIMESTAMP;
		Bundle bundle=new Bundle();
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	@JavascriptInterface
	public void startChat(String cId, String name){
		Logger.d("startChat name="+name+"---uid="+cId);
		Message msg=new Message();
		msg.what=START_CHAT;
		Bundle bundle = new Bundle();
		// cId goes under arg1 and name under arg2, the same keys onWebBackTwoArgs and
		// onWebBackOneArg use.
		bundle.putString(KEY_ARG1, cId);
		bundle.putString(KEY_ARG2, name);
		msg.setData(bundle);
		handler.sendMessage(msg);
		
	}
	
	@JavascriptInterface
	public void quitCommune(){
		Logger.d("quitCommune");
		Message msg = new Message();
		msg.what=QUIT_COMUNE;
		Bundle bundle = new Bundle();
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	@JavascriptInterface
	public void shareCommuneCard(String commuId, String com_name, String owner_nickName, String owner_icon_url){
		Logger.d("shareCommuneCard");
		// This bundle uses literal keys rather than the KEY_ constants, so the handler must read
		// url, comname, owernname and imageurl.
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putString("url", commuId);
		bundle.putString("comname", com_name);
		bundle.putString("owernname", owner_nickName);
		bundle.putString("imageurl", owner_icon_url);
		msg.setData(bundle);
		msg.what = SHARE_COMUNE_CARD;
		handler.sendMessage(msg);
	}
	
	@JavascriptInterface
    public int setOpenRedBagData(String key,String value){
		Logger.d("setWebData key="+key+"---value="+value);
		// Both strings pass through DSYStringUtil before storing, and the cache call's result is
		// cast to int for the script.
		return (int)WebCacheInterface.setWebCache(DSYStringUtil.convertToJJString(key), DSYStringUtil.convertToJJString(value));
    }
	
	@JavascriptInterface
	public String getOpenRedBagData(String key){
		// The key is converted as in setOpenRedBagData, and the stored value is converted back
		// before it is returned to the page.
		String value = DSYStringUtil.convertJJString(WebCacheInterface.getWebCache(DSYStringUtil.convertToJJString(key)));
		Logger.d("getWebData key="+key+","+"value="+value);
		return value;
	}

	@JavascriptInterface
	public void onWebBackTwoArgs(String callback, String arg1, String arg2){
		Message msg=new Message();
		// The callback string becomes the what code, so "12" arrives as WEB_CALLBACK. A
		// non-numeric value such as "abc" makes parseInt throw, and no message is sent.
		msg.what=Integer.parseInt(callback);
		Bundle bundle = new Bundle();
		bundle.putString(KEY_ARG1, arg1);
		bundle.putString(KEY_ARG2, arg2);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void onWebBackJson(String json){
		Message msg=new Message();
		Bundle bundle = new Bundle();
		// The JSON text is passed unparsed under jsonArg, leaving parsing to the handler.
		msg.what = WEB_CALLBACK;
		bundle.putString(KEY_JSON_ARG, json);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	@JavascriptInterface
	public void onWebBackOneArg(String callback, String arg1){
		Message msg=new Message();
		// The same parsing rule as onWebBackTwoArgs applies: a non-numeric callback throws before
		// sending.
		msg.what=Integer.parseInt(callback);
		Bundle bundle = new Bundle();
		bundle.putString(KEY_ARG1, arg1);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	@JavascriptInterface
	public void onWebBack(String callback){
		Message msg=new Message();
		msg.what=Integer.parseInt(callback);
		Bundle bundle = new Bundle();
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	@JavascriptInterface
	public void startRnView(String param){
		Message msg = new Message();
		msg.what = START_RN_VIEW;
		Bundle bundle = new Bundle();
		// This shares the jsonArg key with onWebBackJson; only the what code tells the two apart.
		bundle.putString(KEY_JSON_ARG, param);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
