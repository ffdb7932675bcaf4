/*
 * Acts as a short-lived bridge that runs one action and then closes. onCreate reads the action
 * from the JSON in the "launch_param" extra, and only the value REQUEST_PICK_IMAGE leads on to the
 * permission check and then the gallery picker. Any other value finishes the activity at once.
 * Picker results and permission failures both end in handleResult, which hands the request code,
 * result code and data to ResultDispatcher and then finishes the activity.
 */
package cn.jj.webpage.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.permission.PermissionUtils;

import unnamed.ResultDispatcher;

/**
 * 传入action_key参数打开，根据action_key的值执行对应的功能，目前支持打开图库选择图片，其他值直接关闭
 */
public class CommonBridgeActivity extends Activity{

    public static final String LOG_TAG = "ComIntentBridgeActivity";
    /**
     * Key looked up inside the launch_param JSON string, not a direct intent extra; a missing key
     * gives 0, which closes the bridge.
     */
    public static final String ACTION_KEY = "action_key";
    
    /**
     * 错误的结果码
     */
    public static final int RESULT_ERROR = 9999;
    
    /**
     * 选择相册的请求码
     */
    public static final int REQUEST_PICK_IMAGE = 1000;
    
    
    /**
     * 要执行的action值
     */
    public int action = 0;
    
    /**
     * 请求权限的请求码
     */
    public static final int REQUEST_PERMISSION_CODE = 1;
    
    /**
     * 关闭该Activity
     */
    private void closeBridge() {
        // Every path that delivers a result comes back here, so the bridge never outlives its
        // single request.
        finish();
    }

    /**
     * 动态请求读取图片权限，已有权限则直接打开图库
     */
    private void checkPermissionAndPickImage(){
        String permissionName = PermissionUtils.getReadMediaImagePermissionName();
        if (!PermissionUtils.checkHasPermission(this, permissionName)) {
            // Runtime permission requests exist only from API 23; the answer arrives in
            // onRequestPermissionsResult under REQUEST_PERMISSION_CODE.
            if (Build.VERSION.SDK_INT >= 23) {
                String[] permissions = new String[1];
                permissions[0] = permissionName;
                requestPermissions(permissions, REQUEST_PERMISSION_CODE);
            }
        }
        else{
        	pickImage();
        }
    }
    
    /**
     * 跳转相册选择图片
     */
    private void pickImage(){
    	Intent intent_pick = new Intent( Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
   		intent_pick.setType( "image/*" );
       	startActivityForResult( intent_pick, REQUEST_PICK_IMAGE );
       	Log.e(LOG_TAG, "start intent with  ACTION_PICK ");
    }
    
    /**
     * 转发本activity启动的Activity返回的结果
     */
    @Override
    public void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Forwards whatever request and result code came back, including a cancelled pick, so
        // listeners must check resultCode and allow null data.
        handleResult( requestCode, resultCode, data );
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	//从启动参数的json串中取出action值
    	action = JSONUtils.getInt(this.getIntent().getStringExtra("launch_param"), ACTION_KEY, 0);
    	//根据action执行
    	if ( REQUEST_PICK_IMAGE == action ) {
            this.checkPermissionAndPickImage();
        }
    	else{
    		//如果不是請求選擇圖片，那就关闭
    		closeBridge();
    	}
    	
	}
    
    /**
     * 请求权限结果回调，主要处理获取权限
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (REQUEST_PERMISSION_CODE == requestCode) {
            // Android hands back an empty array when the permission request is interrupted, so
            // this counts as failure.
            if (grantResults.length == 0) {
                Log.e(LOG_TAG, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_PHOTOALBUM grantResults.length ==0!");
                this.handleResult( REQUEST_PICK_IMAGE, RESULT_ERROR, null);
                return;
            }
            // Only one permission was requested, so the first entry decides; a denial is reported
            // as REQUEST_PICK_IMAGE with RESULT_ERROR and null data.
            if (PackageManager.PERMISSION_GRANTED != grantResults[0]) {
            	Log.e(LOG_TAG,"onRequestPermissionsResult  don't get store permission! ");
                this.handleResult( REQUEST_PICK_IMAGE, RESULT_ERROR, null);
                return;
            }
            //成功拿到权限，那就请求打开图库
            this.pickImage();
        }
    }
    

    /**
     * 将结果发送给回调函数，并关闭该Activity
     * 
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的数据，可为null
     */
    private void handleResult(final int requestCode, final int resultCode, final Intent data) {
        // 发送结果
    	ResultDispatcher.getInstance().dispatchResult(requestCode, resultCode, data);
        // 结束自己
        this.closeBridge();
    }
}
