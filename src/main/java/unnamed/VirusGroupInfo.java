package unnamed;

/**
 * Data Entity represents a app collection.
 */
public class VirusGroupInfo {

	public String groupName = "";
	public int itemCount = 0;
	public boolean expanded = false;
	/**
	 * 0 none checked, 1 partly checked, 2 all checked. VirusSectionAdapter sets it from its item
	 * states.
	 */
	public int checkState = 0;

	public VirusGroupInfo() {

	}
}
