/*
 * Maps a drop point in a container to a child index and moves the dragged component to that index,
 * with undo. When the child under the point belongs directly to the container, that child's index
 * is used. Otherwise the first or last index is picked by which half of the container holds the
 * point, using x or y according to the constructor flag. OffsetSuggestion records the component's
 * old index when applied so undo can put it back. For TableLayout parents it rebuilds the children
 * so their constraints are kept across the insert.
 */
package com.codename1.apps.guibuilder.layouts;

import com.codename1.apps.guibuilder.GuiBuilderUtils;
import com.codename1.apps.guibuilder.LayoutSuggestion;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.table.TableLayout;

/**
 * Suggests the addition of an element into a specific index along flow layout
 *
 * 
 */
public class ComponentOffsetSuggestion extends LayoutSuggestion {

    /**
     * When true (the default), x decides between the first and last index; when false, y decides.
     */
    private boolean horizontal = true;
    
    public ComponentOffsetSuggestion() {
    }
    
    public ComponentOffsetSuggestion(boolean horizontal) {
        this.horizontal = horizontal;
    }
    
    /**
     * Example with no component under the point, in a 200 by 100 container of 4 children: (40,30)
     * lies in the top-left quarter and gives index 0, while (150,30) gives 3. Only the top-left
     * quarter yields 0 in this case, whatever the horizontal flag is.
     */
    public Suggestion hasSuggestion(Container c, int x, int y) {
        Component cmp = GuiBuilderUtils.getComponentAtIgnoreFocus(c, x, y);
        if (cmp == null) {
            if (y <= c.getHeight() / 2 && x <= c.getWidth() / 2) {
                return new OffsetSuggestion(0);
            } else {
                return new OffsetSuggestion(Math.max(0, c.getComponentCount() - 1));
            }
        }
        int offset = 0;
        // A hit on a nested descendant, not a direct child, falls back to the halves test.
        if (cmp.getParent() == c) {
            offset = c.getComponentIndex(cmp);
        } else {
            if(horizontal) {
                if (x > c.getWidth() / 2) {
                    offset = c.getComponentCount() -1;
                } else {
                    offset = 0;
                }
            } else {
                if(y > c.getHeight() / 2) {
                    offset = c.getComponentCount() - 1;
                } else {
                    offset = 0;
                }
            }
        }
        // In an empty container, count minus 1 is -1, which is clamped to 0 here.
        if (offset == -1) {
            offset = 0;
        }
        return new OffsetSuggestion(offset);
    }

    class OffsetSuggestion extends Suggestion {
        private int newOffset;
        private int oldOffset;

        public OffsetSuggestion(int newOffset) {
            this.newOffset = newOffset;
        }

        public void applySuggestion(Component c, Container parent) {
            // Read before the removal; -1 means c was not yet in parent, and undo then only
            // removes it.
            oldOffset = parent.getComponentIndex(c);
            if(c.getParent() != null) {
                c.getParent().removeComponent(c);
            }
            
            // TableLayout places components by insertion order, so all children are re-added with
            // their saved constraints. The moved component is inserted before the one at
            // newOffset, or after the last when newOffset is past it, with no constraint.
            if(parent.getLayout() instanceof TableLayout) {
                // This snapshot is taken after c was removed, so these indices do not include c.
                Component[] cmps = new Component[parent.getComponentCount()];
                Object[] con = new Object[cmps.length];
                for(int iter = 0 ; iter < cmps.length ; iter++) {
                    cmps[iter] = parent.getComponentAt(iter);
                    con[iter] = parent.getLayout().getComponentConstraint(cmps[iter]);
                }
                parent.removeAll();
                for(int iter = 0 ; iter < cmps.length ; iter++) {
                    if(newOffset == iter) {
                        parent.addComponent(c);
                    }
                    parent.addComponent(con[iter], cmps[iter]);
                }                
                if(newOffset == cmps.length) {
                    parent.addComponent(c);
                }
            } else {
                // Clamped because removing c may have lowered the child count below newOffset; for
                // example, offset 3 with 3 children left appends c at index 3.
                parent.addComponent(Math.min(newOffset, parent.getComponentCount()), c);
            }
        }

        @Override
        public boolean equals(Object obj) {
            // Suggestions are equal when their target index matches, whatever the recorded old
            // index.
            return obj != null && obj.getClass() == getClass() && ((OffsetSuggestion)obj).newOffset == newOffset;
        }

        /**
         * Puts c back at the index recorded by the last apply; nothing is added back when that
         * index is -1.
         */
        public void undoSuggestion(Component c, Container parent) {
            parent.removeComponent(c);
            if(oldOffset > -1) {
                parent.addComponent(oldOffset, c);
            }
        }

        @Override
        public String toString() {
            return "Offset suggestion newOffset: " + newOffset + " oldOffset: " + oldOffset;
        }
    }

}
