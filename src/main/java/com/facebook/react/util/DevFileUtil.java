/*
 * Stores string settings in a Java properties file at the app's files directory plus
 * /rndata/selectConfig. SetContext must run first: until then the other methods do nothing, and
 * GetCurrentValue returns an empty string. Each call opens the file afresh, so the context is the
 * only state held. Exceptions are caught and printed to standard output and never thrown.
 */
package com.facebook.react.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

public class DevFileUtil {
    public static Context mContext;
    public static final String TAG = "Bundle-[DevFileUtil]";
    public static final String DEBUG_CONFIG_DIR = "/rndata/";
    public static final String DEBUG_CONFIG_PATH = DEBUG_CONFIG_DIR + "selectConfig";
    public static final String KEY_HOST_IP = "HostIp";
    public static final String KEY_PRODUCT_NAME = "ProductName";

    public static void SetContext(Context context){
        mContext = context;
        System.out.println(TAG + " SetContext()");
    }

    public static String GetCurrentValue(String key){
        String value = "";
        if (mContext == null || key == null || key.equals("")) {
            return value;
        }
        Properties prop = new Properties();
        try {
            System.out.println(TAG + "GetCurrentValue key:" + key);
            String filePath = mContext.getFilesDir().getPath() + DEBUG_CONFIG_PATH;
            InputStream fis = new FileInputStream(filePath);
            prop.load(fis);
            fis.close();
            // getProperty gives null, not an empty string, when the file lacks the key, while a
            // missing or unreadable file leaves the empty string.
            value = prop.getProperty(key);
        } catch (Exception e) {
            System.out.println(TAG + " GetCurrentValue:" + "Exception:::" + e.toString());
        }
        System.out.println(TAG + " GetCurrentValue:" + value);
        return value;
    }

    public static void SetCurrentValue(String key, String value){
        if (mContext == null) {
            return;
        }
        System.out.println(TAG + " SetCurrentValue:" + "  key:" + "  " + key + " value:" + "  " + value);
        // Empty values are rejected, so this method cannot blank a key; only InitSelectConfig
        // writes empty values.
        if (key == null || key.equals("") || value == null || value.equals("")) {
            return;
        }
        Properties prop = new Properties();
        try {
            String filePath = mContext.getFilesDir().getPath() + DEBUG_CONFIG_PATH;
            File file = new File(filePath);
            InputStream fis;
            if(file.exists()){
                fis = new FileInputStream(filePath);
                // Loading first keeps every other key, so the store below rewrites the whole file
                // with only the given key replaced.
                prop.load(fis);
                Enumeration e = prop.propertyNames();
                if(e.hasMoreElements()){
                    while(e.hasMoreElements()) {
                        String getKey = (String)e.nextElement();
                        System.out.println(TAG + " getKey:" + key);
                        if(!getKey.equals(key)){
                            prop.setProperty(getKey, prop.getProperty(getKey));
                        }
                    }
                }
                fis.close();
            }else{
                File dir = new File(mContext.getFilesDir().getPath() + DEBUG_CONFIG_DIR);
                // Only this branch creates the /rndata/ directory, on the first write when no file
                // exists yet.
                dir.mkdirs();
            }
            // Opening the stream truncates the file, so the loaded properties must already be in
            // memory.
            OutputStream fos = new FileOutputStream(filePath);
            prop.setProperty(key, value);
            prop.store(fos, "author: devuser for debug RN");
            fos.close();
            System.out.println(TAG + " SetCurrentValue:" + value);
        } catch (Exception e) {
            System.out.println(TAG + " SetCurrentValue:" + "Exception:::" + e.toString());
        }
    }

    public static void InitSelectConfig() {
        if (mContext == null) {
            return;
        }
        System.out.println(TAG + "InitSelectConfig:" + "  (into)");
        Properties prop = new Properties();
        try {
            String filePath = mContext.getFilesDir().getPath() + DEBUG_CONFIG_PATH;
            // Overwrites the file with just the two keys, both empty, and drops any others. Unlike
            // SetCurrentValue it does not create the directory, so if the directory is missing the
            // open fails and the error is logged.
            OutputStream fos = new FileOutputStream(filePath);
            prop.setProperty(KEY_HOST_IP, "");
            prop.setProperty(KEY_PRODUCT_NAME, "");
            prop.store(fos, "author: devuser for debug RN");
            fos.close();
        } catch (Exception e) {
            System.out.println(TAG + " InitSelectConfig:" + "Exception:::" + e.toString());
        }
    }
}
