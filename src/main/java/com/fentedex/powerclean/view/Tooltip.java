package com.fentedex.powerclean.view;

/** A tooltip bubble; its Builder holds the look that TooltipDrawable draws. */
public class Tooltip {

    public static class Builder {
        public float cornerRadius;
        public int backgroundColor;
    }
}
