/*
 * Copies native libraries for the app's ABI out of a plugin archive. copyPluginSoLib scans on the
 * calling thread, then hands the open ZipFile and the chosen entries to a CopySoTask on the cached
 * pool; that task writes the files and closes the zip. copyPluginSoSync scans and writes inline.
 * Both paths skip an entry when its zip time equals the time stored in SharedPreferences under the
 * full entry name and its file exists. They store the time only after writing. The ABI string
 * comes from the app's APP_BIT meta-data.
 */
package plugin.jj.internal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Copies native libraries for the app's ABI out of a plugin archive into a lib directory. Entries
 * whose zip time matches the recorded time are skipped while their file is in that directory.
 */
public class JJPluginSoManager {
	public static final String TAG = "JJPluginSoManager";
	/**
	 * Being volatile lets the double-checked lock in getInstance publish a fully constructed
	 * instance to other threads.
	 */
	public static volatile JJPluginSoManager mInstance = null;
	/**
	 * Each asynchronous copy gets a worker from this cached pool, so two copy calls can run their
	 * tasks at the same time.
	 */
	public ExecutorService mSoExecutor = Executors.newCachedThreadPool();
	/**
	 * Every copy call overwrites this shared value. CopySoTask reads it when it is created, not
	 * when it runs.
	 */
	public static String mNativeLibDir = "";
	
	public static JJPluginSoManager getInstance() {
		if (mInstance == null) {
			synchronized (JJPluginSoManager.class) {
				if (mInstance == null) {
					mInstance = new JJPluginSoManager();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * The returned value says nothing about copying. Files are written later on the executor, so
	 * callers cannot rely on them existing on return.
	 */
	public boolean copyPluginSoLib(Context context, String dexPath, String nativeLibDir) {
		boolean result = true;
		// The CPU name is used only in the log line below.
		String cpuName = getCpuName();
		String cpuArch = getAppArch();
		
		mNativeLibDir = nativeLibDir;

		Log.i(TAG, "copyPluginSoLib, cpuArch : " + cpuArch + " cpuName:" + cpuName);
		
		ZipFile zipFile = null;
		ArrayList<ZipEntry> entryArrayList = new ArrayList<ZipEntry> (); 
		try {
			zipFile = new ZipFile(dexPath);  
			Enumeration<? extends ZipEntry> entries = zipFile.entries(); 
			
			while (entries.hasMoreElements()) {  
				ZipEntry zipEntry = entries.nextElement(); 

				if (!zipEntry.isDirectory()) {  
					String zipEntryName = zipEntry.getName();  
					// The arch only has to appear somewhere in the entry name. With "armeabi",
					// both "lib/armeabi/libfoo.so" and "lib/armeabi-v7a/libfoo.so" pass, while
					// "lib/arm64-v8a/libfoo.so" does not.
					if (!zipEntryName.endsWith(".so") || !zipEntryName.contains(cpuArch)) { 
						continue;
					}
					
					long soTime = zipEntry.getTime();
					// An entry never recorded reads as 0, so its first scan always queues it. The
					// file check uses only the base name inside nativeLibDir.
					if(soTime == getSoLastModifyTime(context, zipEntryName)
							&& new File(nativeLibDir, zipEntryName.substring(zipEntryName.lastIndexOf("/")+1)).exists()){
						Log.i(TAG, "The so lib is exist and has not been changed, name : " + zipEntryName);
						continue;
					} 
					
					entryArrayList.add(zipEntry);
				}
			}
			
			if(entryArrayList.size() > 0){
				// The task takes ownership of zipFile and closes it when it finishes, so the zip
				// must stay open here.
				mSoExecutor.execute(new CopySoTask(context, zipFile, entryArrayList));
			} else {
				// nothing to copy, the task would otherwise close the zip file
				zipFile.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return result;
	}
	
	/**
	 * Copies on the calling thread. It returns false if any exception occurs or an entry yields a
	 * null stream; otherwise it returns true.
	 */
	public boolean copyPluginSoSync(Context context, String dexPath, String nativeLibDir) {
		boolean result = true;
		
		Log.i(TAG, "copyPluginSoSync, dexPath : " + dexPath + " nativeLibDir:" + nativeLibDir);

		ZipFile zipFile = null; 
		try {
			String cpuName = getCpuName();
			String cpuArch = getAppArch();
			Log.i(TAG, "copyPluginSoSync, cpuArch : " + cpuArch + " cpuName:" + cpuName);
			
			mNativeLibDir = nativeLibDir;
			
			zipFile = new ZipFile(dexPath);  
			
			Enumeration<? extends ZipEntry> entries = zipFile.entries();  
			while (entries.hasMoreElements()) {  
				ZipEntry zipEntry = entries.nextElement(); 
            	
				if (!zipEntry.isDirectory()) {  
					String zipEntryName = zipEntry.getName();
					Log.i(TAG, "copyPluginSoSync, zipEntryName : " + zipEntryName + " cpuArch:" + cpuArch);
					if (!zipEntryName.endsWith(".so") || !zipEntryName.contains(cpuArch)) { 
						continue;
					}
					
					// The base name is what follows the last slash. "lib/arm64-v8a/libfoo.so" has
					// its last slash at index 13, giving "libfoo.so". A name without a slash
					// yields index 0 and stays whole.
					int indexStart = zipEntryName.lastIndexOf("/")+1;
					String soFileName = zipEntryName.substring(indexStart);
					File soLibFile  = new File(mNativeLibDir, soFileName);

					long soTime = zipEntry.getTime();
					if(soTime == getSoLastModifyTime(context, zipEntryName) && soLibFile.exists()){
						Log.i(TAG, "The so lib is exist and has not been changed, name : " + zipEntryName);
						continue;
					} 
					InputStream in = zipFile.getInputStream(zipEntry);
					Log.i(TAG, "copyPluginSoSync, soFileName : " + soFileName);

					if(soLibFile!=null){
						if(soLibFile.exists()){
                    	   soLibFile.delete();
						}
					}
					
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(soLibFile);
						if (in != null) {  
							byte[] buffer = new byte[2*1024];  
							int length = -1;   
							// The loop ends when read returns 0 or -1.
							while ((length = in.read(buffer, 0, buffer.length)) > 0) {  
								out.write(buffer, 0, length);  
							}
							// The time is recorded only after the whole entry is written, so a
							// failed write leaves the old record in place.
							setSoLastModifyTime(context, zipEntryName, soTime);
						} else {  
							// Stopping here keeps the files already copied for earlier entries.
							result = false;
							break;
						} 
					} finally {
						if (out != null) {
							out.close();
						}
						if (in != null) {
							in.close();
						}
					}
				}  
			}
		} catch (Exception e) {
			e.printStackTrace(); 
			result = false;
		}  finally{
			// The zip is closed on every path, including failures and the break above.
			if(zipFile!=null){
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}  
		}
		
		return result;
	}
	
	/**
	 * commit writes synchronously before returning. MODE_MULTI_PROCESS lets other processes reread
	 * the file. The key is the full entry name, so identical base names under different ABI
	 * folders are tracked separately.
	 */
	public void setSoLastModifyTime(Context context, String name, long time){
		String sharePreferenceName = "jjpluging_preference";
		SharedPreferences sp = context.getSharedPreferences(sharePreferenceName, Context.MODE_MULTI_PROCESS);
		sp.edit().putLong(name, time).commit();
		
	}
	
	public long getSoLastModifyTime(Context context, String name){
		String sharePreferenceName = "jjpluging_preference";
		SharedPreferences sp = context.getSharedPreferences(sharePreferenceName, Context.MODE_MULTI_PROCESS);
		return sp.getLong(name, 0);
	}
	
	/**
	 * Returns the trimmed text after the first colon on the first /proc/cpuinfo line containing
	 * "Processor" or "model name". "Processor : AArch64 Processor rev 4" yields "AArch64 Processor
	 * rev 4". It returns null if no line matches or reading fails.
	 */
	private String getCpuName(){
		String cpuInfoPath = "/proc/cpuinfo"; 
		String line = "";
		String cpuName = null;
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		
		try {
			fileReader = new FileReader(cpuInfoPath);
			bufferedReader = new BufferedReader(fileReader);
			
			while((line = bufferedReader.readLine()) != null)
			{	
				if(line.indexOf("Processor") > -1){
					cpuName = line.substring(line.indexOf(":")+1, line.length()).trim();
					break;
				}
				
				if(line.indexOf("model name") > -1){
					cpuName = line.substring(line.indexOf(":")+1, line.length()).trim(); 
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(bufferedReader != null){
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return cpuName;
	}
	
	/**
	 * Checks are tried in order, so "arm" wins over later matches. "Intel(R) Atom" lowercases to
	 * "intel(r) atom" and maps to "x86". A null name gives "armeabi".
	 */
	private String getCpuArch(String cpuName) {
		String cpuArch = "armeabi";
		String temp = null;
		if (cpuName != null) {	
			temp = cpuName.toLowerCase();
			if (temp.contains("arm"))  {	
				cpuArch = "armeabi";
			}
			else if (temp.contains("x86") || temp.contains("intel")){	
				cpuArch = "x86";
			}
			else if (temp.toLowerCase().contains("mips")){	
				cpuArch = "mips";
			}
			else{	
				cpuArch = "armeabi";
			}
		}
			
		Log.i(TAG, "getCpuArch cpuName : " + temp + ", arch : " + cpuArch);

		return cpuArch;
	}
	
    /**
     * Gets the current Application by reflection on ActivityThread.currentApplication, then reads
     * the APP_BIT string from its manifest meta-data. Any failure leaves the empty string.
     */
    private String getAppBit() {

        String projectName = "";
        Application application = null;
        
        try {
            Class at = Class.forName("android.app.ActivityThread");
            Method m = at.getMethod("currentApplication");
            application = (Application) m.invoke(null);
        } catch (Exception e) {
			e.printStackTrace();
        }
        
        if(application != null){
        	Context context = application.getApplicationContext();
        	ApplicationInfo appInfo;
        	try {
    			PackageManager pm = context.getPackageManager();
    			appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    			if (appInfo != null && appInfo.metaData != null) {
    				projectName = appInfo.metaData.getString("APP_BIT", "");
    				Log.i(TAG, "getAppBit projectName = " + projectName);
    			}else{
    				Log.d(TAG, "getAppBit error info null");
    			}
    		} catch (Exception e) {
				Log.d(TAG, "getAppBit error");
				e.printStackTrace();
    		}
        }

        return projectName;
    }
    
    /**
     * Only "arm64" or "armeabi" can come out of this method, and that string drives the entry
     * filter in both copy methods.
     */
    private String getAppArch() {
        String cpuArch = "armeabi";
        String appBit = getAppBit();
        if (appBit.contains("arm64")) {
        	cpuArch = "arm64";
        }
        
        return cpuArch;
    }
	
	/**
	 * Holds the zip, entry list and a snapshot of the target directory. run is the only place that
	 * closes the zip.
	 */
	public class CopySoTask implements Runnable{
		public ZipFile mZipFile = null;
		public Context mContext = null;
		
		public ArrayList<ZipEntry> mEntryList = null;
		private String mLibDir = null;
		
		public CopySoTask(Context context, ZipFile zipFile, ArrayList<ZipEntry> entryList){
			mZipFile = zipFile;
			mContext = context;
			mEntryList = entryList;
			mLibDir = mNativeLibDir;
		}
		
		private final String parseSoFileName( String fileName) {  
			int indexStart = fileName.lastIndexOf("/")+1;
			String soFileName = fileName.substring(indexStart);
			return soFileName;
		}  
		
		/**
		 * Any failure is rethrown as IOException, which stops run before it records this entry's
		 * time.
		 */
		private void writeSoFile2LibDir(ZipEntry f) throws IOException {  
			InputStream in = null;  
			FileOutputStream out = null;  
			try {
				in = mZipFile.getInputStream(f);  
				String temp = parseSoFileName(f.getName());
				File file  = new File(mLibDir,temp);
				out = new FileOutputStream(file);
				copy(in, out);  
			} catch (Exception e) {  
				e.printStackTrace();  
				throw new IOException(e);
			} finally {  
				if (in != null) {
					in.close();  
				}
				if (out != null) {
					out.close();  
				}  
			}  
		}  
		
		 
		/**
		 * Closing the buffered wrappers also closes input and output. The later close calls in
		 * writeSoFile2LibDir then act on streams that are already closed.
		 */
		public void copy(InputStream input, OutputStream output) throws IOException {  
			if (input == null || output == null) {
				return;  
			}
			
			BufferedInputStream bis = new BufferedInputStream(input);  
			BufferedOutputStream bos = new BufferedOutputStream(output);  
			int size = getAvailableSize(bis);  
			byte[] buffer = new byte[size];  
			int temp = -1;  
			while ((temp = bis.read(buffer, 0, size)) != -1) {  
				bos.write(buffer, 0, temp);  
			}  
			bos.flush();  
			bos.close();  
			bis.close();  
		}  
		
		/**
		 * The buffer size comes from available(), with 1024 as the fallback when that reports zero
		 * or less.
		 */
		private int getAvailableSize(InputStream inputStream) throws IOException {  
			if (inputStream == null) {
				return 0;  
			}
			
			int size = inputStream.available();  
			if (size <= 0) {
				size = 1024;  
			}
			return size;  
		}  

		@Override
		public void run() {
			try {
				// The first failing entry ends the loop. That entry and later ones keep their old
				// recorded times, while earlier ones keep their new times.
				for (ZipEntry f : mEntryList) {  
					writeSoFile2LibDir(f);
					setSoLastModifyTime(mContext,  f.getName(), f.getTime());
					Log.d(TAG, "copy so lib success: " + f.getName());
				} 	
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// The zip is closed even after a failure, since this task owns it.
				if(mZipFile != null){
					try {
						mZipFile.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} 
		}	
	}
	
}
