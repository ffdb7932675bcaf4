/*
 * Tests the phone-facing entry points of AndroidInterface under Robolectric. Two small content
 * providers serve as the SMS store and the SIM address book, under the authorities "sms" and
 * "icc". Shadows supply the telephony number, the sensors, the clipboard and the launcher's
 * started activities. Calls that answer directly are checked by their return value. Calls that
 * answer later are checked by the Lua callback text that the base class reads from the bridge log.
 */
package cn.jj.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Phone number and SMS, media files, sensors, clipboard. */
public class PhoneTest extends EngineTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's SMS store: one message that has just arrived. */
    public static class SmsStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, so the row's three values fill the first
            // three requested columns in order; the expected JSON shows the first column must be
            // the message body, the second the sender number and the third the sender name.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"code 4321", "10690", "bank"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The SIM's address book: its own columns, whatever the projection asked for. */
    public static class SimStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns are fixed whatever projection is passed, so the code under test must read
            // them by these names; the row's _id of 1 appears as both the outer key and
            // contact_id.
            MatrixCursor cursor = new MatrixCursor(new String[] {"name", "number", "emails", "_id"});
            cursor.addRow(new Object[] {"Mum", "13900000000", null, 1});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The contacts stored on the SIM are read. */
    @Test
    public void simContactsRead() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Creating the provider under "icc" routes queries on that authority to SimStore;
        // READ_CONTACTS is granted just before, and the SIM contacts are read after both steps.
        Robolectric.buildContentProvider(SimStore.class).create("icc");
        assertEquals("{\"1\":{\"contact_name\":\"Mum\",\"contact_id\":1,\"contact_photo_id\":0,"
                + "\"contact_phone_num\":{\"null\":\"13900000000\"}}}", AndroidInterface.getSIMContacts());
    }

    /** The phone number needs its permission; a new SMS is read and sent to Lua; SMS sending opens the SMS app. */
    @Test
    public void phoneNumberAndSms() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000000");
        // Without READ_PHONE_STATE and READ_SMS the number comes back empty, even though the
        // telephony shadow already holds one.
        assertEquals("", AndroidInterface.getPhoneNum());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
        assertEquals("13800000000", AndroidInterface.getPhoneNum());

        Robolectric.buildContentProvider(SmsStore.class).create("sms");
        AndroidInterface.registerSMSIdentityListener(true, 181);
        // Idling the main looper runs any work the listener registration posted, before the inbox
        // change is announced.
        ShadowLooper.idleMainLooper();
        // A change notified on the inbox URI leads to a read of SmsStore, whose single row reaches
        // handle 181 as JSON.
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        assertEquals("{\"number\":\"10690\",\"name\":\"bank\",\"body\":\"code 4321\"}", lua(181));

        AndroidInterface.sendSMS("10086", "hello");
        // sendSMS starts an activity from the launcher instead of sending: the number travels in
        // an smsto URI and the text in the sms_body extra.
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("smsto:10086", sent.getDataString());
        assertEquals("hello", sent.getStringExtra("sms_body"));
    }

    /** The app icon is copied out as icon.png and files are read back as Base64. */
    @Test
    public void iconCopiedAndFileEncoded() throws Exception {
        AndroidInterface.copyAppIcon();
        File icon = new File(app.getFilesDir(), "icon.png");
        byte[] png = Files.readAllBytes(icon.toPath());
        // Byte 1 of every PNG file is 'P' from the format's signature, so this shows icon.png
        // holds PNG data.
        assertEquals('P', png[1]);
        // The result must equal Base64 with NO_WRAP, so it has no line breaks; a file that does
        // not exist gives an empty string.
        assertEquals(Base64.encodeToString(png, Base64.NO_WRAP), AndroidInterface.encodeBase64File(icon.getPath()));
        assertEquals("", AndroidInterface.encodeBase64File(new File(app.getFilesDir(), "none").getPath()));
    }

    /** zipFiles: the source folder is zipped to the zip path, which goes to Lua. */
    @Test
    public void folderZippedForLua() throws Exception {
        File logs = new File(app.getFilesDir(), "upload/log");
        logs.mkdirs();
        Files.write(new File(logs, "android_log.txt").toPath(), "line".getBytes());
        String zip = new File(app.getFilesDir(), "upload.zip").getPath();
        // The source passed is logs' parent, the upload folder, and entry names keep that folder:
        // upload/log/android_log.txt, 4 bytes for "line"; the zip path itself goes to handle 191.
        AndroidInterface.zipFiles(zip, logs.getParent(), 191);
        assertEquals(zip, lua(191));
        try (ZipFile file = new ZipFile(zip)) {
            assertEquals(4, file.getEntry("upload/log/android_log.txt").getSize());
        }
    }

    /** A sensor reading goes to Lua; a sensor the device lacks is not registered. */
    @Test
    public void sensorReadingReachesLua() {
        SensorManager sm = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        // Only the accelerometer is added to the shadow sensor manager, so the pressure
        // registration on handle 202 finds no sensor and stays silent.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        AndroidInterface.registerSensor(true, Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME, 201);
        AndroidInterface.registerSensor(true, Sensor.TYPE_PRESSURE, SensorManager.SENSOR_DELAY_GAME, 202);
        // Lets the registration work posted to the main looper run before the event is sent.
        ShadowLooper.idleMainLooper();
        SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] {1.5f, 2f, -9.5f})
                .setTimestamp(7).build();
        shadowOf(sm).sendSensorEventToListeners(event);
        String reading = lua(201);
        // Values appear as printed floats, so 2f shows as 2.0, and type is 1, the value of
        // TYPE_ACCELEROMETER.
        assertTrue(reading, reading.contains("\"values\":[1.5,2.0,-9.5]"));
        assertTrue(reading, reading.contains("\"type\":1"));
        assertTrue(noLua(202));
    }

    /** Text copied by Lua comes back from the clipboard. */
    @Test
    public void clipboardRoundTrip() {
        // Read before anything is copied, so handle 321 gets an empty copyStr; both answers are
        // awaited after all three calls because lua() scans the whole log.
        AndroidInterface.getStrFromClipboard(321);
        AndroidInterface.copyToClipboard("invite 8848");
        AndroidInterface.getStrFromClipboard(322);
        assertEquals("{\"copyStr\":\"invite 8848\"}", lua(322));
        assertEquals("{\"copyStr\":\"\"}", lua(321));
    }
}
