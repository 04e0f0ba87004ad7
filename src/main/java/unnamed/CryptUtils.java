package unnamed;

/**
 * Reads the data the parameter server sends. The data is taken as plain text: decrypt hands it
 * back unchanged.
 */
public class CryptUtils {

    public static String decrypt(String data) {
        return data;
    }
}
