package unnamed;

/**
 * Posted by MemoryCleaner in answer to a RefreshEvent.
 */
public class ResultEvent {
}
