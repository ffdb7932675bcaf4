/*
 * Shows the device's image folders as a list. onCreate reads the mode and single-pick flag from
 * the intent, registers with AlbumManager and loads the albums on a background thread. That thread
 * then sends message 1 to the handler, so the UI thread hides the progress bar and binds a
 * PhotoAlbumAdapter. Tapping an album opens PhotoActivity for a result, and an OK result from it
 * finishes this screen with OK as well. onDestroy releases the adapter's image loader and
 * unregisters from AlbumManager.
 */
package cn.jj.common.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.jj.common.R;
import cn.jj.common.log.JJLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 相册列表
 */
public class PhotoAlbumActivity extends Activity {
    /** 相册目前所处的模式 */
    public static final String KEY_ALBUM_MODE = "key_album_mode";
    // 多选
    public static final int SELECT_PHOTO = 102;

    public String TAG = "PhotoAlbumActivity";
    // 相册列表视图
    public ListView aibumGV;
    // 进度提示
    public ProgressBar prgbar = null;
    // 数据列表
    public List<PhotoAlbum> aibumList;
    // 设置适配器
    public PhotoAlbumAdapter adapter = null;
    // 记录从哪里走过来的
    public int fromactivity = ALBUM_DEFAULT;
    /** 默认 */
    public static final int ALBUM_DEFAULT = 0;
    /** 设置头像 */
    public static final int ALBUM_SET_AVATAR = 1;
    /** 群发 */
    public static final int ALBUM_GROUP_SEND = 2;
    // 单张或者多张图片标记
    public boolean isSinglePic = false;

    // 查询图片时使用的列
    public static final String[] STORE_IMAGES = {
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.LATITUDE,
            MediaStore.Images.ImageColumns.LONGITUDE,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE // 文件大小
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity);
        Bundle bd = getIntent().getExtras();
        if ( bd != null ) {
            // getInt returns 0 when the key is absent, which equals ALBUM_DEFAULT.
            fromactivity = bd.getInt(KEY_ALBUM_MODE);
        }
        LinearLayout ll_root = findViewById(R.id.album_ll_root);
        prgbar = findViewById(R.id.loading);
        aibumGV = findViewById(R.id.album_gridview);
        prgbar.setVisibility(View.VISIBLE);
        Bundle extras = getIntent().getExtras();
        // Missing extras or a missing key gives false, which means multi-select.
        isSinglePic = extras != null && extras.getBoolean("isSinglePic"); // 单张图片
        // 背景
        int id = PhotoStyle.getInstance().getStyle("phBgColor");
        // The style lookup returns a color resource id, which is resolved to a color here.
        ll_root.setBackgroundColor(getResources().getColor(id));

        // Paired with popActivity in onDestroy.
        AlbumManager.getInstance().pustActivity(this);
        // 开启一个线程（因为耗时操作）
        new Thread() {
            @Override
            public void run() {
                // The query runs off the UI thread. Views are touched only after message 1 reaches
                // the handler, which by then sees the assigned list.
                aibumList = AlbumUtil.getPhotoAlbum(PhotoAlbumActivity.this);
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    // 获取手机上所有的图片
    static List<PhotoAlbum> getPhotoAlbum(Activity activity) {
        // Groups every external image into one PhotoAlbum per bucket id, then puts the camera
        // bucket first in the list.
        List<PhotoAlbum> list = new ArrayList<PhotoAlbum>();
        // 指针、内容提供者
        Cursor cursor = MediaStore.Images.Media.query(
                activity.getContentResolver(), // 内容提供者
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, // 位置
                STORE_IMAGES, // 查询的列
                "1=1", // 条件
                MediaStore.Images.Media.DATE_ADDED + " desc" // 排序
        );
        // 按目录id存放相册
        Map<String, PhotoAlbum> fMap = new HashMap<String, PhotoAlbum>();
        // 获取包含图片路径下的图片的数据列
        int index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // 获取文件id
        int index_id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        // 获取父文件id
        int index_parentId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
        // 文件大小
        int index_size = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
        // 目录名称
        int index_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        // Holds the bucket whose name is "camera" in any letter case, so that it can be listed
        // first. It stays empty when there is no such bucket, and the last one seen wins if
        // several match.
        String firstDirID = ""; // 相机目录id，默认为""
        // Example: rows A (bucket 7), B (bucket 9), C (bucket 7) give bucket 7 a count of "2",
        // cover A and items [A, C], and bucket 9 a count of "1".
        while (cursor.moveToNext()) {
            // 获取id
            String file_id = cursor.getString(index_id);
            // 获取父id
            String parent_id = cursor.getString(index_parentId);
            // 获取目录名称
            String name = cursor.getString(index_name);
            // Because rows come newest first, the first row of a bucket creates the album and
            // becomes its cover (id and path), with a count of "1".
            if (!fMap.containsKey(parent_id)) { // 存入hashMap
                PhotoAlbum ph = new PhotoAlbum(); // 实例化视图相册
                ph.setName(name); // 设置相册名称
                ph.setBitmap(Integer.parseInt(file_id));
                ph.setCount("1");
                ph.ImgPath = cursor.getString(index_data);
                ph.picSize = cursor.getString(index_size);
                ph.Dir_ID = parent_id;
                if (name != null && name.toLowerCase().equals("camera")) {
                    firstDirID = parent_id;
                }
                ph.getBitList().add(new PhotoItem(Integer.parseInt(file_id), cursor.getString(index_data),
                        cursor.getString(index_size)));
                Log.i("PhotoAlbumActivity", "cursor.getString(index_data)---"+cursor.getString(index_data));
                fMap.put(parent_id, ph);
            } else {
                PhotoAlbum ph = fMap.get(parent_id);
                // The count is kept as a string, so it is parsed and reformatted: "3" becomes "4".
                ph.setCount(String.valueOf(Integer.parseInt(ph.getCount()) + 1));
                ph.getBitList().add(new PhotoItem(Integer.parseInt(file_id), cursor.getString(index_data),
                        cursor.getString(index_size)));
            }
        }
        cursor.close(); // 关闭数据库指针
        Set<String> keyset = fMap.keySet();
        Iterator<String> iterator = keyset.iterator();
        // The camera album is added first; the loop below skips its key so it is not added twice.
        if (firstDirID != null && !firstDirID.equals("")) {
            list.add(fMap.get(firstDirID));
        }
        // The other albums follow HashMap iteration order, not date order.
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!key.equals(firstDirID)) {
                list.add(fMap.get(key));
            }
        }
        return list;
    }

    // 为listview设置监听事件
    public AdapterView.OnItemClickListener aibumClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Request code 3 matches the second branch of onActivityResult.
            Intent intent = new Intent(PhotoAlbumActivity.this, PhotoActivity.class);
            intent.putExtra("aibum", aibumList.get(position));
            intent.putExtra("fatherid", position);
            intent.putExtra("title", aibumList.get(position).getName());
            intent.putExtra("isSinglePic", isSinglePic);
            // Mode 3 is passed to PhotoActivity under the same key this screen reads.
            intent.putExtra(KEY_ALBUM_MODE, 3);
            PhotoAlbumActivity.this.startActivityForResult(intent, 3);
        }
    };

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so
     * handleMessage runs on that thread's looper. Only what == 1 is acted on.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if ( msg.what == 1 ) {
            	prgbar.setVisibility(View.GONE);
            	// Until this point the list has no adapter, so no item click can reach aibumList
            	// while it may still be null.
            	adapter = new PhotoAlbumAdapter(aibumList, PhotoAlbumActivity.this);
            	aibumGV.setAdapter(adapter);
            	aibumGV.setOnItemClickListener(aibumClickListener);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放图片加载资源
        if (adapter != null) {
            // The adapter is null if the screen is destroyed before loading finishes.
            adapter.DestoryAdp();
        }
        AlbumManager.getInstance().popActivity(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// Back clears the selection held by AlbumManager, and the default back handling then
    		// continues.
    		AlbumManager.getInstance().clearChoseAlbum();
    	}
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	JJLog.i(TAG, "requestCode:" + requestCode +"--resultCode---" + resultCode);
    	// An OK result from request SELECT_PHOTO (102) or from the album request (3) passes OK to
    	// this screen's caller and closes it. Other results leave the list showing so another
    	// album can be picked.
    	if ( requestCode == SELECT_PHOTO
    			&& resultCode == Activity.RESULT_OK) {
    		setResult(Activity.RESULT_OK);
	    	finish();
	    } else if ( requestCode == 3
	    		&& resultCode == Activity.RESULT_OK ) {
	    	setResult(Activity.RESULT_OK);
	    	finish();
	    }
    }
}
