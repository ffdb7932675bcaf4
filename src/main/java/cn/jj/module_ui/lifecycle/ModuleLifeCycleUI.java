/*
 * Implements the module lifecycle callbacks with empty bodies, so every application, activity,
 * permission, broadcast, result, fragment and tab notification passed in is ignored. The two key
 * callbacks return false for every key. The class holds no state, so its methods can be called in
 * any order and any number of times.
 */
package cn.jj.module_ui.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import cn.jj.module_base.base.BaseActivity;
import cn.jj.module_base.lifecycle.IModuleLifeCycle;

public class ModuleLifeCycleUI implements IModuleLifeCycle
{

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{

	}

	@Override
	public void onApplicationCreate(Context appContext)
	{

	}

	@Override
	public void onCreate(BaseActivity activity)
	{

	}

	@Override
	public void onStart(BaseActivity activity)
	{

	}

	@Override
	public void onStop(BaseActivity activity)
	{

	}

	@Override
	public void onPause(BaseActivity activity)
	{

	}

	@Override
	public void onResume(BaseActivity activity)
	{

	}

	@Override
	public void onDestroy(BaseActivity activity)
	{

	}

	@Override
	public void onTerminate()
	{

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{

	}

	@Override
	public void onReceiver(Context context, Intent intent, BaseActivity activity)
	{

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returns false for every key code, so this module never claims a key press; onKeyUp below
		// does the same.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}

	@Override
	public void onFragmentChange(Fragment fragment)
	{
	}

	@Override
	public void onTabChange(Activity activity, String id, String tag)
	{

	}

	
}
