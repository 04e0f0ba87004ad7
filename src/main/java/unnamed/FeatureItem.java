/*
 * Holds a feature's name, a description and whether it is supported; the name and description
 * start as empty strings and support starts false.
 */
package unnamed;

public class FeatureItem {
    private String name = "";
    private String description = "";
    private boolean support = false;
    private int order = 0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
