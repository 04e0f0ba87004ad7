/*
 * Fixes BaseDao's element type to VirusAppInfo and adds nothing else.
 */
package unnamed;

public abstract class VirusItemListBase extends BaseDao<VirusAppInfo> {
}
