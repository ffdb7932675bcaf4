/*
 * Binds the album list to rows showing the album name, image count and cover thumbnail. Each row
 * caches its child views in a ViewHolder stored as the view's tag. Thumbnails come from an
 * ImageLoader owned by the adapter, which DestoryAdp releases.
 */
package cn.jj.common.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jj.common.R;
import cn.jj.common.utils.ImageUtils;

import java.util.List;

/**
 * 相册适配器
 */
public class PhotoAlbumAdapter extends BaseAdapter {
    public List<PhotoAlbum> aibumList; // 数据列表
    public Context context; // 上下文
    public ImageLoader imgload;

    /**
     * The list is used as given, so later changes to it show up on the next getView.
     */
    public PhotoAlbumAdapter(List<PhotoAlbum> aibumList, Context context) {
        this.aibumList = aibumList;
        this.context = context;
        imgload = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return aibumList.size();
    }

    @Override
    public Object getItem(int position) {
        return aibumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since albums carry no numeric id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout and looks up its children once; a recycled row gets them
        // back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.album_listview_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.photoalbum_item_image);
            holder.tv = (TextView) convertView.findViewById(R.id.photoalbum_item_name);
            holder.cv = (TextView) convertView.findViewById(R.id.photoalbum_item_count);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.photoalbum_ll_root);
            holder.arrow = (ImageView) convertView.findViewById(R.id.photoalbum_arrow);
            holder.line = convertView.findViewById(R.id.photoalbum_line);
            convertView.setTag(holder);
            // Styling is applied only to newly inflated rows, because recycled rows keep theirs.
            setStyle(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PhotoAlbum pa = aibumList.get(position);
        holder.tv.setText(pa.getName());
        // For example, a count of "12" shows as "12张".
        String sz = pa.getCount() + "张";
        holder.cv.setText(sz);
        // The key is built from the album name and cover image id, for example "Camera_42_thumb",
        // and is stored as the image view's tag.
        final String thumPathID = pa.getName() + "_" + pa.getBitmap() + "_thumb";
        holder.iv.setTag(thumPathID);
        // Resets the background before the thumbnail arrives.
        holder.iv.setBackgroundResource(R.drawable.nocolor);
        // 异步加载完成后，仅在视图仍对应该相册时设置缩略图
        Bitmap product_bitmap = imgload.loadImage(holder.iv, thumPathID, pa.ImgPath, new ImageLoader.ImageDownLoadCallBack() {
			
			@Override
			public void ImageDownLoad(ImageView iv, Bitmap bitmap) {
				// The load may finish after this row has been recycled for another album.
				// Comparing the tag with this album's key drops such a stale bitmap.
				if (iv.getTag() != null && iv.getTag().equals(thumPathID)) {
					Bitmap rotateBmp = ImageUtils.adjustPhotoRotation(bitmap, pa.ImgPath);
					iv.setImageBitmap(rotateBmp);
				}
			}
		});
        // A non-null return means the bitmap was available at once, so it is rotated and shown now
        // instead of in the callback.
        if (product_bitmap != null) {
            Bitmap rotateBmp = ImageUtils.adjustPhotoRotation(product_bitmap, pa.ImgPath);
            holder.iv.setImageBitmap(rotateBmp);
        }
        return convertView;
    }

    /**
     * 设置样式
     *
     * @param holder
     */
    private void setStyle(ViewHolder holder) {
        // Each style key maps to a resource id: drawables for the arrow and row background, colors
        // for the text and divider.
        int arrowID = PhotoStyle.getInstance().getStyle("srcToArrow");
        holder.arrow.setImageResource(arrowID);
        int listID = PhotoStyle.getInstance().getStyle("listContent");
        holder.cv.setTextColor(context.getResources().getColor(listID));
        listID = PhotoStyle.getInstance().getStyle("listTitle");
        holder.tv.setTextColor(context.getResources().getColor(listID));
        listID = PhotoStyle.getInstance().getStyle("listBgColor");
        holder.ll.setBackground(context.getResources().getDrawable(listID));
        listID = PhotoStyle.getInstance().getStyle("listLineColor");
        holder.line.setBackgroundColor(context.getResources().getColor(listID));
    }

    public static class ViewHolder {
        public ImageView iv; // 视图
        public ImageView arrow;// 指令
        public TextView tv; // 文字
        public TextView cv; // 统计
        public LinearLayout ll; // 根布局
        public View line;// 分割线
    }

    public void DestoryAdp() {
        if (imgload != null)
            imgload.DestoryAdapter();
    }

}
