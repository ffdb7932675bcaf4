/*
 * Shows a full-screen loading overlay inside an activity, not in a separate window. The
 * constructor inflates the layout, attaches it to the activity's content and starts a five-second
 * timer. It also swaps in downloaded background and logo images when they exist on disk. show()
 * makes the overlay visible and spins the icon; dismiss() stops the animation, cancels the timer
 * and detaches the view. dismiss() sets dialogView to null, so it must be the last call made on an
 * instance.
 */
package cn.jj.rn.discovery.wiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jj.rn.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class DolInDialog {
	/**
	 * Both paths are appended to the app's files directory, so each image is looked up under
	 * filesDir/rndata/dolphin/drawable-mdpi/.
	 */
	public final String UPDATE_LOADING_IMAGE = "/rndata/dolphin/drawable-mdpi/dolphin_app_img_background_loading.jpg";
	public final String UPDATE_LOADING_IMAGE_LOGO = "/rndata/dolphin/drawable-mdpi/dolphin_app_img_background_loading_logo.jpg";
	public View dialogView;
	public Animation operatingAnim;

	public Activity mActivity;
	public Context mContext;
	public ImageView iv_icon;
	public ImageView iv_logo;
	public Button backButton;
	public RelativeLayout layoutLoading;

	public Timer mTimer;

	public DolInDialog(Activity context) {
		mContext = context;
		mActivity = context;
		dialogView = View.inflate(context, R.layout.loading_dol, null);
		layoutLoading = dialogView.findViewById(R.id.layout_loading);

		iv_icon = dialogView.findViewById(R.id.dolphin_anim);
		iv_logo = dialogView.findViewById(R.id.logo);
		backButton = dialogView.findViewById(R.id.bt_back);
		operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading_tip);
		operatingAnim.setDuration(500);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The overlay is added on top of the activity's existing content with MATCH_PARENT in both
		// directions, so it covers the whole content area without any Dialog window.
		context.addContentView(dialogView, layoutParams);
		//5秒钟后出现关闭
		createBackTimer();
		//检查并更新背景
		checkAndUpdateBackgroundImage();
	}

	/**
	 * 显示
	 */
	public void show() {
		dialogView.setVisibility(View.VISIBLE);
		if (operatingAnim != null) {
			iv_icon.startAnimation(operatingAnim);
		}
	}

	public void dismiss() {
		iv_icon.clearAnimation();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		ViewGroup parent = (ViewGroup) dialogView.getParent();
		if (parent != null) {
			parent.removeView(dialogView);
		}
		dialogView = null;
	}

	private void createBackTimer() {
		mTimer = new Timer();
		// Timer runs the task on its own background thread, so the button change is posted to the
		// UI thread. If dismiss() cancels mTimer before the five seconds pass, the button never
		// appears.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (mActivity != null) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							backButton.setVisibility(View.VISIBLE);
						}
					});
				}
			}
		};
		mTimer.schedule(task, 5 * 1000);
	}

	/**
	 * 检查并更新背景图片
	 */
	private void checkAndUpdateBackgroundImage() {
		String imageFile = mContext.getFilesDir().getPath() + UPDATE_LOADING_IMAGE;
		String logoFile  = mContext.getFilesDir().getPath() + UPDATE_LOADING_IMAGE_LOGO;
		if (new File(imageFile).exists()) {
			//替换layoutLoading
			if (layoutLoading != null) {
				layoutLoading.setBackground(Drawable.createFromPath(imageFile));
			}
		}
		if (new File(logoFile).exists()) {
			if (iv_logo != null) {
				iv_logo.setImageDrawable(Drawable.createFromPath(logoFile));
			}
		}
	}

}
