/*
 * A photo entry holding a position string, a media id, a file path, a size string and a selected
 * flag, which can be passed between components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR rebuilds entries through that
 * constructor.
 */
package cn.jj.common.album;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片项
 *
 */
public class PhotoItem implements Parcelable {
    public String _parmPos; // 位置
    public int photoID; //  图片id
    public String _imgPath;  // 图片路径
    public String _picSize; // 图片大小
    public boolean select;// 是否选中

    // 构造函数
    public PhotoItem() {

    }

    // 有参数进行赋值
    public PhotoItem(String _parmPos, String _imgPath, String _picSize) {
        this._parmPos = _parmPos;
        this._imgPath = _imgPath;
        this._picSize = _picSize;
    }

    /**
     * Fills every field except select, which stays false.
     */
    public PhotoItem(int photoID, String _parmPos, String _imgPath, String _picSize) {
        this.photoID = photoID;
        this._parmPos = _parmPos;
        this._imgPath = _imgPath;
        this._picSize = _picSize;
    }

    /**
     * Leaves _parmPos null; getPhotoAlbum builds its items this way.
     */
    public PhotoItem(int photoID, String _imgPath, String _picSize) {
        this.photoID = photoID;
        this.select = false;
        this._imgPath = _imgPath;
        this._picSize = _picSize;
    }

    /**
     * Reads in exactly the order writeToParcel writes: position, id, path, flag, size. A change to
     * one order must be made in the other.
     */
    public  PhotoItem(Parcel source){
        this._parmPos = source.readString();
        this.photoID = source.readInt();
        this._imgPath = source.readString();
        // The array length must match the one-element array written in writeToParcel.
        boolean[] b = new  boolean[1];
        source.readBooleanArray(b);
        this.select=b[0];
        this._picSize = source.readString();
    }

    public String getParmPos() {
        return _parmPos;
    }

    public void setParmPos(String _parmPos) {
        this._parmPos = _parmPos;
    }

    public int getPhotoID() {
        return photoID;
    }

    public void setPhotoID(int photoID) {
        this.photoID = photoID;
    }

    public String getImgFile() {
        return _imgPath;
    }

    public void setImgFile(String _imgPath) {
        this._imgPath = _imgPath;
    }

    public String getPicSize() {
        return _picSize;
    }

    public void setPicSize(String _picSize) {
        this._picSize = _picSize;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    // 序列化对象,以便传递
    public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }

        public PhotoItem createFromParcel(Parcel source) {
            return new PhotoItem(source);
        }
    };

    public int describeContents() {
        // 0 marks no file descriptors among the contents.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this._parmPos);
        parcel.writeInt(this.photoID);
        parcel.writeString(this._imgPath);
        // The flag is wrapped in a one-element boolean array, and the reader unwraps it the same
        // way.
        parcel.writeBooleanArray(new boolean[]{this.select});
        parcel.writeString(this._picSize);
    }
}
