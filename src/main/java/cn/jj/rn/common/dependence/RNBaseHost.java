/*
 * ReactNativeHost that enables developer support from RNConstant, registers a fixed list of React
 * packages and chooses which JS bundle the manager loads. getJSBundleFile prefers a bundle under
 * rndata/<productName> in the app's files directory, but only once a marker file shows the asset
 * copy finished there. When it returns null, the library falls back to getBundleAssetName, a
 * bundle packed in the app's assets under rnapps/<productName>.
 */
package cn.jj.rn.common.dependence;

import android.app.Application;
import android.content.Context;

import ca.jaysoo.extradimensions.ExtraDimensionsPackage;

import cn.jj.rn.common.RNConstant;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.view.native9patch.RCTImageCapInsetPackage;
import cn.jj.rn.discovery.DiscoveryRNPackage;
import cn.jj.rn.jjlive.JJLiveRNPackage;

import com.BV.LinearGradient.LinearGradientPackage;
import com.airbnb.android.react.lottie.LottiePackage;
import com.cmcewen.blurview.BlurViewPackage;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.imagepicker.ImagePickerPackage;
import com.psykar.cookiemanager.CookieManagerPackage;
import com.reactnativecommunity.art.ARTPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.cameraroll.CameraRollPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.viewpager.RNCViewPagerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.rnfs.RNFSPackage;
import com.rnziparchive.RNZipArchivePackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.yoloci.fileupload.FileUploadPackage;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import iyegoroff.RNTextGradient.RNTextGradientPackage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import org.pgsqlite.SQLitePluginPackage;

public class RNBaseHost extends ReactNativeHost {

    /**
     * Directory inside the app's files directory that holds the copied bundles read by
     * getJSBundleFile.
     */
    public static final String UPDATE_DIR_NAME = "rndata";

    public static final String APPS_NAME = "rnapps";

    public static final String RN_COMMON_BUNDLE_NAME = "common.bundle";

    public static final String RN_ANDROID_BUNDLE_NAME = "index.android.bundle";

    public static final String TAG = "RNN_RNBaseHost";

    public Context mContext = null;

    /**
     * Marker file name inside rndata; without this file getJSBundleFile returns null and only the
     * asset bundle is used.
     */
    public static final String FILE_COPY_ASSETS_SUCCESS = "file_copy_assets_success";

    /**
     * Picks the per-product bundle folder under both rndata and rnapps; stays "common" unless the
     * two-argument constructor sets it.
     */
    public String productName = "common";

    public RNBaseHost(Application app) {
        super(app);
        mContext = app;
    }

    public RNBaseHost(Application app, String productName) {
        super(app);
        this.mContext = app;
        this.productName = productName;

    }

    @Override
    public boolean getUseDeveloperSupport() {
        return RNConstant.isSupportRnDebug();
    }

    @Override
    public List<ReactPackage> getPackages()
    {
        // Each call builds new package instances; Arrays.asList gives a fixed-size list, so
        // callers cannot add to or remove from it.
        return Arrays.<ReactPackage>asList(
                new JJLiveRNPackage(),
                new SQLitePluginPackage(),//for sqlite3
                new RCTImageCapInsetPackage(),
                new MainReactPackage(),
                new RNFSPackage(),
                new FileUploadPackage(),
                new ImagePickerPackage(),
                new DiscoveryRNPackage(),
                new CookieManagerPackage(),
                new ExtraDimensionsPackage(),
                new RNCommonPackage(),
                new LottiePackage(),
                new LinearGradientPackage(),
                new BlurViewPackage(),
                new RNScreensPackage(),
                new NetInfoPackage(),
                new RNCWebViewPackage(),
                new RNCViewPagerPackage(),
                new CameraRollPackage(),
                new RNGestureHandlerPackage(),
                new ReanimatedPackage(),//react-native-reanimated
                new AsyncStoragePackage(),//react-native-async-storage/async-storage
                new RNZipArchivePackage(),
                new ARTPackage(),
                new SvgPackage(),
                new RNViewShotPackage(),
                new RNTextGradientPackage()
        );
    }

    @Override
    public @Nullable
    String getJSBundleFile()
    {
        Logger.d(TAG, "getJSBundleFile(into)");
        String rootPath = mContext.getFilesDir().getPath();
        String sandBoxPath = rootPath + "/" + RNBaseHost.UPDATE_DIR_NAME;
        File copySuccessFile = new File(sandBoxPath + "/" + FILE_COPY_ASSETS_SUCCESS);
        File sandBoxDirectory = new File(sandBoxPath);
        String jsBundleFile = null;
        // Example: with the default product the path is <files dir>/rndata/common/common.bundle.
        if (sandBoxDirectory.exists() && copySuccessFile.exists())
        {
            //每个 productName 对应独立的 bundle 目录
            jsBundleFile = sandBoxPath + "/" + productName + "/" + RN_COMMON_BUNDLE_NAME;
            Logger.d(TAG, "getJSBundleFile  jsBundleFile:" + jsBundleFile);
            File file = new File(jsBundleFile);
            // A missing product bundle yields null even though the marker exists, which sends the
            // load to the asset bundle.
            if(!file.exists() )
            {
                jsBundleFile = null;
            }
            // In debug-enabled builds a ReactNativeDevBundle.js in the files directory wins over
            // the product bundle, but only once the marker check above has passed; without the
            // marker it is never looked at.
            String debugJsBundleFile = getApplication().getFilesDir() + "/ReactNativeDevBundle.js";
            if(RNConstant.isSupportRnDebug() && (new File(debugJsBundleFile)).exists()) {
                return debugJsBundleFile;
            }
            return jsBundleFile;
        }
        Logger.d(TAG, "getJSBundleFile  !copySuccessFile.exists()");
        return null;
    }

    @Override
    public @Nullable
    String getBundleAssetName()
    {
        // Asset-relative path, for example rnapps/common/common.bundle for the default product.
        return RNBaseHost.APPS_NAME + "/" + productName + "/" + RNBaseHost.RN_COMMON_BUNDLE_NAME;
    }


    public void onReactContextInitEnd(ReactContext context) {

    }
}
