/*
 * Turns a drop point inside a NestLayout container into a row, a column and an insertion offset
 * within each, then applies that placement to a dragged component. hasSuggestion computes the four
 * values from the layout and the current child bounds. NestSuggestion saves the layout state,
 * re-adds the component by those values, and restores the saved state on undo.
 */
package com.codename1.apps.guibuilder.layouts;

import com.codename1.apps.guibuilder.LayoutSuggestion;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.layouts.NestLayout;

/**
 * Layout suggestion for the NestLayout
 *
 */
public class NestLayoutSuggestion extends LayoutSuggestion {

    @Override
    public Suggestion hasSuggestion(Container c, int x, int y) {
        // x and y are made relative to the container before the row and column lookups.
        x -= c.getAbsoluteX();
        y -= c.getAbsoluteY();
        // The cast requires the container to use a NestLayout; any other layout throws a
        // ClassCastException here.
        NestLayout nl = (NestLayout)c.getLayout();
        int row = nl.getRowAtLocation(c, y);
        int column = nl.getColumnAtLocation(c, x);
        int rowOffset = -1;
        int columnOffset = -1;
        
        // The offset counts the children whose right edge lies left of x. For example, with
        // children spanning 0–50 and 50–100 and x = 70, the first is passed and the second stops
        // the loop, giving offset 1. A row of 0 or below keeps offset -1.
        if(row > 0) {
            Component[] cmps = nl.getComponentsAtRow(row);
            int position = 0;
            for(Component cc : cmps) {
                if(cc.getX() + cc.getWidth() >= x) {
                    break;
                }
                position++;
            }
            rowOffset = position;
        }
        
        // Same count along the column, comparing bottom edges against y.
        if(column > 0) {
            Component[] cmps = nl.getComponentsAtColumn(column);
            int position = 0;
            for(Component cc : cmps) {
                if(cc.getY() + cc.getHeight() >= y) {
                    break;
                }
                position++;
            }
            columnOffset = position;
        }
        
        System.out.println("Suggestion for xy: " + x + ", " + y + " row: " + row + " col: " + column + " rowOff: " + rowOffset + " colOff: " + columnOffset);
        return new NestSuggestion(row, column, rowOffset, columnOffset);
    }
    
    class NestSuggestion extends Suggestion {
        private int row;
        private int column;
        private int rowOffset;
        private int columnOffset;
        private Object undo;
        
        public NestSuggestion(int row, int column, int rowOffset, int columnOffset) {
            this.row = row;
            this.column = column;
            this.rowOffset = rowOffset;
            this.columnOffset = columnOffset;
        }

        @Override
        public void applySuggestion(Component c, Container parent) {
            NestLayout nl = (NestLayout)parent.getLayout();
            // State is saved before the component is removed, so undoSuggestion can return the
            // whole layout to its earlier arrangement, not just this component.
            undo = nl.saveState(parent);
            nl.removeLayoutComponent(c);
            // A negative row uses the single-argument row call, and a negative offset appends
            // after the row's current children. Otherwise the component is inserted at the offset.
            // Columns follow the same three cases.
            if(row < 0) {
                nl.row(c);
            } else {
                if(rowOffset < 0) {
                    nl.row(row, nl.getComponentsAtRow(row).length, c);
                } else {
                    nl.row(row, rowOffset, c);
                }
            }
            if(column < 0) {
                nl.column(c);
            } else {
                if(columnOffset < 0) {
                    nl.column(column, nl.getComponentsAtColumn(column).length, c);
                } else {
                    nl.column(column, columnOffset, c);
                }
            }
        }

        /**
         * Two suggestions are equal when they target the same row, column and both offsets.
         */
        @Override
        public boolean equals(Object obj) {
            return obj != null && obj.getClass() == getClass() && 
                    ((NestSuggestion)obj).row == row && 
                    ((NestSuggestion)obj).column == column && 
                    ((NestSuggestion)obj).rowOffset == rowOffset &&
                    ((NestSuggestion)obj).columnOffset == columnOffset;
        }

        @Override
        public void undoSuggestion(Component c, Container parent) {
            NestLayout nl = (NestLayout)parent.getLayout();
            nl.restoreState(undo, parent);
        }
    }
}
