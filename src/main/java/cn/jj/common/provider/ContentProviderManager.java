/*
 * Keeps device identity values and saved login accounts in three content-provider tables of this
 * app, and copies them from other installed packages that are signed with the same certificate.
 * setContext must run first: it stores the Context that the constructor reads and derives the
 * three table URIs, so calling getInstance before it throws a NullPointerException.
 * initContentData starts one background thread that checks the all-data table for a valid device
 * record and, when it is missing, fills it from a sibling package, from the local table, from an
 * old XML file or from the device itself. The public methods then read and write login history
 * through small query-then-insert-or-update helpers that all share the static resolver and URIs.
 */
package cn.jj.common.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.jj.common.database.AllData;
import cn.jj.common.database.LocalData;
import cn.jj.common.database.LoginData;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.DeviceUtil;
import cn.jj.common.utils.JJXMLUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ContentProviderManager {
	public static final String TAG = "ContentProviderManger";
	/**
	 * Old-format files in the app's files directory; each is parsed once by its import method and
	 * then deleted.
	 */
	public static final String OLD_LOCALDATA_FILE_NAME = "statinfo.xml";
	public static final String OLD_LOGINDATA_FILE_NAME = "login_history.xml";
	/**
	 * Created lazily by getInstance; the constructor depends on m_context already being set.
	 */
	public static ContentProviderManager m_Instance;
	public static Context m_context;
	public static ContentResolver m_contentResolver;
	/**
	 * These three URIs are rebuilt from the package's provider authority on every setContext call,
	 * so a later call redirects all reads and writes.
	 */
	public static Uri m_localDataUri;
	public static Uri m_loginDataUri;
	public static Uri m_allDataUri;
	/**
	 * Sibling packages found by the init thread; every *FromOtherPackage method iterates it and
	 * would throw on null if run before that thread fills it.
	 */
	public List<PackageInfo> m_jjPackage;
	/**
	 * Non-null after the first initContentData, so the sync runs at most once per instance even
	 * after the thread has finished.
	 */
	public initDataThread initThread = null;
	
	public static void setContext(Context mcontext) {
		m_context = mcontext;
		String providerAuthor = Provider.getPkgProviderAuthor(m_context);
		m_localDataUri = Provider.getContentUri(providerAuthor, "localdatas");
		m_loginDataUri = Provider.getContentUri(providerAuthor, "logindatas");
		m_allDataUri = Provider.getContentUri(providerAuthor, "alldatas");
	}
	
	/**
	 * Returns the shared instance, building it on first use; the constructor replaces the static
	 * resolver with one from the current m_context.
	 */
	public static ContentProviderManager getInstance(){
		if (m_Instance == null) {
			m_Instance = new ContentProviderManager();
		}
		return m_Instance;
	}
	
	public ContentProviderManager(){
		m_contentResolver = m_context.getContentResolver();
	}
	
	/**
	 * Does nothing on later calls, so the sibling scan and local-data rebuild are never repeated
	 * for this instance.
	 */
	public void initContentData(){
		if(initThread == null){
			JJLog.i(TAG, "initContentData initThread");
			initThread = new initDataThread();
			initThread.start();
		}
	}
	
	public class initDataThread extends Thread{
		private initDataThread(){
		}
		
		public void run() {
			try{
				// Besides answering, this call deletes an invalid localdata row from the all-data
				// table, so the inserts further down do not meet a stale duplicate.
				boolean needsyncLocalDataTableAllData = needSyncLocalDataOfTableAllData();
				if(needsyncLocalDataTableAllData){
					m_jjPackage = new ArrayList<PackageInfo>();
					// GET_PROVIDERS is needed so that pkg.providers is filled; without it the null
					// check below would reject every package.
					for (PackageInfo pkg : m_context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS)) {
						// A package qualifies only if it has the expected name prefix, is not this
						// app, declares providers and passes checkSignatures with a match against
						// this app.
						if (pkg.packageName.startsWith("cn.jj") && !pkg.packageName.equals(m_context.getPackageName()) && pkg.providers != null
								&& m_context.getPackageManager().checkSignatures(m_context.getPackageName(), pkg.packageName) == PackageManager.SIGNATURE_MATCH) {
							m_jjPackage.add(pkg);
						}
					}
					// The fallbacks run only when no sibling offered a valid localdata record: the
					// local table is rebuilt first if it lacks three good rows, then its rows are
					// packed into the all-data table.
					if(getLocalDataOfTableAllDataFromOtherPackage() == false){
						if(needsyncLocalData()){
							syncLocalData();
						}
						synclocalAlldata();
					}
					JJLog.i(TAG, "sync time localdata over System.currentTimeMillis() = " + System.currentTimeMillis());
				}
			}catch (Exception e) {
			}
			
			super.run();
		}
	}
	
	/**
	 * The selection "_id != -1" is used to clear the local table before it is refilled, so rows
	 * from a half-written earlier run are not mixed with new ones.
	 */
	private boolean needsyncLocalData(){
		JJLog.i(TAG, "needsyncLocalData");
		boolean isNeed = !checkLocalData(m_localDataUri);
		if(isNeed){
			int isdel = delete(m_localDataUri, "_id != -1", null);
			JJLog.i(TAG, "delete row = " + isdel);
		}
		return isNeed;
	}
	
	/**
	 * Sources are tried in order: a sibling's local table, the old XML file, then values read from
	 * the device; the old file is deleted afterwards whichever source succeeded.
	 */
	private void syncLocalData(){
		JJLog.i(TAG, "syncLocalData");
		if(getLocalDataFromOtherPackage() == false){
			if (getLocalDataFromOldVersion(OLD_LOCALDATA_FILE_NAME) == false) {
				generateLocalData();
			}
		}
		deleteFile(OLD_LOCALDATA_FILE_NAME);
	}
	
	
	
	/**
	 * Visits every provider authority of every sibling, builds its localdatas URI and copies its
	 * rows from the first provider that passes checkLocalData and has exactly three rows. An
	 * exception on one provider is swallowed and the scan moves on; the result is false when none
	 * qualifies.
	 */
	private boolean getLocalDataFromOtherPackage(){
    	JJLog.i(TAG, "getLocalDataFromOtherPackage");
    	boolean isSuccess = false;
    	
    	Cursor query = null;
    	
    	for (int i = 0; i < m_jjPackage.size(); i++) {
    		PackageInfo pkgInfo = m_jjPackage.get(i);
			ProviderInfo[] providers = pkgInfo.providers;
			for (int j = 0; j < providers.length; j++) {
				String authority = providers[j].authority;
				JJLog.i(TAG, "updateLocalData authority = " + authority);
				Uri uri = Provider.getContentUri(authority, "localdatas");
				if(checkLocalData(uri)){
					try {
						query = m_contentResolver.query(uri, Provider.LocalDataColumns.ALL, null, null, null);
						if(query != null){
							// checkLocalData stops counting at the first bad value, so a table
							// with four rows whose first three are valid still passes it; this
							// exact row check rejects that case.
							if(query.getCount() == 3){
								while (query.moveToNext()) {
									String key = query.getString(query.getColumnIndex("key"));
									String value = query.getString(query.getColumnIndex("value"));
									insert(m_localDataUri, new LocalData(key, value).toMap());
								}
								isSuccess = true;
							}
							query.close();
							if(isSuccess == true){
								return isSuccess;
							}
						}
					} catch (Exception e) {
					}
					
				}
			}
    			
		}
    	return isSuccess;
	}
	
	
	/**
	 * Reads IMEI and MAC elements directly under the root of the old file; if either appears
	 * twice, the later one wins. On success it writes imei, mac and speccode rows, where speccode
	 * is the fixed prefix followed by the MD5 of the IMEI and then the MD5 of the MAC.
	 */
	private boolean getLocalDataFromOldVersion(String filename){
		JJLog.i(TAG, "getLocalDataFromOldVersion " + m_context.getFilesDir().getPath());
		boolean isSuccess = false;
		
		String content = getContentFromFile(filename);
		
		JJLog.i(TAG, "content = " + content);
		
		if( ! TextUtils.isEmpty( content ) ){
			
			try
			{
				// 解析文档
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					// Turning this feature on makes any document with a DOCTYPE fail to parse;
					// that exception is caught below and the method returns false.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// not every parser supports this feature
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document dm = db.parse(new ByteArrayInputStream(content .getBytes()));

				Element root = dm.getDocumentElement();
				
				NodeList items = root.getChildNodes();

				if ( items != null ) {
					
					String imei = "";
					String mac = "";
					
					int count = items.getLength();
					for ( int i = 0; i < count; i++ )
					{
						Node item = items.item( i );
						if( item != null ){
							String name = item.getNodeName();

							if ( name != null )
							{	
								if(   name.equals( "IMEI" ) ){
									imei = JJXMLUtil.getTextContent(item);
								}else if(name.equals(  "MAC" ) ){
									mac = JJXMLUtil.getTextContent(item);
								}
							}
						}
					}
					// An empty IMEI, an IMEI of "0" or an empty MAC leaves the table untouched and
					// the result false, so the caller falls back to the device values.
					if(TextUtils.isEmpty(imei) || "0".equals(imei) || TextUtils.isEmpty(mac)){
						
					}else{
						insert(m_localDataUri, new LocalData("imei", imei).toMap());
						insert(m_localDataUri, new LocalData("mac", mac).toMap());
						String speccode = "JJ002_Android" + DeviceUtil.getMD5(imei) + DeviceUtil.getMD5(mac);
						insert(m_localDataUri, new LocalData("speccode", speccode).toMap());
						isSuccess = true;
					}
				}
			} catch (Exception e) {
				JJLog.e(TAG,  "initFromFile OUT, ERROR!!! e=" +  e);
			}
		}
		
		return isSuccess;
	}
	
	
	/**
	 * Unlike the file import, the device values are stored without any check, so an empty IMEI or
	 * MAC is written as it is.
	 */
	private void generateLocalData() {
		JJLog.i(TAG, "generateLocalData");
		
		String imei = DeviceUtil.getIMEI();
		String mac = DeviceUtil.getMacAddress();
		insert(m_localDataUri, new LocalData("mac", mac).toMap());
		insert(m_localDataUri, new LocalData("imei", imei).toMap());
		String speccode = "JJ002_Android" + DeviceUtil.getMD5(imei) + DeviceUtil.getMD5(mac);
		insert(m_localDataUri, new LocalData("speccode", speccode).toMap());
	}
	
	
	/**
	 * Looks up one field of the localdata JSON held in the all-data table; for example, with
	 * {"imei":"x","count":"3"} stored, an argument of "count" gives "3". Returns "" for an empty
	 * key, a missing row, a missing field or unparsable JSON.
	 */
	public String queryLocalData(String value){
		JJLog.i(TAG, "queryLocalData " + value);
		String result = "";
		if(TextUtils.isEmpty(value)== false){
			String content = getDataFromAllData("localdata", m_allDataUri);
			if(TextUtils.isEmpty(content) == false){
				try {
					JSONObject json = new JSONObject(content);
					if(json.has(value)){
						result = json.getString(value);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		JJLog.i(TAG, "queryLocalData " + result);
		return result;
	}
	
	/**
	 * Packages whose own name starts with the prefix tested here skip the pull of login data from
	 * siblings.
	 */
	private boolean needsyncLoginDataFromOtherPackage(){
		boolean isNeed = true;
		String packageName = m_context.getPackageName();
		if(packageName.startsWith("cn.jj.qihoo")){
			isNeed = false;
		}
		return isNeed;
	}
	
	/**
	 * Makes sure both timestamp rows exist in the all-data table, then pulls newer login data from
	 * a sibling when this package allows it.
	 */
	private void syncLoginDataOfAlldataFromOtherPackage(){
		Cursor cursor = null;
		int count = 0;
		try {
			// A failing query is swallowed and leaves count at 0, so the row is then written with
			// "0".
			cursor = m_contentResolver.query(m_allDataUri, Provider.AllDataColumns.ALL, "key=?", arg("jj_timestamp"), null);
			if(cursor != null){
				if(cursor.getCount()>0){
					count++;
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		if(count==0){
			updateAllData("jj_timestamp", "0");
		}
		// the count is not reset: the last timestamp is only initialised when both rows are missing
		try {
			cursor = m_contentResolver.query(m_allDataUri, Provider.AllDataColumns.ALL, "key=?", arg("jj_lasttimestamp"), null);
			if(cursor != null){
				if(cursor.getCount()>0){
					count++;
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		if(count==0){
			updateAllData("jj_lasttimestamp", "0");
		}
		
		if(needsyncLoginDataFromOtherPackage()){
			getLoginDataOfTableAllDataFromOtherPackage();
		}
	}
	
	/**
	 * Scans the all-data table of every sibling provider and tracks the highest jj_timestamp and
	 * jj_lasttimestamp separately, each with the URI it came from. Because the comparisons are
	 * strict and both maximums start at 0, the first provider wins a tie and a provider whose
	 * value is 0 or unparsable is never chosen.
	 */
	private void getLoginDataOfTableAllDataFromOtherPackage(){
		JJLog.i(TAG, "getLoginDataOfTableAllDataFromOtherPackage");
		
		String authority = "";
		Uri otherUri = null;
		Uri maxSTuri = null;
		Uri maxlastSTuri = null;
		
		int otherTS = 0;
		int maxST = 0;
		int myTS = 0;
		int otherLastTS = 0;
		int maxLastST = 0;
		int myLastTS = 0;
		
		for (int i = 0; i < m_jjPackage.size(); i++) {
    		PackageInfo pkgInfo = m_jjPackage.get(i);
			ProviderInfo[] providers = pkgInfo.providers;
			for (int j = 0; j < providers.length; j++) {
				authority = providers[j].authority;
				JJLog.i(TAG, "authority = " + authority);
				otherUri = Provider.getContentUri(authority, "alldatas");
				JJLog.i(TAG, "otherUri = " + otherUri);
				otherTS = string2int(getDataFromAllData("jj_timestamp", otherUri));
				JJLog.i(TAG, "otherTS = " + otherTS + " maxST = " + maxST);
				if(otherTS > maxST){
					maxST = otherTS;
					maxSTuri = otherUri;
				}
				otherLastTS = string2int(getDataFromAllData("jj_lasttimestamp", otherUri));
				JJLog.i(TAG, "otherLastTS = " + otherLastTS + " maxLastST = " + maxLastST);
				if(otherLastTS > maxLastST){
					maxLastST = otherLastTS;
					maxlastSTuri = otherUri;
				}
			}
			
		}
		
		myTS = string2int(getDataFromAllData("jj_timestamp", m_allDataUri));
		JJLog.i(TAG, "maxST = " + maxST+ "myTS = " + myTS);
		// The login list is pulled only when a sibling is strictly newer; for example, a sibling
		// at 5 and this app at 3 copy the data and set this app's timestamp to 6.
		if(maxST> myTS){
			JJLog.i(TAG, "maxSTuri = " + maxSTuri);
			String myPsw = getDataFromAllData("logindata", m_allDataUri);
			String psw = null;
			
			Cursor cursor = null;
			try {
				cursor = m_contentResolver.query(maxSTuri, Provider.AllDataColumns.ALL, "key=?", arg("logindata"), null);
			} catch (Exception e) {
			}
			
			if(cursor != null){
				while (cursor.moveToNext()) {
					psw = cursor.getString(cursor.getColumnIndex("value"));
					JJLog.i(TAG, "cloneContent psw");
					try {
						if(psw!= null && psw.length()>0){
							JSONObject myjson = null;
							JSONObject otherjson = new JSONObject(psw);
							// When this app has no login data, every top-level field of the
							// sibling's JSON except "jj" and "JJ" is removed before the result is
							// stored.
							if(myPsw.equals("")){
								JSONArray names = otherjson.names();
								if(names != null){
									String item = null;
									int leng = names.length();
									for (int k = 0; k < leng; k++) {
										item = names.getString(k);
										if(item != null){
											if("jj".equals(item)|| "JJ".equals(item)){
												continue;
											}else{
												JJLog.i(TAG, "cloneContent name = " + item);
												otherjson.remove(item);
											}
										}
									}
									psw = otherjson.toString();
								}
								
							}else {
								if(otherjson.has("jj")){
									JSONArray otherTmpJSONArray = null;
									String jjdata = otherjson.getString("jj");
									JJLog.i(TAG, "cloneContent jjdata");
									if(jjdata != null){
										if(myPsw.length()>0){
											myjson = new JSONObject(myPsw);
											otherTmpJSONArray = new JSONArray(jjdata);
											myjson.put("jj", otherTmpJSONArray);
											myPsw = myjson.toString();
											JJLog.i(TAG, "cloneContent myPsw");
										}
									}
								}
							}
						}
						// Covers the empty-local case: after stripping, the sibling's reduced text
						// becomes this app's value.
						if(myPsw.equals("")){
							myPsw = psw;
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						myPsw = psw;
					}
					JJLog.i(TAG, "cloneContent after psw");
					updateAllData("logindata", myPsw);
					// Setting the timestamp one past the sibling's makes this app strictly newest,
					// so the same sibling does not win again on the next comparison.
					maxST++;
					updateAllData("jj_timestamp", String.valueOf(maxST));
					// Only the first matching row is used.
					break;
				}
				cursor.close();
			}
		}
		myLastTS = string2int(getDataFromAllData("jj_lasttimestamp", m_allDataUri));
		JJLog.i(TAG, "maxLastST = " + maxLastST+ "myLastTS = " + myLastTS);
		// The last-login value is copied only when it is "2" or "3", the two markers written by
		// synclocalAlldata; the last timestamp is raised to one past the sibling's in every case.
		if(maxLastST> myLastTS){
			JJLog.i(TAG, "maxlastSTuri = " + maxlastSTuri);
			String lastLoginName = getDataFromAllData("jj_lastLoginName", maxlastSTuri);
			maxLastST++;
			String time = String.valueOf(maxLastST);
			if("2".equals(lastLoginName) || "3".equals(lastLoginName)){
				updateAllData("jj_lastLoginName", lastLoginName);
			}
			updateAllData("jj_lasttimestamp", time);
		}
		
	}
	
	/**
	 * Packs the local table into a single localdata JSON row and the login table into a logindata
	 * JSON row in the all-data table. For example, rows a/p1 and jj_timestamp/7 give a
	 * jj_timestamp row of "7" and logindata {"jj":[{"name":"a","password":"p1","encode":"0"}]}.
	 */
	private void synclocalAlldata(){
		JJLog.i(TAG, "synclocalAlldata");
		Cursor cursor = null;
		
		String key = "";
		String value = "";
		int count = 0;
		JSONObject json = new JSONObject();
		
		cursor = m_contentResolver.query(m_localDataUri, Provider.LocalDataColumns.ALL, null, null, null);
		if(cursor != null){
			try {
				while (cursor.moveToNext()) {
					key = cursor.getString(cursor.getColumnIndex("key"));
					value = cursor.getString(cursor.getColumnIndex("value"));
					JJLog.i(TAG, "synclocalAlldata localdata key" + key + ",value=" + value);
					// Rows with empty values are neither stored nor counted; a row with a null key
					// is left out of the JSON but still counted.
					if(TextUtils.isEmpty(value)){
						continue;
					}
					if(key != null){
						json.put(key, value);
					}
					count++;
				}
				cursor.close();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		// Unless exactly three usable rows were found, the device's values overwrite the imei, mac
		// and speccode keys; count is then forced to 3, so the block below is always entered.
		if(count != 3){
			String imei = DeviceUtil.getIMEI();
			String mac = DeviceUtil.getMacAddress();
			
			try {
				json.put("imei", imei);
				json.put("mac", mac);
				json.put("speccode", "JJ002_Android" + DeviceUtil.getMD5(imei) + DeviceUtil.getMD5(mac));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			count = 3;
		}
		JJLog.i(TAG, "synclocalAlldata localdata count = " + count);
		if(count == 3){
			try {
				json.put("count", Integer.toString(count));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JJLog.i(TAG, "synclocalAlldata localdata = " + json.toString());
			// A plain insert is enough here because run() only reaches this method after
			// needSyncLocalDataOfTableAllData has deleted the old localdata row.
			insert(m_allDataUri, new AllData("localdata", json.toString()).toMap());
		}
		
		cursor = m_contentResolver.query(m_loginDataUri, Provider.LoginDataColumns.ALL, null, null, null);
		if(cursor != null){
			String name = "";
    		String psw = "";
    		JSONObject myjson = null;
    		JSONArray myarray = null;
    		
    		count = 0;
    		
    		
    		try {
    			myjson = new JSONObject();
        		myarray = new JSONArray();
        		while (cursor.moveToNext()) {
    				name = cursor.getString(cursor.getColumnIndex("name"));
    				psw = cursor.getString(cursor.getColumnIndex("password"));
    				JJLog.i(TAG, "synclocalAlldata logindata key" + name);
    				// The three bookkeeping rows become their own all-data rows rather than array
    				// entries; jj_lastLoginName is stored as "3" when its value is empty and "2"
    				// otherwise, not as the name itself.
    				if("jj_lastLoginName".equals(name) || "jj_lasttimestamp".equals(name) || "jj_timestamp".equals(name)){
    					if("jj_lastLoginName".equals(name)){
        					if(psw == null||"".equals(psw)){
        						insert(m_allDataUri, new AllData(name, "3").toMap());
        					}else{
        						insert(m_allDataUri, new AllData(name, "2").toMap());
        					}
        				}else {
        					insert(m_allDataUri, new AllData(name, psw).toMap());
        				}
    					continue;
    				}
        			
        			JSONObject obj = new JSONObject();
        			obj.put("name", name);
        			obj.put("password", psw);
        			obj.put("encode", "0");
        			count++;
        			myarray.put(obj);
        		}
        		cursor.close();
        		
        		JJLog.i(TAG, "synclocalAlldata logindata count = " + count);
        		// No logindata row is written when the table holds only bookkeeping rows.
        		if(count >0){
        			JJLog.i(TAG, "synclocalAlldata loginData = " + myarray.length());
        			myjson.put("jj", myarray);
        			insert(m_allDataUri, new AllData("logindata", myjson.toString()).toMap());
        		}
        		
        		
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		
		}
	}
	

    /**
     * Returns true only when the first row keyed localdata holds JSON whose "count" field parses
     * to 3. An empty value, "0", invalid JSON, a non-numeric count or a failing query all give
     * false.
     */
    private boolean checkTableAllDataForLocalData(Uri uri) {
    	JJLog.i(TAG, "checkTableAllDataForLocalData");
    	Cursor query = null;
    	String[] whereArgs;
    	int count = 0;
    	try {
    		whereArgs = arg("localdata");
    		query = m_contentResolver.query(uri, Provider.AllDataColumns.ALL, "key=?", whereArgs, null);
    		if(query != null){
    			if (query.moveToNext()) {
    				String key = query.getString(query.getColumnIndex("key"));
    				String value = query.getString(query.getColumnIndex("value"));
    				JJLog.i(TAG, "key" + key + ",value=" + value);
    				if(!TextUtils.isEmpty(value) && !"0".equals(value)){
						try {
							JSONObject json = new JSONObject(value);
							if(json.has("count")){
								if(json.getString("count") != null){
									count = Integer.parseInt(json.getString("count"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
    			}
    			query.close();
    		}
		} catch (Exception e) {
		}
    	JJLog.i(TAG, "count = " + count);
    	if(count == 3){
			return true;
		}else {
			return false;
		}
    }
    
    /**
     * Counts rows from the start until the first empty or "0" value and returns true only when
     * exactly three were counted. For example, rows imei=x, mac="0", speccode=y stop at 1 and give
     * false; the row order is whatever the provider returns.
     */
    private boolean checkLocalData(Uri uri){
    	JJLog.i(TAG, "checkLocalData");
    	Cursor query = null;
    	int count = 0;
    	try {
    		query = m_contentResolver.query(uri, Provider.LocalDataColumns.ALL, null, null, null);
    		if(query != null){
    			while (query.moveToNext()) {
    				String key = query.getString(query.getColumnIndex("key"));
    				String value = query.getString(query.getColumnIndex("value"));
    				JJLog.i(TAG, "key" + key + ",value=" + value);
    				if(TextUtils.isEmpty(value)){
    					break;
    				}else {
    					if("0".equals(value)){
							break;
						}else {
							count++;
						}
					}
    			}
    			query.close();
    			JJLog.i(TAG, "count = " + count);
    		}
		} catch (Exception e) {
		}
    	
    	if(count == 3){
			return true;
		}else {
			return false;
		}
    }
    
    
	/**
	 * Deleting the invalid row here means later steps can insert a fresh localdata row without
	 * leaving two.
	 */
	private boolean needSyncLocalDataOfTableAllData(){
		boolean isNeed = !checkTableAllDataForLocalData(m_allDataUri);
		JJLog.i(TAG, "needSyncLocalDataOfTableAllData isNeed = " + isNeed);
		if(isNeed){
			int del = delete(m_allDataUri, "key=?", arg("localdata"));
			JJLog.i(TAG, "delete row = " + del);
		}
		return isNeed;
	}
	
	
	
	/**
	 * Copies the localdata value from the first sibling provider whose own record passes
	 * checkTableAllDataForLocalData, then returns true. A provider that fails the check has its
	 * localdata row deleted through its own URI.
	 */
	private boolean getLocalDataOfTableAllDataFromOtherPackage(){
    	JJLog.i(TAG, "getLocalDataOfTableAllDataFromOtherPackage");
    	boolean isSuccess = false;
    	Cursor cursor = null;
    	String[] whereArgs;
    	
    	for (int i = 0; i < m_jjPackage.size(); i++) {
    		PackageInfo pkgInfo = m_jjPackage.get(i);
			ProviderInfo[] providers = pkgInfo.providers;
			for (int j = 0; j < providers.length; j++) {
				String authority = providers[j].authority;
				JJLog.i(TAG, "getAllDataFromOtherPackage authority = " + authority);
				Uri uri = Provider.getContentUri(authority, "alldatas");
				if(checkTableAllDataForLocalData(uri)){
					try {
						whereArgs = arg("localdata");
						cursor = m_contentResolver.query(uri, Provider.AllDataColumns.ALL, "key=?", whereArgs, null);
						if(cursor != null){
							while (cursor.moveToNext()) {
								String value = cursor.getString(cursor.getColumnIndex("value"));
								insert(m_allDataUri, new AllData("localdata", value).toMap());
								isSuccess = true;
								// Only the first row is copied.
								break;
							}
							cursor.close();
							if(isSuccess){
								return isSuccess;
							}
						}
					} catch (Exception e) {
					}
					
				}else {
					int del = delete(uri, "key=?", arg("localdata"));
					JJLog.i(TAG, "delete row = " + del);
				}
			}
    			
		}
    	return isSuccess;
	}
	
	/**
	 * Seeds both timestamp rows with "0" only when the login table is completely empty, then
	 * imports the old login file and deletes it.
	 */
	private void syncLoginData(){
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = m_contentResolver.query(m_loginDataUri, Provider.LoginDataColumns.ALL, null, null, null);
			if(cursor != null){
				if(cursor.getCount()>0){
					count++;
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		if(count==0){
			insert(m_loginDataUri, new LoginData("jj_lasttimestamp", "0").toMap());
			insert(m_loginDataUri, new LoginData("jj_timestamp", "0").toMap());
		}
		getLoginDataFromOldVersion(OLD_LOGINDATA_FILE_NAME);
		deleteFile(OLD_LOGINDATA_FILE_NAME);
	}
	
	
	/**
	 * Works like the all-data variant but on the logindatas tables: the newest sibling by
	 * jj_timestamp replaces this app's accounts, and the newest by jj_lasttimestamp supplies the
	 * last login name.
	 */
	private void getLoginDataFromOtherPackage(){
    	JJLog.i(TAG, "get LoginData FromOtherPackage");
    	
    	String authority = "";
		Uri otherUri = null;
		Uri maxSTuri = null;
		Uri maxlastSTuri = null;
		
		int otherTS = 0;
		int maxST = 0;
		int myTS = 0;
		int otherLastTS = 0;
		int maxLastST = 0;
		int myLastTS = 0;
		
		for (int i = 0; i < m_jjPackage.size(); i++) {
    		PackageInfo pkgInfo = m_jjPackage.get(i);
			ProviderInfo[] providers = pkgInfo.providers;
			for (int j = 0; j < providers.length; j++) {
				authority = providers[j].authority;
				JJLog.i(TAG, "authority = " + authority);
				otherUri = Provider.getContentUri(authority, "logindatas");
				otherTS = string2int(getLoginDataPsw("jj_timestamp", otherUri));
				JJLog.i(TAG, "otherTS = " + otherTS + " maxST = " + maxST);
				if(otherTS > maxST){
					maxST = otherTS;
					maxSTuri = otherUri;
				}
				otherLastTS = string2int(getLoginDataPsw("jj_lasttimestamp", otherUri));
				JJLog.i(TAG, "otherLastTS = " + otherLastTS + " maxLastST = " + maxLastST);
				if(otherLastTS > maxLastST){
					maxLastST = otherLastTS;
					maxlastSTuri = otherUri;
				}
			}
			
		}
		
    	
    	Cursor cursor = null; 
		
		myTS = string2int(getLoginDataPsw("jj_timestamp", m_loginDataUri));
		JJLog.i(TAG, "maxST = " + maxST+ "myTS = " + myTS);
		if(maxST> myTS){
			JJLog.i(TAG, "maxSTuri = " + maxSTuri);
			// Clears every row except the two last-login rows, jj_timestamp included, because the
			// copy below inserts fresh rows rather than updating old ones.
			delete(m_loginDataUri, "name not in('jj_lastLoginName','jj_lasttimestamp')", null);
			try {
				cursor = m_contentResolver.query(maxSTuri, Provider.LoginDataColumns.ALL, null, null, "_id asc");
			} catch (Exception e) {
			}
			if(cursor != null){
				JJLog.i(TAG, "cloneContent query count = " + cursor.getCount());
				int myTSTmp = 0;
				String myTimeStamp = "";
				
				while(cursor.moveToNext()){
					String name = cursor.getString(cursor.getColumnIndex("name"));
					if("jj_lastLoginName".equals(name) || "jj_lasttimestamp".equals(name)){
						continue;
					}
					String psw = cursor.getString(cursor.getColumnIndex("password"));
					JJLog.i(TAG, "name = " + name);
					if("jj_timestamp".equals(name)){
						// The copied timestamp is set one past the source's; for example, "4"
						// becomes "5".
						myTSTmp = string2int(psw) + 1;
						myTimeStamp = String.valueOf(myTSTmp);
						insert(m_loginDataUri, new LoginData("jj_timestamp", myTimeStamp).toMap());
						continue;
					}
					insert(m_loginDataUri, new LoginData(name, psw).toMap());
				}
				cursor.close();
			}
		}
		
		myLastTS = string2int(getLoginDataPsw("jj_lasttimestamp", m_loginDataUri));
		JJLog.i(TAG, "maxLastST = " + maxLastST+ "myLastTS = " + myLastTS);
		if(maxLastST> myLastTS){
			JJLog.i(TAG, "maxlastSTuri = " + maxlastSTuri);
			// The last-login name is copied as it is, possibly as "" when the sibling has no such
			// row, and the last timestamp is raised to one past the sibling's.
			updateLoginData("jj_lastLoginName", getLoginDataPsw("jj_lastLoginName", maxlastSTuri));
			maxLastST++;
			updateLoginData("jj_lasttimestamp", String.valueOf(maxLastST));
		}
	}
	
	/**
	 * Imports loginitem entries (name and password children) and the first lastlogin name from the
	 * old file, skipping names that already have a row.
	 */
	private void getLoginDataFromOldVersion(String filename){
		JJLog.i(TAG, "get LoginData FromOldVersion " + m_context.getFilesDir().getPath());
		String content = getContentFromFile(filename);
		JJLog.i(TAG, "content length = " + content.length());
		if( ! TextUtils.isEmpty( content ) ){
			try
			{
				// 解析文档
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// not every parser supports this feature
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				
				Document dm = db.parse(new ByteArrayInputStream(content .getBytes()));
	
				Element root = dm.getDocumentElement();
				NodeList items = root.getChildNodes();
				if ( items != null ) {
					int count = items.getLength();
					for ( int i = 0; i < count; i++ ) {
						Node item = items.item( i );
						if( item != null ){
							String name = item.getNodeName();
							if ( name != null )
							{
								NodeList subItems = item.getChildNodes();
								int subCount = subItems.getLength();
								if ( name.equals( "loginitem" ) )
								{
									String userName = "";
									String pwd = "";
									// 读取子节点的值
									if ( subItems != null )
									{
										for ( int j = 0; j < subCount; j++ )
										{
											Node sub = subItems.item( j );
											String subname = sub.getNodeName();
											if ( subname.equals( "name" ) )
											{
												userName = JJXMLUtil.getTextContent( sub );
											}
											else if ( subname.equals( "password" ) )
											{
												pwd = JJXMLUtil.getTextContent( sub );
											}
											// The check runs after each child, so an insert
											// happens once both fields are filled; the fields are
											// reset only after an insert, so when the name already
											// exists they keep their values through the later
											// children.
											if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)){
												continue;
											}
											boolean ret = isLoginDataExist(userName);
											if (ret == false) {
												insert(m_loginDataUri, new LoginData(userName, pwd).toMap());
												userName = "";
												pwd = "";
											}
										}
									}
								}else if (name.equals("lastlogin")) {
									if ( subItems != null ){
										for ( int j = 0; j < subCount; j++ ){
											Node sub = subItems.item( j );
											if ( sub.getNodeName().equals( "name" ) ){
												boolean ret = isLoginDataExist("jj_lastLoginName");
												// Stops after the first name child once it has been
												// stored; if jj_lastLoginName already exists,
												// nothing is written.
												if (ret == false) {
													insert(m_loginDataUri, new LoginData("jj_lastLoginName", JJXMLUtil.getTextContent( sub )).toMap());
													break;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			catch ( Exception e ){
				e.printStackTrace();
				JJLog.e(TAG,  "initFromFile OUT, ERROR!!! e=" +  e );
	
			}
		}
	}
	
	/**
	 * True when at least one login row has exactly this name; a failing query throws to the
	 * caller.
	 */
	private boolean isLoginDataExist(String name){
		boolean isExist = false;
		Uri uri = m_loginDataUri;
		Cursor cursor = m_contentResolver.query(uri, Provider.LoginDataColumns.ALL, "name=?", arg(name), null);
		if(cursor != null){
			if(cursor.getCount()>0 ){
				isExist = true;
			}
			cursor.close();
		}
		return isExist;
	}
	
	/**
	 * Returns the password of the first row with this name, or "" when there is none; unlike
	 * getDataFromAllData, a failing query throws to the caller.
	 */
	private String getLoginDataPsw(String name, Uri uri){
		String psw = "";
		Cursor cursor = m_contentResolver.query(uri, Provider.LoginDataColumns.ALL, "name=?", arg(name), null);
		if(cursor != null){
			if(cursor.moveToFirst()){
				psw = cursor.getString(cursor.getColumnIndex("password"));
			}
			cursor.close();
		}
		return psw;
	}
	
	private String[] arg(String key){
		String[] whereArgs = new String[]{key};
		return whereArgs;
	}
	
	/**
	 * Returns the value of the first row with this key, or "" when there is none or the query
	 * throws.
	 */
	private String getDataFromAllData(String type, Uri uri){
		
		String psw = "";
		JJLog.i(TAG, "getAllData 22 psw=[" + psw + "]");
		try {
			Cursor cursor = m_contentResolver.query(uri, Provider.AllDataColumns.ALL, "key=?", arg(type), null);
			if(cursor != null){
				if(cursor.moveToFirst()){
					psw = cursor.getString(cursor.getColumnIndex("value"));
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		JJLog.i(TAG, "getAllData key=[" + type + "]");
		return psw;
	}
	
	/**
	 * When both name and password are given, the account is inserted and jj_timestamp is set if a
	 * timestamp is given. When only one is given and the name is not "HW_LOGIN_TYPE", nothing more
	 * is written; in every other case, both empty included, the last-login name and timestamp are
	 * overwritten, so two empty strings set the last-login name to "".
	 */
	public void saveLoginData(String name, String psw, String timeStamp){
		JJLog.i(TAG, "saveLoginData name="+name+", timestamp= " + timeStamp);
		Uri uri = m_loginDataUri;
		boolean isNeed = true;
		if(TextUtils.isEmpty(name)== false && TextUtils.isEmpty(psw)== false) {
			insert(uri, new LoginData(name, psw).toMap());
			if(TextUtils.isEmpty(timeStamp)== false){
				updateLoginData("jj_timestamp", timeStamp);
			}
		}else if(TextUtils.isEmpty(name)== false || TextUtils.isEmpty(psw)== false){
			if("HW_LOGIN_TYPE".equals(name) == false){
				isNeed = false;
			}
		}
		if(isNeed){
			updateLoginData("jj_lastLoginName", name);
			updateLoginData("jj_lasttimestamp", timeStamp);
		}
	}
	
	/**
	 * Writes logindata, plus jj_timestamp when given, only for non-empty data; the last-login name
	 * and timestamp are written every time, even when they are empty or null.
	 */
	public void saveLoginDataToAllData(String loginData, String loginName, String timeStamp){
		JJLog.i(TAG, "saveLoginDataToAllData lastlogin="+loginName+", timestamp= " + timeStamp);
		if(TextUtils.isEmpty(loginData)== false){
			updateAllData("logindata", loginData);
			if(TextUtils.isEmpty(timeStamp)== false){
				updateAllData("jj_timestamp", timeStamp);
			}
		}
		updateAllData("jj_lastLoginName", loginName);
		updateAllData("jj_lasttimestamp", timeStamp);
	}
	
	/**
	 * Deletes every row with this name. If it was the last login, the first other account row in
	 * query order takes its place, or "" when there is none. For example, deleting "a" while "a"
	 * is the last login and "b" also exists makes "b" the last login.
	 */
	public void deleteLoginData(String name, String timeStamp){
		JJLog.i(TAG, "deleteLoginData name="+name+", timestamp= " + timeStamp);
		if(TextUtils.isEmpty(name)== false){
			Cursor query = null;
			String lastName = getLoginDataPsw("jj_lastLoginName", m_loginDataUri);
			boolean isReplace = false;
			if(TextUtils.isEmpty(lastName) == false){
				if(lastName.equals(name)){
					query = m_contentResolver.query(m_loginDataUri, Provider.LoginDataColumns.ALL, null, null, null);
		    		if(query != null){
		    			while (query.moveToNext()) {
		    				String rowName = query.getString(query.getColumnIndex("name"));
		    				if("jj_lastLoginName".equals(rowName)
		    						|| name.equals(rowName)
		    						||"jj_lasttimestamp".equals(rowName) 
		    						|| "jj_timestamp".equals(rowName)){
		    					continue;
		    				}
		    				lastName = query.getString(query.getColumnIndex("name"));
		    				JJLog.i(TAG, "replace lastName = " + lastName);
		    				isReplace = true;
		    				break;
		    			}
		    			query.close();
		    		}
		    		JJLog.i(TAG, "isReplace = " + isReplace + ", lastName= " + lastName);
		    		if(isReplace == false){
		    			lastName = "";
		    		}
		    		updateLoginData("jj_lastLoginName", lastName);
		    		
		    		if(TextUtils.isEmpty(timeStamp)== false){
						updateLoginData("jj_lasttimestamp", timeStamp);
					}
				}
			}
			delete(m_loginDataUri, "name=?", arg(name));
			if(TextUtils.isEmpty(timeStamp)== false){
				updateLoginData("jj_timestamp", timeStamp);
			}
		}
	}
	
	/**
	 * With isLastLogin, returns {"name","password"} for the last-login account, or {} when none is
	 * set. Otherwise it returns every row except the two timestamp rows, so the jj_lastLoginName
	 * row is included both in "count" and in the "data" array.
	 */
	public String getLoginHistory(boolean isLastLogin){
		
		JSONObject json = new JSONObject();
		
		try {
			
			if(isLastLogin){
				String lastName = getLoginDataPsw("jj_lastLoginName", m_loginDataUri);
				if(TextUtils.isEmpty(lastName)==false){
					String psw = getLoginDataPsw(lastName, m_loginDataUri);
					json.put("name", lastName);
					json.put("password", psw);
				}
			}else {
				Cursor cursor = m_contentResolver.query(m_loginDataUri, Provider.LoginDataColumns.ALL, "name not in('jj_timestamp','jj_lasttimestamp')", null, null);
				if(cursor!=null){
					
					JSONObject location = null;
					JSONArray arr = new JSONArray();
					
					json.put("count",cursor.getCount());
					
					while (cursor.moveToNext()) {
						location = new JSONObject();
						String name = cursor.getString(cursor.getColumnIndex("name"));
						String psw = cursor.getString(cursor.getColumnIndex("password"));
						location.put("name",name);
						location.put("password",psw);
						arr.put(location);
					}
					json.put("data",arr);
					cursor.close();
				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JJLog.i(TAG, "getLoginHistory islast=" + isLastLogin);
		return json.toString();
		
	}
	
	/**
	 * Returns {"data": ...}, where data is the stored logindata JSON with a jj_lastLoginName field
	 * added. When logindata is missing, data holds only the last name; when the stored text is not
	 * valid JSON, the result is "{}".
	 */
	public String getLoginHistoryFormTableAllData(){
		
		Cursor cursor = null;
		JSONObject json = new JSONObject();
		JSONObject arr = new JSONObject();
		
		
		try {
			cursor = m_contentResolver.query(m_allDataUri, Provider.AllDataColumns.ALL, "key=?", arg("logindata"), null);
			if(cursor != null){
				if(cursor.moveToNext()){
					String value = cursor.getString(cursor.getColumnIndex("value"));
					JJLog.i(TAG, "getLoginHistory value");
                    arr = new JSONObject(value);
				}
				cursor.close();
			}
			
			cursor = m_contentResolver.query(m_allDataUri, Provider.AllDataColumns.ALL, "key=?", arg("jj_lastLoginName"), null);
            if(cursor != null){
                    JJLog.i(TAG, "getLoginHistoryFormTableAllData ");
                    if(cursor.moveToNext()){
                            String value = cursor.getString(cursor.getColumnIndex("value"));
                            arr.put("jj_lastLoginName", value);
                            JJLog.i(TAG, "getLoginHistory arr");
                    }
                    cursor.close();
            }
			
			json.put("data", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JJLog.i(TAG, "getLoginHistory json");
		return json.toString();
		
	}
	
	/**
	 * Updates the row with this key when one exists and inserts it otherwise; a failing count
	 * query throws to the caller.
	 */
	public void updateAllData(String key, String value){
		JJLog.i(TAG, "updateAllData name= " + key);
		int count = 0;
		Cursor cursor = m_contentResolver.query(m_allDataUri, Provider.AllDataColumns.ALL, "key=?", arg(key), null);
		if(cursor != null){
			count = cursor.getCount();
			cursor.close();
		}
		JJLog.i(TAG, "updateAllData count= " + count);
		if(count >0 ){
			update(m_allDataUri, new AllData(key, value).toMap(), "key=?", arg(key));
		}else {
			insert(m_allDataUri, new AllData(key, value).toMap());
		}
	}
	
	/**
	 * Same insert-or-update as updateAllData, but on the login table with rows matched by name.
	 */
	private void updateLoginData(String key, String value){
		JJLog.i(TAG, "updateLoginData name= " + key);
		int count = 0;
		Cursor cursor = m_contentResolver.query(m_loginDataUri, Provider.LoginDataColumns.ALL, "name=?", arg(key), null);
		if(cursor != null){
			count =  cursor.getCount();
			cursor.close();
		}
		
		if(count > 0){
			update(m_loginDataUri, new LoginData(key, value).toMap(), "name=?", arg(key));
		}else {
			insert(m_loginDataUri, new LoginData(key, value).toMap());
		}
	}
	
	
	/**
	 * Parses a decimal int and gives 0 for null, empty, non-numeric or out-of-range text; "12"
	 * gives 12 and "abc" gives 0.
	 */
	private int string2int(String str){
		int ret = 0;
		try{
			ret = Integer.parseInt(str);
		}catch(Exception e) {
		}
		JJLog.i(TAG, "string2int ret=" + ret);
		return ret;
	}
	
	/**
	 * Reads the file from the app's files directory into a buffer sized by available(), filled
	 * with one read call and decoded as UTF-8. Returns "" when the file is missing or empty, or
	 * when reading fails.
	 */
	private String getContentFromFile(String filename){
		File file = new File(m_context.getFilesDir(), filename);
		InputStream in = null;
		String ret = "";
		try{
			if(file.exists()){
				JJLog.i(TAG, "file exists");
				in = new FileInputStream(file);
				byte[] filecontext = new byte[in.available()]; 
				in.read(filecontext);
				ret = new String(filecontext, StandardCharsets.UTF_8);
				in.close();
			}
		 	
			if(TextUtils.isEmpty(ret)){
				return "";
			}else{
				return ret;
			}
		}catch(Exception e){
			e.printStackTrace();
			JJLog.e(TAG, "File Not Found");
			return "";
		}
	}
	
	private void deleteFile(String filename){
    	File file = new File(m_context.getFilesDir(), filename);
		if(file.exists()){
			file.delete();
		}
    }
	
	
	/**
	 * Copies the map into ContentValues and returns the new row id parsed from the last path
	 * segment of the returned URI. Returns -1 when the insert throws, returns null or gives a
	 * non-numeric id.
	 */
	private int insert(Uri uri, Map<String, String> map){
    	ContentValues values = new ContentValues();
		for (Iterator<String> iter = map.keySet().iterator(); iter.hasNext();) {
			String key = iter.next();
			String value = map.get(key);
			JJLog.i(TAG, "key=" + key);
			values.put(key, value);
		}
		ContentResolver cv = m_contentResolver;
		try{
			Uri curi = cv.insert(uri, values);
			String id = curi.getLastPathSegment();
			if(TextUtils.isEmpty(id)){
				JJLog.i(TAG, "insert failure!");
			}else{
				JJLog.i(TAG, "insert success! the id is " + id);
			}
			return Integer.parseInt(id);
		}catch(Exception e){
			return -1;
		}
    }
	
	/**
	 * Failures are logged and swallowed, so callers cannot tell whether any row changed.
	 */
	private void update(Uri uri, Map<String, String> map, String whereClause, String[] whereArgs){
		ContentValues values = new ContentValues();
		for (Iterator<String> iter = map.keySet().iterator(); iter.hasNext();) {
			String key = iter.next();
			String value = map.get(key);
			JJLog.i(TAG, "key=" + key);
			values.put(key, value);
		}
		ContentResolver cv = m_contentResolver;
		try{
			int icount = cv.update(uri, values, whereClause, whereArgs);
			JJLog.i(TAG, "update count=" + icount);
		}catch(Exception e){
			e.printStackTrace();
			JJLog.i(TAG, "update fail! ");
		}
	}
	
	
	/**
	 * Returns 0 for a null URI or when the provider throws; otherwise it returns the number of
	 * rows the provider reports deleted.
	 */
	private int delete(Uri uri, String selection, String[] selectionArgs){
		int row = 0;
		try {
			if(uri != null){
				row = m_contentResolver.delete(uri, selection, selectionArgs);
			}
			JJLog.i(TAG, "delete row=" + row +" uri ="+uri);
		} catch (Exception e) {
			JJLog.i(TAG, "delete fail!");
		}
    	return row;
    }
}
