package unnamed;

/**
 * Adds nothing; only fixes ContentItem's type parameter to AppRecord.
 */
public class ProcessAdapter extends ContentItem<AppRecord> {


}
