package unnamed;

/**
 * Data Entity contains a virus group section and virus app info items.
 */
public class VirusGroup extends ContentGroup<VirusGroupInfo, VirusAppInfo> {

}
