/*
 * The presenter loads app rows from a database opened with the view's context and hands them to
 * showAppInfo.
 */
package com.brilanor.supercleaner.module.appinfo;

import android.content.Context;

import com.lorvono.junk.AppInfo2;

import java.util.List;

public interface AppInfoContract {
	interface View {
		void showAppInfo(List<AppInfo2> data);

		Context getContextForDb();
	}

	interface Presenter {
		void close();

		void delete(String packageName);

		void getAllForManager();

		void getAllForResult();
	}
}
