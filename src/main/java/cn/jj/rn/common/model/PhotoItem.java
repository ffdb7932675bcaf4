/*
 * Describes one photo entry: a numeric id, a selected flag, an image path, a size string and a
 * position string. It writes itself to an Android Parcel and reads itself back through CREATOR,
 * which PhotoAibum uses for its list. The class does not override equals, so two entries match
 * only if they are the same object.
 */
package cn.jj.rn.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoItem implements Parcelable{

	public int photoID;
	public boolean select;
	public String _imgPath;
	public String _picSize;
	public String _parmPos;
	/**
	 * Leaves every string null, photoID at 0 and select at false.
	 */
	public PhotoItem(){};
	
	
	/**
	 * photoID stays 0 here, so entries built this way cannot be told apart by id.
	 */
	public PhotoItem(String parmPos, String path,String size) {
		super();
		this._parmPos = parmPos;
		this._imgPath = path;
		this._picSize = size;
	}

	public PhotoItem(int id, String parmPos, String path,String size) {
		super();
		this.photoID = id;
		this._parmPos = parmPos;
		this._imgPath = path;
		this._picSize = size;
	}

	/**
	 * Setting select to false matches the default. _parmPos stays null.
	 */
	public PhotoItem(int id, String path,String size) {
		super();
		this.photoID = id;
		this.select = false;
		this._imgPath = path;
		this._picSize = size;
	}
	
	
	public String getParmPos() {
		return _parmPos;
	}
	public void setParmPos(String parmPos) {
		this._parmPos = parmPos;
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
	public void setImgFile(String imgPath) {
		this._imgPath = imgPath;
	}
	public String getPicSize() {
		return _picSize;
	}
	public void setPicSize(String size) {
		this._picSize = size;
	}


	public boolean isSelect() {
		return select;
	}


	public void setSelect(boolean select) {
		this.select = select;
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the reads in the Parcel constructor exactly; reading fields in
		// a different order mixes up the strings.
		dest.writeString(_parmPos);
		dest.writeInt(photoID);
		dest.writeString(_imgPath);
		// The flag is written as a one-element array. The constructor reads it back into an array
		// of the same length and takes element 0.
		dest.writeBooleanArray(new boolean[]{select});
		dest.writeString(_picSize);
	}
	
	public PhotoItem(Parcel in){
		_parmPos=in.readString();
		photoID=in.readInt();
		_imgPath=in.readString();
		boolean[] b= new boolean[1];
		in.readBooleanArray(b);
		select=b[0];
		_picSize=in.readString();
	}
	
	public static final Parcelable.Creator<PhotoItem> CREATOR = new Parcelable.Creator<PhotoItem>(){

		@Override
		public PhotoItem createFromParcel(Parcel source) {
			return new PhotoItem(source);
		}

		@Override
		public PhotoItem[] newArray(int size) {
			return new PhotoItem[size];
		}
		
	};


	@Override
	public String toString() {
		// A null string prints as the text null between the quotes.
		return "{photoID:"+photoID+",select:"+select+","
		+ "_imgPath:\""+_imgPath+"\",_picSize:\""+_picSize+"\",_parmPos:\""
		+_parmPos+"\"}";
	}
	
	
	
	
}
