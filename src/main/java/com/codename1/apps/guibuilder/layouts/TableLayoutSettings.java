/*
 * Builds the editing panels for a TableLayout: one for the layout as a whole and one for a single
 * child's cell constraint. The general panel changes rows, columns and horizontal growth by
 * building a fresh TableLayout and installing it on the DragContainer. The component panel reads
 * the child's current constraint and changes one value on it. It then copies all values into a new
 * constraint for the same or a new cell and applies that to the widget's root, internal and
 * preview copies through updateLayout.
 */
package com.codename1.apps.guibuilder.layouts;

import com.codename1.apps.guibuilder.DragContainer;
import com.codename1.apps.guibuilder.DraggableWidget;
import com.codename1.apps.guibuilder.GuiBuilderUtils;
import com.codename1.ui.CheckBox;
import com.codename1.ui.Component;
import com.codename1.ui.ComponentGroup;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.table.TableLayout;
import com.codename1.util.Callback;

/**
 * Supports the table layout settings
 *
 */
public class TableLayoutSettings extends LayoutSettings {
    
    @Override
    public LayoutSettings initGeneralSettings(final DragContainer dr) {
        final TableLayout table = (TableLayout)dr.getUnderlyingLayoutManager();
        // Rows and columns are limited to 1 through 300. Each callback reads the layout currently
        // installed rather than the captured table, because every edit replaces the layout object.
        // For example, after rows change to 5, a later column change keeps 5 rows instead of the
        // count shown when the panel opened.
        Component rowsInput = createNumericInput(table.getRows(), 1, 300, "Rows", new Callback<Integer>() {
            public void onSucess(Integer value) {
                TableLayout grid = (TableLayout)dr.getUnderlyingLayoutManager();
                boolean gh = grid.isGrowHorizontally();
                // The grow flag is carried over explicitly, because the new TableLayout is built
                // from the row and column counts only.
                grid = new TableLayout(value, grid.getColumns());                
                grid.setGrowHorizontally(gh);
                dr.setUnderlyingLayoutManager(grid);
            }

            public void onError(Object sender, Throwable err, int errorCode, String errorMessage) {
            }
        });
        Component columnsInput = createNumericInput(table.getColumns(), 1, 300, "Columns", new Callback<Integer>() {
            public void onSucess(Integer value) {
                TableLayout grid = (TableLayout)dr.getUnderlyingLayoutManager();
                boolean gh = grid.isGrowHorizontally();
                grid = new TableLayout(grid.getRows(), value);
                grid.setGrowHorizontally(gh);
                dr.setUnderlyingLayoutManager(grid);
            }

            public void onError(Object sender, Throwable err, int errorCode, String errorMessage) {
            }
        });

        addComponent(new Label("Rows"));
        addComponent(rowsInput);
        addComponent(new Label("Columns"));
        addComponent(columnsInput);

        CheckBox growLastColumn = new CheckBox("Grow Horizontally");
        growLastColumn.setSelected(table.isGrowHorizontally());
        addComponent(growLastColumn);
        growLastColumn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TableLayout grid = (TableLayout)dr.getUnderlyingLayoutManager();
                // The checkbox keeps the current row and column counts and only applies its own
                // selected state.
                grid = new TableLayout(grid.getRows(), grid.getColumns());
                grid.setGrowHorizontally(growLastColumn.isSelected());
                dr.setUnderlyingLayoutManager(grid);
            }
        });
        return this;
    }

    /**
     * Copies the six sizing, span and alignment values but not row or column, so dest stays in the
     * cell it was created for.
     */
    void copyConstraintValues(TableLayout.Constraint source, TableLayout.Constraint dest) {
        dest.setHeightPercentage(source.getHeightPercentage());
        dest.setHorizontalAlign(source.getHorizontalAlign());
        dest.setHorizontalSpan(source.getHorizontalSpan());
        dest.setVerticalAlign(source.getVerticalAlign());
        dest.setVerticalSpan(source.getVerticalSpan());
        dest.setWidthPercentage(source.getWidthPercentage());
    }

    /**
     * The same new constraint is applied to three views of the widget: the widget itself inside
     * the root, its internal component inside the actual container, and its preview inside the
     * preview container. Revalidating dr then lays out the edited container again.
     */
    void updateLayout(DragContainer dr, DraggableWidget dw, TableLayout.Constraint con, TableLayout.Constraint n) {
        copyConstraintValues(con, n);
        GuiBuilderUtils.setLayoutConstraint(n, dw, dr.getRoot());
        GuiBuilderUtils.setLayoutConstraint(n, dw.getInternal(), dr.getActual());
        GuiBuilderUtils.setLayoutConstraint(n, dw.getPreview(), dr.getPreview());

        dr.revalidate();
        
    }
    
    @Override
    public LayoutSettings initComponentSettings(final DragContainer dr, final DraggableWidget dw) {
        // tl is taken once, from the actual container, when the panel is built; every callback
        // below uses it to read the internal component's current constraint.
        final TableLayout tl = (TableLayout)dr.getActual().getLayout();
        
        addComponent(new Label("Row"));
        // Row and column accept -1 through 100 and start at -1. A change creates a constraint for
        // the new cell, keeping the other coordinate and every other value from the current
        // constraint.
        addComponent(createNumericInput(-1, -1, 100, "Row", new Callback<Integer>() {
            public void onSucess(Integer value) {
                TableLayout.Constraint con = (TableLayout.Constraint)tl.getComponentConstraint(dw.getInternal());
                TableLayout.Constraint n = tl.createConstraint(value, con.getColumn());
                updateLayout(dr, dw, con, n);
            }

            public void onError(Object sender, Throwable err, int errorCode, String errorMessage) {
            }
        }));
        addComponent(new Label("Column"));
        addComponent(createNumericInput(-1, -1, 100, "Column", new Callback<Integer>() {
            public void onSucess(Integer value) {
                TableLayout.Constraint con = (TableLayout.Constraint)tl.getComponentConstraint(dw.getInternal());
                TableLayout.Constraint n = tl.createConstraint(con.getRow(), value);
                updateLayout(dr, dw, con, n);
            }

            public void onError(Object sender, Throwable err, int errorCode, String errorMessage) {
            }
        }));
        addComponent(new Label("Width %"));
        // Width % accepts -2 through 100, and the other percentage input accepts -1 through 100.
        // The new value is set on the current constraint before updateLayout copies it, which is
        // how it reaches n. Setting it on n first would be overwritten by the copy.
        addComponent(createNumericInput(-1, -2, 100, "Width %", new Callback<Integer>() {
            public void onSucess(Integer value) {
                TableLayout.Constraint con = (TableLayout.Constraint)tl.getComponentConstraint(dw.getInternal());
                TableLayout.Constraint n = tl.createConstraint(con.getRow(), con.getColumn());
                con.setWidthPercentage(value);
                updateLayout(dr, dw, con, n);
            }

            public void onError(Object sender, Throwable err, int errorCode, String errorMessage) {
            }
        }));
        addComponent(new Label("Height %"));
        addComponent(createNumericInput(-1, -1, 100, "Height %", new Callback<Integer>() {
            public void onSucess(Integer value) {
                TableLayout.Constraint con = (TableLayout.Constraint)tl.getComponentConstraint(dw.getInternal());
                TableLayout.Constraint n = tl.createConstraint(con.getRow(), con.getColumn());
                con.setHeightPercentage(value);
                updateLayout(dr, dw, con, n);
            }

            public void onError(Object sender, Throwable err, int errorCode, String errorMessage) {
            }
        }));
        addComponent(new Label("H-Span"));
        // Spans accept 1 through 20 and start at 1.
        addComponent(createNumericInput(1, 1, 20, "Horizontal Span", new Callback<Integer>() {
            public void onSucess(Integer value) {
                TableLayout.Constraint con = (TableLayout.Constraint)tl.getComponentConstraint(dw.getInternal());
                TableLayout.Constraint n = tl.createConstraint(con.getRow(), con.getColumn());
                con.setHorizontalSpan(value);
                updateLayout(dr, dw, con, n);
            }

            public void onError(Object sender, Throwable err, int errorCode, String errorMessage) {
            }
        }));
        addComponent(new Label("V-Span"));
        addComponent(createNumericInput(1, 1, 20, "Vertical Span", new Callback<Integer>() {
            public void onSucess(Integer value) {
                TableLayout.Constraint con = (TableLayout.Constraint)tl.getComponentConstraint(dw.getInternal());
                TableLayout.Constraint n = tl.createConstraint(con.getRow(), con.getColumn());
                con.setVerticalSpan(value);
                updateLayout(dr, dw, con, n);
            }

            public void onError(Object sender, Throwable err, int errorCode, String errorMessage) {
            }
        }));
        
        final ComponentGroup cg = GuiBuilderUtils.createRadioButtonGroupOffset(new Callback<Integer>() {
            public void onSucess(Integer value) {
                // Selections 1, 2 and 3 map to left, center and right. Any other value leaves v at
                // -1, which is then stored as the horizontal alignment.
                int v = -1;
                switch(value) {
                    case 1:
                        v = Component.LEFT;
                        break;
                    case 2:
                        v = Component.CENTER;
                        break;
                    case 3:
                        v = Component.RIGHT;
                        break;
                }
                TableLayout.Constraint con = (TableLayout.Constraint)tl.getComponentConstraint(dw.getInternal());
                TableLayout.Constraint n = tl.createConstraint(con.getRow(), con.getColumn());
                con.setHorizontalAlign(v);
                updateLayout(dr, dw, con, n);
            }

            public void onError(Object sender, Throwable err, int errorCode, String errorMessage) {
            }
        }, "No H-Align", "No H-Align", "Left", "Center", "Right");
        addComponent(cg);
        
        final ComponentGroup cg2 = GuiBuilderUtils.createRadioButtonGroupOffset(new Callback<Integer>() {
            public void onSucess(Integer value) {
                // Same mapping for vertical alignment: 1 is top, 2 center, 3 bottom, and anything
                // else -1.
                int v = -1;
                switch(value) {
                    case 1:
                        v = Component.TOP;
                        break;
                    case 2:
                        v = Component.CENTER;
                        break;
                    case 3:
                        v = Component.BOTTOM;
                        break;
                }
                TableLayout.Constraint con = (TableLayout.Constraint)tl.getComponentConstraint(dw.getInternal());
                TableLayout.Constraint n = tl.createConstraint(con.getRow(), con.getColumn());
                con.setVerticalAlign(v);
                updateLayout(dr, dw, con, n);
            }

            public void onError(Object sender, Throwable err, int errorCode, String errorMessage) {
            }
        }, "No V-Align", "No V-Align", "Top", "Middle", "Bottom");
        addComponent(cg2);

        return this;
    }
}
