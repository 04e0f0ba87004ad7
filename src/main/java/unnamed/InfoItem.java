package unnamed;

/** A popup menu row: a name and an optional font icon (R.xml id, 0 for none). */
public class InfoItem {
    private String name;
    private int icon_res;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon_res() {
        return icon_res;
    }
}
