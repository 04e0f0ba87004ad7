/*
 * Plain holder pairing a title string with an int type through getters and setters.
 */
package unnamed;

public class TitledItem {

	private String title;
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
