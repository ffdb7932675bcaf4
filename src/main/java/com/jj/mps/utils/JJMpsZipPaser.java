/*
 * Extracts a zip archive into a directory, keeping each entry's relative path and skipping any
 * entry whose canonical path would land outside that directory. Errors are logged, not thrown, so
 * a failed or partial extraction is invisible to the caller.
 */
package com.jj.mps.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class JJMpsZipPaser {
	public static String TAG = "JJMpsZipParser";
	
    /**
     * zipName is the destination directory. Existing files are overwritten, and an IOException
     * stops extraction at that entry, leaving earlier entries on disk.
     */
    public static void unzipFile(String zipfilepath, String zipName) {

        byte[] buffer = new byte[2048];
        String filePath = zipName;
        ZipEntry entry;

        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipfilepath)))) {
        	// The base is made canonical once, so entries resolving through ".." or symbolic links
        	// can be compared against it.
        	String basePath = new File(filePath).getCanonicalPath();
			while ((entry = zis.getNextEntry()) != null) {
			    String name = entry.getName();
			    File file = new File(filePath + File.separator + name);
			    Log.e(TAG,"entry +"+file);
			    if (!isInsideDir(basePath, file)) {
			        Log.e(TAG, "entry outside target dir skipped: " + name);
			        continue;
			    }
			    if (entry.isDirectory()) {
			        new File(file.getParent()).mkdirs();
			        continue;
			    }
			    else
			    {
			        // Parent directories are created for each file entry, so the archive needs no
			        // directory entries or any particular order.
			        new File(file.getParent()).mkdirs();
			    }
			    
			    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file), 2048)) {
			    	int offset;
			    	while ((offset = zis.read(buffer)) > 0) {
			    		bos.write(buffer, 0, offset);
			    	}
			    	bos.flush();
			    }
			    JJMpsMyLog.d(TAG,"zip decompress finish");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
       

    }

    private static boolean isInsideDir(String basePath, File file) throws IOException {
        String path = file.getCanonicalPath();
        // The separator is appended so a sibling such as "/data/p12" does not pass for base
        // "/data/p1"; a path equal to the base is accepted.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }
}
