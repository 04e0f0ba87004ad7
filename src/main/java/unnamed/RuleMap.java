package unnamed;

import java.util.LinkedHashMap;

/**
 * A map of built-in scan rules that keeps the order the rules were put in.
 */
public class RuleMap<K, V> extends LinkedHashMap<K, V> {
}
