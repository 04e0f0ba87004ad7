package com.fentedex.powerclean.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.List;

import unnamed.BitmapUtils;
import unnamed.ImageLoader;
import unnamed.PathCheckItem;

/**
 * One picture of a group shown full size, with its check box; check changes go back to the list
 * screen as a broadcast of the action it registered.
 */
public class DetailSimilarImageActivity extends BaseActivity {

    /** Registers the list screen's receiver for check changes sent under action. */
    public static void addCallback(Context context, BroadcastReceiver receiver, String action) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public static void removeCallback(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    private List<PathCheckItem> items;
    private String action;
    private String titleTime;
    private ViewPager pager;
    private TextView positionText;
    private TextView checkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_similar_image);
        Intent intent = getIntent();
        items = (List<PathCheckItem>) intent.getSerializableExtra("image_data");
        action = intent.getStringExtra("action");
        titleTime = intent.getStringExtra("image_title_time");
        setTitle(titleTime != null && titleTime.length() > 0 ? titleTime : getString(R.string.title_detail_similar_image));
        positionText = (TextView) findViewById(R.id.position_text);
        checkView = (TextView) findViewById(R.id.check);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        int position = intent.getIntExtra("image_position", 0);
        pager.setCurrentItem(position, false);
        showPosition(position);
        findViewById(R.id.check_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PathCheckItem item = items.get(pager.getCurrentItem());
                item.setIsCheck(!item.isCheck());
                showPosition(pager.getCurrentItem());
                Intent changed = new Intent(action);
                changed.putExtra("image_intent", item);
                LocalBroadcastManager.getInstance(DetailSimilarImageActivity.this).sendBroadcast(changed);
            }
        });
    }

    private void showPosition(int position) {
        positionText.setText((position + 1) + "/" + items.size());
        checkView.setBackgroundResource(items.get(position).isCheck() ? R.drawable.checked : R.drawable.unchecked);
    }

    /** One page per picture, decoded to about the screen's width and turned upright. */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(DetailSimilarImageActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final int width = getResources().getDisplayMetrics().widthPixels;
            ImageLoader.getInstance().loadImage(items.get(position).getPath(), R.drawable.gallery_default, image,
                    new ImageLoader.ImageLoadCallback() {
                        @Override
                        public Bitmap run(String path, Bitmap bitmap) {
                            BitmapFactory.Options o = new BitmapFactory.Options();
                            o.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(path, o);
                            int sample = 1;
                            while (o.outWidth / (sample * 2) >= width) {
                                sample *= 2;
                            }
                            o.inJustDecodeBounds = false;
                            o.inSampleSize = sample;
                            bitmap = BitmapFactory.decodeFile(path, o);
                            try {
                                switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                                    case ExifInterface.ORIENTATION_ROTATE_90:
                                        bitmap = BitmapUtils.rotateImage(bitmap, 90);
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_180:
                                        bitmap = BitmapUtils.rotateImage(bitmap, 180);
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_270:
                                        bitmap = BitmapUtils.rotateImage(bitmap, 270);
                                        break;
                                }
                            } catch (Exception e) {
                            }
                            return bitmap;
                        }

                        @Override
                        public void onImageLoader(ImageView imageView, String path, Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
