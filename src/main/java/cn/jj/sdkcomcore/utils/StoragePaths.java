/*
 * Builds directory path strings rooted at the external storage directory plus the library package
 * name. conf and logs sit below that root, the library directory under conf and the server
 * directory under logs. The three static names can be replaced through the setters and are read on
 * each call, so a change affects only paths built afterwards. Nothing here creates a directory or
 * checks that storage is mounted; isExternalStorageMounted is a separate check.
 */
package cn.jj.sdkcomcore.utils;

import android.content.Context;
import android.os.Environment;

public class StoragePaths {

    /** 日志存储路径名 该路径为基础路径下的子路径 */
    public static final String LOG_DIR_NAME = "logs";
    
    /** 配置生成路径名 该路径为基础路径下的子路径 */
    public static final String CONF_DIR_NAME = "conf";

    /** 默认服务目录名 */
    public static final String SERVER_DIR_NAME = "combplatsrv";
    
    /** 默认包名   */
    public static final String DEFAULT_LIB_PACKAGE = "cn.jj.combplatlib";

    /** 默认库名 */
    public static final String DEFAULT_LIB_NAME = "combplatlib";
    
    /** 配置隐藏路径名 */
    public static final String CONFIG_DIR_NAME = ".spccofig";

    /**
     * Package-named base segment, appended directly to the external storage path by
     * getExternalBaseDir.
     */
    public static String libPackage   = DEFAULT_LIB_PACKAGE;
    public static String serverDirName = SERVER_DIR_NAME;
    public static String libDirName  = DEFAULT_LIB_NAME;
    
    
    /**
     * 设置库目录名
     * @param libName
     */
    public static void setLibDirName(String libName) {
        libDirName = libName;
    }

    public static void setServerDirName(String serverDirName) {
        StoragePaths.serverDirName = serverDirName;
    }
    
    /**
     * 设置包名
     * @param packageName
     */
    public static void setLibPackage(String packageName) {
        libPackage = packageName;
    }

    /**
     * 用于获取系统根目录
     * @return  RootDirectoryPath
     */
    public static String getRootDirectoryPath() {
        return Environment.getRootDirectory().toString();
    }

    
    /**
     * 获取外部储存卡路径
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().toString();
    }

    /**
     * 获取配置目录
     */
    public static String getConfDir(Context context) {
        return getSubDir(context, CONF_DIR_NAME);
    }

    /**
     * 获取日志目录
     */
    public static String getLogDir(Context context) {
        return getSubDir(context, LOG_DIR_NAME);
    }

    /**
     * 外部存储是否已挂载
     * @return boolean
     */
    public static boolean isExternalStorageMounted() {
        final String state = Environment.getExternalStorageState();
        // True only for the MEDIA_MOUNTED state; a read-only mount reports a different state and
        // gives false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * 隐藏目录
     */
    public static String getHiddenConfigDir(Context context){
        // Appends the dot-prefixed name, giving for example .../cn.jj.combplatlib/conf/.spccofig
        // with the default package.
        return getConfDir(context) + "/" + CONFIG_DIR_NAME;
    }
    
    /**
     * 外部存储路径下以包名命名的基础目录
     */
    public static String getExternalBaseDir(Context context) {
        return getExternalStoragePath() + "/" + libPackage;
    }

    /**
     * 基础目录下的子目录
     */
    public static String getSubDir(Context context, String subDirName) {
        return getExternalBaseDir(context) + "/" + subDirName;
    }
    
    /**
     * 获取库自身的目录
     */
    public static String getLibDir(Context context) {
        // Example: with external storage at /storage/emulated/0 and the default names, this yields
        // /storage/emulated/0/cn.jj.combplatlib/conf/combplatlib.
        return getConfDir(context) + "/" + libDirName;
    }

    /**
     * 日志目录下的服务目录
     * @return String
     */
    public static String getServerDir(Context context) {
        // Same layout under logs: /storage/emulated/0/cn.jj.combplatlib/logs/combplatsrv with the
        // defaults.
        return getLogDir(context) + "/" + serverDirName;
    }

}
