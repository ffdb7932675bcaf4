/*
 * Composes PNG images on an Android canvas from JSON parameters and writes them to disk. One
 * shared singleton holds the layout state. stitchImage picks one of three templates by type. The
 * init methods reset each element's size, position and path to landscape or portrait defaults,
 * then apply any JSON overrides, and the stitch methods draw the elements and pass the result to
 * saveImage. The common template builds a white banner with an icon, app name, prompt and code
 * image; the share template scales a screenshot, appends a banner below it and registers the file
 * with the media store; the customize template places a list of images on a canvas of a given
 * size.
 */
package cn.jj.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import cn.jj.common.R;
import cn.jj.common.log.JJLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JigsawUtil {
	public static final String TAG = "JigsawUtil";
	
	public static int JIGSAW_TYPE_COMMON = 1;
	public static int JIGSAW_TYPE_SHARE = 2;
	public static int JIGSAW_TYPE_CUSTOMIZE = 3;
	
	/**
	 * Shared instance created by getInstance; the layout fields below belong to it, so successive
	 * calls read and overwrite the same state.
	 */
	public static JigsawUtil instance = null;
	
	/**
	 * Static and set by the constructor; getImage, the logo decode and the stitch methods reach
	 * the application context through it.
	 */
	public static Activity m_Activity = null;
	
	/**
	 * App-private files directory, used as the root of the default common-template output path.
	 */
	public String writePath;
	
	public boolean isPortrait = false;
	/**
	 * Canvas size for the common template; initSize resets it on each call.
	 */
	public int w;
	public int h;
	
	/**
	 * Size defaults are landscape values; each init method restores them before it applies
	 * overrides.
	 */
	public int iconWidth = 82;
	public int iconHeight = 82;
	public int appNameWidth = 121;
	public int appNameHeight = 29;
	public int promptWidth = 234;
	public int promptHeight = 26;
	public int semaCodeWidth = 120;
	public int semaCodeHeight = 120;
	
	/**
	 * Position defaults for landscape; in portrait the init methods replace only the left edges.
	 */
	public int iconLeft = 306;
	public int iconTop = 29;
	public int appNameLeft = 408;
	public int appNameTop = 36;
	public int promptLeft = 408;
	public int promptTop = 81;
	public int semaCodeLeft = 854;
	public int semaCodeTop = 10;
	
	public String appNamePath = "module/game/res/img/720/jigsaw/name.png";
	public String promptPath = "module/game/res/img/720/jigsaw/prompt.png";
	public String semaCodePath = "module/game/res/img/720/share/share.png";

	public JigsawUtil(Activity activity){
		m_Activity = activity;
		writePath = m_Activity.getFilesDir().getAbsolutePath();
		w = 1280;
		h = 140;
	}

	/**
	 * Lazy singleton: the activity is used only on the first call, and later calls return the
	 * existing instance whatever activity is passed.
	 */
	public static JigsawUtil getInstance(Activity activity){
		if (instance == null) {
			instance = new JigsawUtil(activity);
		}
		return instance;
	}
	
	/**
	 * 贴附任务图片
	 * @param params 参数
	 * @param type 贴附模版类型 1、通用，2、分享，3、自定义
	 */
	public static void stitchImage(String params, int type) {
		JJLog.d(TAG, "stitchImage, params = " + params + ", type = " + type);
		// A type that matches no branch leaves the call doing nothing.
		if (JIGSAW_TYPE_COMMON == type) {
			getInstance(CommonUtil.getActivity()).stitchCommonImage(params);
		} else if(JIGSAW_TYPE_SHARE == type){
			getInstance(CommonUtil.getActivity()).stitchShareImage(params);
		} else if(JIGSAW_TYPE_CUSTOMIZE == type){
			getInstance(CommonUtil.getActivity()).stitchCustomizeImage(params);
		}
	}
	
	/**
	 * Params are not read: width is 1280 for landscape or 720 for portrait, and height is always
	 * 140.
	 */
	private void initSize(JSONObject params) {
		w = 1280;
		h = 140;
		if (isPortrait) {
			w = 720;
		}
	}

	private void initIcon(JSONObject params) {
		// Defaults are reset first so that overrides from an earlier call do not carry over; in
		// portrait only the left edge moves, from 306 to 30.
		iconWidth = 82;
		iconHeight = 82;
		iconLeft = 306;
		iconTop = 29;
		if (isPortrait) {
			iconLeft = 30;
		}
		// A value that is not an integer throws here, and the catch skips the remaining keys while
		// keeping those already applied.
		try {
			if (params.has("iconWidth")) {
				iconWidth = params.getInt("iconWidth");
			}
			if (params.has("iconHeight")) {
				iconHeight = params.getInt("iconHeight");
			}
			if (params.has("iconLeft")) {
				iconLeft = params.getInt("iconLeft");
			}
			if (params.has("iconTop")) {
				iconTop = params.getInt("iconTop");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initAppName(JSONObject params) {
		appNameWidth = 121;
		appNameHeight = 29;
		appNameLeft = 408;
		appNameTop = 36;
		appNamePath = "module/game/res/img/720/jigsaw/name.png";
		// Portrait moves the name to 132, which keeps it 102 pixels right of the portrait icon at
		// 30, the same gap as 408 minus 306 in landscape.
		if (isPortrait) {
			appNameLeft = 132;
		}
		try {
			if (params.has("appNameWidth")) {
				appNameWidth = params.getInt("appNameWidth");
			}
			if (params.has("appNameHeight")) {
				appNameHeight = params.getInt("appNameHeight");
			}
			if (params.has("appNameLeft")) {
				appNameLeft = params.getInt("appNameLeft");
			}
			if (params.has("appNameTop")) {
				appNameTop = params.getInt("appNameTop");
			}
			if (params.has("appNamePath")) {
				appNamePath = params.getString("appNamePath");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initPrompt(JSONObject params) {
		promptWidth = 234;
		promptHeight = 26;
		promptLeft = 408;
		promptTop = 81;
		promptPath = "module/game/res/img/720/jigsaw/prompt.png";
		if (isPortrait) {
			promptLeft = 132;
		}
		try {
			if (params.has("promptWidth")) {
				promptWidth = params.getInt("promptWidth");
			}
			if (params.has("promptHeight")) {
				promptHeight = params.getInt("promptHeight");
			}
			// Position overrides come from the keys promoteLeft and promoteTop, as in the
			// documented struct, while size and path use the prompt prefix.
			if (params.has("promoteLeft")) {
				promptLeft = params.getInt("promoteLeft");
			}
			if (params.has("promoteTop")) {
				promptTop = params.getInt("promoteTop");
			}
			if (params.has("promptPath")) {
				promptPath = params.getString("promptPath");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initSemaCode(JSONObject params) {
		semaCodeWidth = 120;
		semaCodeHeight = 120;
		semaCodeLeft = 854;
		semaCodeTop = 10;
		semaCodePath = "module/game/res/img/720/share/share.png";
		// Portrait moves the code image to left 570, so the default 120-pixel width ends at 690,
		// inside the 720 canvas; in landscape it ends at 974 of 1280.
		if (isPortrait) {
			semaCodeLeft = 570;
		}
		try {
			if (params.has("semaCodeWidth")) {
				semaCodeWidth = params.getInt("semaCodeWidth");
			}
			if (params.has("semaCodeHeight")) {
				semaCodeHeight = params.getInt("semaCodeHeight");
			}
			if (params.has("semaCodeLeft")) {
				semaCodeLeft = params.getInt("semaCodeLeft");
			}
			if (params.has("semaCodeTop")) {
				semaCodeTop = params.getInt("semaCodeTop");
			}
			if (params.has("semaCodePath")) {
				semaCodePath = params.getString("semaCodePath");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通用模版贴附
	 * struct：
	 * {
	 * 	　isPortrait:false, 
	 * 	　iconWidth:82,
	 * 	　iconHeight:82,
	 * 	　iconLeft:10,
	 * 	　iconTop:10,
	 * 	　appNameLeft:10,
	 * 	　appNameTop:10,
	 * 	　promoteLeft:10,
	 * 	　promoteTop:10,
	 * 	　semaCodeLeft:10,
	 * 	　semaCodeTop:10,
	 * 	　iconPath:"",
	 * 	　appNamePath:"",
	 * 	　promptPath:"",
	 * 	　semaCodePath:"",
	 * 	　destPath:""
	 * }
	 * 
	 * path：
	 * 图片相对路径， 如：module/game/res/img/720/jigsaw/name.png
	 * @param params 
	 */
	public void stitchCommonImage(String params) {
		JJLog.d(TAG, "stitchCommonImage params = " + params);
		
		try {
			JSONObject json = new JSONObject(params);
			// isPortrait is an instance field that changes only when this key is present, so a
			// call that omits it reuses the orientation from the previous call.
			if (json.has("isPortrait")) {
				isPortrait = json.getBoolean("isPortrait");
			}
			
			// initSize must run before createBitmap below, and the element inits before the draws,
			// because both read the fields these methods set.
			initSize(json);
			initIcon(json);
			initAppName(json);
			initPrompt(json);
			initSemaCode(json);
			
			Bitmap destBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(destBitmap);
			// A white fill keeps the areas the elements do not cover opaque.
			canvas.drawColor(Color.WHITE);
			
			Bitmap icon = null;
			if (json.has("iconPath")) {
				// iconPath goes through getImage, so an icon width or height of 0 keeps that
				// dimension of the source.
				icon = getImage(json.getString("iconPath"), iconWidth, iconHeight);
				canvas.drawBitmap(icon, iconLeft, iconTop, null);
			} else {
				Bitmap logo = BitmapFactory.decodeResource(m_Activity.getApplicationContext().getResources(),
						R.drawable.common_jj_logo);
				icon = setImgSize(logo, iconWidth, iconHeight);
				// setImgSize can return the source bitmap itself, so the logo is recycled only
				// when a separate copy was made.
				if (icon != logo) {
					recycle(logo);
				}
				canvas.drawBitmap(icon, iconLeft, iconTop, null);
			}
			
			// 从传入的修改中获取图片资源，否则使用默认图片。
			Bitmap appName = getImage(appNamePath, appNameWidth, appNameHeight);
			canvas.drawBitmap(appName, appNameLeft, appNameTop, null);
			
			Bitmap prompt = getImage(promptPath, promptWidth, promptHeight);
			canvas.drawBitmap(prompt, promptLeft, promptTop, null);
			
			Bitmap semaCode = getImage(semaCodePath, semaCodeWidth, semaCodeHeight);
			canvas.drawBitmap(semaCode, semaCodeLeft, semaCodeTop, null);
			
			String modelPathStr = "%s/%s/module/game/res/img/720/jigsaw/";
			// The default output is writePath, then the update directory from CommonUtil, then the
			// jigsaw folder, with a portrait or landscape file name; a destPath key replaces the
			// whole path.
			String destPath = String.format(modelPathStr, writePath, CommonUtil.getUpdateDir());
			if (isPortrait) {
				destPath += "common_portrait.png";
			} else {
				destPath += "common_landscape.png";
			}
			
			if (json.has("destPath")) {
				destPath = json.getString("destPath");
			}
			
			// saveImage recycles destBitmap itself, so only the element bitmaps are freed after
			// it.
			saveImage(destBitmap, destPath);
			
			recycle(icon);
			recycle(appName);
			recycle(prompt);
			recycle(semaCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 分享图片
	 * struct:
	 * {
	 * 　screenImgPath:"", 原始的图片地址
	 * 　commonPath:"", 通用模版图片的相对地址
	 * 　destPath : "" 目标图片的地址
	 * }
	 * @param params
	 */
	public void stitchShareImage(String params) {
		JJLog.d(TAG, "stitchShareImage params = " + params);
		try {
			JSONObject json = new JSONObject(params);
			String imgPath = "";
			if (json.has("screenImgPath")) {
				imgPath = json.getString("screenImgPath");
			}
			// A missing or empty screenImgPath ends the call without writing anything.
			if (imgPath.equals("")) {
				return;
			}
			
			Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
			
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			
			String modelPath = "module/game/res/img/720/jigsaw/common_portrait.png";
			int newWidth = 720;
			// Orientation follows the screenshot: if it is wider than tall, the 1280 landscape
			// banner is used, otherwise 720 and the portrait banner. These default paths match the
			// relative part of what stitchCommonImage writes by default.
			if (width > height) {
				newWidth = 1280;
				modelPath = "module/game/res/img/720/jigsaw/common_landscape.png";
			}
			
			// Height keeps the aspect ratio using integer division, e.g. 1080x1920 gives newWidth
			// 720 and newHeight 720*1920/1080 = 1280, and 1920x1080 gives 1280 and 720.
			int newHeight = newWidth * height / width;
			Bitmap scaled = setImgSize(bitmap, newWidth, newHeight);
			if (scaled != bitmap) {
				recycle(bitmap);
			}
			bitmap = scaled;
			
			if (json.has("commonPath")) {
				modelPath = json.getString("commonPath");
			}
			
			Bitmap common = DynamicImageManager.getInstance(m_Activity.getApplicationContext()).getBitmap(modelPath);
			// The screenshot goes on top and the banner starts at y = newHeight, so the total
			// height is newHeight plus the banner height; the banner is drawn at its own width,
			// not scaled to newWidth.
			Bitmap share = Bitmap.createBitmap(newWidth, newHeight + common.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(share);
			canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
			canvas.drawBitmap(common, 0.0f, newHeight, null);
			
			String destPath = "/storage/emulated/0/DCIM/jjshare.png";
			if (json.has("destPath")) {
				destPath = json.getString("destPath");
			}
			
			// saveImage recycles share; the scaled screenshot and the banner are freed here.
			saveImage(share, destPath);
			recycle(bitmap);
			recycle(common);
			
			// 刷新到Dcim中，要不然保存到相册后，相册里不显示。
			MediaUtil.updateDcimFile(destPath, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 自定义模版贴附。
	 * struct：
	 * {
	 * 　width:82,        一定要有
	 * 　height:82,        一定要有
	 * 　color:Color, attr属性。
	 * 　sourceImage:[{	},{	}],
	 * 　destPath:""		
	 * }
	 * 
	 * sourceImage：
	 * {
	 * 　path:""，
	 * 　w:83,
	 * 　h:83,
	 * 　left:0,
	 * 　top:0,
	 *  }
	 * @param params 
	 */
	public void stitchCustomizeImage(String params) {
		JJLog.d(TAG, "stitchCustomizeImage params = " + params);
		
		try {
			JSONObject json = new JSONObject(params);
			// These locals shadow the w and h fields, so the common-template canvas size is left
			// unchanged.
			int w = 0;
			int h = 0;
			// width and height are both required; if either is missing, the call returns before
			// any bitmap is allocated.
			if (json.has("width")) {
				w = json.getInt("width");
			} else {
				return;
			}
			
			if (json.has("height")) {
				h = json.getInt("height");
			} else {
				return;
			}
			
			Bitmap destBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(destBitmap);
			// color is an ARGB int; without it the canvas stays transparent.
			if (json.has("color")) {
				canvas.drawColor(json.getInt("color"));
			}
			
			ArrayList<Bitmap> list = new ArrayList<>();
			
			// sourceImage is required, and each item needs path, w, h, left and top; a missing key
			// throws JSONException, and the outer catch ends the call before anything is saved.
			JSONArray sourceImage = json.getJSONArray("sourceImage");
			for (int i = 0; i < sourceImage.length(); i++) {
				JSONObject item = sourceImage.getJSONObject(i);
				String path = item.getString("path");
				int itemW = item.getInt("w");
				int itemH = item.getInt("h");
				int left = item.getInt("left");
				int top = item.getInt("top");
				Bitmap bitmap = getImage(path, itemW, itemH);
				canvas.drawBitmap(bitmap, left, top, null);
				// Kept in the list so they can be recycled after the output has been handled.
				list.add(bitmap);
			}
			
			// Without destPath nothing is written and the canvas bitmap is simply freed, so both
			// branches release destBitmap.
			if (json.has("destPath")) {
				saveImage(destBitmap, json.getString("destPath"));
			} else {
				recycle(destBitmap);
			}
			
			for (int i = 0; i < list.size(); i++) {
				recycle(list.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales x and y by separate factors, so the aspect ratio changes when the target shape
	 * differs, e.g. 200x100 to 82x82 uses 0.41 and 0.82; filtering is enabled for smoother
	 * resampling.
	 */
	private Bitmap setImgSize(Bitmap bm, int newWidth, int newHeight) {
		// 获得图片的宽，高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}
	
	/**
	 * Loads a bitmap by relative path through DynamicImageManager and resizes it only when a
	 * nonzero target differs from the source; a 0 keeps that dimension, so 200x100 with w 100 and
	 * h 0 becomes 100x100.
	 */
	private Bitmap getImage(String path, int w, int h) {
		Bitmap bitmap = DynamicImageManager.getInstance(m_Activity.getApplicationContext()).getBitmap(path);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		if (((w != 0) && (w != width))
				|| ((h != 0) && (h != height))) {
			Bitmap bitmap2 = setImgSize(bitmap, (w != 0) ? w : width, (h != 0) ? h : height);
			// Once a resized copy exists, the unscaled source is recycled.
			recycle(bitmap);
			bitmap = bitmap2;
		}
		
		return bitmap;
	}
	
	/**
	 * Writes a lossless PNG, creating the parent directories first when the file is new; the
	 * quality value of 100 has no effect for PNG. IO errors are only logged, and the bitmap is
	 * recycled in finally whether or not the write succeeded, so callers must not use it
	 * afterwards.
	 */
	private void saveImage(Bitmap bitmap, String path) {
		// 将Bitmap保存为png图片。
		File file = new File(path);
		FileOutputStream out = null;
		try {
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			recycle(bitmap);
		}
	}
	
	/**
	 * Accepts null, so callers can pass bitmaps that were never assigned.
	 */
	private void recycle(Bitmap target) {
		if (null != target) {
			target.recycle();
		}
	}
	
}
