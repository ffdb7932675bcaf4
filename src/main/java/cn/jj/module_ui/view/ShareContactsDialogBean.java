/*
 * Loads the device phone book into a static, sorted list of ContactsData and holds the layout
 * settings for a contacts invite dialog: size, title, image paths and share URL. On the first
 * call, initContactsData builds the list through getAllContacts and sorts it. On later calls it
 * only clears each contact's choose flag. Either way it then reports the list size through
 * backContactsSize. getAllContacts keeps only contacts with a number accepted by isPhoneNumber and
 * rounds each photo's corners with toRoundCorner. Because the list is static, getContactsDataList
 * returns the same list for every instance.
 */
package cn.jj.module_ui.view;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_ui.utils.ToolUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareContactsDialogBean extends DialogBeanBase {

    public static final String TAG = "ShareContactsDialogBean";
    /**
     * Width and height start from ToolUtils.getDimens of 492 and 620 and are read and replaced
     * through the getWidth/setWidth and getHeight/setHeight overrides.
     */
    public int bgWidth = ToolUtils.getDimens(492);
    public int bgHeight = ToolUtils.getDimens(620);
    public String titleName = "选择想邀请的好友";
    public int titleColor = 0xFFF6CE60;
    public int titleSize = ToolUtils.getDimens(24);
    public int mBtnSize = ToolUtils.getDimens(114);
    /**
     * Every image path and the share URL default to empty strings until their setters or direct
     * assignment fill them.
     */
    public String mClosePath = "";
    public String mCloseDPath = "";
    public String mChoosePath = "";
    public String mChooseDPath = "";
    public String mNameBgPath = "";
    public String mItemIconPath = "";
    public String mCheckPath = "";
    public String mCheckDPath = "";
    public String mLinePath = "";
    public String mShareUrl = "";
    public String mItemBgPath = "";
    public String mItemNamePath = "";
    public boolean isShowTitle = true;
    /**
     * Shared by all instances and the static loaders; it is null until setContactsData or the
     * first initContactsData call assigns it.
     */
    public static ArrayList<ContactsData> shareDataList;
    public static void setContactsData(ArrayList<ContactsData> shareDataList){
        ShareContactsDialogBean.shareDataList = shareDataList;
    }
    /**
     * A cbid of 0 means no size callback is sent.
     */
    static public void initContactsData(int cbid){
        // Later calls reuse the cached list rather than querying again, so only the choose flags
        // are reset.
        if(shareDataList != null) {
            for(int i=0;i<shareDataList.size();i++){
                ContactsData data=shareDataList.get(i);
                data.setChoose(false);
            }
            backContactsSize(cbid);
            return;
        }
        ArrayList<ContactsData> list = getAllContacts(CommonUtil.getContext());
        // Collections.sort is stable, so the second sort by photo flag keeps the letter order
        // within each group. Contacts with a photo come first, and each group stays ordered by
        // initial with "#" last.
        Collections.sort(list, new SortByNameComparator());
        Collections.sort(list, new SortComparator());
        setContactsData(list);
        backContactsSize(cbid);
    }
    /**
     * Does nothing when hCB is 0; otherwise it sends a JSON string such as {"contactsListSize":12}
     * to that callback id through runOnGLThread.
     */
    public static void backContactsSize(int hCB){
        if(hCB != 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("contactsListSize", shareDataList.size());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 返回通讯录联系人个数
            Modularization.getModuleInterfaceBase().runOnGLThread(hCB, jsonObject.toString());
        }
    }
    /**
     * Runs one query for all contacts, then a second phone query per contact, and closes each
     * phone cursor before moving on.
     */
    static public ArrayList<ContactsData> getAllContacts(Context context) {
        ArrayList<ContactsData> list = new ArrayList<ContactsData>();
        CharacterParser characterParser = CharacterParser.getInstance();
        ContentResolver cr = context.getContentResolver();
        // 查询系统的电话本
        Cursor cursors = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,
                null, null);
        while (cursors.moveToNext()) {
            ContactsData temp = new ContactsData();
            // 获取id
            String id = cursors.getString(cursors.getColumnIndex(ContactsContract.Contacts._ID));
            // 获取联系人姓名
            String dsa = cursors.getString(cursors.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            temp.setName(dsa);
            // 根据id查询对应的电话号码
            Cursor abc = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
            while(abc.moveToNext()) {
                // 获取到电话号码的索引数据
                int index = abc.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                // 根据索引数据得到data1号码
                String phone = abc.getString(index);
                // Dashes and spaces are removed before validation, so "139 1234-5678" becomes
                // "13912345678" and can pass the 11-digit check.
                phone = phone.replace("-", "");
                phone = phone.replace(" ", "");
                System.out.println("phone===" + phone);
                System.out.println("isPhoneNumber===" + isPhoneNumber(phone));
                // Only the first accepted number is stored, and the loop stops there, so later
                // numbers for the same contact are ignored.
                if(isPhoneNumber(phone)){
                    temp.setPhone(phone);
                    break;
                }
            }
            System.out.println("phone===" + temp.getPhone());
            // A contact whose phone is still the empty string gets no entry; its phone cursor is
            // closed before skipping.
            if(temp.getPhone().equals("")){
                abc.close();
                continue;
            }

            //把拼音里面的首字母取出来。
            String sortString = characterParser.getSelling(dsa).substring(0, 1).toUpperCase();
            // A first character outside A–Z, such as a digit, puts the contact in the "#" section,
            // which SortByNameComparator places after all letters.
            if (sortString.matches("[A-Z]")) {
                temp.setSortLetters(sortString.toUpperCase());
            } else {
                temp.setSortLetters("#");
            }
            // 手机头像
            InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(cr,Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, ""+id), false);
            Bitmap bitmap = BitmapFactory.decodeStream(photoStream);
            if (photoStream != null) {
                try {
                    photoStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // phoneId works as a photo flag, 0 without a photo and 100 with one, and
            // SortComparator orders by it in descending order.
            temp.setBitMap(null);
            temp.setPhoneId(0);
            if (bitmap != null){
                temp.setPhoneId(100);
                // The corner radius is one thirteenth of the width by integer division; a
                // 96-pixel-wide photo gets radius 7.
                int roundPx = bitmap.getWidth()/13;
                System.out.println("roundPx----"+roundPx);
                System.out.println("width----"+bitmap.getWidth());
                temp.setBitMap(toRoundCorner(bitmap,roundPx ));
            }
            System.out.println("temp----"+temp);
            // The id equals the list index at insertion, so it records load order even after the
            // later sorts move entries.
            temp.setId(list.size());
            list.add(temp);
            abc.close();
        }
        cursors.close();
        return list;
    }

    /**
     * Fills a rounded rectangle on a transparent ARGB_8888 canvas of the same size, then draws the
     * source with SRC_IN. Only the source pixels inside the rounded shape remain, and the grey
     * paint colour never shows.
     */
    static public Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = (float) pixels;
        paint.setAntiAlias(true);
        //背景色
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        // 圆角矩形
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
    /*
     * 作用:判断是否是手机号码
     * 输入:String 检测的字符串
     * 输出:boolean 是否是手机号码
     * 备注:必须是11位数字,第一位为"1",第二位不为"0"或"2"
     */
    static public boolean isPhoneNumber(String num)
    {
        // Null and empty input are rejected before the length check.
        if (TextUtils.isEmpty(num)){
            return false;
        }

        int nlen = num.length();
        if(11 == nlen){
            for(int i = 0; i < nlen; i++){
                if (!PhoneNumberUtils.isISODigit(num.charAt(i))){
                    return false;
                }
            }

            // The digit loop runs first, so the class [^0,^2] only sees digits and in effect just
            // excludes 0 and 2 in second place. For example, 13912345678 matches while 12012345678
            // does not.
            String strPattern =  "^(1[^0,^2])\\d{9}$";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(num);
            return m.matches();
        }else{
            return false;
        }
    }

    /**
     * The per-item size given to the dialog is the button size, ToolUtils.getDimens(114) unless
     * mBtnSize is changed.
     */
    public int getItemSize() {
        return mBtnSize;
    }
    public boolean getIsShowTitle() {
        return isShowTitle;
    }

    public void setIsShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    @Override
    public int getWidth() {
        return bgWidth;
    }

    @Override
    public void setWidth(int bgWidth) {
        this.bgWidth = bgWidth;
    }

    @Override
    public int getHeight() {
        return bgHeight;
    }

    @Override
    public void setHeight(int bgHeight) {
        this.bgHeight = bgHeight;
    }

    @Override
	public String getClosePath() {
		return mClosePath;
	}

	@Override
	public void setClosePath(String mClosePath) {
		this.mClosePath = mClosePath;
	}

	public String getCloseDPath() {
		return mCloseDPath;
	}

	public void setCloseDPath(String mCloseDPath) {
		this.mCloseDPath = mCloseDPath;
	}

    public String getChoosePath() {
        return mChoosePath;
    }

    public void setChoosePath(String mChoosePath) {
        this.mChoosePath = mChoosePath;
    }

    public String getChooseDPath() {
        return mChooseDPath;
    }

    public void setChooseDPath(String mChooseDPath) {
        this.mChooseDPath = mChooseDPath;
    }

    public String getNameBgPath() {
        return mNameBgPath;
    }

    public void setNameBgPath(String mNameBgPath) {
        this.mNameBgPath = mNameBgPath;
    }

    public String getItemIconPath() {
        return mItemIconPath;
    }

    public void setItemIconPath(String mItemIconPath) {
        this.mItemIconPath = mItemIconPath;
    }

    public String getCheckPath() {
        return mCheckPath;
    }

    public void setCheckPath(String mCheckPath) {
        this.mCheckPath = mCheckPath;
    }

    public String getCheckDPath() {
        return mCheckDPath;
    }

    public void setCheckDPath(String mCheckDPath) {
        this.mCheckDPath = mCheckDPath;
    }

    public String getLinePath() {
        return mLinePath;
    }

    public void setLinePath(String mLinePath) {
        this.mLinePath = mLinePath;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String mShareUrl) {
        this.mShareUrl = mShareUrl;
    }

    public String getItemBgPath() {
        return mItemBgPath;
    }

    public void setItemBgPath(String mItemBgPath) {
        this.mItemBgPath = mItemBgPath;
    }

    public String getItemNamePath() {
        return mItemNamePath;
    }

    public void setItemNamePath(String mItemNamePath) {
        this.mItemNamePath = mItemNamePath;
    }
    /**
     * Returns the static list itself, so every instance sees the same list, and it is null before
     * contacts are loaded.
     */
    public ArrayList<ContactsData> getContactsDataList() {
       return shareDataList;
    }

}
