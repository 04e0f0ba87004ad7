package unnamed;

/**
 * Adds nothing; only fixes ContentItem's type parameter to AppInfo3.
 */
public class ProcessAdapter extends ContentItem<AppInfo3> {


}
