/*
 * Keeps the state of one app's current patch and persists part of it in a small key=value text
 * file named patch_info inside the patch directory. The constructor creates that file or loads it
 * through readPatchinfo, which feeds each line to readAllTag; writePatchinfo writes PATCH_ID,
 * OLD_PATCH_ID and PROMOTEID back through setAllTag. Patch contents sit beside the file in a
 * folder named by the patch id: loadpatch unzips into it, and checkso compares MD5 digests of a
 * library before and after patching. The app id, key and static version are read directly by the
 * network code to build signed requests.
 */
package com.jj.mps.utils;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class JJMpsPatchinfo {

	/**
	 * Name of the state file inside patchinfodir; changing it after construction does not move
	 * patchinfoFile.
	 */
	public String  filename = "patch_info";
	/**
	 * dir the patch_info be sotored 
	 */
	public String patchinfodir;
	
	public File  patchinfoFile;
	
	/**
	 * applib the apk dir that  the so be  
	 */
	public String dataAppPkgLibpath;
	
	/**
	 * Static, so shared by every instance; it is sent as mps_version and included in the request
	 * signature.
	 */
	public static   String m_mpsVersion = "4.1.7"; 
	public int m_appId;
	public String m_appKey;
	
	/**
	 * PatchinfoCount
	 */
	public int count;
	
	/**
	 * Patchid
	 */
	public String patch_id;
	
	/**
	 * promote id
	 */
	public int m_promoteid;
	
	/**
	 * old patch id
	 */
	public String old_patchid;
	
	public static final String TAG = "Patchinfo";

	
	/**
	 * applibdir        the dir holding the app's so files <br>
	 * filename         the dir the patch_info file is stored in <br> 
	 */
	public JJMpsPatchinfo(String applibdir , String filename,int appId,String appKey,int promoteid)
	{
		// A null patch directory ends construction early with patchinfoFile still null, so
		// readPatchinfo and writePatchinfo then return false.
		if(filename==null)
		{
			JJMpsMyLog.e(TAG, "filename or patchinfodir was null");
			return;
		}
		
		m_appId   = appId;
		m_appKey  = appKey;
		patchinfodir = filename ;
		// The state file sits directly in the given directory, e.g. "dir" gives "dir/patch_info".
		patchinfoFile = new File(filename+"/"+this.filename);
		dataAppPkgLibpath = applibdir;
		m_promoteid = promoteid;
		
		JJMpsMyLog.d(TAG,"patchinfodir "+patchinfoFile.getAbsolutePath());
		// A new file starts with count 0 and an empty patch_id, meaning no patch yet; an existing
		// file is loaded instead.
		if (!(patchinfoFile.exists()))
		{
			patchinfoFile.getParentFile().mkdirs();
			try {
				// A failure here is only logged; the file then does not exist, so canRead fails
				// and later reads and writes return false.
				patchinfoFile.createNewFile();
			} catch (IOException e) {
				JJMpsMyLog.e(TAG, "创建文件出错");
				e.printStackTrace();
			}
			count = 0 ;
            patch_id ="";
         }else
         {
        	    readPatchinfo();
         }
	}
	
	
	public String getPatchinfodir() {
		return patchinfodir;
	}


	/**
	 * tag  get value
	 */
	 public static String getTagValueS(String allTag, String tag)
	 {
		 // A value is returned only when the last occurrence of tag + "=" starts the line.
		 // "PATCH_ID=12" with tag PATCH_ID gives "12", but "OLD_PATCH_ID=5" with tag PATCH_ID
		 // finds it at index 4 and gives null, which keeps the two tags apart. A bare "PATCH_ID"
		 // finds -1 and also gives null.
		 if (allTag.contains(tag))
		 {
			 int index = 0;
			 
			 index = allTag.lastIndexOf(tag+"=");

			 if (index != 0)
			 {
			 	return null;
			 }
			 index +=(tag+"=").length();
			 String str = allTag.substring(index).trim();
			 str = str.replaceAll("\r\n|\r|\n", "");
			 return str;
		 }
		
			 return null;
	 }
	
	 
	 
	   /**
	    * 
	    * tag  set value
	    */
	    public static String setTagValueS(String value, String tag)
	    {
	    	// null is written as an empty value: (null, "OLD_PATCH_ID") gives "OLD_PATCH_ID=\n",
	    	// which reads back as "" rather than null.
	    	value   = (value == null)?"":value;
	    	String tagString = tag+"="+value+"\n";
	    	return tagString;
	    }
	 
	 	/**
	 	 * 
	 	 * add the tag and value to the String 
	 	 */
	    private String setAllTag() 
	    {
	    	// patch_id "7", old_patchid null and m_promoteid 3 give
	    	// "PATCH_ID=7\nOLD_PATCH_ID=\nPROMOTEID=3\n".
	    	String temp = "";
	    	temp += setTagValueS(patch_id, "PATCH_ID") ;
	    	temp += setTagValueS(old_patchid, "OLD_PATCH_ID");
	    	temp += setTagValueS(Integer.toString(m_promoteid), "PROMOTEID");
	    	return temp;
	    	
	    }
	    
	    /**
	     * parse one line written by setAllTag
	     */
	    private void readAllTag(String line) 
	    {
	    	if(line == null)
	    		return ;
	    	// The first tag that matches sets its field; a line matching none of the three is
	    	// ignored.
	    	String simple = "OLD_PATCH_ID";
	    	
	    	if (null != getTagValueS(line, simple ))
	    		{
	    			old_patchid = getTagValueS(line, simple );
	    			return;
	    		}
	    	
	    	simple = "PATCH_ID";
	    	if (null != getTagValueS(line, simple ))
    		{
    			patch_id = getTagValueS(line, simple );
    			return;
    		}
	    	simple = "PROMOTEID";
	    	if (null != getTagValueS(line, simple ))
    		{
    			// A non-numeric value, including an empty one, throws NumberFormatException, which
    			// readPatchinfo does not catch.
    			m_promoteid = Integer.parseInt(getTagValueS(line, simple ));
    			return;
    		}
      
	    	return;
	    	
	    }
	    
	    /**
	     * get the PatchId
	     */
	    public String getPatchid() {
			return patch_id;
		}


		/**
		 * Changes memory only; writePatchinfo must follow for patch_info to keep the new id.
		 */
		public void setPatchid(String patchid) {
			this.patch_id = patchid;
		}


		/**
		 * 
		 * writePatchinfo to String
		 */
	    public boolean writePatchinfo() 
	    {
	    	
	    	if (patchinfoFile == null)
	    	{
	    		Log.e(TAG, "patchinfoFile file not open yet");
	    		return false;
	    	}
	    	// Both read and write permission are required, and a file that does not exist fails
	    	// this check too.
	    	if(!(patchinfoFile.canRead()&&patchinfoFile.canWrite()))
	    	{
	    		Log.e(TAG,"patchinfoFile read:"+patchinfoFile.canRead()+" write:"+patchinfoFile.canWrite());
	    		return false;
	    	}
	    	// Opening the stream truncates the file, so the three tags replace its whole previous
	    	// contents.
	    	try (FileOutputStream fos = new FileOutputStream(patchinfoFile)) {
				OutputStreamWriter osr = new OutputStreamWriter(fos);
		        BufferedWriter bw = new BufferedWriter(osr);
		        bw.write(setAllTag());
		        bw.flush();
		        bw.close();	
	    	} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
	    	return true;
	    }
	    
	    
	    /** 
	     *  readPatchinfo  
	     */
	    public boolean readPatchinfo() 
	    {
	    	
	    	if (patchinfoFile == null )
	    	{
	    		Log.e(TAG, "patchinfoFile file  not open  yet");
	    		return false;
	    	}
	    	if(!(patchinfoFile.canRead()&&patchinfoFile.canWrite()))
	    	{
	    		Log.e(TAG,"patchinfoFile read:"+patchinfoFile.canRead()+" write:"+patchinfoFile.canWrite());
	    		return false;
	    	}
	    	try (FileInputStream ins = new FileInputStream(patchinfoFile)) {
				InputStreamReader read = new InputStreamReader(ins);
				BufferedReader reader = new BufferedReader(read);
				String line = ""; 
				// A later line overwrites an earlier one with the same tag, and a field absent
				// from the file keeps its current value.
				while(  null !=(line = reader.readLine()))
				{
					readAllTag(line);					
				}
				reader.close();
	    	} catch (FileNotFoundException e) {
				e.printStackTrace();
			    return false;
			} catch (IOException e) {
				e.printStackTrace();
                return false;
			}
	    	return true;
	    }

	    
		public boolean checkso(JJMpsPatchObj obj)
		{
			String old_md5 = obj.oldMd5;
			String new_md5 = obj.newMd5;
			String filename = obj.fileName;
			String tmp_md5;
			String path;
			JJMpsMyLog.d(TAG, "this.old_patchid = %s",this.old_patchid);
			// With no previous patch, the current copy is the one in the app's library directory;
			// otherwise it is in the old patch's folder.
			if((this.old_patchid == null)||(this.old_patchid.equals("")))
			{
				JJMpsMyLog.d(TAG, "dataAppPkgLibpath %s",this.dataAppPkgLibpath);
				path = dataAppPkgLibpath+"/"+filename;
				
			}else{
			// patchinfodir "d", old_patchid "5", ABI "armeabi-v7a" and file "libx.so" give
			// "d/5/armeabi-v7a/libx.so".
			path = this.getPatchinfodir()+"/"+ this.old_patchid+"/"+android.os.Build.CPU_ABI+"/"+filename;
			}
			Log.d(TAG, "show path"+path);
			tmp_md5 = JJMpsCommon.fileToMD5(path);
			if(!tmp_md5.equals(old_md5))
			{
				Log.e(TAG, "tmp_md5.equals(old_md5) path:\t"+path);
				return false;
			}
			
			// The patched copy is always looked up in the current patch id's folder, the one
			// loadpatch extracts into.
			path = this.getPatchinfodir()+"/"+ this.getPatchid()+"/"+android.os.Build.CPU_ABI+"/"+filename;
			Log.d(TAG, "show path"+path);
			tmp_md5 = JJMpsCommon.fileToMD5(path);
			if(!tmp_md5.equals(new_md5))
			{
				Log.e(TAG, "new md5 : "+path+"\t new_md5 = "+ new_md5+"\t tmp_md5 = "+tmp_md5);
				return false;
			}
			return true;
		}
	    
		
		 /** 
	     *  loadpatch 
	     */
		public boolean loadpatch(String zippath)
		{
			
			try{
				// Extracts into patchinfodir/patch_id. unzipFile logs its own I/O errors, so only
				// a NullPointerException makes this return false.
				String unzippath = this.getPatchinfodir()+"/"+this.getPatchid();
				JJMpsMyLog.d(TAG,"zippath %s unzippath %s ",zippath,unzippath);
				JJMpsZipPaser.unzipFile(zippath, unzippath);
				
				JJMpsMyLog.d(TAG,"loadpatch finish");
			}catch(NullPointerException e)
			{
				e.printStackTrace();
				return false;
			}
			return true;
			
		}
}
