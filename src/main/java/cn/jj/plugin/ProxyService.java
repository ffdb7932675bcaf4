package cn.jj.plugin;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import cn.jj.base.log.CrashHandler;
import cn.jj.common.log.JJLog;

import dalvik.system.DexClassLoader;

public class ProxyService extends Service {

    public static final String TAG = "ProxyService";
    
    public static final String EXTRA_PACKAGE = "extra.package";
    public static final String EXTRA_CLASS = "extra.class";
    
    /**
     * Set only in onStartCommand; until then bindRemote creates nothing.
     */
    public ClassLoader mFrameLoader = null;
    /**
     * Created at most once per service instance; its class is kept alongside so each callback can
     * look up the same-named method.
     */
    public Object mRemoteService = null;
    public Class<?> mRemoteServiceClazz = null;

    @Override
    public IBinder onBind(Intent intent) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onBind In");
        }
        // mFrameLoader is filled only by onStartCommand, so binding a service that was never
        // started creates no remote object and this returns null.
        bindRemote(intent);
        IBinder binder = null;
        try {
            if (mRemoteService != null && mRemoteServiceClazz != null) {
                 // The remote's onBind result becomes this service's binder; a non-IBinder result
                 // fails the cast and lands in the catch.
                 binder = (IBinder) mRemoteServiceClazz.getMethod("onBind", new Class[]{Intent.class}).invoke(mRemoteService, new Object[]{intent});
            }           
        } catch (Exception e) {
            e.printStackTrace();
            sendCrash(e);
        }        
        return binder;
    }

    
    @Override
    public void onCreate() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onCreate In");
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onStartCommand In, intent : " + intent);
        }
        // Returns the loader PluginManagerEx has cached, if any, so reassigning on every start
        // normally yields the same object.
        mFrameLoader = PluginManagerEx.getJJPluginLoader();
        // The first call with a non-null intent creates the remote instance and runs init and
        // onCreate on it; later calls reuse that instance.
        bindRemote(intent);
        // super's value is the fallback when no remote exists or its call fails.
        int returnVal = super.onStartCommand(intent, flags, startId);

        try {
            if (mRemoteService != null && mRemoteServiceClazz != null) {
                 // The remote's onStartCommand must return an int, which replaces the fallback.
                 returnVal = (Integer) mRemoteServiceClazz.getMethod("onStartCommand", new Class[]{Intent.class, int.class, int.class}).invoke(mRemoteService, new Object[]{intent, flags, startId});
            }                      
        } catch (Exception e) {
            e.printStackTrace();
            sendCrash(e);
        }        
        return returnVal;
    }

    @Override
    public void onDestroy() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onDestroy In");
        }
        // The framework's onDestroy runs first, then the remote's; the fields are not cleared
        // afterwards.
        super.onDestroy();
        try {
            if (mRemoteService != null && mRemoteServiceClazz != null) {
                mRemoteServiceClazz.getMethod("onDestroy", new Class[]{}).invoke(mRemoteService, new Object[]{});
            }            
        } catch (Exception e) {
            e.printStackTrace();
            sendCrash(e);
        }       
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onConfigurationChanged In");
        }
        super.onConfigurationChanged(newConfig);
        try {
            if (mRemoteService != null && mRemoteServiceClazz != null) {
                // getMethod needs an exact signature; a remote that lacks this method or declares
                // it with other parameter types throws NoSuchMethodException, which is reported as
                // a crash.
                mRemoteServiceClazz.getMethod("onConfigurationChanged", new Class[]{Configuration.class}).invoke(mRemoteService, new Object[]{newConfig});
            }            
        } catch (Exception e) {
            e.printStackTrace();
            sendCrash(e);
        }  
    }

    @Override
    public void onLowMemory() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onLowMemory In");
        }
        super.onLowMemory();
        try {
            if (mRemoteService != null && mRemoteServiceClazz != null) {
                mRemoteServiceClazz.getMethod("onLowMemory", new Class[]{}).invoke(mRemoteService, new Object[]{});
            }            
        } catch (Exception e) {
            e.printStackTrace();
            sendCrash(e);
        }         
    }
 
    @Override
    public void onTrimMemory(int level) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onTrimMemory In, level : " + level);
        }
        super.onTrimMemory(level);
        try {
            if (mRemoteService != null && mRemoteServiceClazz != null) {
                mRemoteServiceClazz.getMethod("onTrimMemory", new Class[]{int.class}).invoke(mRemoteService, new Object[]{level});
            }            
        } catch (Exception e) {
            e.printStackTrace();
            sendCrash(e);
        }        
    }
 
    @Override
    public boolean onUnbind(Intent intent) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onUnbind In");
        }
        // super's result is ignored; the answer is false unless the remote supplies one, and false
        // tells the system not to call onRebind later.
        super.onUnbind(intent);
        boolean isUnbind = false;
        try {
            if (mRemoteService != null && mRemoteServiceClazz != null) {
                isUnbind = (Boolean) mRemoteServiceClazz.getMethod("onUnbind", new Class[]{Intent.class}).invoke(mRemoteService, new Object[]{intent});
            }            
        } catch (Exception e) {
            e.printStackTrace();
            sendCrash(e);
        }        
        return isUnbind;
    }
  
    @Override
    public void onRebind(Intent intent) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onRebind In");
        }
        super.onRebind(intent);
        try {
            if (mRemoteService != null && mRemoteServiceClazz != null) {
                mRemoteServiceClazz.getMethod("onRebind", new Class[]{Intent.class}).invoke(mRemoteService, new Object[]{intent});
            }            
        } catch (Exception e) {
            e.printStackTrace();
            sendCrash(e);
        }         
    }
    
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onTaskRemoved In");
        }
        super.onTaskRemoved(rootIntent);
        try {
            if (mRemoteService != null && mRemoteServiceClazz != null) {
                mRemoteServiceClazz.getMethod("onTaskRemoved", new Class[]{Intent.class}).invoke(mRemoteService, new Object[]{rootIntent});
            }            
        } catch (Exception e) {
            e.printStackTrace();
            sendCrash(e);
        }        
    }
    
    // Loads the plugin's service class through the plugin's dex loader and forwards init/onCreate to it
    private void bindRemote(Intent intent) {           
        // onStartCommand can receive a null intent when the system restarts the service; nothing
        // is bound in that case.
        if (intent == null) {
            if (JJLog.isDebugOn()) {
                JJLog.e(TAG, "bindRemote In, intent is null!");
            }
            return;
        }
        String packageName = intent.getStringExtra(EXTRA_PACKAGE);
        String className = intent.getStringExtra(EXTRA_CLASS);
        Object entity = PluginManagerEx.getPluginEntity(packageName);
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "bindRemote In, packageName is " + packageName + ", className is " + className + ", entity is " + entity + ", mFrameLoader is " + mFrameLoader);
        }
        // The mRemoteService check means that even when a later intent names a different class,
        // the first instance stays.
        if (entity != null && mFrameLoader != null && mRemoteService == null) {
            try {
                Class<?> entityClazz = mFrameLoader.loadClass("plugin.jj.JJPluginEntity");
                // The cast requires the entity's loader to be a DexClassLoader; anything else ends
                // in the catch with no remote created.
                DexClassLoader dexLoader = (DexClassLoader) entityClazz.getMethod("getDexLoader", new Class[]{}).invoke(entity, new Object[]{});
                mRemoteServiceClazz = dexLoader.loadClass(className);
                // The plugin class needs a public no-argument constructor, since getConstructor
                // finds only public ones.
                mRemoteService = mRemoteServiceClazz.getConstructor(new Class[]{}).newInstance(new Object[]{});
                // mRemoteService is already assigned here, so a failure in init or onCreate still
                // leaves later callbacks forwarding to that instance, and no second attempt is
                // made.
                mRemoteServiceClazz.getMethod("init", new Class[]{Service.class, Object.class}).invoke(mRemoteService,new Object[] { this, entity } );
                mRemoteServiceClazz.getMethod("onCreate", new Class[]{}).invoke(mRemoteService, new Object[]{});
            } catch (Exception e) {
                e.printStackTrace();
                sendCrash(e);
            }
        }      
    }

    private void sendCrash(Exception e) {
        // The crash is written to a file first, and that file's name is what gets passed on for
        // sending to the server.
        String fileName = CrashHandler.getInstance().saveCrashInfoToFile(ProxyService.this, e);
        CrashHandler.sendCrashReportsToServer(ProxyService.this, fileName, false);
    }
    
}
