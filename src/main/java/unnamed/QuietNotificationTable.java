/*
 * Keeps posted notifications in quiet_notification_table and turns a StatusBarNotification into a
 * NotificationItem for storing. Reads and writes lock on dbHelper, reuse the shared database field
 * and swallow exceptions, and writes commit only when no exception occurs before
 * setTransactionSuccessful. encloseNotificationforDB takes title and text from the notification
 * extras and, when both are empty, falls back to getCustomTexts, which pulls strings out of the
 * notification's custom RemoteViews.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuietNotificationTable extends BaseDao<NotificationItem> {

	public QuietNotificationTable() {
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		db.beginTransaction();
		db.execSQL("CREATE TABLE IF NOT EXISTS quiet_notification_table (id INT, packagename TEXT, title TEXT,content TEXT,time INT)");
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public List<NotificationItem> findAllItems() {
		List<NotificationItem> list = new ArrayList<NotificationItem>();
		synchronized (dbHelper) {
			Cursor cursor = null;
			try {
				database = dbHelper.getReadableDatabase();
				// Newest rows come first, capped at 500, so older stored rows are not returned.
				cursor = database.rawQuery("select * from quiet_notification_table order by time DESC limit " + 500, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						NotificationItem item = new NotificationItem();
						item.setId(cursor.getInt(cursor.getColumnIndex("id")));
						item.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));
						item.setNotificationTitle(cursor.getString(cursor.getColumnIndex("title")));
						item.setNotificationContent(cursor.getString(cursor.getColumnIndex("content")));
						item.setPostTime(cursor.getLong(cursor.getColumnIndex("time")));
						list.add(item);
					}
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return list;
		}
	}

	public void saveItem(NotificationItem item) {
		synchronized (dbHelper) {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				ContentValues values = new ContentValues();
				values.put("id", item.getId());
				values.put("packagename", item.getPackageName());
				values.put("title", item.getNotificationTitle());
				values.put("content", item.getNotificationContent());
				values.put("time", item.getPostTime());
				database.insert("quiet_notification_table", null, values);
				database.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * A row is matched on both id and package name, bound as arguments, because notification ids
	 * are only unique within one app.
	 */
	public void deleteItem(NotificationItem item) {
		StringBuilder sql = new StringBuilder();
		sql.append("DELETE FROM ").append("quiet_notification_table").append(" WHERE ")
				.append("id").append(" = ?")
				.append(" AND ").append("packagename").append(" = ?");
		synchronized (dbHelper) {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				database.execSQL(sql.toString(), new Object[] { item.getId(), item.getPackageName() });
				database.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				database.endTransaction();
			}
		}
	}

	public void deleteAll() {
		synchronized (dbHelper) {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				database.execSQL("delete from quiet_notification_table");
				database.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * Returns null when neither a title nor content can be found.
	 */
	@SuppressLint("NewApi")
    public static NotificationItem encloseNotificationforDB(StatusBarNotification data) {
        String content = null;
        String title = null;
        List<String> list = null;
        content = data.getNotification().extras.getString("android.text");
        title = data.getNotification().extras.getString("android.title");
        // Custom view texts are read only when both the title and text extras are null or empty.
        if ((content == null || "".equals(content)) && (title == null || "".equals(title))) {
            list = getCustomTexts(data.getNotification());
        }
        if (list != null && list.size() > 0) {
            // The first non-empty custom text becomes the title and the next one the content;
            // later texts are ignored. Example: texts "", "Sender", "Hello", "3:05 PM" give title
            // "Sender" and content "Hello".
            for (String s : list) {
                if (s != null && s.length() > 0 && !TextUtils.isEmpty(s)) {
                    if (title == null || "".equals(title)) {
                        title = s;
                    } else {
                        content = s;
                        break;
                    }
                }
            }
        }
        // A title with no content takes the ticker text as its content.
        if (title != null && (content == null || "".equals(content))) {
            content = String.valueOf(data.getNotification().tickerText);
        }
        if ((title != null && !"".equals(title)) || (content != null && !"".equals(content))) {
            NotificationItem item = new NotificationItem();
            // getKey exists only from API 20, so on older systems the key stays unset.
            if (Build.VERSION.SDK_INT >= 20) {
                item.setKey(data.getKey());
            }
            item.setId(data.getId());
            item.setPackageName(data.getPackageName());
            item.setPostTime(data.getPostTime());
            item.setNotificationContent(content);
            item.setNotificationTitle(title);
            item.setNotification(data);
            item.setTag(data.getTag());
            // The post time is also kept as an HH:mm string; if formatting fails the item is still
            // returned without it.
            try {
                long time = data.getPostTime();
                String postDate = DateFormat.format("HH:mm", new java.util.Date(time)).toString();
                item.setTime(postDate);
            } catch (Exception e) {
            }
            return item;
        }
        return null;
    }

    /**
     * Reads the texts set on a notification's custom content view by walking
     * the RemoteViews' action list through reflection.
     */
    public static List<String> getCustomTexts(Notification noti) {
        List<String> texts = new ArrayList<String>();
        // Returns null when there is no custom content view or reading fails, and an empty list
        // when no action yields text.
        if (noti.contentView == null) {
            return null;
        }
        try {
            // mActions is a private field of RemoteViews, so it is made accessible before it is
            // read.
            Field field = noti.contentView.getClass().getDeclaredField("mActions");
            field.setAccessible(true);

            @SuppressWarnings("unchecked")
            ArrayList<Parcelable> actions = (ArrayList<Parcelable>) field.get(noti.contentView);

            for (Parcelable p : actions) {
                // Each action is flattened into a fresh Parcel and read back from position 0,
                // walking its fields in the order they were written.
                Parcel parcel = Parcel.obtain();
                p.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);

                int tag = parcel.readInt();
                // Actions whose first int is not 2 are skipped; for the rest, the next int is read
                // and discarded before the method name.
                if (tag != 2) {
                    parcel.recycle();
                    continue;
                }

                parcel.readInt();

                String methodName = parcel.readString();
                if (methodName == null) {
                    parcel.recycle();
                    continue;
                } else if (methodName.equals("setText")) {
                    parcel.readInt();

                    String t = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel).toString().trim();

                    texts.add(t);
                } else if (methodName.equals("setTime")) {
                    parcel.readInt();
                    String t = new SimpleDateFormat("h:mm a").format(new Date(parcel.readLong()));
                    texts.add(t);
                }

                // Each parcel is recycled after its action is read so it goes back to the pool.
                parcel.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return texts;
    }

}
