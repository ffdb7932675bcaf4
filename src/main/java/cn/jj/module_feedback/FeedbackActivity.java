/*
 * Shows the feedback form, fills its texts from an "extraStr" JSON extra, and lets the user choose
 * up to four screenshots, insert quick phrases, and then either submit or start recording a
 * reproduction. Chosen photos are kept in the static ImConstant.AibumMapList, which onResume
 * checks against the screenshot album and onDestroy clears. Submitting writes the photos to files
 * on a worker thread and reports their paths and the text to the native side through
 * runOnGLThread. A FINISH_UPLOAD message to the handler registered with FeedbackUtil then hides
 * the loading dialog and closes the screen. Recording saves the text, photo ids and extras to
 * FeedbackUtil's preferences and finishes; a later launch with isFinish true restores them.
 */
package cn.jj.module_feedback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import cn.jj.common.album.AlbumUtil;
import cn.jj.common.album.ImConstant;
import cn.jj.common.album.PhotoAlbum;
import cn.jj.common.album.PhotoItem;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.AppUtil;
import cn.jj.common.utils.BarUtil;
import cn.jj.common.utils.ImageUtils;
import cn.jj.common.utils.NetworkUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.base.BaseActivity;
import cn.jj.module_base.export.IModuleServiceUI;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 问题反馈界面
 */
public class FeedbackActivity extends BaseActivity implements ViewModelStoreOwner {
    public static String TAG = "FeedbackActivity";

    public FeedbackViewModel mViewModel;
    public ViewModelStore mViewModelStore;
    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        // Created on the first request, so the ViewModelProvider call in onCreate works before
        // anything else has set up the store; each new activity object therefore starts with a new
        // view model.
        if(null == mViewModelStore) {
            mViewModelStore = new ViewModelStore();
        }
        return mViewModelStore;
    }
    public JSONObject extraJson;
    /**
     * Also decides in onDestroy whether the saved preferences are cleared and a type 5 message is
     * posted.
     */
    public boolean isFinish;//记录完成后返回本界面时为true
    /**
     * Set only by record(), just before it finishes the activity.
     */
    public boolean bShowView = false;//销毁时是否显示悬浮窗

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On this path no view model, binding or FeedbackUtil handler is set up, so the form is
        // never built.
        if(savedInstanceState != null) {
            //系统杀死activity情况
            finish();
            return;
        }
        if(null == mViewModelStore) {
            mViewModelStore = new ViewModelStore();
        }
        mViewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
        ViewDataBinding binding = DataBindingUtil.setContentView(this, R.layout.feedback_layout);
        // The names vm, click and touch are the binding variables the layout reads; TouchListener
        // is an inner class, so it needs this activity instance.
        binding.setVariable(BR.vm, mViewModel);
        binding.setVariable(BR.click, new ClickProxy());
        binding.setVariable(BR.touch, this.new TouchListener());
        initData();

        // Registers this activity and a handler with FeedbackUtil; onDestroy resets both to null.
        FeedbackUtil.setActivity(this);
        // FINISH_UPLOAD hides the submit loading dialog and closes this screen; other codes are
        // ignored.
        FeedbackUtil.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == FeedbackUtil.FINISH_UPLOAD) {
                    IModuleServiceUI moduleServiceUI = Modularization.getModuleInterfaceUI();
                    moduleServiceUI.showDecodeDialog(false, null, FeedbackActivity.this, FeedbackActivity.this);
                    FeedbackActivity.this.finish();//关闭界面销毁对象
                }
            }
        });
    }

    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            JJLog.i(TAG, "onTouch IN");
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            //隐藏输入法
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            return false;
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        Intent intent = getIntent();
        // Each key of the JSON extra is optional; a parse or type error skips the remaining keys
        // but keeps the ones already applied.
        if(intent.hasExtra("extraStr")) {
            try {
                extraJson = new JSONObject(intent.getStringExtra("extraStr"));
                if(extraJson.has("titleDesc")) {
                    mViewModel.titleDesc.set(extraJson.getString("titleDesc"));
                }
                if(extraJson.has("recordDesc")) {
                    mViewModel.recordDesc.set(extraJson.getString("recordDesc"));
                }
                if(extraJson.has("handupDesc")) {
                    mViewModel.handupDesc.set(extraJson.getString("handupDesc"));
                }
                if(extraJson.has("fastDesc")) {
                    // Quick phrases are comma separated, so "a,b,c" gives three entries; with a
                    // list the bottom padding is 30dp, without one it is 12dp.
                    String[] fastList = extraJson.getString("fastDesc").split(",");
                    mViewModel.quickList.set(Arrays.asList(fastList));
                    mViewModel.paddingBottom.set(this.dip2px(30));
                } else {
                    mViewModel.paddingBottom.set(this.dip2px(12));
                }
                if(extraJson.has("editDesc")) {
                    mViewModel.hintDesc.set(extraJson.getString("editDesc"));
                }
                if(extraJson.has("backDesc")) {
                    mViewModel.backDesc.set(extraJson.getString("backDesc"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        isFinish = intent.getBooleanExtra("isFinish", false);
        JJLog.i(TAG, "sharedPreference =" + FeedbackUtil.getFeedbackSp().toString());
        // After a recording, the text and the selected screenshots come back from preferences;
        // otherwise a non-empty "path" extra preselects the album's first screenshot.
        if (isFinish)
        {//点击记录回来的
            getAlbumSelectedStatus();//恢复选中的图片
            mViewModel.editDesc.set(FeedbackUtil.getFeedbackSp().getString("editBox",""));
            mViewModel.recordText.set("重新记录");
            mViewModel.recordDesc.set("已成功记录您重现问题的操作，请去提交问题吧");
        }
        else if (intent.hasExtra("path") && !intent.getStringExtra("path").equals(""))
        {
            initFirstBtn();
        }
        // Model id 1 uses portrait_bg.jpg, and any other value uses the night image.
        mViewModel.bg.set(FeedbackUtil.getModelId()==1 ? "common/portrait_bg.jpg": "common/portrait_bg_night.jpg");
        mViewModel.btnBg.set(FeedbackUtil.getHandupBtn(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        BarUtil.setImmersiveModelBar(this);
        // Runs on every resume, so photos picked in the gallery, or removed from the album in the
        // meantime, show up correctly in the four slots.
        refreshAddPicBtn();
    }

    @Override
    public void onDestroy() {
        // The selection is static, so it is cleared here to keep it out of the next feedback
        // screen.
        ImConstant.AibumMapList.clear();
        // Leaving a screen that was opened after a recording discards the saved form state and
        // posts a type 5 message to the FeedbackUtil callback.
        if (isFinish) {
            SharedPreferences.Editor editor = FeedbackUtil.getFeedbackSp().edit();
            editor.clear();
            editor.apply();
            try {
                JSONObject json = new JSONObject();
                json.put("type",5);
                cn.jj.module_base.Modularization.getModuleInterfaceBase().runOnGLThread(FeedbackUtil.getCallback(), json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both are cleared before super.onDestroy, so a later FINISH_UPLOAD no longer reaches this
        // activity.
        FeedbackUtil.setActivity(null);
        FeedbackUtil.setHandler(null);
        if(bShowView) {
            FeedbackUtil.initFloatView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the user comes back with request code 1000, FeedbackUtil.checkPermisison is run
        // again and a toast reports a missing permission.
        if(1000 == requestCode) {
            boolean bShow = FeedbackUtil.checkPermisison(this);
            if(!bShow) {
                Toast.makeText(this, AppUtil.getApplicationName()+"当前没有\"悬浮窗\"权限，请检查系统设置中是否已对本应用授权该权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 显示提交中的加载框
     */
    public void showLoading() {
        // Posts a type 7 message with id 1145 to the native callback and then shows the decode
        // dialog; the FINISH_UPLOAD handler set in onCreate hides it again.
        try {
            JSONObject json = new JSONObject();
            json.put("type",7);
            json.put("id",1145);
            cn.jj.module_base.Modularization.getModuleInterfaceBase().runOnGLThread(FeedbackUtil.getCallback(), json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Modularization.getModuleInterfaceUI().showDecodeDialog(true, "正在提交反馈", this, this);
    }

    /**
     * Click handlers bound through the click variable. handup and record share mLastClick, so a
     * click on either one within 500 ms of the last accepted click is ignored.
     */
    public class ClickProxy {

        public long mLastClick;
        public int MIN_CLICK_DELAY_TIME = 500;

        /**
         * 添加图片按钮
         */
        public void pic() {
            // The limit of four matches the four photo slots that refreshAddPicBtn fills.
            Bundle bundle = new Bundle();
            bundle.putInt("maxCount", 4);
            bundle.putBoolean("isOriginal", true);
            bundle.putBoolean("isToScAlbum", true);
            AlbumUtil.openGalleryForFeedback(FeedbackActivity.this, bundle);
        }

        /**
         * 快捷键
         * @param view
         */
        public void quickKey(View view) {
            // A phrase is inserted at the cursor only while the text is shorter than 80
            // characters; for example "abc" with the cursor at 1 and the key "xy" becomes "axybc"
            // with the cursor at 3.
            if(mViewModel.editDesc.get().length() >= 80) {
                return;
            }
            EditText editText = findViewById(R.id.fb_edit);
            String oStr = mViewModel.editDesc.get();
            int idx = editText.getSelectionStart();
            String left = oStr.substring(0, idx);
            String right = oStr.substring(idx);
            String key = (String) ((TextView)view).getText();
            editText.setText(left + key + right);//set后光标会跳到末尾
            idx += key.length();
            idx = Math.min(80, idx);//限制了80最大值
            editText.setSelection(idx);
        }
        /**
         * 提交按钮
         */
        public void handup() {
            long currentTime = System.currentTimeMillis();
            if (currentTime - mLastClick > MIN_CLICK_DELAY_TIME) {
                mLastClick = currentTime;
                // Copies the selection on the UI thread, so the worker iterates a snapshot and not
                // the static map itself.
                final List<PhotoItem> selected = new ArrayList<>(ImConstant.AibumMapList.values());
                // Writes each photo's compressed bytes to tmp_photo_<id>.jpg under upload/img in
                // the writable path. It then sends one type 3 message whose imagePath maps ids to
                // file paths and whose jsonStr holds the question text.
                Thread thread = new Thread(() ->{
                    String basePath = Modularization.getModuleInterfaceBase().getWritablePath();
                    File fileDir = new File(basePath + "/upload/img");
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }

                    // Any exception while writing files or building the JSON skips the
                    // runOnGLThread call, so nothing is submitted.
                    try {
                        //子线程回调
                        JSONObject json = new JSONObject();
                        json.put("type",3);
                        JSONObject map = new JSONObject();
                        for(PhotoItem item : selected)
                        {
                            Bitmap bitmap = BitmapFactory.decodeFile(item.getImgFile());
                            byte[] bytes = ImageUtils.compressImage(bitmap,100);
                            String filePath = fileDir + "/tmp_photo_" + item.getPhotoID() + ".jpg";
                            File fileCache = new File(filePath);
                            if (!fileCache.exists()) {
                                fileCache.createNewFile();
                            }
                            FileOutputStream fos = new FileOutputStream(fileCache);
                            try {
                                fos.write(bytes, 0, bytes.length);
                                fos.flush();
                            } finally {
                                fos.close();
                            }
                            map.put(String.valueOf(item.getPhotoID()), filePath);
                        }

                        json.put("imagePath", map.toString());

                        JSONObject extra = new JSONObject();
                        extra.put("question",mViewModel.editDesc.get());//描述
                        json.put("jsonStr",extra.toString());

                        cn.jj.module_base.Modularization.getModuleInterfaceBase().runOnGLThread(FeedbackUtil.getCallback(), json.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                // The thread starts only when NetworkUtil reports a type other than 0; otherwise
                // the toast says there is no network.
                if (NetworkUtil.getNetworkType()!= 0) {
                    thread.start();
                } else {
                    Toast.makeText(FeedbackActivity.this,"当前无网络，无法完成提交。",Toast.LENGTH_SHORT).show();
                }
            }
        }

        public void back() {
            finish();
        }

        /**
         * 获取记录按钮
         */
        public void record() {
            long currentTime = System.currentTimeMillis();
            if (currentTime - mLastClick > MIN_CLICK_DELAY_TIME) {
                mLastClick = currentTime;
                // Without the permission, FeedbackUtil.askPermission is called and nothing is
                // saved or posted.
                if(FeedbackUtil.checkPermisison(FeedbackActivity.this)) {
                    // restart keeps the old isFinish value after it is reset; it picks id 1142 for
                    // a repeated recording and 1141 for a first one.
                    boolean restart = isFinish;
                    if (isFinish)//再次记录时重置isFinish相关状态
                    {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("type",5);
                            cn.jj.module_base.Modularization.getModuleInterfaceBase().runOnGLThread(FeedbackUtil.getCallback(), json.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isFinish = false;
                    }
                    // Posts a type 1 message, followed by a type 7 message whose id depends on
                    // restart.
                    try {
                        JSONObject json = new JSONObject();
                        json.put("type",1);
                        cn.jj.module_base.Modularization.getModuleInterfaceBase().runOnGLThread(FeedbackUtil.getCallback(), json.toString());

                        JSONObject showLoading = new JSONObject();
                        showLoading.put("type",7);
                        if (!restart)
                        {
                            showLoading.put("id",1141);
                        }
                        else
                        {
                            showLoading.put("id",1142);
                        }
                        cn.jj.module_base.Modularization.getModuleInterfaceBase().runOnGLThread(FeedbackUtil.getCallback(), showLoading.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Saves the text and the selected photo ids as ShotScreen_0, ShotScreen_1 and
                    // so on, in the map's key order. Slots 0 to 3 are removed first so that a
                    // smaller selection leaves no old ids behind.
                    SharedPreferences.Editor editor = FeedbackUtil.getFeedbackSp().edit();
                    editor.putString("editBox",mViewModel.editDesc.get());
                    for (int i = 0; i < 4; i++) {
                        editor.remove("ShotScreen_" + i);
                    }
                    if (ImConstant.AibumMapList.size() > 0)
                    {
                        int count = 0;
                        for(String key : ImConstant.AibumMapList.keySet()) {
                            editor.putString("ShotScreen_" + count, key);
                            count++;
                        }
                    }
                    editor.putInt("themeId",FeedbackUtil.getThemeId());
                    if (extraJson != null) {
                        editor.putString("extraStr",extraJson.toString());
                    }
                    editor.apply();

                    //打开记录按钮
                    bShowView = true;
                    FeedbackActivity.this.finish();
                } else {
                    FeedbackUtil.askPermission(FeedbackActivity.this);
                }
            }
        }
    }

    /**
     * 在截图图库中遍历，如果图片ID与已选中的ID相同则放入集合，否则就删除掉。
     */
    private void refreshAddPicBtn() {
        // Keeps only the selected ids that are still in the screenshot album, in the map's key
        // order. It pads the list with null up to at least four entries, so each slot shows either
        // a photo or the add button.
        PhotoAlbum screenShot = getScreenShotAibum();
        List<PhotoItem> list = new ArrayList<>(4);
        if(screenShot != null) {
            ArrayList<PhotoItem> items = (ArrayList<PhotoItem>) screenShot.getBitList();
            // Removing through the iterator is what allows entries to be deleted while walking the
            // key set.
            Iterator<String> iterator = ImConstant.AibumMapList.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                boolean isExist = false;
                for(PhotoItem item : items) {
                    if(String.valueOf(item.getPhotoID()).equals(key)){
                        list.add(item);
                        isExist = true;
                        break;
                    }
                }
                if(!isExist) {
                    iterator.remove();
                }
            }
        } else {
            // When there are no albums at all, every selection is dropped.
            ImConstant.AibumMapList.clear();
        }
        while (list.size() < 4) {
            list.add(null);
        }
        mViewModel.picList.set(list);
    }

    /**
     * 指定默认选中首个截图
     */
    private void initFirstBtn(){
        // The first item is chosen only when nothing is selected yet, so an existing selection is
        // kept.
        PhotoAlbum item = getScreenShotAibum();
        if(item != null) {
            ArrayList<PhotoItem> bitList = (ArrayList<PhotoItem>) item.getBitList();
            if(bitList.size() > 0 && ImConstant.AibumMapList.size() == 0) {
                ImConstant.AibumMapList.put(String.valueOf(bitList.get(0).getPhotoID()),bitList.get(0));
            }
        }
    }

    /**
     * 从SP中读取已经选中过的图片，按第0个位置开始
     */
    private void getAlbumSelectedStatus() {
        // Reads ShotScreen_0 to ShotScreen_3 and adds back each id still found in the screenshot
        // album; empty slots and ids no longer present are skipped.
        PhotoAlbum item = getScreenShotAibum();
        if(item != null) {
            ArrayList<PhotoItem> items = (ArrayList<PhotoItem>) item.getBitList();
            for(int i=0;i<4;i++) {
                String imageUrl = FeedbackUtil.getFeedbackSp().getString("ShotScreen_" + i, "");
                if(!imageUrl.equals("")) {
                    for (PhotoItem item1 : items) {
                        if (String.valueOf(item1.getPhotoID()).equals(imageUrl)) {
                            ImConstant.AibumMapList.put(String.valueOf(item1.getPhotoID()), item1);
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * 获取截图图库
     * @return
     */
    private PhotoAlbum getScreenShotAibum()
    {
        // Returns null when there are no albums, which each caller checks before use.
        List<PhotoAlbum> albums = AlbumUtil.getPhotoAlbum(this);
        if(albums.size()==0) {
            return null;
        }
        int index =0;
        //查找名字为Screenshots或Screenshot的图库文件夹，找不到则用第一个
        for(int i=0;i<albums.size();i++) {
            if(("Screenshots").equals(albums.get(i).getName())
                    || "Screenshot".equals(albums.get(i).getName())) {
                index = i;
                break;
            }
        }
        return albums.get(index);
    }

    private int dip2px(int dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example 30dp at density
        // 2.75 gives 82.5 + 0.5 = 83px.
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
