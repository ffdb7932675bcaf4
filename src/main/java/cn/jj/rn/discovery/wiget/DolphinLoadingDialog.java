/*
 * Provides a modal loading dialog whose icon spins with a linear animation while it is shown. The
 * constructor builds the content and tries to make the window full-screen. show() starts the
 * animation before showing, and dismiss() clears it before dismissing, so the animation only runs
 * while the dialog is up.
 */
package cn.jj.rn.discovery.wiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.jj.rn.R;

/**
 * 自定义
 * 海豚loading页
 *
 */
public class DolphinLoadingDialog extends Dialog {

	public ImageView iv_icon;
	public Animation operatingAnim;
	
	public DolphinLoadingDialog(Context context) {
		super(context, R.style.dialog);
		View dialogView = View.inflate(context, R.layout.loading_toast, null);
		iv_icon = dialogView.findViewById(R.id.iv_icon);
		//加载动画   
		operatingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_tip);  
		LinearInterpolator lin = new LinearInterpolator();  
		operatingAnim.setInterpolator(lin); 
		setContentView(dialogView);
		
		try {
			Window window = getWindow();
		    // The two branches split on API level 19, so exactly one of them runs. Any exception
		    // from this window setup is only printed, and the dialog is still usable without the
		    // full-screen flags.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		        // KitKat以上，底部导航栏会无法显示
		        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
		                View.SYSTEM_UI_FLAG_FULLSCREEN |
		                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
		    	window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		        window.getDecorView().setSystemUiVisibility(8);
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void show() {
		if(operatingAnim != null) {
			iv_icon.startAnimation(operatingAnim);
		}
		super.show();
	}
	@Override
	public void dismiss() {
		iv_icon.clearAnimation();
		super.dismiss();
	}
}
