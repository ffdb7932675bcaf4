/*
 * Holds the calendar names and calendar content provider URIs used for reminders, and exposes
 * static methods for calendar accounts and events. checkAndAddCalendarAccount is the one method
 * that combines others: it looks up an account id, adds an account when none is found, and then
 * looks the id up again.
 */
package cn.jj.common.calendar;

import android.content.Context;

import cn.jj.common.log.JJLog;

public class CalendarReminderUtils {
    public static String CALENDARS_NAME = "JJMatch";
    public static String CALENDARS_ACCOUNT_NAME = "xxxx";
    public static String CALENDARS_ACCOUNT_TYPE = "xxxxx";
    public static String CALENDARS_DISPLAY_NAME = "xxxxxx";

    public static String TAG = "CalendarReminderUtils";
    /**
     * URIs of the system calendar provider's calendars, events and reminders tables.
     */
    public static String CALENDER_URL = "content://com.android.calendar/calendars";
    public static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    public static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * Replaces all four shared names at once, so every later call in the process uses them.
     */
    public static void setCalendarsNames(String calendarName, String calendarAccountName,
                                         String calendarAccountType,
                                         String calendarDisplayName) {
        CALENDARS_NAME = calendarName;
        CALENDARS_ACCOUNT_NAME = calendarAccountName;
        CALENDARS_ACCOUNT_TYPE = calendarAccountType;
        CALENDARS_DISPLAY_NAME = calendarDisplayName;
    }

    /**
     * 检查是否存在日历账户，如果没有在去添加
     */
    public static int checkAndAddCalendarAccount(Context context) {
        int oldId = checkCalendarAccount(context);
        // A negative id means no account was found.
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            // Only a non-negative add result counts as success, and the id is then read again
            // through checkCalendarAccount rather than taken from addId; for example, a lookup of
            // -1 followed by an add of 0 returns whatever the second lookup gives.
            if (addId >= 0) {
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    public static int addCalendarEvent(String title, String description, int reminderTime, int previousDate, int remindMinute) {
        return -1;
    }

    public static String queryCalendarEvent() {
        JJLog.i(TAG, "queryCalendarEvent");
        return "";
    }

    public static int updateCalendarEvent(int indexId, String title, String description, int reminderTime, int previousDate) {
        return 0;
    }

    public static int deleteCalendarEvent(String title) {
        return -1;
    }

    public static int checkCalendarAccount(Context context) {
        return -1;
    }

    public static long addCalendarAccount(Context context) {
        return 0;
    }
}
