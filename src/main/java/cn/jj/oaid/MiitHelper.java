/*
 * Fetches the device OAID through the identifier SDK and hands it to an AppIdsUpdater.
 * getDeviceIds first sets up the SDK certificate once per instance. It reads a PEM file from an
 * updatable copy under the app's files directory, or falls back to the assets folder. It then sets
 * a timeout and starts the SDK with this object as listener. The result reaches onSupport, either
 * later from the SDK or directly from getDeviceIds with an empty IdSupplierImpl after a failure
 * code, and onSupport passes on only the OAID.
 */
package cn.jj.oaid;

import android.content.Context;
import android.util.Log;

import cn.jj.common.log.JJLog;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MiitHelper implements IIdentifierListener {
    private static final String TAG = "MiitHelper";
    private final AppIdsUpdater appIdsUpdater;
    /**
     * Set once InitCert succeeds, so later getDeviceIds calls on the same instance skip the
     * certificate work. A failed init leaves it false, and the next call tries again.
     */
    private boolean isCertInit = false;


    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        // Loads the native library the SDK relies on. If the library is missing, this throws
        // UnsatisfiedLinkError from the constructor before any id is requested.
        System.loadLibrary("msaoaidsec");
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context cxt) {
        if (!isCertInit) {
            try {
                String cert = cxt.getPackageName() + ".cert.pem";
                String patch = getUpdateCert(cxt, cert);
                File certPath = new File(patch);
                String certStr = "";
                if (certPath.exists()) {
                    certStr = getFileContent(certPath);
                    // Increase the robustness of loading the appended certificate
                    if (certStr == null || "".equals(certStr)) {
                        certStr = loadPemFromAssetFile(cxt,cert);
                    }
                } else {
                    // If there is no appended certificate, the certificate in the assets directory is used.
                    certStr = loadPemFromAssetFile(cxt,cert);
                }
                // Catching Error covers linkage failures from the native SDK. certStr can be an
                // empty string if both sources failed to read, and the result decides whether init
                // is retried.
                isCertInit = MdidSdkHelper.InitCert(cxt, certStr);
            } catch (Error e) {
                e.printStackTrace();
            }
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }
        try {
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error e) {
            e.printStackTrace();
        }
        int errCode = 0;
        try {
            // InitSdk returns a code right away. For every code that is logged as a failure, the
            // branches below call onSupport directly with a new IdSupplierImpl. For the codes
            // logged as delayed or ok, they leave the callback to the SDK.
            errCode = MdidSdkHelper.InitSdk(cxt, true, this);
        } catch (Error e) {
            e.printStackTrace();
        }
        IIdentifierListener _listener = this;
        IdSupplier _supplier = new IdSupplierImpl();
        if (errCode == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            _listener.onSupport(_supplier);
        } else if ((errCode == 1008612)) {
            Log.w(TAG, "device not supported");
            _listener.onSupport(_supplier);
        } else if ((errCode == 1008613)) {
            Log.w(TAG, "failed to load config file");
            _listener.onSupport(_supplier);
        } else if (errCode == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            _listener.onSupport(_supplier);
        } else if (errCode == 1008614) {
            Log.i(TAG, "result delay (async)");
        } else if (errCode == 1008615) {
            Log.w(TAG, "sdk call error");
            _listener.onSupport(_supplier);
        } else if (errCode == 1008610) {
            Log.i(TAG, "result ok (sync)");
        } else {
            // An unknown code is only logged, so the updater is not called from this path.
            Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }
    }

    @Override
    public void onSupport(IdSupplier _supplier) {
        if (_supplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }

        if (appIdsUpdater == null) {
            Log.w(TAG, "onSupport: callbackListener is null");
            return;
        }

        // isSupported and isLimited are read only for the debug log. The updater gets whatever
        // getOAID returned, whatever those flags say.
        boolean isSupport = _supplier.isSupported();
        boolean isLimit = _supplier.isLimited();
        String OAID = _supplier.getOAID();
        String VAID = _supplier.getVAID();
        String AAID = _supplier.getAAID();
        if (JJLog.isDebugOn()) {
            JJLog.d(TAG, "onSupport: ids: \n" + "support: " + (isSupport ? "true" : "false") + "\n"
                    + "limit: " + (!isLimit ? "false":"true") + "\n"
                    + "OAID: " + OAID + "\n" + "VAID: " + VAID + "\n" + "AAID: " + AAID + "\n");
        }

        appIdsUpdater.onIdsValid(OAID);
    }

    /**
     * Builds the path of the updatable certificate, files/newsdata/module/game/res/oaid/<name>
     * under the app's files directory. An example is
     * .../files/newsdata/module/game/res/oaid/com.example.app.cert.pem.
     */
    private static String getUpdateCert(Context cxt, String name) {
        String separator = File.separator;

        /*
         * Note that the file path needs to exactly match the name in the path in assets.
         */
        return cxt.getFilesDir() + separator + "newsdata" + separator + "module" +
                separator + "game" + separator + "res" + separator+"oaid"+
                separator + name;
    }

    public static String loadPemFromAssetFile(Context cxt, String cert) {
        InputStream in = null;
        BufferedReader reader = null;
        try {
            in = cxt.getAssets().open(cert);
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String line = null;
            // readLine strips line endings, so each line gets '\n' added back to keep the PEM line
            // structure that InitCert receives.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Reads the whole file as text in the platform default charset, adding one '\n' per line. Any
     * exception gives an empty string, which getDeviceIds takes as the cue to fall back to the
     * asset.
     */
    public static String getFileContent(File file) {
        String content = "";
        try {
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            StringBuilder temp = new StringBuilder();
            while ((line = buffreader.readLine()) != null) {
                temp.append(line);
                temp.append("\n");
            }
            content = temp.toString();
            instream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Receives the OAID string from onSupport, which calls it only when both the supplier and the
     * updater are non-null.
     */
    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }
}
