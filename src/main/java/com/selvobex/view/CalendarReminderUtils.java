/*
 * Writes and removes exam events through the Android calendar provider. addCalendarEvent gets a
 * calendar id from checkAndAddCalendarAccount, which reuses the first calendar that
 * firstCalendarId finds or else inserts a local one. It then inserts the event, and after it a
 * reminder row keyed by the new event's id. deleteCalendarEvent finds events by title and deletes
 * them one id at a time. The class keeps no state of its own; everything lives in the provider.
 */
package com.selvobex.view;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Exam reminders in the phone's calendar. Needs the calendar read/write permissions; without
 * them (or without a calendar) nothing is written and false is returned.
 */
public class CalendarReminderUtils {

    /**
     * Account identity for the local calendar created when the device has none; the same name and
     * type go into both the row and the insert URI.
     */
    private static final String ACCOUNT_NAME = "jintiku";
    private static final String ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;
    private static final String CALENDAR_NAME = "金题库提醒";
    /**
     * The reminder fires this many minutes before the start.
     */
    private static final int REMIND_MINUTES = 30;

    /**
     * Adds an event titled title from begin to end with a reminder before it. Returns whether it
     * was written.
     */
    public static boolean addCalendarEvent(Context context, String title, String description,
                                           Calendar begin, Calendar end) {
        // begin is required; a null end is allowed and replaced below.
        if (context == null || begin == null) {
            return false;
        }
        try {
            long calId = checkAndAddCalendarAccount(context);
            if (calId < 0) {
                return false;
            }
            long start = begin.getTimeInMillis();
            // An end that is missing or not after the start becomes start plus one hour. For
            // example, begin 09:00 with end 09:00 gives 10:00, while end 11:30 is kept.
            long stop = end != null && end.getTimeInMillis() > start ? end.getTimeInMillis() : start + 60 * 60 * 1000L;
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.CALENDAR_ID, calId);
            event.put(CalendarContract.Events.DTSTART, start);
            event.put(CalendarContract.Events.DTEND, stop);
            // Marks the event as having alarms; the reminder row that supplies the alarm is
            // inserted only after the event exists.
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (newEvent == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // parseId reads the numeric id at the end of the returned event URI.
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
            reminder.put(CalendarContract.Reminders.MINUTES, REMIND_MINUTES);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // If this insert fails, the event stays in the calendar without its reminder and false
            // is returned.
            return context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (SecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Deletes every event with this exact title. Returns whether the calendar could be read.
     */
    public static boolean deleteCalendarEvent(Context context, String title) {
        if (context == null || TextUtils.isEmpty(title)) {
            return false;
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            // The title match is exact and spans every calendar on the device, not only the one
            // this class creates.
            Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events._ID},
                    CalendarContract.Events.TITLE + "=?", new String[]{title}, null);
            if (cursor == null) {
                return false;
            }
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    resolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), null, null);
                }
            } finally {
                cursor.close();
            }
            // Also true when no event matched.
            return true;
        } catch (SecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Id of the first calendar, creating a local one when there is none; -1 on failure.
     */
    private static long checkAndAddCalendarAccount(Context context) {
        // Any calendar counts, including ones owned by other accounts; the first row returned is
        // used.
        long id = firstCalendarId(context);
        if (id >= 0) {
            return id;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF387DFC);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        // The provider only lets a sync adapter insert calendars, so the URI carries
        // CALLER_IS_SYNCADAPTER and the account name and type, which must match the values above.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build();
        Uri created = context.getContentResolver().insert(uri, values);
        return created == null ? -1 : ContentUris.parseId(created);
    }

    private static long firstCalendarId(Context context) {
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            // An empty result gives -1, which sends the caller on to create a calendar.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }
}
