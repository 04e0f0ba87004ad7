/*
 * Describes one tool card: int title, font icon, background colour and type, a separate string
 * type, and a list of StartModel entries. Each StartModel has its own title, colour, font icon,
 * string type, a default colour and flags for showing, starting and charge colour. All values are
 * plain fields reached through getters and setters, and neither class checks or derives any of
 * them. The int type and the string sType are independent fields, so nothing keeps them in step.
 */
package unnamed;

import java.util.List;

public class ToolCard {
    private int title;
    private int type;
    private int fontIcon;
    private int backgroundColor;
    /**
     * The setter stores the caller's list itself, so later changes by the caller show through
     * getStartModels; it is null until set.
     */
    private List<StartModel> startModels;

    private String sType;

    public String getsType() {
        return sType;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }

    public List<StartModel> getStartModels() {
        return startModels;
    }

    public void setStartModels(List<StartModel> startModels) {
        this.startModels = startModels;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getFontIcon() {
        return fontIcon;
    }

    public void setFontIcon(int fontIcon) {
        this.fontIcon = fontIcon;
    }

    public int getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A static nested class, so a StartModel can be built without a ToolCard instance.
     */
    public static class StartModel {
        private int startTitle;
        private int startColor;
        private int startFontIcon;
        private boolean needShow;
        private boolean needStart;
        private String sType;
        /**
         * The chargeColor flag and defaultColor are stored side by side; this class does not pick
         * between them and startColor.
         */
        private boolean chargeColor;
        private int defaultColor;


        public int getDefaultColor() {
            return defaultColor;
        }

        public void setDefaultColor(int defaultColor)
        {
            this.defaultColor=defaultColor;
        }
        public boolean isChargeColor() {
            return chargeColor;
        }

        public void setChargeColor(boolean chargeColor)
        {
            this.chargeColor=chargeColor;
        }

        public boolean isNeedShow() {
            return needShow;
        }

        public void setNeedShow(boolean needShow) {
            this.needShow = needShow;
        }

        public String getsType() {
            return sType;
        }

        public void setsType(String sType) {
            this.sType = sType;
        }

        public boolean isNeedStart() {
            return needStart;
        }

        public void setNeedStart(boolean needStart) {
            this.needStart = needStart;
        }

        public int getStartTitle() {
            return startTitle;
        }

        public void setStartTitle(int startTitle) {
            this.startTitle = startTitle;
        }

        public int getStartColor() {
            return startColor;
        }

        public void setStartColor(int startColor) {
            this.startColor = startColor;
        }

        public int getStartFontIcon() {
            return startFontIcon;
        }

        public void setStartFontIcon(int starFontIcon) {
            this.startFontIcon = starFontIcon;
        }
    }
}
