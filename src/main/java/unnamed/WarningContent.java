/*
 * Plain data carrier for one warning notification's texts, layout id and app fields.
 */
package unnamed;

public class WarningContent {
    public int code;
    public CharSequence title;
    public CharSequence text;
    public CharSequence button;
    public int layoutId;
    public String packageName;
    public String appName;
}
