package com.fentedex.powerclean.photos;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import unnamed.FileScanner;

/** Pictures written as real PNG files, and waiting for background work to reach the main thread. */
class PhotoFiles {

    /** A 64x48 brightness ramp, rising to the right or falling, lifted by offset. */
    static File ramp(File dir, String name, boolean rising, int offset) throws Exception {
        dir.mkdirs();
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            int v = (rising ? x : 63 - x) * 3 + offset;
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, (v << 16) | (v << 8) | v);
            }
        }
        File file = new File(dir, name);
        ImageIO.write(img, "png", file);
        return file;
    }

    /** FileScanner keeps the first Application it is given; each test has its own. */
    static void forgetScanner() throws Exception {
        Field instance = FileScanner.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
