package cn.jj.common.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：名称、图片数、封面图片id及其中的图片。
 */
public class PhotoAlbum implements Parcelable {
    public List<PhotoItem> bitList = new ArrayList<PhotoItem>();
    public String ImgPath = "";
    public String picSize = "";
    public String Dir_ID = "";
    public String name;
    public String count;
    public int bitmap;

    public PhotoAlbum() {
    }

    public List<PhotoItem> getBitList() {
        return bitList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getBitmap() {
        return bitmap;
    }

    public void setBitmap(int bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ImgPath);
        dest.writeString(picSize);
        dest.writeString(Dir_ID);
        dest.writeTypedList(bitList);
        dest.writeString(name);
        dest.writeString(count);
        dest.writeInt(bitmap);
    }

    public PhotoAlbum(Parcel in) {
        ImgPath = in.readString();
        picSize = in.readString();
        Dir_ID = in.readString();
        in.readTypedList(bitList, PhotoItem.CREATOR);
        name = in.readString();
        count = in.readString();
        bitmap = in.readInt();
    }

    public static final Parcelable.Creator<PhotoAlbum> CREATOR = new Parcelable.Creator<PhotoAlbum>() {
        @Override
        public PhotoAlbum createFromParcel(Parcel source) {
            return new PhotoAlbum(source);
        }

        @Override
        public PhotoAlbum[] newArray(int size) {
            return new PhotoAlbum[size];
        }
    };
}
