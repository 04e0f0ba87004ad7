package unnamed;

/**
 * JunkCleaner's answer to a ScanEvent: the cleaner is up and listening.
 */
public class ScanEventReply {
}
