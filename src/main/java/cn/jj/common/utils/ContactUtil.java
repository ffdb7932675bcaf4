/*
 * Reads the device's own line number and gathers phone contacts, from the contacts provider or the
 * SIM provider, into a JSON object keyed by contact id. getContactsObject does the work: after a
 * READ_CONTACTS check it queries the given URI, merges rows with the same id into one entry and
 * returns the object. The string and by-id methods call it afresh on each call, then serialize
 * either the whole object or a single entry. All lookups go through the Activity returned by
 * CommonUtil.getActivity().
 */
package cn.jj.common.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jj.common.log.JJLog;
import cn.jj.common.permission.JJPermissionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUtil {
    public static final String TAG = "ContactUtil";
    
    /**
     * Keys of each per-contact JSON object built by getContactsObject; the phone key holds a
     * nested object of numbers rather than a single number.
     */
    public static final String TAG_CONTACT_NAME = "contact_name";
    public static final String TAG_CONTACT_ID = "contact_id";
    public static final String TAG_CONTACT_PHOTOID = "contact_photo_id";
    public static final String TAG_CONTACT_PHONE_NUM = "contact_phone_num";
    
    public static final String[] PHONES_PROJECTION = new String[] {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.TYPE
    };
    
    /**
     * Column positions within PHONES_PROJECTION, used only for the contacts provider query;
     * reordering the projection requires changing these to match.
     */
    public static final int PHONES_DISPLAY_NAME_INDEX = 0;
    public static final int PHONES_NUMBER_INDEX = 1;
    public static final int PHONES_PHOTO_ID_INDEX = 2;
    public static final int PHONES_CONTACT_ID_INDEX = 3;
    public static final int PHONES_NUMBER_TYPE = 4;
    
    /**
     * Returns an empty string when the permission check fails, the telephony service is
     * unavailable or the line number is null, so callers never get null.
     */
    public static String getPhoneNum() {
        boolean isPermission = JJPermissionManager.checkPermission(CommonUtil.getActivity(),
                "android.permission.READ_PHONE_STATE", "\u8bfb\u53d6\u624b\u673a\u72b6\u6001\u4fe1\u606f", false);
        if (!isPermission) {
            return "";
        }
        String line1Number = "";
        TelephonyManager tm = (TelephonyManager) CommonUtil.getActivity().getSystemService(Activity.TELEPHONY_SERVICE);
        if (tm != null) {
            line1Number = tm.getLine1Number();
            JJLog.i(TAG, "getPhoneNum IN, PHONE_NUM = " + line1Number);
        }
        
        return (line1Number != null) ? line1Number : "";
    }
    
    /**
     * <p>获取手机通讯录</p>
     */
    public static String getPhoneContacts() {
        JSONObject contacts = getContactsObject(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        return contacts.toString();
    }
    
    /**
     * Runs the whole contacts query on every call and picks one entry by its id as a decimal
     * string key, e.g. 42 becomes "42"; returns "" when the permission is missing or no entry has
     * that id.
     */
    public static String getPhoneContactsById(int id) {
        JSONObject contacts = getContactsObject(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        String contactInfo = "";
        String key = "" + id;
        if (contacts.has(key)) {
            try {
                contactInfo = contacts.get(key).toString();
            } catch (JSONException e) {
                JJLog.e(TAG, "getPhoneContactsById ERROR, msg=" + e.getMessage());
                e.printStackTrace();
            }
        }
        return contactInfo;
    }
    
    /**
     * <p>获取SIM卡通讯录</p>
     */
    public static String getSIMContacts() {
        JSONObject contacts = getContactsObject(Uri.parse("content://icc/adn"));
        return contacts.toString();
    }
    
    /**
     * Same lookup as getPhoneContactsById but against the SIM provider, where the key is the SIM
     * row's _id.
     */
    public static String getSIMContactsById(int id) {
        JSONObject contacts = getContactsObject(Uri.parse("content://icc/adn"));
        String contactInfo = "";
        String key = "" + id;
        if (contacts.has(key)) {
            try {
                contactInfo = contacts.get(key).toString();
            } catch (JSONException e) {
                JJLog.e(TAG, "getSIMContactsById ERROR, msg=" + e.getMessage());
                e.printStackTrace();
            }
        }
        return contactInfo;
    }
    
    public static JSONObject getContactsObject(Uri uri) {
        JSONObject contacts = new JSONObject();
        boolean isPermission = JJPermissionManager.checkPermission(CommonUtil.getActivity(),
                "android.permission.READ_CONTACTS", "\u901a\u8baf\u5f55", true);
        // Without READ_CONTACTS the result is an empty object, not null.
        if (!isPermission) {
            return contacts;
        }
        // The SIM provider answers its own columns (name, number, emails, _id), so its rows are
        // read by column name. A SIM entry has no photo id (0) and no number type, so its number
        // is kept under "null".
        boolean sim = "icc".equals(uri.getAuthority());
        Cursor cursor = CommonUtil.getActivity().getContentResolver().query(
                uri, 
                sim ? null : PHONES_PROJECTION, 
                null, 
                null,
                null);
        // A null or empty cursor leaves the object empty; the separate null check below lets a
        // zero-row cursor still be closed.
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) { 
                    String phoneNumber = cursor.getString(sim ? cursor.getColumnIndex("number") : PHONES_NUMBER_INDEX);
                    // Rows without a number are skipped, so a contact none of whose rows has a
                    // number never gets an entry.
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;
                    String contact_name = cursor.getString(sim ? cursor.getColumnIndex("name") : PHONES_DISPLAY_NAME_INDEX); 
                    Long contact_id = cursor.getLong(sim ? cursor.getColumnIndex("_id") : PHONES_CONTACT_ID_INDEX);
                    Long photoid = sim ? 0L : cursor.getLong(PHONES_PHOTO_ID_INDEX);
                    String phoneType = sim ? null : cursor.getString(PHONES_NUMBER_TYPE);
                    // Entries are keyed by contact id, so several phone rows of one contact merge
                    // into one entry, e.g. rows (id 7, type 2, "123") and (id 7, type 1, "456")
                    // give contact_phone_num {"2":"123","1":"456"}.
                    String key = "" + contact_id;
                    if (contacts.has(key)) {
                        // same contact seen again: add this number under its type
                        JSONObject contactItem = (JSONObject)contacts.get(key);
                        if (contactItem.has(TAG_CONTACT_PHONE_NUM)) {
                            JSONObject phoneObj = (JSONObject)contactItem.get(TAG_CONTACT_PHONE_NUM);
                            String obj_key = phoneType + "";
                            // A second number of the same type overwrites the first; for SIM rows
                            // every number sits under "null", so only the last one survives.
                            phoneObj.put(obj_key, phoneNumber);
                        }
                        
                    } else {
                        JSONObject contactItem = new JSONObject();
                        contactItem.put(TAG_CONTACT_NAME, contact_name);
                        contactItem.put(TAG_CONTACT_ID, contact_id);
                        contactItem.put(TAG_CONTACT_PHOTOID, photoid);
                        JSONObject phoneObj = new JSONObject();
                        String obj_key = phoneType + "";
                        phoneObj.put(obj_key, phoneNumber);
                        contactItem.put(TAG_CONTACT_PHONE_NUM, phoneObj);
                        contacts.put(key, contactItem);
                    }
                }
            } catch (JSONException e) {
                // A JSONException ends the loop, and the contacts built up to that point are
                // returned.
                JJLog.e(TAG, "getContactsObject ERROR, msg=" + e.getMessage());
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return contacts;
    }
}
