/*
 * Loads picture records from the "picture" table of a SQLite database into four lists sorted by
 * type code, and deletes the selected files along with their rows. getAllPicture() and clean()
 * each do their work on an io thread through a Flowable and report completion to the view on the
 * main thread. The database field is shared by those jobs and close(): the query and deleteRow
 * take the presenter's lock and check for null, and close() closes and nulls the field under that
 * same lock. The view calls close() when it is destroyed, which also disposes any pending
 * subscribers.
 */
package com.brilanor.supercleaner.module.picture;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvono.junk.AppInfo2;
import com.lorvono.junk.GarbageApkScanner;
import com.lorvono.junk.PictureDbHelper;
import com.lorvono.junk.PictureFile;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.BackpressureStrategy;
import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PicturePresenter implements PictureContract.Presenter {

    public PictureContract.View mView;
    /**
     * The four lists hold rows of type 11, 12, 13 and 14; getAllPicture fills them and clean
     * removes the deleted entries.
     */
    public List<PictureFile> mPicShotList = new ArrayList<>();
    public List<PictureFile> mPicCameraList = new ArrayList<>();
    public List<PictureFile> mPicVideoList = new ArrayList<>();
    public List<PictureFile> mPicOtherList = new ArrayList<>();
    public PictureDbHelper mDbHelper;

    /**
     * Volatile because clean() reads it outside the lock, so the null written by close() is seen
     * by the io thread.
     */
    public volatile SQLiteDatabase database;
    /**
     * 扫描图片的异步逻辑
     */
    public DisposableSubscriber<Object> getDisposableSubscriber;

    /**
     * 清除图片的异步逻辑
     */
    public DisposableSubscriber<Object> cleanDisposableSubscriber;


    public PicturePresenter(PictureContract.View view) {
        mView = view;
        mDbHelper = new PictureDbHelper(view.getContextForDb());
        // The database opens in the constructor and stays open until close().
        database = mDbHelper.getWritableDatabase();
    }

    /**
     * 销毁
     */
    private void disposeSubscriber(DisposableSubscriber<?> disposable) {

        // The null check lets close() run even if a scan or clean was never started.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }


    }

    /**
     * Locks on the presenter like close(), so a delete sees either an open database or null, never
     * one being closed.
     */
    private synchronized void deleteRow(String whereClause, String[] whereArgs) {
        if (database != null) {
            database.delete("picture", whereClause, whereArgs);
        }
    }

    @Override
    public void clean() {

        cleanDisposableSubscriber = new DisposableSubscriber<Object>() {

            @Override
            public void onComplete() {
                // Because onError calls this method, a failed clean still ends with cleanComplete
                // and the progress dialog is dismissed.
                dispose();
                mView.cleanComplete();
            }


            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                onComplete();
            }

            @Override
            public void onNext(Object t) {

            }
        };

        Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(FlowableEmitter<Object> emitter){
                if (database == null) {
                    // Stops once close() has nulled the database.
                    return;
                }
                //倒序遍历，删除选中的文件及其数据库记录
                for (int i = mPicShotList.size() - 1; i >= 0; i--) {
                    if (mPicShotList.get(i).isSelected()) {
                        PictureFile file = mPicShotList.remove(i);
                        // The size is read from the removed entry and added before the file is
                        // deleted.
                        GarbageApkScanner.getInstance().addCleanedSize(file.getSize());
                        file.delete();
                        String whereClause = "path = ?";
                        String[] whereArgs = {file.getPath()};
                        // The row is matched by path as a bound argument, so it lines up with the
                        // path read in getAllPicture.
                        deleteRow(whereClause, whereArgs);
                    }
                }
                for (int i = mPicCameraList.size() - 1; i >= 0; i--) {
                    if (mPicCameraList.get(i).isSelected()) {
                        PictureFile file = mPicCameraList.remove(i);
                        GarbageApkScanner.getInstance().addCleanedSize(file.getSize());
                        file.delete();
                        String whereClause = "path = ?";
                        String[] whereArgs = {file.getPath()};
                        deleteRow(whereClause, whereArgs);
                    }
                }
                for (int i = mPicVideoList.size() - 1; i >= 0; i--) {
                    if (mPicVideoList.get(i).isSelected()) {
                        PictureFile file = mPicVideoList.remove(i);
                        GarbageApkScanner.getInstance().addCleanedSize(file.getSize());
                        file.delete();
                        String whereClause = "path = ?";
                        String[] whereArgs = {file.getPath()};
                        deleteRow(whereClause, whereArgs);
                    }
                }
                for (int i = mPicOtherList.size() - 1; i >= 0; i--) {
                    if (mPicOtherList.get(i).isSelected()) {
                        PictureFile file = mPicOtherList.remove(i);
                        GarbageApkScanner.getInstance().addCleanedSize(file.getSize());
                        file.delete();
                        String whereClause = "path = ?";
                        String[] whereArgs = {file.getPath()};
                        deleteRow(whereClause, whereArgs);
                    }
                }
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cleanDisposableSubscriber);
    }

    @Override
    public void close() {
        // Holding the lock while closing means no query or deleteRow can be using the handle at
        // that moment.
        synchronized (this) {
            mDbHelper.close();
            database.close();
            database = null;
        }
        disposeSubscriber(getDisposableSubscriber);
        disposeSubscriber(cleanDisposableSubscriber);
    }

    @Override
    public void getAllPicture() {
        getDisposableSubscriber = new DisposableSubscriber<Object>() {

            @Override
            public void onComplete() {
                // onError also routes here, so getComplete is called after a failed scan too, and
                // the pages are built with whatever was loaded.
                dispose();
                mView.getComplete();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                onComplete();
            }

            @Override
            public void onNext(Object t) {

            }
        };
        Flowable.create(new FlowableOnSubscribe<List<AppInfo2>>() {
            @Override
            public void subscribe(FlowableEmitter<List<AppInfo2>> emitter){
                //清除图片集合数据
                mPicShotList.clear();
                mPicCameraList.clear();
                mPicVideoList.clear();
                mPicOtherList.clear();
                String[] projection = {"path", "size", "name", "type"};
                // The lock is held for the whole cursor pass, so close() waits until the query
                // finishes.
                synchronized (PicturePresenter.this) {
                    if (database == null) {
                        return;
                    }
                    Cursor cursor = database.query("picture", projection, null, null, null, null, null);
                    //封装成对应的图片文件集合
                    while (cursor.moveToNext()) {
                        PictureFile pictureFile = new PictureFile();
                        pictureFile.setPath(cursor.getString(0));
                        pictureFile.setSize(cursor.getLong(1));
                        pictureFile.setName(cursor.getString(2));
                        pictureFile.setType(cursor.getInt(3));
                        List<PictureFile> list;
                        switch (cursor.getInt(3)) {
                            case 11:
                                list = mPicShotList;
                                break;
                            case 12:
                                list = mPicCameraList;
                                break;
                            case 13:
                                list = mPicVideoList;
                                break;
                            case 14:
                                list = mPicOtherList;
                                break;
                            default:
                                // A row with a type outside 11 to 14 is skipped; continue restarts
                                // the cursor loop.
                                continue;
                        }
                        list.add(pictureFile);
                    }
                    cursor.close();
                }
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDisposableSubscriber);
    }

}
