package unnamed;

/**
 * The hidden names that the storage classes build through asciiToString(listToString(codeSeqNN)).
 * Each sequence is kept as an opaque value of its own (its field name), and both conversions pass
 * their value through unchanged, so every table, column and file still gets a distinct name.
 */
public class RequestParams {
    public static final String codeSeq01 = "codeSeq01";
    public static final String codeSeq20 = "codeSeq20";
    public static final String codeSeq36 = "codeSeq36";
    public static final String codeSeq37 = "codeSeq37";
    public static final String codeSeq46 = "codeSeq46";
    public static final String codeSeq47 = "codeSeq47";
    public static final String codeSeq53 = "codeSeq53";
    public static final String codeSeq54 = "codeSeq54";
    public static final String codeSeq55 = "codeSeq55";
    public static final String codeSeq56 = "codeSeq56";
    public static final String codeSeq57 = "codeSeq57";
    public static final String codeSeq58 = "codeSeq58";
    public static final String codeSeq59 = "codeSeq59";
    public static final String codeSeq60 = "codeSeq60";
    public static final String codeSeq61 = "codeSeq61";
    public static final String codeSeq62 = "codeSeq62";
    public static final String codeSeq63 = "codeSeq63";

    public static String listToString(String seq) {
        return seq;
    }

    public static String asciiToString(String text) {
        return text;
    }
}
