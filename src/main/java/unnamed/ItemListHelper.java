/*
 * Builds one shared, ordered list of ToolCard entries for a screen, each tagged with an integer
 * type code that depends on which add method created it. Callers get the single instance through
 * getHelper, append entries in display order with the add methods, read the list, and empty it
 * with cleanData before rebuilding.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ItemListHelper {

    private List<ToolCard> items;
    private static ItemListHelper instance;

    private ItemListHelper() {
        items = new ArrayList();
    }

    /**
     * Creates the instance on the first call; later calls return the same object along with every
     * item added so far.
     */
    public static ItemListHelper getHelper() {
        if (instance == null) {
            instance = new ItemListHelper();
        }
        return instance;
    }

    public void addTitleModel(int title) {
        ToolCard toolCard = new ToolCard();
        toolCard.setType(3);
        toolCard.setTitle(title);
        items.add(toolCard);
    }

    public void addDivide() {
        ToolCard toolCard = new ToolCard();
        toolCard.setType(4);
        items.add(toolCard);
    }

    public void addAdLayout() {
        ToolCard toolCard = new ToolCard();
        toolCard.setType(1);
        items.add(toolCard);
    }

    public void addMoreItem(int title, int bgColor, int font, String sType) {
        ToolCard toolCard = new ToolCard();
        toolCard.setType(2);
        toolCard.setFontIcon(font);
        toolCard.setTitle(title);
        toolCard.setBackgroundColor(bgColor);
        toolCard.setsType(sType);
        items.add(toolCard);
    }

    /**
     * Null arguments are skipped, and a card of type 0 is added only when at least one model is
     * present; for example (a, null, c) adds one card holding [a, c], while three nulls add
     * nothing.
     */
    public void addStartModel(ToolCard.StartModel startModel1, ToolCard.StartModel startModel2, ToolCard.StartModel startModel3) {
        List<ToolCard.StartModel> startModels = new ArrayList();
        boolean isadd = false;
        if (startModel1 != null) {
            startModels.add(startModel1);
            isadd = true;
        }
        if (startModel2 != null) {
            startModels.add(startModel2);
            isadd = true;
        }
        if (startModel3 != null) {
            startModels.add(startModel3);
            isadd = true;
        }
        if (isadd) {
            ToolCard toolCard = new ToolCard();
            toolCard.setStartModels(startModels);
            toolCard.setType(0);
            items.add(toolCard);
        }
    }

    /**
     * Returns the live list, not a copy, so a later cleanData also empties the list earlier
     * callers hold.
     */
    public List<ToolCard> getaDataList() {
        return items;
    }

    public void cleanData() {
        if (items != null)
            items.clear();
    }


}
