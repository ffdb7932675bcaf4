/*
 * Copies text, a URI or an Intent to the system clipboard and reads the first item back as the
 * same type. Each method fetches the ClipboardManager from CommonUtil.getActivity(), so
 * CommonUtil.setActivity must have run first. Only the text methods catch exceptions, logging them
 * instead of throwing.
 */
package cn.jj.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.jj.common.log.JJLog;

/*
 * ClipboardManager工具类，使用ClipData的形式，支持复制粘贴内容，包括文本、Uri和intent
 */
public class ClipboardUtils
{
	public final static String TAG = "ClipboardUtils";
	
	/**
	* @description 复制字符串到剪切板
	*/
	public static void copyToClipboard(String text)
	{
		try {
			ClipboardManager clip = (ClipboardManager) CommonUtil.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// "text" is the clip's description label, not part of the copied content.
			ClipData clipData = ClipData.newPlainText("text", text);
			clip.setPrimaryClip(clipData);
		} catch (Exception e) {
			JJLog.e(TAG, e.toString());
		}

	}
	
	/**
	* @description 获取剪切板中的字符串
	*/
	public static String getStrFromClipboard()
	{
		String text = null;
		try {
			ClipboardManager clip = (ClipboardManager) CommonUtil.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = clip.getPrimaryClip();
			if(clipData != null){
				// Only the first item is read. An empty clipboard gives "", while an item with no
				// text, or an unset activity, throws inside the try, and the method then returns
				// null.
				text = clipData.getItemAt(0).getText().toString();
			}else{
				text = "";
			}
		} catch (Exception e) {
			JJLog.e(TAG, e.toString());
		}
		
		return text;
	}
	
	/**
	* @description 复制uri到剪切板
	*/
	public static void copyUriToClipboard(Uri uri){
		ClipboardManager clip = (ClipboardManager) CommonUtil.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		// newUri uses the content resolver to look up the URI's MIME type for the clip
		// description.
		ClipData clipData = ClipData.newUri(CommonUtil.getActivity().getContentResolver(), "uri", uri);
		clip.setPrimaryClip(clipData);
	}

	/**
	* @description 从剪切板获取uri
	*/
	public static Uri getUriFromClipboard(){
		ClipboardManager clip = (ClipboardManager) CommonUtil.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = clip.getPrimaryClip();
		// Returns null for an empty clipboard; an item holding only text makes getUri return null
		// as well.
		if(clipData != null && clipData.getItemCount() > 0){
			return clipData.getItemAt(0).getUri();
		}
		return null;
	}

	/**
	* @description 复制intent到剪切板
	*/
	public static void copyIntentToClipboard(Intent intent){
		ClipboardManager clip = (ClipboardManager) CommonUtil.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newIntent("intent", intent);
		clip.setPrimaryClip(clipData);
	}

	/**
	* @description 从剪切板获取intent
	*/
	public static Intent getIntentFromClipboard(){
		ClipboardManager clip = (ClipboardManager) CommonUtil.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = clip.getPrimaryClip();
		if(clipData != null && clipData.getItemCount() > 0){
			return clipData.getItemAt(0).getIntent();
		}
		return null;
	}
}
