/*
 * Activity that loads the image named by an Intent URI on a background task, shows it in a
 * ClipImageView with a square clip 85% of the screen width, and returns the cropped JPEG's file
 * URI. onCreate starts the load, and the task's onPostExecute hands the bitmap to addObserver or
 * cancels the activity if decoding failed. The save menu item writes the crop to a fresh file in
 * the picker cache folder and finishes with RESULT_OK; if the activity is about to be recreated,
 * it recycles its bitmap and finishes instead.
 */
package com.imagepicker.clip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.jj.rn.R;

import com.imagepicker.utils.IOUtil;
import com.imagepicker.utils.SystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

public class ClipPictureActivity extends AppCompatActivity {
    /**
     * Intent extra keys: the source Uri and the title are read from the launching Intent, and the
     * result Uri is put into the returned one.
     */
    public static String CLIP_SRC_IMG_URI = "clipimg_src_uri_tag";
    public static String CLIP_DST_IMG_URI = "clipimg_dst_uri_tag";
    public static String CLIP_TITLE = "clipimg_title_tag";
    public static String DEFAULT_TITLE = "裁剪图片";
    public static String CACHE_FOLDER_NAME = "picker_cache";

    public ClipImageView clipImageView;
    public LoadingView loadingView;
    public Bitmap bitmap;
    public Uri imageUri;

    /**
     * The running decode task; the failure and cancel paths set it to null.
     */
    public AsyncTask mCurrentTask = null;
    public String title = DEFAULT_TITLE;

    /**
     * Recycles the previously shown bitmap unless it is the same object, then keeps and displays
     * the new one, so at most one decoded bitmap is held.
     */
    private void addObserver(Bitmap b) {
        if (bitmap != null && bitmap != b && bitmap.isRecycled() == false) {
            bitmap.recycle();
        }
        bitmap = b;
        clipImageView.setImageBitmap(b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarFullTransparent(this);
        setContentView(R.layout.edit_theme_clip_activity_layout);

        final Intent intentData = getIntent();
        DisplayMetrics dm;
        dm = getResources().getDisplayMetrics();
        // The clip is a square of 85% of the screen width, for example 918 px on a 1080 px wide
        // screen.
        int size = (int) (dm.widthPixels * 0.85F);

        try {
            if (null != intentData) {
                imageUri = intentData.getParcelableExtra(CLIP_SRC_IMG_URI);
                title = intentData.getStringExtra(CLIP_TITLE);
                // The task is started before the views are looked up; this works because
                // onPostExecute runs on the main thread after onCreate has returned.
                mCurrentTask = new CurrentMyTask();
                mCurrentTask.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ClipPictreActivity",e.toString());
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // A missing or empty title extra falls back to the default title.
        toolbar.setTitle(TextUtils.isEmpty(title) ? DEFAULT_TITLE : title);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.img_picker_ic_back);
        toolbar.setNavigationIcon(drawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        clipImageView = findViewById(R.id.src_pic);
        loadingView = findViewById(R.id.loading);
        clipImageView.setClipHeight(size);
        clipImageView.setClipWidth(size);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.common_save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.sure) {
            // The save item is disabled first so a second tap cannot start a second save.
            item.setEnabled(false);
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        // If the default back handling throws, the activity still closes.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    @SuppressWarnings("IOResourceOpenedButNotSafelyClosed")
    private void save() {
        FileOutputStream fos = null;
        Intent picData = new Intent();
        Bitmap clipBmp = clipImageView.getClipBitmap();

        // A random UUID file name means each save writes a new file instead of overwriting an
        // earlier crop.
        File img_dest = new File(SystemUtil.getRootDir(getApplication(), CACHE_FOLDER_NAME), UUID.randomUUID().toString() + ".jpg");
        try {
            fos = new FileOutputStream(img_dest);
            // JPEG at quality 100; the result Intent carries a file Uri only if compress did not
            // throw.
            clipBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            picData.putExtra(CLIP_DST_IMG_URI, Uri.fromFile(img_dest));
            setResult(Activity.RESULT_OK, picData);
        } catch (Exception e) {
            setResult(Activity.RESULT_CANCELED, picData);
        } finally {
            IOUtil.closeQuietly(fos);
        }
        // The activity finishes whether the save succeeded or not; the result set above tells the
        // caller which.
        finish();
    }

    @Override
    public void onDestroy() {
        // Frees the decoded bitmap's pixel memory when the activity ends, unless it was already
        // recycled.
        if (bitmap != null && bitmap.isRecycled() == false) {
            bitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A restored instance closes at once, since the decoded bitmap is not kept across
        // recreation.
        if (null != savedInstanceState) {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before being saved for recreation, the activity recycles its bitmap and finishes, so the
        // caller gets whatever result is set.
        if (null != outState) {
            if (bitmap != null && bitmap.isRecycled() == false) {
                bitmap.recycle();
            }
            finish();
        }
    }

    /**
     * Decodes the source image off the main thread, downsampled to about screen size, then either
     * shows it or cancels the activity.
     */
    public class CurrentMyTask extends AsyncTask<Object, Void, Bitmap> {


        @Override
        public Bitmap doInBackground(Object... params) {
            DisplayMetrics dm;
            InputStream input = null;
            InputStream inputcurrent = null;
            Bitmap ret = null;
            try {
                dm = getResources().getDisplayMetrics();
                // Two streams are opened because the bounds-only decode uses up the first; content
                // and file URIs go through the ContentResolver, and any other URI string is read
                // as a plain file path.
                if ("content".equals(imageUri.getScheme()) || "file".equals(imageUri.getScheme())) {
                    input = getContentResolver().openInputStream(imageUri);
                    inputcurrent = getContentResolver().openInputStream(imageUri);
                } else {
                    input = new FileInputStream(new File(imageUri.toString()));
                    inputcurrent = new FileInputStream(new File((imageUri.toString())));
                }
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(input, null, opt);
                // The bounds pass fills outWidth and outHeight only; this call then sets the
                // sample size and turns bounds-only mode off for the real decode.
                calculateInSampleSize(dm.widthPixels, dm.heightPixels, (opt.outWidth), (opt.outHeight), opt);
                ret = BitmapFactory.decodeStream(inputcurrent, null, opt);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtil.closeQuietly(input);
                IOUtil.closeQuietly(inputcurrent);
            }
            return ret;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            mCurrentTask = null;
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null bitmap means opening or decoding failed, so the activity ends with
            // RESULT_CANCELED.
            if (null != bitmap) {
                loadingView.setVisibility(View.GONE);
                addObserver(bitmap);
            } else {
                mCurrentTask = null;
                loadingView.setVisibility(View.GONE);
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }

        /**
         * Picks an integer downsampling factor so the decoded image is near the requested size: a
         * 4000x3000 image for a 1080x1920 screen gives max(floor(3000/1920)=1, floor(4000/1080)=3)
         * = 3.
         */
        public void calculateInSampleSize(int reqWidth,
                                          int reqHeight, int width, int height, BitmapFactory.Options options) {
            int inSampleSize = 1;
            // Images that already fit within both limits keep a factor of 1; a zero limit skips
            // that side's ratio instead of dividing by it.
            if (height > reqHeight || width > reqWidth) {
                if (reqHeight == 0) {
                    inSampleSize = (int) Math.floor((float) width / (float) reqWidth);
                } else if (reqWidth == 0) {
                    inSampleSize = (int) Math.floor((float) height / (float) reqHeight);
                } else {
                    final int heightRatio = (int) Math.floor((float) height / (float) reqHeight);
                    final int widthRatio = (int) Math.floor((float) width / (float) reqWidth);
                    inSampleSize = Math.max(heightRatio, widthRatio);
                }


            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
        }

    }
}
