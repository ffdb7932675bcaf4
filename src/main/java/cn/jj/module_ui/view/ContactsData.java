/*
 * Mutable record for one contact: name, phone, two numeric ids, an optional icon bitmap, a
 * selected flag and sortLetters. ContactsListAdapter reads it to draw grid cells. Defaults are
 * empty strings, zeros, no icon, not selected, and "#" for sortLetters.
 */
package cn.jj.module_ui.view;

import android.graphics.Bitmap;

public class ContactsData {
	public String mName = "";
	public String mPhone = "";
	public int mPhotoid = 0;
	public int mId = 0;
	public Bitmap mIcon = null;
	public boolean mChoose = false;
	public String sortLetters = "#";

	/**
	 * Sets mId and sortLetters to the same values their field initialisers already give them.
	 */
	public  ContactsData()
	{
		mId = 0;
		sortLetters = "#";
	}
	public String toString()
	{
		// Wraps every value in quotes, including the numbers and booleans, and prints mIcon
		// through the Bitmap's own toString.
		return "ContactsData{" +
				"name='" + mName + '\'' +
				", phone='" + mPhone + '\'' +
				", mPhotoid='" + mPhotoid + '\'' +
				", mIcon='" + mIcon + '\'' +
				", mChoose='" + mChoose + '\'' +
				", Id='" + mId + '\'' +
				", sortLetters='" + sortLetters + '\'' +
				'}';
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String phone) {
		this.mPhone = phone;
	}

	/**
	 * Despite the "Phone" in their names, this getter and its setter read and write mPhotoid.
	 */
	public int getPhoneId() {
		return mPhotoid;
	}

	public void setPhoneId(int photoId) {
		this.mPhotoid = photoId;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public Bitmap getBitmap() {
		return mIcon;
	}
	public void setBitMap(Bitmap mBitmap) {
		this.mIcon = mBitmap;
	}
	public boolean getChoose(){
		return mChoose;
	}
	public void setChoose(boolean cChoose){
		this.mChoose = cChoose;
	}
	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}


}
