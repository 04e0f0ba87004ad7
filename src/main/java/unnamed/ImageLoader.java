package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Puts app icons, APK icons, saved icon files and image thumbnails into ImageViews. Icons of
 * installed apps load at once; files and callback work are decoded on BackgroundExecutor and set
 * on the main thread, only if the view still shows the same path (list rows are recycled).
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Work for loadImage: run makes the bitmap off the main thread (bitmap is null on entry), and
     * onImageLoader puts a non-null result into the view on the main thread.
     */
    public interface ImageLoadCallback {
        Bitmap run(String path, Bitmap bitmap);

        void onImageLoader(ImageView imageView, String path, Bitmap bitmap);
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * The installed app's icon, or the default resource if it isn't installed. The view's own
     * size governs the shown size.
     */
    public void loadAppIcon(String packageName, int size, int defaultResId, ImageView imageView) {
        imageView.setTag(packageName);
        Drawable icon = packageName == null ? null : DisplayUtils.getPackageIcon(imageView.getContext(), packageName);
        if (icon != null) {
            imageView.setImageDrawable(icon);
        } else {
            imageView.setImageResource(defaultResId);
        }
    }

    /** The icon inside an APK file, or the default resource if the file can't be parsed. */
    public void loadApkIcon(final String apkPath, int size, int defaultResId, final ImageView imageView) {
        imageView.setImageResource(defaultResId);
        imageView.setTag(apkPath);
        final Context context = imageView.getContext();
        BackgroundExecutor.run(new Runnable() {
            @Override
            public void run() {
                final Drawable icon = DisplayUtils.getApkIcon(context, apkPath);
                if (icon == null) return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (apkPath.equals(imageView.getTag())) {
                            imageView.setImageDrawable(icon);
                        }
                    }
                });
            }
        });
    }

    /** An image file decoded down to about size pixels, or the default resource if it won't decode. */
    public void loadFileImage(final String filePath, final int size, int defaultResId, final ImageView imageView) {
        imageView.setImageResource(defaultResId);
        loadImage(filePath, defaultResId, imageView, new ImageLoadCallback() {
            @Override
            public Bitmap run(String path, Bitmap bitmap) {
                return decodeFile(path, size);
            }

            @Override
            public void onImageLoader(ImageView view, String path, Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }
        });
    }

    /** Shows the default resource, then whatever the callback makes for the path. */
    public void loadImage(final String path, int defaultResId, final ImageView imageView, final ImageLoadCallback callback) {
        imageView.setImageResource(defaultResId);
        imageView.setTag(path);
        BackgroundExecutor.run(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = callback.run(path, null);
                if (bitmap == null) return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            callback.onImageLoader(imageView, path, bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * The app's icon as a bitmap: from the package manager while installed, else the icon saved
     * by saveImgToPng, else the system default app icon.
     */
    public Bitmap loadImage(String packageName, Context context) {
        try {
            return toBitmap(context.getPackageManager().getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            Bitmap saved = BitmapFactory.decodeFile(iconFile(context, packageName).getPath());
            if (saved != null) {
                return saved;
            }
            return BitmapFactory.decodeResource(context.getResources(), android.R.drawable.sym_def_app_icon);
        }
    }

    /**
     * Saves an app icon as PNG under files/ICON_DIR, named by the package, so it can be shown
     * after the app is uninstalled.
     */
    public void saveImgToPng(Context context, Bitmap bitmap, String packageName) {
        File file = iconFile(context, packageName);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static File iconFile(Context context, String packageName) {
        return new File(context.getFilesDir() + File.separator + ApkPathConstants.ICON_DIR + packageName);
    }

    // Subsamples by powers of two until the larger side is no more than twice size.
    private static Bitmap decodeFile(String path, int size) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (size > 0 && Math.max(o.outWidth, o.outHeight) / sample > size * 2) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
