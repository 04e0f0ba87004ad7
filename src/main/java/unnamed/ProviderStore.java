/*
 * Typed key/value store that reads and writes the ProviderContract table through the content
 * resolver, so every access goes through whichever provider answers CONTENT_URI. One lazily
 * created instance keeps the first context it was given. Each put inserts a row tagged with a
 * type. Each getter queries by key, reads the first row, and returns its value only when the tag
 * matches, otherwise the default. Puts drop failures silently and getters print them, so failures
 * surface only as default values.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class ProviderStore {
    /**
     * volatile makes the double-checked locking in getManager publish a fully constructed
     * instance.
     */
    private static volatile ProviderStore instance;
    private Context context;

    /**
     * Only the first successful call's context is kept, and later contexts are ignored; if the
     * constructor throws, instance stays null and the next call tries again.
     */
    public static ProviderStore getManager(Context context) {
        if (instance == null) {
            synchronized (ProviderStore.class) {
                if (instance == null)
                    instance = new ProviderStore(context);
            }
        }
        return instance;
    }

    private ProviderStore(Context context) {
        this.context = context;
        String authority = DeviceUtils.getProviderAuthority(context);
        // Construction fails when the provider authority reported by DeviceUtils equals a reserved
        // value from RequestParams; a null or empty authority passes.
        if (!TextUtils.isEmpty(authority) && authority.equals(RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq36))))
            throw new IllegalArgumentException(RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq47)));
    }


    /**
     * Calls insert and never update, so whether an existing key is replaced depends on the
     * provider; the getters read only the first row the query returns.
     */
    public void put(String key, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put(ProviderContract.COLUMN_KEY, key);
            values.put(ProviderContract.COLUMN_VALUE, value);
            values.put(ProviderContract.COLUMN_TYPE, ProviderContract.TYPE_STRING);
            // Any failure, such as no provider registered for the URI, is dropped, so a caller
            // cannot tell whether the write happened.
            context.getContentResolver().insert(Uri.parse(ProviderContract.CONTENT_URI), values);
        } catch (Exception e) {
        }
    }

    /**
     * The Long, Boolean and Integer overloads differ from the String one only in the value type
     * and the tag written beside it.
     */
    public void put(String key, Long value) {
        try {
            ContentValues values = new ContentValues();
            values.put(ProviderContract.COLUMN_KEY, key);
            values.put(ProviderContract.COLUMN_VALUE, value);
            values.put(ProviderContract.COLUMN_TYPE, ProviderContract.TYPE_LONG);
            context.getContentResolver().insert(Uri.parse(ProviderContract.CONTENT_URI), values);
        } catch (Exception e) {
        }
    }

    public void put(String key, Boolean value) {
        try {
            ContentValues values = new ContentValues();
            values.put(ProviderContract.COLUMN_KEY, key);
            values.put(ProviderContract.COLUMN_VALUE, value);
            values.put(ProviderContract.COLUMN_TYPE, ProviderContract.TYPE_BOOLEAN);
            context.getContentResolver().insert(Uri.parse(ProviderContract.CONTENT_URI), values);
        } catch (Exception e) {
        }
    }

    public void put(String key, Integer value) {
        try {
            ContentValues values = new ContentValues();
            values.put(ProviderContract.COLUMN_KEY, key);
            values.put(ProviderContract.COLUMN_VALUE, value);
            values.put(ProviderContract.COLUMN_TYPE, ProviderContract.TYPE_INT);
            context.getContentResolver().insert(Uri.parse(ProviderContract.CONTENT_URI), values);
        } catch (Exception e) {
        }
    }

    public String getString(String key, String defaultValue) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        String value = defaultValue;
        try {
            // A null projection asks for all columns, and the key is bound as a selection argument
            // instead of being joined into the SQL text.
            cursor = contentResolver.query(Uri.parse(ProviderContract.CONTENT_URI), null, ProviderContract.COLUMN_KEY + "=?", new String[]{key}, null);
            // With no matching row, value keeps the default it was given.
            if (cursor != null && cursor.moveToNext()) {
                String type3 = cursor.getString(cursor.getColumnIndex(ProviderContract.COLUMN_TYPE));
                if (ProviderContract.TYPE_STRING.equals(type3)) {
                    value = cursor.getString(cursor.getColumnIndex(ProviderContract.COLUMN_VALUE));
                }else {
                    // A row stored under another type raises this exception, which the catch below
                    // prints, so the caller receives the default.
                    throw new IllegalArgumentException(RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq46)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the type-mismatch throw.
            if (cursor != null)
                cursor.close();
        }
        return value;
    }

    public int getInt(String key, int defaultValue) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        int value = defaultValue;
        try {
            cursor = contentResolver.query(Uri.parse(ProviderContract.CONTENT_URI), null, ProviderContract.COLUMN_KEY + "=?", new String[]{key}, null);
            if (cursor != null && cursor.moveToNext()) {
                String type3 = cursor.getString(cursor.getColumnIndex(ProviderContract.COLUMN_TYPE));
                if (ProviderContract.TYPE_INT.equals(type3)) {
                    value = cursor.getInt(cursor.getColumnIndex(ProviderContract.COLUMN_VALUE));
                }else {
                    throw new IllegalArgumentException(RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq46)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return value;
    }

    public long getLong(String key, long defaultValue) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        long value = defaultValue;
        try {
            cursor = contentResolver.query(Uri.parse(ProviderContract.CONTENT_URI), null, ProviderContract.COLUMN_KEY + "=?", new String[]{key}, null);
            if (cursor != null && cursor.moveToNext()) {
                String type3 = cursor.getString(cursor.getColumnIndex(ProviderContract.COLUMN_TYPE));
                // A key written through the Integer overload is tagged as int, so reading it here
                // returns the default even though the number would fit in a long.
                if (ProviderContract.TYPE_LONG.equals(type3)) {
                    value = cursor.getLong(cursor.getColumnIndex(ProviderContract.COLUMN_VALUE));
                }else {
                    throw new IllegalArgumentException(RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq46)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return value;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        boolean value = defaultValue;
        try {
            cursor = contentResolver.query(Uri.parse(ProviderContract.CONTENT_URI), null, ProviderContract.COLUMN_KEY + "=?", new String[]{key}, null);
            if (cursor != null && cursor.moveToNext()) {
                String type3 = cursor.getString(cursor.getColumnIndex(ProviderContract.COLUMN_TYPE));
                if (ProviderContract.TYPE_BOOLEAN.equals(type3)) {
                    // parseBoolean accepts "1" or "true", which covers a flag stored as the number
                    // 1 or as text; anything else, including "0" and a null value, reads as false.
                    value = parseBoolean(cursor.getString(cursor.getColumnIndex(ProviderContract.COLUMN_VALUE)));
                }else{
                    throw new IllegalArgumentException(RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq46)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return value;
    }

    /**
     * Reports a key as present when any row matches, whatever its type tag; a failed query is
     * printed and reported as absent.
     */
    public boolean contains(String key) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(Uri.parse(ProviderContract.CONTENT_URI), null, ProviderContract.COLUMN_KEY + "=?", new String[]{key}, null);
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * Matching is case-sensitive, so "TRUE" or "True" parse to false.
     */
    private boolean parseBoolean(String str) {
        return str != null && (str.equals("1") || str.equals("true"));
    }
}
