/*
 * Holds the table name, column names, type tags and content URI shared by DatabaseHelper, which
 * creates the table, and ProviderStore, which reads and writes it through the content resolver.
 * Every value is computed once in the static block from code sequences in RequestParams, so the
 * names are fixed for the life of the process.
 */
package unnamed;

import com.common.sdk.base.data.MyContentProvider;

/**
 * 存储URL
 */
public class ProviderContract {
    public static final String TABLE_NAME;
    public static final String COLUMN_ID;
    public static final String COLUMN_KEY;
    public static final String COLUMN_VALUE;
    public static final String COLUMN_TYPE;
    public static final String TYPE_STRING;
    public static final String TYPE_LONG;
    public static final String TYPE_BOOLEAN;
    public static final String TYPE_INT;
    public static final String TYPE_FLOAT;
    public static final String TYPE_DOUBLE;
    public static final String TYPE_STRING_SET;
    public static final String CONTENT_URI;
    static {
        // Table and column names get a fixed "218" suffix, the same suffix the event table and its
        // columns carry in DatabaseHelper.
        TABLE_NAME = RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq53)) + "218";
        COLUMN_ID = RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq54)) + "218";
        COLUMN_KEY = RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq55)) + "218";
        COLUMN_VALUE = RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq56)) + "218";
        COLUMN_TYPE = RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq20)) + "218";
        // Type tags carry no suffix; ProviderStore writes one into each row, and its getters
        // compare it before they read the value.
        TYPE_STRING = RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq57));
        TYPE_LONG = RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq58));
        TYPE_BOOLEAN = RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq59));
        TYPE_INT = RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq60));
        TYPE_FLOAT = RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq61));
        TYPE_DOUBLE = RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq62));
        TYPE_STRING_SET = RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq63));
        // The authority is a fixed prefix plus the simple name of MyContentProvider, and the path
        // is the table name, so renaming that class or changing the table name changes the URI
        // that ProviderStore uses.
        CONTENT_URI = "content://" + "com.example.app." + MyContentProvider.class.getSimpleName() + "/" + TABLE_NAME;
    }

}
