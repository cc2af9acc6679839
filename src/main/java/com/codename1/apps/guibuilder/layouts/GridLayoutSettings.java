/*
 * Builds the grid layout settings panel: labelled numeric inputs for rows and columns, each
 * limited to 1 through 300, that replace the container's GridLayout on every change. The other
 * dimension is read from the current layout when the change happens, so editing one input keeps
 * the latest value of the other.
 */
package com.codename1.apps.guibuilder.layouts;

import com.codename1.apps.guibuilder.DragContainer;
import com.codename1.apps.guibuilder.DraggableWidget;
import com.codename1.ui.Component;
import com.codename1.ui.Label;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.util.Callback;

/**
 * Provides grid layout specific settings
 *
 */
public class GridLayoutSettings extends LayoutSettings {

    @Override
    public LayoutSettings initGeneralSettings(final DragContainer dr) {
        // The underlying layout must be a GridLayout; it is read here only for the initial values.
        GridLayout grid = (GridLayout)dr.getUnderlyingLayoutManager();
        Component rowsInput = createNumericInput(grid.getRows(), 1, 300, "Rows", new Callback<Integer> (){

            @Override
            public void onSucess(Integer value) {
                // Read again on each change, because the other input may have replaced the layout
                // since; for example, after columns is set to 4, setting rows to 3 gives a 3 by 4
                // grid.
                GridLayout grid = (GridLayout)dr.getUnderlyingLayoutManager();
                grid = new GridLayout(value, grid.getColumns());
                dr.setUnderlyingLayoutManager(grid);
            }

            @Override
            public void onError(Object sender, Throwable err, int errorCode, String errorMessage) {
            }
        });
        
        Component columnsInput = createNumericInput(grid.getColumns(), 1, 300, "Columns", new Callback<Integer> (){

            @Override
            public void onSucess(Integer value) {
                GridLayout grid = (GridLayout)dr.getUnderlyingLayoutManager();
                grid = new GridLayout(grid.getRows(), value);
                dr.setUnderlyingLayoutManager(grid);
            }

            @Override
            public void onError(Object sender, Throwable err, int errorCode, String errorMessage) {
            }
        });
        
        addComponent(new Label("Rows"));
        addComponent(rowsInput);
        addComponent(new Label("Columns"));
        addComponent(columnsInput);
        return this;
    }

    @Override
    public LayoutSettings initComponentSettings(DragContainer dr, DraggableWidget dw) {
        return null;
    }

}
