/*
 * Holds an album of photos: three path, size and directory strings, a display name, a count
 * string, an int named bitmap and a list of PhotoItem entries. It flattens all of them into an
 * Android Parcel and rebuilds them from one, using PhotoItem.CREATOR for the list. Equality and
 * hashing look only at ImgPath.
 */
package cn.jj.rn.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PhotoAibum implements Parcelable {

	/**
	 * Starts as an empty list so the Parcel constructor has a list for readTypedList to fill; that
	 * call fills an existing list and does not create one.
	 */
	public List<PhotoItem> bitList =new  ArrayList<PhotoItem>();

	/**
	 * These three start as "" while name and count start as null; writeString and readString carry
	 * either one.
	 */
	public String ImgPath="";
	public String picSize="";
	public String Dir_ID="";
	
	
	public String name;

	public String count;

	public int bitmap;
	
	public PhotoAibum(){
		
	}
	
	public PhotoAibum(String name, String count, int bitmap) {
		super();
		this.name = name;
		this.count = count;
		this.bitmap = bitmap;
	}

	public List<PhotoItem> getBitList() {
		return bitList;
	}

	public void setBitList(List<PhotoItem> bitList) {
		this.bitList = bitList;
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

	public PhotoAibum(Parcel in){
		ImgPath=in.readString();
		picSize=in.readString();
		Dir_ID=in.readString();
		// This works because the field initializer has already created bitList before this
		// constructor body runs.
		in.readTypedList(bitList, PhotoItem.CREATOR);
		name=in.readString();
		count=in.readString();
		bitmap=in.readInt();
	}
	
	public static final Parcelable.Creator<PhotoAibum> CREATOR = new Parcelable.Creator<PhotoAibum>(){

		@Override
		public PhotoAibum createFromParcel(Parcel source) {
			return new PhotoAibum(source);
		}

		@Override
		public PhotoAibum[] newArray(int size) {
			return new PhotoAibum[size];
		}
	};

	// Two albums are equal when they point at the same image path.
	@Override
	public boolean equals(Object obj) {
		if(this==obj){
			return true;
		}
		// Compares exact classes rather than using instanceof, so an album never equals an
		// instance of a subclass.
		if(obj==null||PhotoAibum.class!=obj.getClass()){
			return false;
		}
		PhotoAibum pa = (PhotoAibum)obj;
		// This is a null-safe comparison: two albums whose ImgPath is null both count as equal.
		if(ImgPath!=null?!ImgPath.equals(pa.ImgPath):pa.ImgPath!=null){
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same single field as equals, so equal albums get the same hash; a null path
		// hashes to 0.
		return ImgPath!=null?ImgPath.hashCode():0;
	}

	@Override
	public String toString() {
		// Leaves out ImgPath, picSize and Dir_ID. The list prints through each PhotoItem's own
		// toString.
		return "{name:\""+ name + "\",count:\""+count+"\",bitmap:"+bitmap+",bitList:"+bitList.toString()+"}";
	}
	
	
}
