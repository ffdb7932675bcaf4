/*
 * Fetches the device OAID through the MDID SDK and hands it to a callback supplied by the caller.
 * getDeviceIds starts the SDK with this object as the listener and logs the returned code. The SDK
 * then calls OnSupport, which reads the OAID from the supplier and passes it to the AppIdsUpdater.
 */
package cn.jj.common.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.jj.common.log.JJLog;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener{
	public final static String TAG =  "MiitHelper";

	public interface AppIdsUpdater {
		void OnIdsAvalid(@NonNull String ids);
	}

	public AppIdsUpdater _listener ;

	public MiitHelper(AppIdsUpdater callback){
		_listener = callback;
	}

	public void getDeviceIds(Context cxt) {
		long timeStart = System.currentTimeMillis();

		int errCode = CallFromReflect(cxt);
		long timeEnd = System.currentTimeMillis();

		Log.d(MiitHelper.class.getSimpleName(), "return value: " + errCode);
		JJLog.i(TAG,"init database" + errCode);
	}

	private int CallFromReflect(Context cxt) {
		return MdidSdkHelper.InitSdk(cxt, true, this);
	}

	private int DirectCall(Context cxt ) {
		return new MdidSdk().InitSdk(cxt, this);
	}



    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier)
	{
		JJLog.i(TAG,"init database _supplier = " + _supplier);
		// A null supplier ends the call here, and the callback is not invoked.
		if(_supplier == null)
		{
			return;
		}
		String oaid = _supplier.getOAID();

		JJLog.i(TAG,"init database oaid = " + oaid);

		// The OAID is passed on as returned, whatever the value of isSupport.
		if(_listener != null)
			_listener.OnIdsAvalid(oaid);
	}
}
