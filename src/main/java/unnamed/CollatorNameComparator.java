/*
 * Compares AppItems by name, using the Collator held in the collator field, which must be assigned
 * before the first comparison. It returns 1 when the first name collates after the second and 0
 * when they collate equal. Every other case returns -1, including each outcome of the filtered,
 * whitespace-stripped comparisons in the last branch.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders by collated name. Only the raw names decide.
 */
class CollatorNameComparator implements Comparator<AppItem> {
    Collator collator;

    public int compare(AppItem object1, AppItem object2) {
        if (collator.compare(object1.getName(), object2.getName()) > 0)
            return 1;
        else if (collator.compare(object1.getName(), object2.getName()) == 0)
            return 0;
        else {

            if (collator.compare(ApkSection.filter(object1.getName()).replaceAll("\\s*", ""), ApkSection.filter(object2.getName()).replaceAll("\\s*", "")) < 0)
                return -1;
            else if (collator.compare(ApkSection.filter(object1.getName()).replaceAll("\\s*", ""), ApkSection.filter(object2.getName()).replaceAll("\\s*", "")) > 0)
                return -1;
            else if (collator.compare(ApkSection.filter(object1.getName()).replaceAll("\\s*", ""), ApkSection.filter(object2.getName()).replaceAll("\\s*", "")) == 0)
                return -1;
            else
                return -1;
        }
    }
}
