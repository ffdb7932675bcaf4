/*
 * Carries the values of one call coming from JavaScript: a free-form paramValue, an integer module
 * type and duration, and a targetView naming the screen to open. Each value is readable through
 * its public field or its accessors.
 */
package cn.jj.rn.discovery.model;

/**
 * Js调用时的参数模型
 */
public class JsParamModel {
	public static final String START_COMMUNE = "commune";
	public static final String START_RECENTCONTACTS = "recentContacts";
	/**
	 * START_MESSAGELIST and START_RECENTCONTACTS equal the two targetView values listed beside
	 * that field.
	 */
	public static final String START_MESSAGELIST = "messagelist";

	public static final String START_TEAM_RED_BAG = "teamRedbag";
	public static final String START_WEB = "startWeb";
	public String paramValue;
	public int moduleType;
	public int duration;
	public String targetView;	//跳转页面 -> messagelist : 前往消息列表页面
									//跳转页面 -> recentContacts: 前往微聊页面

	public String getTargetView() {
		return targetView;
	}

	public void setTargetView(String targetView) {
		this.targetView = targetView;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public int getModuleType() {
		return moduleType;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
	
}
