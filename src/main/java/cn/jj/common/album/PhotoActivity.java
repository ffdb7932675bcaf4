/*
 * Shows one album's pictures in a grid and records the user's picks in the shared
 * ImConstant.AibumMapList, keyed by the photo id as text. The grid adapter draws each cell from
 * the album's bit list and asks ImageLoader for its thumbnail. A click either finishes at once in
 * single mode or toggles the selection, within the limit AlbumManager enforces. The caller reads
 * the map after RESULT_OK, and the loader is released in onDestroy.
 */
package cn.jj.common.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jj.common.R;

/**
 * 相册中的图片网格。extras：aibum(PhotoAlbum)、title、isSinglePic。
 * 选中的图片以图片id为键放入ImConstant.AibumMapList；单选时点一张即返回，多选时点确定返回，结果为RESULT_OK。
 */
public class PhotoActivity extends Activity {
    public PhotoAlbum aibum;
    public boolean isSinglePic;
    public ImageLoader imgload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_photo_activity);
        aibum = getIntent().getParcelableExtra("aibum");
        isSinglePic = getIntent().getBooleanExtra("isSinglePic", false);
        imgload = new ImageLoader(this);
        // The background color comes from PhotoStyle's "phBgColor" resource id.
        findViewById(R.id.album_photo_root).setBackgroundColor(
                getResources().getColor(PhotoStyle.getInstance().getStyle("phBgColor")));
        ((TextView) findViewById(R.id.album_photo_title)).setText(getIntent().getStringExtra("title"));
        Button ok = findViewById(R.id.album_photo_ok);
        // Single mode finishes on the first tap, so the confirm button is hidden.
        ok.setVisibility(isSinglePic ? View.GONE : View.VISIBLE);
        ok.setOnClickListener(v -> done());
        GridView grid = findViewById(R.id.album_photo_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            PhotoItem item = aibum.getBitList().get(position);
            String key = String.valueOf(item.getPhotoID());
            if (isSinglePic) {
                // Clearing first leaves exactly one entry, so AlbumUtil's take-the-first logic
                // receives this item.
                ImConstant.AibumMapList.clear();
                ImConstant.AibumMapList.put(key, item);
                done();
            } else if (ImConstant.AibumMapList.containsKey(key)) {
                ImConstant.AibumMapList.remove(key);
                ((PhotoGridItem) view).setChecked(false);
            } else if (AlbumManager.getInstance().isOutOfCount(this)) {
                Toast.makeText(this, "最多选择" + AlbumManager.MAX_COUNT + "张图片", Toast.LENGTH_SHORT).show();
            } else {
                ImConstant.AibumMapList.put(key, item);
                ((PhotoGridItem) view).setChecked(true);
            }
        });
    }

    private void done() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Created with the activity but first queried after setAdapter in onCreate, by which point
     * aibum has been set.
     */
    public BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return aibum.getBitList().size();
        }

        @Override
        public Object getItem(int position) {
            return aibum.getBitList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id; photo ids serve only as selection keys.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoGridItem view = convertView == null ? new PhotoGridItem(PhotoActivity.this) : (PhotoGridItem) convertView;
            PhotoItem item = aibum.getBitList().get(position);
            // Each cell is tagged with its photo id, so a reused cell can tell whether a late
            // thumbnail still belongs to it.
            String tag = item.getPhotoID() + "_thumb";
            view.SetImageTag(tag);
            // Clears any bitmap left from a recycled cell and shows the placeholder until the
            // thumbnail is ready.
            view.SetBitmap(null);
            view.setImgResID(R.drawable.nocolor);
            if (isSinglePic) {
                view.hiddenSelect();
            } else {
                view.setChecked(ImConstant.AibumMapList.containsKey(String.valueOf(item.getPhotoID())));
            }
            Bitmap bitmap = imgload.loadImage(view.getImageView(), tag, item.getImgFile(), (iv, bmp) -> {
                // Compares the view's tag with this cell's tag, so a thumbnail for a photo the
                // recycled cell no longer shows is dropped.
                if (tag.equals(iv.getTag())) {
                    iv.setImageBitmap(bmp);
                }
            });
            // A non-null result is shown at once; otherwise the cell keeps the placeholder until
            // the callback above runs.
            if (bitmap != null) {
                view.SetBitmap(bitmap);
            }
            return view;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands cleanup to ImageLoader once the grid's activity is destroyed.
        imgload.DestoryAdapter();
    }
}
