/*
 * Shows a full-screen splash dialog during ThirdActivity's loading phase. The constructor inflates
 * splash_view and hides the system bars through setSystemUi. If the given path names an existing
 * file, it decodes that file and shows it in the loading ImageView; otherwise the layout's own
 * content stays.
 */
package cn.jj.rn.common.third;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jj.common.utils.SystemUtil;
import cn.jj.rn.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class ThirdDialog extends Dialog {
	public static final String TAG = "ThirdDialog";
	 
	public ThirdDialog(Context context,String imgLoadingPath) {
		super(context, R.style.DialogFullscreen);
		setContentView(View.inflate(context, R.layout.splash_view, null));
		setSystemUi();
		
		ImageView image = findViewById(R.id.JJLiveLoadingImageView);
		// A null or empty path, or a layout without the view, skips loading; a file that fails to
		// decode leaves the view with a null bitmap.
		if (image != null && imgLoadingPath != null && !imgLoadingPath.isEmpty()) {
			try {
				File imgLoading = new File(
						imgLoadingPath);
				if (imgLoading.exists()) {
					Log.d(TAG, "JJLiveDialog imgLoadingFile exists() ");
					// try-with-resources closes the stream after decoding; an IOException from
					// opening or closing it is logged and ignored.
					try (FileInputStream imgStream = new FileInputStream(imgLoading)) {
						Bitmap bitmapFromFile = BitmapFactory.decodeStream(imgStream);
						image.setImageBitmap(bitmapFromFile);
					}
				}
			} catch (IOException e) {
				Log.d(TAG, "JJLiveDialog IOException e: " + e.toString());
			}
		}
		final Window window = getWindow();
		window.setWindowAnimations(R.style.Dialog_Anim_Style);
	}
	
	private void setSystemUi() {
		try {
			Window window = getWindow();
			// On KITKAT and later the dialog goes full screen with sticky immersive flags, so bars
			// swiped into view hide again.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        	window.setFlags(
	        			WindowManager.LayoutParams.FLAG_FULLSCREEN,
	        			WindowManager.LayoutParams.FLAG_FULLSCREEN
	        			);
	            int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
	                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
	                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
	                    View.SYSTEM_UI_FLAG_FULLSCREEN;
	            
	            window.getDecorView().setSystemUiVisibility(flag);	
	            
	            if (SystemUtil.isMIUI()) {
	        		// Looked up by reflection only when SystemUtil.isMIUI() returns true; if the
	        		// method is missing, the exception is caught below and the flags set above
	        		// stay in effect.
	        		Method extraFlagField = Window.class.getMethod("addExtraFlags",int.class);
	        		extraFlagField.invoke(window,0x00000100|0x00000200|0x00000400);
	        	}
			} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
