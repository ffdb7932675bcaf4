/*
 * Runs a device fingerprint check and reports its outcomes as JSON strings to a single stored
 * CommonCallback. evaluatePolicy stores the callback, then on API 28 and above shows a system
 * BiometricPrompt, and on API 23 to 27 builds an AES key and cipher through initKey and initCipher
 * before calling FingerprintManager.authenticate. Results from both paths, from the device
 * credential screen opened by showAuthenticationScreen, and from onActivityResult go through
 * resultJsonToLua as {type, str}. The callback, the cancellation signal and isSelfCancelled are
 * static and shared, so a new evaluatePolicy call replaces the callback of any earlier one and
 * cancelAuthenticate acts on whichever check is running.
 */
package cn.jj.common.biometric;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.RequiresApi;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

public class JJBiometricPrompt {

    public static final String TAG = "JJBiometricPrompt";

    public static final String DEFAULT_KEY_NAME = "default_key";
    /**
     * Passed to startActivityForResult in showAuthenticationScreen and matched again in
     * onActivityResult; the host activity has to forward its result to onActivityResult here.
     */
    public static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 7;
    /**
     * Matched against errorCode in the BiometricPrompt callback, and also sent as the JSON type
     * value, so receivers can see type 10 besides the TYPE_ values.
     */
    public static final int CALLBACK_CANCEL_CODE = 10;
    /**
     * An API 28 error with this code opens the device credential screen instead of being reported.
     */
    public static final int CALLBACK_ERROR_CODE = 7;
    /**
     * Values of the JSON "type" field built by resultJsonToLua.
     */
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_HELP = 2;
    public static final int TYPE_SUCC = 3;
    public static final int TYPE_FAIL = 4;
    public static final int TYPE_PASSWORD_SUCC = 21;
    public static final int TYPE_PASSWORD_FAIL = 22;

    /**
     * cancelAuthenticate cancels and nulls this, and evaluatePolicy creates a new one when it
     * finds null.
     */
    public static CancellationSignal mCancellationSignal = new CancellationSignal();
    /**
     * Set by cancelAuthenticate so that errors and help messages raised by our own cancel are not
     * reported and do not open the credential screen.
     */
    public static boolean isSelfCancelled;
    /**
     * Filled by initKey and read by initCipher, so initKey must run first.
     */
    public static KeyStore keyStore;
    public static FingerprintManager.CryptoObject crypto;
    /**
     * Receives every result; while it is null, results are dropped.
     */
    public static CommonCallback fingerPrintCallback = null;


    /**
     * Callback for the API 23 to 27 path: any error not caused by cancelAuthenticate falls back to
     * the device credential screen, and help messages are reported as TYPE_HELP.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static FingerprintManager.AuthenticationCallback mFingerCallback = new FingerprintManager.AuthenticationCallback() {

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            if (!isSelfCancelled) {
                showAuthenticationScreen();
            }
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            if (fingerPrintCallback != null) {
                resultJsonToLua(TYPE_HELP, (String)helpString);
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            if (fingerPrintCallback != null) {
                resultJsonToLua(TYPE_SUCC, "指纹识别成功");
            }
        }

        @Override
        public void onAuthenticationFailed() {
            if (fingerPrintCallback != null) {
                resultJsonToLua(TYPE_FAIL, "指纹识别失败");
            }
        }
    };

    public static boolean isAboveApi23() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    public static boolean isAboveApi28() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P);
    }

    //判断设备是否支持指纹识别
    public static boolean isFingerPrintEnabled() {
        // Stays false below API 23 and when any of the service calls throws.
        boolean bFingerprint = false;
        if (isAboveApi23()) {
            try {
                FingerprintManager fingerprintManager = (FingerprintManager) CommonUtil.getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
                KeyguardManager keyguardManager = (KeyguardManager) CommonUtil.getActivity().getSystemService(Context.KEYGUARD_SERVICE);
                // All three must hold: sensor present, a secure lock screen, and at least one
                // enrolled fingerprint.
                bFingerprint = (fingerprintManager.isHardwareDetected() && keyguardManager.isKeyguardSecure() && fingerprintManager.hasEnrolledFingerprints());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JJLog.i(TAG, "bFingerprint = " + bFingerprint);
        return bFingerprint;
    }


    /*
    * 调用系统指纹识别
    * */
    public static void evaluatePolicy(final CommonCallback callback) {
        fingerPrintCallback = callback;
        // Cleared so that a cancel from an earlier run does not suppress this run's reports.
        isSelfCancelled = false;
        // Needed because cancelAuthenticate leaves the signal null.
        if (mCancellationSignal == null) {
            mCancellationSignal = new CancellationSignal();
        }

        if (isAboveApi28()) {
            JJLog.i(TAG, "isAboveApi28");
            BiometricPrompt.Builder builder = new BiometricPrompt.Builder(CommonUtil.getContext());

            builder.setTitle("设备指纹验证");
            builder.setDescription("请将手指放在指纹识别器上");

            // The cancel button sends {"cbType":"cancel"} rather than the {type, str} form, so the
            // receiver has to handle both shapes.
            builder.setNegativeButton("取消", CommonUtil.getActivity().getMainExecutor(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JJLog.i(TAG, "cancel button clicked");
                    if (fingerPrintCallback != null) {
                        JSONObject result = null;
                        try {
                            result = new JSONObject();
                            result.put("cbType", "cancel");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fingerPrintCallback.execute(result.toString());
                    }
                }
            });

            BiometricPrompt biometricPrompt = builder.build();
            mCancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {

                public void onCancel() {
                    JJLog.i(TAG, "canceled");
                }
            });
            // Callbacks run on the activity's main executor.
            biometricPrompt.authenticate(mCancellationSignal, CommonUtil.getActivity().getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    // Error codes other than 7 and 10 are reported as TYPE_ERROR unless we cancelled.
                    if (CALLBACK_ERROR_CODE == errorCode) {
                        // The credential screen's outcome comes back later through
                        // onActivityResult as type 21 or 22.
                        showAuthenticationScreen();
                    } else if (CALLBACK_CANCEL_CODE == errorCode) {
                        // Reported as type 10 even after cancelAuthenticate, since this branch
                        // does not check isSelfCancelled.
                        resultJsonToLua(CALLBACK_CANCEL_CODE, "取消识别");
                    } else if (!isSelfCancelled) {
                        resultJsonToLua(TYPE_ERROR, String.valueOf(errString));
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    super.onAuthenticationHelp(helpCode, helpString);
                    if (!isSelfCancelled) {
                        // Help messages on this path are sent as TYPE_ERROR, unlike the TYPE_HELP
                        // used on the API 23 path.
                        resultJsonToLua(TYPE_ERROR, (String)helpString);
                    }
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    if (fingerPrintCallback != null) {
                        resultJsonToLua(TYPE_SUCC, "指纹识别成功");
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    if (fingerPrintCallback != null) {
                        resultJsonToLua(TYPE_FAIL, "指纹识别失败");
                    }
                }
            });
        } else if (isAboveApi23()) {
            try {
                FingerprintManager fingerprintManager = (FingerprintManager) CommonUtil.getContext().getSystemService(Context.FINGERPRINT_SERVICE);
                // initKey and initCipher rethrow failures as RuntimeException. The catch below
                // reports them as TYPE_ERROR, and authenticate is skipped.
                initKey();
                initCipher();
                // crypto binds the check to the key from initKey, which requires user
                // authentication before it can be used.
                fingerprintManager.authenticate(crypto, mCancellationSignal, 0, mFingerCallback, null);
            } catch (Exception e) {
                e.printStackTrace();
                resultJsonToLua(TYPE_ERROR, "指纹识别失败");
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void showAuthenticationScreen() {
        try {
            // Create the Confirm Credentials screen; null title and description give the system default
            KeyguardManager mKeyguardManager = (KeyguardManager) CommonUtil.getContext().getSystemService(Context.KEYGUARD_SERVICE);
            // The intent is null when no secure lock screen is set; then nothing is started and no
            // result is sent.
            Intent intent = mKeyguardManager.createConfirmDeviceCredentialIntent(null, null);
            if (intent != null) {
                CommonUtil.getActivity().startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JJLog.e(TAG, "startActivityForResult fail");
            // A failure to open the screen is reported the same way as a failed credential check.
            resultJsonToLua(TYPE_PASSWORD_FAIL, "识别失败");
        }
    }

    public static void onActivityResult(int requestCode, int resultCode) {
        // Starts as failure, so a result for any other request code is also sent as type 22; only
        // request code 7 with RESULT_OK gives type 21 with "识别成功".
        int resultType = TYPE_PASSWORD_FAIL;
        String resultMessage = "识别失败";
        if (requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS) {
            if (resultCode == Activity.RESULT_OK) {
                JJLog.i(TAG, "authenticate cipher succeed");
                resultType = TYPE_PASSWORD_SUCC;
                resultMessage = "识别成功";
            } else {
                // The user canceled or didn’t complete the lock screen
                // operation. Go to error/cancellation flow.
                JJLog.i(TAG, "authenticate cipher fail");
            }
        }
        resultJsonToLua(resultType, resultMessage);
    }

    //停止指纹识别
    public static void cancelAuthenticate() {
        if (isAboveApi23()) {
            if (mCancellationSignal != null) {
                try {
                    mCancellationSignal.cancel();
                    // Dropped so the next evaluatePolicy gets a fresh signal.
                    mCancellationSignal = null;
                    // Makes the error that the cancel triggers stay unreported.
                    isSelfCancelled = true;
                    JJLog.i(TAG, "stop authenticate");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void initKey() {
        if (isAboveApi23()) {
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                if (keyStore == null) {
                    return;
                }
                // The Android keystore is loaded with no input stream.
                keyStore.load(null);
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                // Each call generates a new AES/CBC/PKCS7 key under DEFAULT_KEY_NAME that can only
                // be used after the user authenticates.
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(DEFAULT_KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On API 24 and above, enrolling another fingerprint makes this key unusable.
                    builder.setInvalidatedByBiometricEnrollment(true);
                }
                if (keyGenerator == null) {
                    return;
                }
                keyGenerator.init(builder.build());
                keyGenerator.generateKey();
                JJLog.i(TAG, "generate key succeed");
            } catch (Exception e) {
                JJLog.i(TAG, "generate key fail");
                throw new RuntimeException(e);
            }
        }
    }

    public static void initCipher() {
        if (isAboveApi23()) {
            try {
                // Uses the keyStore loaded by initKey; if no key is found it returns without
                // setting crypto.
                SecretKey key = (SecretKey) keyStore.getKey(DEFAULT_KEY_NAME, null);
                if (key == null) {
                    return;
                }
                Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                // The cipher is initialised for encryption and wrapped in the CryptoObject that
                // FingerprintManager.authenticate unlocks.
                cipher.init(Cipher.ENCRYPT_MODE, key);
                crypto = new FingerprintManager.CryptoObject(cipher);
                JJLog.i(TAG, "generate cipher succeed");
            } catch (Exception e) {
                JJLog.i(TAG, "generate cipher fail");
                throw new RuntimeException(e);
            }
        }
    }

    //指纹模块回调
    public static void resultJsonToLua(int type, String str) {
        // Builds, for example, {"type":3,"str":"指纹识别成功"} on success; nothing is sent when no
        // callback is stored.
        if (fingerPrintCallback != null) {
            JSONObject result = null;
            try {
                result = new JSONObject();
                result.put("type", type);
                result.put("str", str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            fingerPrintCallback.execute(result.toString());
        }
    }
}
