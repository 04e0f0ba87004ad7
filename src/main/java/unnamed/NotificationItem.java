/*
 * Holds one status-bar notification's data: the raw StatusBarNotification and PendingIntent, the
 * package, title, content, time as text and as postTime, id, key, tag, an int type and settings
 * and quiet flags. The getters and setters only read and assign. Java serialization goes through
 * writeObject, which writes the plain fields by name.
 */
package unnamed;

import android.app.PendingIntent;
import android.service.notification.StatusBarNotification;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class NotificationItem implements Serializable
{
    private PendingIntent pendingIntent;
    private boolean clearable;
    private StatusBarNotification notification;
    private String packageName;
    private String title;
    private String content;
    /**
     * Zero until setType runs; the class places no limits on its range.
     */
    private int type = 0;
    private boolean settingsFlag = false;
    private boolean quietFlag = false;
    /**
     * This display text is kept apart from postTime; setting one never updates the other.
     */
    private String time;
    private int id;
    private String key;
    private String tag;
    /**
     * Public, so it can be assigned directly as well as through setPostTime; both reach the same
     * field.
     */
    public long postTime;

    public StatusBarNotification getNotification() {
        return notification;
    }

    public void setNotification(StatusBarNotification notification) {
        this.notification = notification;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public boolean isClearable() {
        return clearable;
    }

    public void setIsClearable(boolean b) {
        this.clearable = b;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getNotificationTitle() {
        return title;
    }

    public void setNotificationTitle(String str) {
        this.title = str;
    }

    public String getNotificationContent() {
        return content;
    }

    public void setNotificationContent(String str) {
        this.content = str;
    }

    public boolean isSettings() {
        return settingsFlag;
    }

    public void setIsSettings(boolean f) {
        this.settingsFlag = f;
    }

    public boolean isQuietnotification() {
        return quietFlag;
    }

    public void setIsQuietnotification(boolean f) {
        this.quietFlag = f;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The pending intent and notification are parcelable only, so they are written as null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Each name passed to put must match a declared non-transient field of a matching type, or
        // put throws IllegalArgumentException, so renaming a field means updating its string here.
        ObjectOutputStream.PutField fields = out.putFields();
        fields.put("clearable", clearable);
        fields.put("packageName", packageName);
        fields.put("title", title);
        fields.put("content", content);
        fields.put("type", type);
        fields.put("settingsFlag", settingsFlag);
        fields.put("quietFlag", quietFlag);
        fields.put("time", time);
        fields.put("id", id);
        fields.put("key", key);
        fields.put("tag", tag);
        fields.put("postTime", postTime);
        // writeFields produces the default serialized layout, so default deserialization restores
        // these values and leaves pendingIntent and notification null.
        out.writeFields();
    }
}
