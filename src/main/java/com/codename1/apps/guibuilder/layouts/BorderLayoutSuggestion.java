/*
 * Turns a drop point in a border layout container into a target region, then applies or undoes
 * moving the dragged component there. The container is split by fifths. A point in the left or
 * right fifth of the width picks WEST or EAST; otherwise a point in the top or bottom fifth of the
 * height picks NORTH or SOUTH; anything else is CENTER. A BorderSuggestion remembers the
 * component's first region, so undo can swap it back, or remove the component if it had no region.
 */
package com.codename1.apps.guibuilder.layouts;

import com.codename1.apps.guibuilder.GuiBuilderUtils;
import com.codename1.apps.guibuilder.LayoutSuggestion;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.geom.Rectangle;
import com.codename1.ui.layouts.BorderLayout;

/**
 * The border layout layout suggestion.
 *
 */
public class BorderLayoutSuggestion extends LayoutSuggestion {

    /**
     * Always returns a suggestion, with CENTER as the fallback region.
     */
    public Suggestion hasSuggestion(Container c, int x, int y) {
        String loc = getBorderLayoutDropLocation(c, x, y);
        return new BorderSuggestion(loc);
    }

    /**
     * The rectangles use the container's absolute position, so xpos and ypos are compared as
     * absolute coordinates. Example: width 500 at x 0 gives strips 100 wide, so x 50 is WEST and x
     * 450 (right strip starts at 400) is EAST. Left and right are tested first, so corners fall to
     * WEST or EAST.
     */
    private String getBorderLayoutDropLocation(Container dest, int xpos, int ypos) {
        Rectangle rect = new Rectangle(dest.getAbsoluteX(), dest.getAbsoluteY(), dest.getWidth(), dest.getHeight());
        Rectangle left = new Rectangle(rect.getX(), rect.getY(), rect.getWidth() / 5, rect.getHeight());
        Rectangle right = new Rectangle(rect.getX() + rect.getWidth() - rect.getWidth() / 5, rect.getY(), rect.getWidth() / 5, rect.getHeight());
        Rectangle top = new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight() / 5);
        Rectangle bottom = new Rectangle(rect.getX(), rect.getY() + rect.getHeight() - rect.getHeight() / 5, rect.getWidth(), rect.getHeight() / 5);
        if (left.contains(xpos, ypos)) {
            return BorderLayout.WEST;
        }
        if (right.contains(xpos, ypos)) {
            return BorderLayout.EAST;
        }
        if (top.contains(xpos, ypos)) {
            return BorderLayout.NORTH;
        }
        if (bottom.contains(xpos, ypos)) {
            return BorderLayout.SOUTH;
        }
        return BorderLayout.CENTER;
    }

    
    
    class BorderSuggestion extends Suggestion {
        private String location;
        private String originalComponentLocation;
        private boolean noPrior;
                
        public BorderSuggestion(String location) {
            this.location = location;
        }

        /**
         * The original region is captured only on the first apply, so repeated applies of the same
         * suggestion keep that first location for undo. A component with no constraint gets a free
         * region from the layout and is marked noPrior.
         */
        public void applySuggestion(Component c, Container parent) {
            if(originalComponentLocation == null) {
                originalComponentLocation = (String)parent.getLayout().getComponentConstraint(c);
                if(originalComponentLocation == null) {
                    originalComponentLocation = GuiBuilderUtils.getAvailableBorderLayoutConstraint((BorderLayout)parent.getLayout());
                    noPrior = true;
                }
            }
            GuiBuilderUtils.swapBorderLayoutComponents(c, parent, location, originalComponentLocation);    
        }

        @Override
        public boolean equals(Object obj) {
            // Two suggestions for the same region are equal; the remembered original location is
            // not compared.
            return obj != null && obj.getClass() == getClass() && ((BorderSuggestion)obj).location.equals(location);
        }
        
        /**
         * A component that had no region before is removed instead of being swapped back.
         */
        public void undoSuggestion(Component c, Container parent) {
            if(noPrior) {
                parent.removeComponent(c);
            } else {
                GuiBuilderUtils.swapBorderLayoutComponents(c, parent, originalComponentLocation, location);
            }
        }
    }

}
