/*
 * Kinds of file that scan results are sorted into.
 */
package unnamed;

import java.io.Serializable;

public enum FileCategory implements Serializable {
    IMAGE, VIDEO, VOICE, AUDIO, CACHE, DOCUMENT
}
