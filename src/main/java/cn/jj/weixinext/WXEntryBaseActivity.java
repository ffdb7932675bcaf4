/*
 * Receives WeChat SDK callbacks in one of two modes, picked in onCreate. With the extra
 * "jjwxext_qrcodeauth" it runs QR-code authorization through DiffDevOAuth, shows the code image
 * and receives onAuthGotQrcode and onAuthFinish. Otherwise it passes the launching intent to
 * WXExtManager's IWXAPI, whose handleIntent calls back onReq or onResp. Authorization outcomes
 * from both modes, plus user cancellation, go through notifyAuthResult to
 * WXExtManager.dealAuthWXResult and then finish; share outcomes go to dealShareWXResult. The QR
 * bitmap and its ImageView are shared fields that can be filled in either order and are joined by
 * showQrCode on the UI thread.
 */
package cn.jj.weixinext;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.File;

/**
 * 处理微信授权、分享回调以及二维码授权登录的Activity基类
 */

public class WXEntryBaseActivity extends Activity implements IWXAPIEventHandler, OAuthListener {

    public static final String TAG = "WXEntryBaseActivity";

    // 登录成功
    public static final int WX_AUTH_RESULTCODE_SUCCESS = 10;
    // 登录失败
    public static final int WX_AUTH_RESULTCODE_FAILED = 11;
    // 取消登陆
    public static final int WX_QRAuth_UserCancle = 12;

    // 微信二维码数据
    public Bitmap qrCodeBitmap = null;
    // 显示二维码的imageView
    public ImageView qrCodeView = null;

    // 微信二维码授权
    private void showQrCodeAuth(){
        // Reads the five signing inputs from the launching intent; a missing extra yields null,
        // which is passed to auth unchanged.
        Intent intent = getIntent();
        String appId = intent.getStringExtra("appid");
        String scope = intent.getStringExtra("scope");
        String nonceStr = intent.getStringExtra("nonce");
        String timestamp = intent.getStringExtra("time");
        String signature = intent.getStringExtra("signature");

        // Starts authorization with this activity as OAuthListener before any view exists, so
        // onAuthGotQrcode may store a bitmap while qrCodeView is still null.
        DiffDevOAuthFactory.getDiffDevOAuth().auth(appId, scope, nonceStr, timestamp, signature, this);
        Log.i(TAG, "oncreate wxQRCode auth return true");
        // requestWindowFeature must come before setContentView or Android throws; the layout and
        // view IDs are looked up by name, so a renamed resource gives ID 0.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResourceId("layout","jjgamesdk_activity_wxqr"));
        qrCodeView = findViewById(getResourceId("id","wxqr_codeiv"));
        // Shows a bitmap that may have arrived before qrCodeView was found; if none has arrived
        // yet, onAuthGotQrcode shows it later.
        showQrCode();
        findViewById(getResourceId("id","wxqr_backbtn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back button reports cancel code 12 and stops the QR authorization,
                // the same as the hardware back key.
                WXEntryBaseActivity.this.cancelAuth();
            }
        });
    }
    // 通过名字取R文件的资源ID
    private int getResourceId(String resType, String resName) {
        int id = 0;
        try {
            // getIdentifier returns 0 when this package has no resource of that type and name, and
            // 0 is also returned if the lookup throws.
            id = getResources().getIdentifier(resName, resType, getPackageName());
        } catch (Exception e) {
        }
        return id;
    }

    // 展示二维码的方法
    private void showQrCode(){
       // runOnUiThread runs the task at once when already on the UI thread and posts it there
       // otherwise, so the ImageView is only touched on the UI thread whatever thread calls
       // showQrCode.
       this.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               // Needs both halves, the bitmap from onAuthGotQrcode and the view from
               // showQrCodeAuth; whichever is set second leads to the display.
               if(qrCodeBitmap != null && qrCodeView != null){
                   qrCodeView.setImageBitmap(qrCodeBitmap);
                   Log.i(TAG, "showQRCode success end");
               }else{
                   Log.i(TAG,
                           "showQRCode" + " end, qrcodeBitmap is "
                                   + (qrCodeBitmap == null ? "null" : "ok") + ", qrCodeIV is "
                                   + (qrCodeView == null ? "null" : "ok"));
               }
           }
       });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; cancelAuth then reports code 12 and stops any
        // QR authorization, in either launch mode.
        super.onBackPressed();
        cancelAuth();
    }

    // 取消微信授权
    private void cancelAuth() {
        // Reports first, which also calls finish, then stops the DiffDevOAuth session.
        notifyAuthResult(WX_QRAuth_UserCancle, "", "");
        DiffDevOAuthFactory.getDiffDevOAuth().stopAuth();
    }

    // 处理微信传过来的消息
    private void handleWxIntent(){
        // Without an IWXAPI there is nothing to dispatch the intent to, so the activity closes at
        // once.
        if(WXExtManager.getInstance().getWXAPI() == null){
            Log.i(TAG, "oncreate JJWXExtManager.getInstance().getWXApi() is null");
            finish();
            return;
        }
        // false means handleIntent did not accept the intent, so the activity closes; on true the
        // activity stays open until onResp finishes it.
        if (!WXExtManager.getInstance().getWXAPI().handleIntent(this.getIntent(), this)) {
            Log.i(TAG, "oncreate handleIntent return false");
            finish();
            return;
        }
    }

    // 二维码被扫描后的通知事件
    @Override
    public void onQrcodeScanned() {
        Log.i(TAG,"onQrcodeScanned");
    }

    // 二维码授权判断，完成后将对应的结果传给JJWXExtManager去处理
    @Override
    public void onAuthFinish(OAuthErrCode oAuthErrCode, String s) {
        // The code string s is masked as *** in the log.
        Log.i(TAG,
                "onAuthFinish"
                        + " oAuthErrCode:+" + oAuthErrCode.getCode()
                        + ", s:" + (s==null?"":"***"));
        // Compares numeric codes: on OK, s is the authorization code and goes out as code;
        // otherwise s (or "" if null) goes out as extInfo with result 11.
        if (oAuthErrCode.getCode() == OAuthErrCode.WechatAuth_Err_OK.getCode()){
            notifyAuthResult(WX_AUTH_RESULTCODE_SUCCESS, s, "");
        }else{
            notifyAuthResult(WX_AUTH_RESULTCODE_FAILED, "", (s == null ? "" : s));
        }
    }

    // 二维码获取完成后会回调该方法，将二维码图片与界面元素绑定并展示出来
    @Override
    public void onAuthGotQrcode(String s, byte[] bytes) {
        Log.i(TAG,
                "onAuthGotQrcode"
                        + " s:" + (s == null ? " null" : s)
                        + ", bytes.size:" + (bytes == null ? " null" : bytes.length));
        // bytes不为空则从数据流解析，否则从文件路径s解析
        if (bytes != null){
            // Byte data takes priority, and the path in s is used only when bytes is null; for
            // example, with bytes null and s a file path, the file must exist and decode, or the
            // method logs and returns without showing anything.
            qrCodeBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if(qrCodeBitmap == null){
                Log.e(TAG, "onAuthGotQrcode qrcode bytes could not decode to bitmap");
                return;
            }
            showQrCode();
        }else if(s != null && s.length() != 0) {
            File file = new File(s);
            if (!file.exists()) {
                Log.e(TAG, "onAuthGotQrcode qrcode s could not decode to bitmap");
                return;
            }
            qrCodeBitmap = BitmapFactory.decodeFile(s);
            if(qrCodeBitmap == null){
                Log.e(TAG, "onAuthGotQrcode qrcode s could not decode to bitmap");
                return;
            }
            showQrCode();
        }else{
            Log.e(TAG, "onAuthGotQrcode s is null, bytes is null");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "oncreate");

        Intent intent = getIntent();
        // Only the presence of the QR extra selects the mode, not its value; every other launch is
        // treated as a WeChat SDK callback intent.
        if (intent.hasExtra("jjwxext_qrcodeauth"))
        {
            showQrCodeAuth();
        }
        else
        {
            handleWxIntent();
        }
    }

    @Override
    protected void onDestroy() {
        // qrCodeView is only set on the QR auth path; stop that auth with this activity.
        if (qrCodeView != null) {
            DiffDevOAuthFactory.getDiffDevOAuth().removeListener(this);
            DiffDevOAuthFactory.getDiffDevOAuth().stopAuth();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent");
        // setIntent makes getIntent return the new intent, which handleIntent then reads; this
        // path always uses the SDK callback mode, even for an intent that carries the QR extra.
        setIntent(intent);
        if(WXExtManager.getInstance().getWXAPI() == null){
            Log.i(TAG, "onNewIntent JJWXExtManager.getInstance().getWXApi() is null");
            finish();
            return;
        }
        if(!WXExtManager.getInstance().getWXAPI().handleIntent(this.getIntent(), this)){
            Log.i(TAG, "onNewIntent -- handleIntent false");
            finish();
            return;
        }
    }

    /**
     * Incoming requests are ignored and do not finish the activity.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    // 微信传入数据后的处理方法
    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(TAG,
                "onResp"
               + "--resp.type:" + baseResp.getType()
               + ", errCode:" + baseResp.errCode
               + ", errStr:" + baseResp.errStr);

        // Only auth and share responses are handled; any other type leaves the activity open.
        if (ConstantsAPI.COMMAND_SENDAUTH == baseResp.getType())
        {
            // The cast relies on the SENDAUTH type check above.
            SendAuth.Resp saResp = (SendAuth.Resp)baseResp;
            if (saResp.errCode == BaseResp.ErrCode.ERR_OK)
            {
                Log.i(TAG, "wx auth success code");
                // An OK response with a null or empty code is still reported as failure 11, with a
                // fixed message.
                if (saResp.code == null || saResp.code.length() == 0){
                    notifyAuthResult(WX_AUTH_RESULTCODE_FAILED, "", "wx saResp code is empty");
                } else {
                    notifyAuthResult(WX_AUTH_RESULTCODE_SUCCESS, saResp.code, "");
                }
            }
            else
            {
                // Example: errCode -2 gives extInfo "wx onResp errCode:-2".
                notifyAuthResult(WX_AUTH_RESULTCODE_FAILED, "", "wx onResp errCode:" + saResp.errCode);
            }
        }
        else if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == baseResp.getType())
        {
            Log.i(TAG,
                    "wx share result errCode:" + baseResp.errCode
                            + ", errStr:" + baseResp.errStr);
            // Share results do not go through notifyAuthResult, so this path calls finish itself.
            WXExtManager.getInstance().dealShareWXResult(baseResp.errCode, baseResp.errStr);
            finish();
        }
    }

    // 调用JJWXExtManager.getInstance().dealAuthWXResult传入retCode和相关参数，然后关闭页面
    private void notifyAuthResult(int retCode, String code, String extInfo){
        // Hands the result off first and closes after, so WXExtManager receives it before finish
        // is requested; every auth and cancel path relies on this method to close the activity.
        Log.i(TAG, "wx auth success retCode:" + retCode + ",extInfo:" + extInfo);
        WXExtManager.getInstance().dealAuthWXResult(retCode, code, extInfo);
        finish();
    }
}
