package com.codename1.apps.guibuilder;

import com.codename1.ui.Component;
import com.codename1.ui.Container;

/**
 * Base class of the layout specific suggestions for where a dragged component goes
 *
 */
public abstract class LayoutSuggestion {
    /**
     * Gives the suggestion for dropping at the given point of the container
     * @param c the container under the pointer
     * @param x the x position
     * @param y the y position
     * @return the suggestion
     */
    public abstract Suggestion hasSuggestion(Container c, int x, int y);

    /**
     * One placement of a component in a container; suggestions for the same placement are equal
     */
    public abstract static class Suggestion {
        /**
         * Places the component in the container
         * @param c the dragged component
         * @param parent the container
         */
        public abstract void applySuggestion(Component c, Container parent);

        /**
         * Takes back what applySuggestion did
         * @param c the dragged component
         * @param parent the container
         */
        public abstract void undoSuggestion(Component c, Container parent);
    }
}
