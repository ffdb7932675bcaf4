/*
 * Loads the file records stored for one package from the `careful` table into four lists by type
 * on an I/O thread, then reports completion on the main thread. `clean` walks the same lists,
 * removes checked entries, calls their own `clean`, and deletes the matching rows. Database access
 * in both paths and in `close` is guarded by a lock on the presenter and a null check, so once
 * `close` runs later queries and deletes are skipped. `close` also disposes both subscribers so no
 * callback reaches a destroyed view.
 */
package com.brilanor.supercleaner.module.careful;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.lorvono.junk.AppInfo2;
import io.reactivex.BackpressureStrategy;
import com.lorvono.junk.CarefulDbHelper;
import com.lorvono.junk.CarefulDbHelper2;
import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import com.lorvono.junk.QqCleaner;
import io.reactivex.schedulers.Schedulers;
import com.lorvono.junk.UnloadingAppScanner;
import com.brilanor.supercleaner.data.bean.JunkFile;

import java.util.ArrayList;
import java.util.List;

public class CarefulPresenter implements CarefulContract.Presenter {
    public CarefulContract.View mView;
    /**
     * Filled by `getAll` and trimmed by `clean`; both run on I/O threads.
     */
    public List<JunkFile> mPicList = new ArrayList<>();
    public List<JunkFile> mVideoList = new ArrayList<>();
    public List<JunkFile> mAudioList = new ArrayList<>();
    public List<JunkFile> mFileList = new ArrayList<>();

    public DisposableSubscriber<Object> getDisposableSubscriber;
    public DisposableSubscriber<Object> cleanDisposableSubscriber;
    public SQLiteOpenHelper mDbHelper;
    /**
     * Set to null by `close`; background work checks it under the lock.
     */
    public volatile SQLiteDatabase database;
    public String mPackageName;

    public CarefulPresenter(CarefulContract.View view, String packageName) {
        mView = view;
        mPackageName = packageName;
        // Exactly one package name selects `CarefulDbHelper`; every other package uses
        // `CarefulDbHelper2`.
        mDbHelper = packageName.equals("com.tencent.mobileqq") ? new CarefulDbHelper(view.getContextForDb()) : new CarefulDbHelper2(view.getContextForDb());
        // A writable handle is needed because `clean` deletes rows.
        database = mDbHelper.getWritableDatabase();
    }

    @Override
    public void getAll(String packageName) {
        // `onError` falls through to `onComplete`, so the view still gets `getComplete` after a
        // failure.
        getDisposableSubscriber = new DisposableSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                onComplete();
            }

            @Override
            public void onComplete() {
                dispose();
                mView.getComplete();
            }
        };
        Flowable.create(new FlowableOnSubscribe<List<AppInfo2>>() {
            @Override
            public void subscribe(FlowableEmitter<List<AppInfo2>> emitter) {
                // Cleared first so repeated loads do not duplicate entries.
                mPicList.clear();
                mAudioList.clear();
                mVideoList.clear();
                mFileList.clear();


                String[] columns = new String[]{
                        "package_name",
                        "app_name",
                        "path",
                        "size",
                        "name",
                        "type"
                };
                // If the database is already closed, the method returns without emitting
                // completion, so `getComplete` is not called.
                synchronized (CarefulPresenter.this) {
                if (database == null) return;
                Cursor cursor = database.query(
                        "careful", // The table to query
                        columns,   // The array of columns to return (pass null to get all)
                        "package_name = ?",     // The columns for the WHERE clause
                        new String[]{mPackageName}, // The values for the WHERE clause
                        null,     // don't group the rows
                        null,     // don't filter by row groups
                        null      // The sort order
                );
                while (cursor.moveToNext()) {
                    JunkFile bean = new JunkFile();
                    bean.setPackageName(cursor.getString(0));
                    bean.setAppName(cursor.getString(1));
                    bean.setFilePath(cursor.getString(2));
                    bean.setFileSize(cursor.getLong(3));
                    bean.setFileName(cursor.getString(4));
                    bean.setFileType(cursor.getInt(5));
                    // Type codes: 1 picture, 2 audio, 3 video, 4 file; rows with any other type
                    // are read but placed in no list.
                    switch (cursor.getInt(5)) {
                        case 1:
                            mPicList.add(bean);
                            break;
                        case 2:
                            mAudioList.add(bean);
                            break;
                        case 3:
                            mVideoList.add(bean);
                            break;
                        case 4:
                            mFileList.add(bean);
                            break;
                        default:
                            continue;
                    }
                }
                cursor.close();
                }
                // Only completion is emitted; the loaded lists are the actual result.
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDisposableSubscriber);
    }

    @Override
    public void clean() {
        // As in `getAll`, errors end in `cleanComplete` so the progress dialog is still dismissed.
        cleanDisposableSubscriber = new DisposableSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                onComplete();

            }

            @Override
            public void onComplete() {
                dispose();
                mView.cleanComplete();
            }
        };
        Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(FlowableEmitter<Object> emitter) {
                clearCheckedInList(mPicList);
                clearCheckedInList(mAudioList);
                clearCheckedInList(mVideoList);
                clearCheckedInList(mFileList);
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cleanDisposableSubscriber);
    }

    private void clearCheckedInList(List<JunkFile> list) {
        // Walks backward so `remove(i)` never shifts unvisited items. Example: [a, b, c] with b
        // and c checked removes c at 2, then b at 1, and leaves a.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isChecked()) {
                JunkFile bean = list.remove(i);
                // For two specific package names, each freed file's size is also added to a
                // singleton counter.
                if (mPackageName.equals("com.tencent.mm")){
                    UnloadingAppScanner.getInstance().addSize(bean.getFileSize());
                }
                if (mPackageName.equals("com.tencent.mobileqq")){
                    QqCleaner.getInstance().addSize(bean.getFileSize());
                }
                bean.clean();
                String selection = "path = ?";

                String[] selectionArgs = {bean.getFilePath()};

                // The row is deleted by path under the same lock as `close`, and skipped once the
                // database is gone.
                synchronized (this) {
                    if (database != null) database.delete("careful", selection, selectionArgs);
                }
            }
        }
    }

    @Override
    public void close() {
        // Taking the lock lets any running query or delete finish before the handles are closed
        // and set to null.
        synchronized (this) {
            mDbHelper.close();
            database.close();
            mDbHelper = null;
            database = null;
        }
        disposeSubscriber(getDisposableSubscriber);
        disposeSubscriber(cleanDisposableSubscriber);
    }

    private void disposeSubscriber(DisposableSubscriber<?> subscriber) {
        // A subscriber is null when its method was never called.
        if (subscriber != null && !subscriber.isDisposed()) {
            subscriber.dispose();
        }
    }
}
