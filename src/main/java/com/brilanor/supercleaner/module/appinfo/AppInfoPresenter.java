/*
 * Reads and deletes rows of the appinfo SQLite table on the io scheduler and delivers query
 * results to the view on the main thread. The database opens writable in the constructor and stays
 * open until close, which nulls it under the presenter's lock. Every query and delete takes the
 * same lock and skips its work once the database is null. getAllForManager lists rows newest
 * first, while getAllForResult reorders them into size tiers and puts two fixed packages last.
 */
package com.brilanor.supercleaner.module.appinfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvono.junk.AppInfo2;
import com.lorvono.junk.AppInfoDbHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.BackpressureStrategy;
import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AppInfoPresenter implements AppInfoContract.Presenter {
	public AppInfoContract.View mView;
	public AppInfoDbHelper mDbHelper;
	/**
	 * Null after close, and read under the presenter lock; volatile so background threads see the
	 * change.
	 */
	public volatile SQLiteDatabase database;
	/**
	 * Package names whose rows getAllForResult moves to the end of its list.
	 */
	public List<String> APP_D = new ArrayList<>();
	/**
	 * Target byte count for the result ordering; -1 means none was given, which leaves only the 15
	 * MB tier.
	 */
	public final long mSize;

	public AppInfoPresenter(AppInfoContract.View view, long needCleanSize) {
		mView = view;
		mSize = needCleanSize;
		mDbHelper = new AppInfoDbHelper(view.getContextForDb());
		database = mDbHelper.getWritableDatabase();
		APP_D.add("com.tencent.mm");
		APP_D.add("com.tencent.mobileqq");
	}

	/**
	 * Each get call replaces this field, so close disposes only the most recently started load.
	 */
	public DisposableSubscriber<List<AppInfo2>> appInfoDisposableSubscriber;

	private void disposeSubscriber(DisposableSubscriber<?> subscriber) {
		if (subscriber != null && !subscriber.isDisposed()) {
			subscriber.dispose();
		}
	}

	@Override
	public synchronized void close() {
		// Holding the lock lets a running query or delete finish before the database closes; any
		// that start later see null.
		mDbHelper.close();
		database.close();
		database = null;
		disposeSubscriber(appInfoDisposableSubscriber);
	}

	@Override
	public void delete(final String packageName) {
		// Runs once on an io thread with no subscriber callbacks, so the view is not told when the
		// row is gone.
		Flowable.create(new FlowableOnSubscribe<Object>() {
			@Override
			public void subscribe(FlowableEmitter<Object> e) {
				String selection = "package_name = ?";
				String[] selectionArgs = {packageName};
				synchronized (AppInfoPresenter.this) {
					if (database == null) {
						return;
					}
					database.delete("appinfo", selection, selectionArgs);
				}
				e.onComplete();
			}
		}, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).subscribe();
	}

	@Override
	public void getAllForManager() {
		appInfoDisposableSubscriber = new DisposableSubscriber<List<AppInfo2>>() {
			@Override
			public void onComplete() {
				dispose();
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				onComplete();
			}

			@Override
			public void onNext(List<AppInfo2> list) {
				mView.showAppInfo(list);
			}
		};
		Flowable.create(new FlowableOnSubscribe<List<AppInfo2>>() {
			@Override
			public void subscribe(FlowableEmitter<List<AppInfo2>> e) {
				List<AppInfo2> list = queryAll("time DESC");
				// A null list means the presenter was closed, so nothing is emitted and the view
				// is left as it is.
				if (list == null) {
					return;
				}
				e.onNext(list);
				e.onComplete();
			}
		}, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(appInfoDisposableSubscriber);
	}

	/**
	 * Reads every appinfo row in the given order, under the lock that close() takes. Returns null
	 * once the database is closed.
	 */
	private synchronized List<AppInfo2> queryAll(String orderBy) {
		if (database == null) {
			return null;
		}
		List<AppInfo2> list = new ArrayList<>();
		String[] columns = {
				"package_name",
				"app_name",
				"time",
				"size",
				"fileSize",
				"isSelected"
		};
		Cursor cursor = database.query("appinfo", columns, null, null, null, null, orderBy);
		while (cursor.moveToNext()) {
			AppInfo2 appInfo = new AppInfo2();
			appInfo.setPackageName(cursor.getString(0));
			appInfo.setAppName(cursor.getString(1));
			appInfo.setTime(cursor.getLong(2));
			appInfo.setSize(cursor.getLong(3));
			appInfo.setFileSize(cursor.getLong(4));
			// Any stored value other than 1 reads as unselected.
			appInfo.setSelected(cursor.getInt(5) == 1);
			list.add(appInfo);
		}
		cursor.close();
		return list;
	}

	@Override
	public void getAllForResult() {
		appInfoDisposableSubscriber = new DisposableSubscriber<List<AppInfo2>>() {
			@Override
			public void onComplete() {
				dispose();
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				onComplete();
			}

			@Override
			public void onNext(List<AppInfo2> list) {
				mView.showAppInfo(list);
			}
		};
		Flowable.create(new FlowableOnSubscribe<List<AppInfo2>>() {
			@Override
			public void subscribe(FlowableEmitter<List<AppInfo2>> e) {
				// Rows come oldest first, so each backward pass below adds rows to its tier newest
				// first.
				List<AppInfo2> list = queryAll("time");
				if (list == null) {
					return;
				}
				List<AppInfo2> bigger = new ArrayList<>();
				List<AppInfo2> whiteList = new ArrayList<>();
				//删除白名单的数据并加进 whiteList 里
				for (int i = list.size() - 1; i >= 0; i--) {
					// Removing while scanning backward keeps the indexes not yet visited valid;
					// whiteList ends up newest first.
					if (APP_D.contains(list.get(i).getPackageName())) {
						whiteList.add(list.remove(i));
					}
				}
				// Tiers fill bigger in this order: above mSize, then above 100, 60, 30 and 15 MB,
				// each taking only what earlier passes left. With mSize at 50 MB and sizes 120,
				// 70, 20 and 5 MB, the first pass takes 120 and 70, the 15 MB pass takes 20, and 5
				// stays in the rest.
				if (mSize != -1) {
					// 剩余的数据中大于所需垃圾就显示到上层
					for (int i = list.size() - 1; i >= 0; i--) {
						if (list.get(i).getSize() > mSize) {
							bigger.add(list.remove(i));
						}
					}
					// 剩余的数据中大于100MB显示到上层
					for (int i = list.size() - 1; i >= 0; i--) {
						if (list.get(i).getSize() > 100 * 1024 * 1024) {
							bigger.add(list.remove(i));
						}
					}
					// 剩余的数据中大于60MB显示到上层
					for (int i = list.size() - 1; i >= 0; i--) {
						if (list.get(i).getSize() > 60 * 1024 * 1024) {
							bigger.add(list.remove(i));
						}
					}
					// 剩余的数据中大于30MB显示到上层
					for (int i = list.size() - 1; i >= 0; i--) {
						if (list.get(i).getSize() > 30 * 1024 * 1024) {
							bigger.add(list.remove(i));
						}
					}
					// 剩余的数据中大于15MB显示到上层
					for (int i = list.size() - 1; i >= 0; i--) {
						if (list.get(i).getSize() > 15 * 1024 * 1024) {
							bigger.add(list.remove(i));
						}
					}
				} else {
					// 剩余的数据中大于15MB显示到上层
					for (int i = list.size() - 1; i >= 0; i--) {
						if (list.get(i).getSize() > 15 * 1024 * 1024) {
							bigger.add(list.remove(i));
						}
					}
				}
				// Rows that no pass took follow the tiers, still oldest first, and the
				// fixed-package rows come last.
				bigger.addAll(list);
				bigger.addAll(whiteList);
				e.onNext(bigger);
				e.onComplete();
			}
		}, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(appInfoDisposableSubscriber);
	}
}
