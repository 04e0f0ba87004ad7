package com.fentedex.powerclean.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.FileSizeUtil;

/**
 * Device state: the storage read/write speed test. It writes a test file to the storage named
 * by the "sdType" extra (internal storage for no extra or its label, else the app's folder on
 * external storage), reads it back, shows both speeds and deletes the file.
 */
public class SDBenchActivity extends BaseActivity {

    private static final int BLOCK = 64 * 1024;
    private static final int BLOCKS = 128;

    private TextView writeText;
    private TextView readText;
    private View startButton;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd_bench);
        String sdType = getIntent().getStringExtra("sdType");
        ((TextView) findViewById(R.id.screen_title)).setText(sdType != null ? sdType : getString(R.string.title_sd_bench));
        writeText = (TextView) findViewById(R.id.txt_write_speed);
        readText = (TextView) findViewById(R.id.txt_read_speed);
        startButton = findViewById(R.id.btn_start_bench);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBench();
            }
        });
    }

    private void startBench() {
        startButton.setEnabled(false);
        writeText.setText(R.string.bench_running);
        readText.setText("");
        String sdType = getIntent().getStringExtra("sdType");
        final File file = new File(sdType == null || sdType.equals(getString(R.string.internal_storage)) ? getFilesDir() : getExternalFilesDir(null), "sdbench.tmp");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long[] speeds = new long[2];
                try {
                    speeds[0] = measure(file, true);
                    speeds[1] = measure(file, false);
                } catch (IOException e) {
                    speeds[0] = speeds[1] = -1;
                } finally {
                    file.delete();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showResult(speeds[0], speeds[1]);
                    }
                });
            }
        }).start();
    }

    /** Bytes per second of writing (or reading) the whole test file. */
    private static long measure(File file, boolean write) throws IOException {
        byte[] buffer = new byte[BLOCK];
        long start = System.nanoTime();
        if (write) {
            FileOutputStream out = new FileOutputStream(file);
            try {
                for (int i = 0; i < BLOCKS; i++) {
                    out.write(buffer);
                }
                out.getFD().sync();
            } finally {
                out.close();
            }
        } else {
            FileInputStream in = new FileInputStream(file);
            try {
                while (in.read(buffer) > 0) {
                }
            } finally {
                in.close();
            }
        }
        long nanos = Math.max(1, System.nanoTime() - start);
        return (long) BLOCK * BLOCKS * 1000000000L / nanos;
    }

    private void showResult(long writeSpeed, long readSpeed) {
        startButton.setEnabled(true);
        if (writeSpeed < 0) {
            writeText.setText(R.string.bench_failed);
            return;
        }
        writeText.setText(getString(R.string.bench_write, FileSizeUtil.getSpeedSizeString(writeSpeed)));
        readText.setText(getString(R.string.bench_read, FileSizeUtil.getSpeedSizeString(readSpeed)));
    }
}
