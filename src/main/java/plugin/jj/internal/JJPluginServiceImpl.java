/*
 * Backs a host proxy Service that hosts a plugin service. onCreate reads the plugin package and
 * class name from intent extras and looks up the plugin entity. It then builds the plugin service
 * through that plugin's dex loader, using the class's no-argument constructor. The two sides are
 * wired to each other before the plugin's onCreate runs: the proxy gets the plugin instance and
 * manager, and the plugin gets the proxy and entity. Any exception in that sequence is printed and
 * sent as a crash through the manager.
 */
package plugin.jj.internal;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import plugin.jj.JJPluginEntity;
import plugin.jj.JJPluginManager;

public class JJPluginServiceImpl {
	public static final String TAG = "JJPluginServiceImpl";

	public Service mProxyService = null;
	public String mPackageName = null;
	public String mClass = null;
	
	public JJPluginManager mPluginManager = null;
	public JJPluginEntity mPluginEntity = null;
	
	public JJPluginServiceInterface mRemoteService = null;
	
	public JJPluginServiceImpl(Service proxyService) {
		mProxyService = proxyService;
	}
	
	public void onCreate(Intent intent) {
		mPackageName = intent.getStringExtra("extra.package");
		mClass = intent.getStringExtra("extra.class");

		mPluginManager = JJPluginManager.getInstance(mProxyService);
		mPluginEntity = mPluginManager.getPluginEntity(mPackageName);
		
		try {	
			if(mPluginEntity != null){
				// The class must implement JJPluginServiceInterface and have a public no-argument
				// constructor. A null class returned by the loader becomes a NullPointerException,
				// which is reported below.
				mRemoteService = (JJPluginServiceInterface)(mPluginEntity.getDexLoader().loadClass(mClass).getConstructor().newInstance());

				// pass the loaded plugin service reference to the service proxy
				((JJPluginServiceAttachable)mProxyService).attach(mRemoteService, mPluginManager);
			
				mRemoteService.attach(mProxyService, mPluginEntity); // pass the proxy service reference to the plugin
				Bundle bundle = new Bundle();
				bundle.putInt("extra.from", 1);
				// onCreate runs only after both attach calls, so the plugin can already use the
				// proxy inside it.
				mRemoteService.onCreate();
			}else{
				Log.e(TAG, "onCreate getPluginEntity is null, mPackageName : " + mPackageName);
			}
			
		} catch (Exception e) {
			e.printStackTrace();

			if(mPluginManager != null){
				mPluginManager.sendCrash(e);
			}
		}	
		
	}
	
}
