/*
 * Asks for confirmation before deleting a list of similar pictures, showing their count, their
 * total size and up to four thumbnails. A checkbox stores its state in the global settings
 * preferences under "dialogStatus", defaulting to true. That flag sets both the check drawable and
 * the OK button's color: the configured color when checked, red when not. Toggling the checkbox
 * rewrites the flag at once. OK passes the pictures and the current flag to the listener, then
 * dismisses.
 */
package unnamed;

import com.androidquery.AQuery;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.ButtonFillet;

import java.util.Iterator;
import java.util.List;

public class PicDeleteDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnDeletePicListener listener;
    private SharedPreferences preferences;
    private TextView checkView;

    private List<SimilarPicture> pictures;
    ButtonFillet okButton;

    /**
     * The context must be an Activity whose application is an ApplicationEx, because onCreate
     * casts to both.
     */
    public PicDeleteDialog(Context context, List<SimilarPicture> pictures) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.pictures = pictures;
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_dialog);
        checkView = (TextView) findViewById(R.id.check);
        okButton = (ButtonFillet) findViewById(R.id.ok_button);
        preferences = ((ApplicationEx) ((Activity) context).getApplication())
                .getGlobalSettingPreference();
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);
        // When the key is unset it reads as true, giving a checked drawable and the configured
        // color. False gives an unchecked drawable and red.
        if(preferences.getBoolean("dialogStatus", true)){
            checkView.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.checked));
            // The configured color is read with an Integer 0 as the default value.
            okButton.setBackgroundColor((Integer)GlobalConfigPrefs.getByTransfer(ApplicationEx.getInstance(),"color", new Integer(0)));
        }else{
            checkView.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.unchecked));
            okButton.setBackgroundColor((Color.RED));
        }
        // The checkbox row's click listener is set at the end of loadThumbnails, so it is wired
        // even when there are no pictures.
        loadThumbnails();
    }

    /**
     * Sums the picture sizes, fills the count and size texts, and fills thumbnails into the
     * leading child ImageViews of the thumbnail row. A null or empty list leaves those views
     * untouched.
     */
    private void loadThumbnails() {
        AQuery aq= new AQuery(context);

        if (pictures != null && pictures.size() > 0) {
            int totals = 0;
            LinearLayout thumbnailLinearLayout = (LinearLayout)findViewById(R.id.ll_image_layout);
            Iterator<SimilarPicture> it = pictures.iterator();
            while (it.hasNext()) {
                totals += it.next().getSize();
            }
            ((TextView)findViewById(R.id.pic_number)).setText(Html.fromHtml(String.format(context.getResources().getString(R.string.selected_picture_dialog),
                    pictures.size())));
            ((TextView)findViewById(R.id.pic_size)).setText(Html.fromHtml(String.format
                    (context.getResources().getString(R.string.uninstall_detail_totalsize),
                            FileSizeUtil.valueToDiskSize(totals))));

            int count = 0;
            // The loop stops at four pictures or at the end of the list, and i and count advance
            // together. The row must therefore have a child ImageView for each of the first
            // min(size, 4) pictures; for example, six pictures fill children 0 to 3.
            for (int i = 0; i < pictures.size() && count < 4; i++, count++) {
                ImageView imageView = (ImageView)thumbnailLinearLayout.getChildAt(i);

                Bitmap b = pictures.get(i).getBitmap();
                String fullPath = pictures.get(i).getFilePath();
                if (b != null) {
                    // An in-memory bitmap is rotated to match its file's EXIF orientation tag. Any
                    // other orientation leaves it as is. Errors reading EXIF are swallowed, so the
                    // unrotated bitmap is still shown.
                    try {
                        ExifInterface exif = new ExifInterface(fullPath);
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                b = BitmapUtils.rotateImage(b, 90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                b = BitmapUtils.rotateImage(b, 180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                b = BitmapUtils.rotateImage(b, 270);
                                break;
                        }
                    } catch (Exception e) {}
                    aq.id(imageView).image(b);
                } else {
                    // With no in-memory bitmap, AQuery loads the file from its path with memory
                    // caching off and file caching on. It uses a target width of 48 dp in pixels
                    // and the cached default gallery image as the placeholder.
                    Bitmap placeholderImage = aq.getCachedImage(R.drawable.gallery_default);
                    aq.id(imageView)
                            .image(fullPath, false, true, DisplayUtils.dpToPx(context, 48), 0, placeholderImage, 0);
                }
            }
        }

        findViewById(R.id.check_ll_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button: {
                dismiss();
                break;
            }
            case R.id.ok_button: {
                if (listener != null) {
                    // The flag is read again at click time, so it reflects any toggle made while
                    // the dialog was open.
                    if(preferences.getBoolean("dialogStatus", true)){
                        listener.onDeletePic(pictures, true);
                    }else{
                        listener.onDeletePic(pictures, false);
                    }
                }
                dismiss();
                break;
            }
            case R.id.check_ll_layout: {
                // The tap inverts the stored flag and uses commit(), which writes synchronously.
                // The drawable and the button color are updated to match the new value.
                if(preferences.getBoolean("dialogStatus", true)){
                    checkView.setBackgroundDrawable(context.getResources()
                            .getDrawable(R.drawable.unchecked));
                    preferences.edit().putBoolean("dialogStatus", false).commit();
                    okButton.setBackgroundColor(Color.RED);
                }else{
                    checkView.setBackgroundDrawable(context.getResources()
                            .getDrawable(R.drawable.checked));
                    preferences.edit().putBoolean("dialogStatus", true).commit();
                    okButton.setBackgroundColor((Integer)GlobalConfigPrefs.get(ApplicationEx
                            .getInstance(),"color", new Integer(0)));
                }
                break;
            }
        }
    }

    public void setListener(OnDeletePicListener listener) {
        this.listener = listener;
    }

    public interface OnDeletePicListener {
        void onDeletePic(List<SimilarPicture> pictures, boolean dialogFlag);
    }
}
