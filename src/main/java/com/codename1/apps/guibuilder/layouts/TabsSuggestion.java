/*
 * Offers one placement for drops into a tabbed container, ignoring the drop point, and applies it
 * according to the kind of parent.
 */
package com.codename1.apps.guibuilder.layouts;

import com.codename1.apps.guibuilder.LayoutSuggestion;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Tabs;
import com.codename1.ui.layouts.BorderLayout;

/**
 * A suggestion for dropping inside the Tabs container
 *
 */
public class TabsSuggestion extends LayoutSuggestion {

    @Override
    public Suggestion hasSuggestion(Container c, int x, int y) {
        return new TabSuggestion();
    }
    
    class TabSuggestion extends Suggestion {
        public TabSuggestion() {
        }

        @Override
        public void applySuggestion(Component c, Container parent) {
            // A Tabs parent gets the component as a new tab titled "Tab", a BorderLayout parent
            // gets it in the center, and any other parent appends it.
            if(parent instanceof Tabs) {
                ((Tabs)parent).addTab("Tab", c);
                return;
            }
            if(parent.getLayout() instanceof BorderLayout) {
                parent.addComponent(BorderLayout.CENTER, c);
                return;
            }
            parent.addComponent(c);
        }

        @Override
        public boolean equals(Object obj) {
            // Every TabSuggestion equals every other, since it holds no position to compare.
            return obj != null && obj.getClass() == getClass();
        }

        @Override
        public void undoSuggestion(Component c, Container parent) {
        }

        @Override
        public String toString() {
            return "Tabs suggestion";
        }
        
        
    }
}
