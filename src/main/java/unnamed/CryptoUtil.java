package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The game-list protocol's encoding of request and reply bodies: UTF-8 text XORed with a fixed
 * key, then Base64 (no wrap). decrypt undoes encrypt.
 */
public class CryptoUtil {
    private static final byte[] KEY = "powerclean".getBytes(Charset.forName("UTF-8"));

    public static String encrypt(String text) {
        return Base64.encodeToString(xor(text.getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP);
    }

    public static String decrypt(String data) {
        return new String(xor(Base64.decode(data, Base64.NO_WRAP)), Charset.forName("UTF-8"));
    }

    private static byte[] xor(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= KEY[i % KEY.length];
        }
        return bytes;
    }
}
