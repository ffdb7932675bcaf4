/*
 * Puts a directory of native libraries at the front of an app class loader's library search path
 * at run time, so libraries found there are chosen before the packaged ones.
 * installNativeLibraryPath checks the folder and picks one of three reflection routines by API
 * level, falling back to an older routine when the newer one throws. Each routine reads the
 * loader's "pathList" object and rewrites its native library fields. installNativeLibraryABI wraps
 * this for a Context's class loader and turns any Throwable into false.
 */
package com.jj.mps.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JJMpsNativeLibrary {
	
	public static final String TAG = "hotfix";
	
	/**
	 * A missing or non-directory folder makes installNativeLibraryPath return quietly, so this
	 * still reports true; only a thrown error gives false.
	 */
	public static boolean installNativeLibraryABI(Context context, String folder) {
		try {
			installNativeLibraryPath(context.getClassLoader(), folder);
			return true;
		} catch (final Throwable e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static void installNativeLibraryPath(final ClassLoader classLoader, final String folderPath) throws Throwable {
		File folder = new File(folderPath);
		Log.e(TAG, "file canRead "+folder.canRead()+" canWrite "+folder.canWrite()+" canExec "+folder.canExecute()+" file.isHiddent "+folder.isHidden());
		if(!folder.exists()) {
			Log.e(TAG, "installNativeLibraryPath, folder.exists " + folder + " is illegal");
			return;
		}
		if(!folder.isDirectory()) {
			Log.e(TAG, "installNativeLibraryPath, folder.isDirectory " + folder + " is illegal");
			return;
		}
		// A preview build of API 25 (SDK_INT 25 with a nonzero PREVIEW_SDK_INT) takes the newest
		// route along with API 26 and up; a release API 25 build has PREVIEW_SDK_INT 0 and goes to
		// install_v23, then install_v14 if that throws.
		if ((Build.VERSION.SDK_INT == 25 && Build.VERSION.PREVIEW_SDK_INT != 0) || Build.VERSION.SDK_INT > 25) {
            try {
                install_v25(classLoader, folder);
            } catch (Throwable ex) {
                Log.e(TAG, " install V25 error "+" try V23");
                // If install_v23 also throws on this branch, the error leaves this method;
                // install_v14 is not tried here.
                install_v23(classLoader, folder);
            }
        }else if (Build.VERSION.SDK_INT >= 23){
			try {
	    		install_v23(classLoader, folder);
	    	} catch(Throwable e) {
	    		install_v14(classLoader, folder);
	    	}
		} else if(Build.VERSION.SDK_INT >= 14) {
			// Below API 14 the same v14 routine runs, so both branches behave alike.
			install_v14(classLoader, folder);
		} else {
			install_v14(classLoader, folder);
		}
	}
	
	/**
	 * This will add the lib folder to first in the NATIVE_LIBRARY_PATH
	 * @param classLoader 
	 * @param folder expanded folder
	 * @throws Throwable
	 */
	public static void install_v25(ClassLoader classLoader, File folder) throws Throwable {
        final Field pathListField = ShareReflectUtil.findField(classLoader, "pathList");
        final Object dexPathList = pathListField.get(classLoader);
        
        //nativeLibraryDirectories
        final Field nativeLibraryDirectoriesField = ShareReflectUtil.findField(dexPathList,"nativeLibraryDirectories");
        // The list is the loader's own object, so the remove and add below change
        // nativeLibraryDirectories in place; a null list is replaced by a local one that is not
        // stored back into the field.
        List<File> nativeLibraryDirectories = (List<File>) nativeLibraryDirectoriesField
                .get(dexPathList);
        if (nativeLibraryDirectories == null) {
            nativeLibraryDirectories = new ArrayList<File>(2);
        }
        // Only the first entry equal to folder is removed before it is re-added at index 0, so
        // calling this again with the same folder keeps a single copy at the front.
        final Iterator<File> libPathsIterator = nativeLibraryDirectories.iterator();
        while (libPathsIterator.hasNext()) {
            File lidDir = libPathsIterator.next();
            if (folder.equals(lidDir)) {
                libPathsIterator.remove();
                break;
            }
        }
        // Add the folder so, that so libs from there will have priority
        nativeLibraryDirectories.add(0, folder);
        //systemNativeLibraryDirectories
        final Field systemNativeLibraryDirectoriesField = ShareReflectUtil.findField(dexPathList, "systemNativeLibraryDirectories"); 
        List<File> systemNativeLibraryDirectories =
                (List<File>) systemNativeLibraryDirectoriesField.get(dexPathList);
        if(systemNativeLibraryDirectories == null) {
            systemNativeLibraryDirectories = new ArrayList<File>(2);
        }
        
        // App directories, now led by folder, come before the system ones, and the element array
        // is built in this order, which is what makes folder searched first.
        List<File> allNativeLibsDirs = new ArrayList<File>(nativeLibraryDirectories.size() + systemNativeLibraryDirectories.size() + 1);
        allNativeLibsDirs.addAll(nativeLibraryDirectories);
        allNativeLibsDirs.addAll(systemNativeLibraryDirectories);
        
        //nativeLibraryPathElements 
        final Method makePathElements = 
        		ShareReflectUtil.findMethod(dexPathList, "makePathElements", List.class);
        // This form of makePathElements takes only the directory list. Its result replaces
        // nativeLibraryPathElements, the array consulted when a library is looked up; without this
        // set the list change above would not affect loading.
        Object[] nativeLibraryPathElements = (Object[])makePathElements.invoke(dexPathList, allNativeLibsDirs);
        final Field nativeLibraryPathElementsField = ShareReflectUtil.findField(dexPathList, "nativeLibraryPathElements");
        nativeLibraryPathElementsField.set(dexPathList, nativeLibraryPathElements);
    }
	
	/**
	 * This will add the lib folder to first in the NATIVE_LIBRARY_PATH
	 * @param classLoader 
	 * @param folder expanded folder
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException 
	 */
	public static void install_v23(ClassLoader classLoader, File folder)
			throws IllegalAccessException, NoSuchFieldException,
			 InvocationTargetException, NoSuchMethodException {
        final Field pathListField = ShareReflectUtil.findField(classLoader, "pathList");
        final Object dexPathList = pathListField.get(classLoader);
        
        //nativeLibraryDirectories
        final Field nativeLibraryDirectoriesField = ShareReflectUtil.findField(dexPathList,"nativeLibraryDirectories");
        List<File> nativeLibraryDirectories = (List<File>) nativeLibraryDirectoriesField
                .get(dexPathList);
        if (nativeLibraryDirectories == null) {
            nativeLibraryDirectories = new ArrayList<File>(2);
        }
        final Iterator<File> libPathsIterator = nativeLibraryDirectories.iterator();
        while (libPathsIterator.hasNext()) {
            File lidDir = libPathsIterator.next();
            if (folder.equals(lidDir)) {
                libPathsIterator.remove();
                break;
            }
        }
        // Add the folder so, that so libs from there will have priority
        nativeLibraryDirectories.add(0, folder);
        //systemNativeLibraryDirectories
        final Field systemNativeLibraryDirectoriesField = ShareReflectUtil.findField(dexPathList, "systemNativeLibraryDirectories"); 
        List<File> systemNativeLibraryDirectories =
                (List<File>) systemNativeLibraryDirectoriesField.get(dexPathList);
        if(systemNativeLibraryDirectories == null) {
            systemNativeLibraryDirectories = new ArrayList<File>(2);
        }
        
        List<File> allNativeLibsDirs = new ArrayList<File>(nativeLibraryDirectories.size() + systemNativeLibraryDirectories.size() + 1);
        allNativeLibsDirs.addAll(nativeLibraryDirectories);
        allNativeLibsDirs.addAll(systemNativeLibraryDirectories);
        
        //nativeLibraryPathElements 
        final Method makePathElements = 
        		ShareReflectUtil.findMethod(dexPathList, "makePathElements", List.class, File.class, List.class);
        // This three-parameter form is passed null for its File parameter and a fresh list to
        // collect suppressed IOExceptions, which is not read afterwards.
        Object[] nativeLibraryPathElements = (Object[])makePathElements.invoke(dexPathList, allNativeLibsDirs, null, new ArrayList<IOException>());
        final Field nativeLibraryPathElementsField = ShareReflectUtil.findField(dexPathList, "nativeLibraryPathElements");
        nativeLibraryPathElementsField.set(dexPathList, nativeLibraryPathElements);
    }
	    
	
	/**
	 * This will add the lib folder to first in the NATIVE_LIBRARY_PATH
	 * @param classLoader 
	 * @param folder expanded folder
	 * @throws Throwable
	 */
	public static void install_v14(ClassLoader classLoader, File folder) throws Throwable {
        Field rootField = ShareReflectUtil.findField(classLoader, "pathList");
        Object dexPathList = rootField.get(classLoader);
        Field field = ShareReflectUtil.findField(dexPathList, "nativeLibraryDirectories");
        // Here the field is a File[] rather than a List, so a new array is built and assigned; a
        // null field throws NullPointerException on length, which reaches the caller as a
        // Throwable.
        File[] oldLibPath = (File[]) field.get(dexPathList);
        List<File> newLibPaths = new ArrayList<File>(oldLibPath.length + 1);
        newLibPaths.add(folder);
        // Every entry equal to folder is dropped, so folder appears exactly once, first: [a, f, b]
        // with folder f becomes [f, a, b].
        for(File libPath: oldLibPath) {
            if(false == folder.equals(libPath)) {
                newLibPaths.add(libPath);
            }
        }
        field.set(dexPathList, newLibPaths.toArray(new File[0]));
    }


}
