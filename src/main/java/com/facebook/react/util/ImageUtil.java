/*
 * Resolves image source strings to either a local file URI or an asset URI under rnapps. File
 * existence checks are memoized in the static sources map until clearCache empties it. Sources
 * containing "../dolphin" resolve normally first. When that gives an asset, they fall back to the
 * discovery set if the file name is absent from the listed rnapps/dolphin/drawable-mdpi assets.
 * Both the rndata lookup and the asset listing take their context from JSContext.
 */
package com.facebook.react.util;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageUtil {
    public static HashMap<String, Boolean> sources = new HashMap<>();
    public static ArrayList<String> dolphinAssetImageList;

    public static boolean isExist(String path) {
        if(null == path || "".equals(path))
            return false;

        path = path.replace("common/../", "");

        boolean isExist = false;
        if(sources.containsKey(path))
            isExist = sources.get(path);
        else if(path.startsWith("file://")) {
            String tempFilePath = Uri.parse(path).getPath();
            File file = new File(tempFilePath);
            if(file.exists())
                isExist = true;
        }
        sources.put(path, isExist);
        return isExist;
    }

    public static String getRealImagePath(String source) {
        if (source.contains("../dolphin")) {
            return covertDolphinRealImage(source);
        }
        return covertNormalRealImage(source);
    }

    public static String covertNormalRealImage(String source) {
        if(source.startsWith("file://") && !isExist(source)){
            source = "asset:/rnapps/"+source.substring(source.indexOf("../")+"../".length(), source.length());
        }else if(source.startsWith("null") && source.contains("../")) {
            String relativePath = source.substring(source.indexOf("../")+"../".length(), source.length());
            if (JSContext.getContext() != null) {
                source = "file://" + "/" + JSContext.getContext().getFilesDir().getPath()+ "/rndata/"+relativePath;
                if(!isExist(source)) {
                    source = "asset:/rnapps/"+relativePath;
                }
            }
        }
        return source.replace("common/../", "");
    }

    public static String covertDolphinRealImage(String source) {
        String realPath = covertNormalRealImage(source);
        if (realPath.startsWith("asset:/")) {
            try {
                if (dolphinAssetImageList == null) {
                    dolphinAssetImageList = new ArrayList<>();
                    // The listing is read once per process, and again only after a failure;
                    // clearCache does not reset it.
                    String[] files = JSContext.getContext().getAssets().list("rnapps/dolphin/drawable-mdpi");
                    for (int i = 0; i < files.length; i++) {
                        dolphinAssetImageList.add(files[i]);
                    }
                }
                // Takes the name after "-mdpi/", for example icon.png from
                // .../drawable-mdpi/icon.png.
                String fileName = source.substring(source.indexOf("-mdpi/") + 6, source.length());
                if (!dolphinAssetImageList.contains(fileName)) {
                    // String.replace swaps every occurrence of dolphin in the source, not just the
                    // folder name.
                    realPath = covertNormalRealImage(source.replace("dolphin", "discovery"));
                }
            } catch (IOException e) {
                dolphinAssetImageList = null;
                e.printStackTrace();
            }
        }
        return realPath;
    }


    public static void clearCache() {
        sources.clear();
    }
}
