/*
 * Builds the border layout settings panel for a DragContainer. initGeneralSettings shows four
 * toggle radio buttons, one for each center behavior, and each button installs a new BorderLayout
 * with that behavior. initComponentSettings shows a radio group of the five border positions for
 * one widget. Picking a position moves the widget in the root, actual and preview containers
 * alike. Both methods add their controls to this container and return it.
 */
package com.codename1.apps.guibuilder.layouts;

import com.codename1.apps.guibuilder.DragContainer;
import com.codename1.apps.guibuilder.DraggableWidget;
import com.codename1.apps.guibuilder.GuiBuilderUtils;
import com.codename1.ui.ButtonGroup;
import com.codename1.ui.ComponentGroup;
import com.codename1.ui.RadioButton;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.util.Callback;

/**
 * Layout settings dialog for border layout
 *
 * 
 */
public class BorderLayoutSettings extends LayoutSettings {

    /**
     * The underlying layout must be a BorderLayout, otherwise the cast in the switch below throws
     * ClassCastException.
     */
    @Override
    public LayoutSettings initGeneralSettings(final DragContainer dr) {
        final RadioButton scale = new RadioButton("Scale");
        final RadioButton center = new RadioButton("Center");
        final RadioButton absolute = new RadioButton("Absolute");
        final RadioButton totalBelow = new RadioButton("Total Below");
        
        // The button group lets only one center behavior be selected at a time.
        ButtonGroup bg = new ButtonGroup();
        bg.add(scale);
        bg.add(center);
        bg.add(absolute);
        bg.add(totalBelow);
        
        // Installs a new BorderLayout instead of changing the current one; no behavior is set
        // here, so the scale option keeps BorderLayout's default center behavior.
        scale.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                BorderLayout bl = new BorderLayout();
                dr.setUnderlyingLayoutManager(bl);
            }
        });
        
        center.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                BorderLayout bl = new BorderLayout();
                bl.setCenterBehavior(BorderLayout.CENTER_BEHAVIOR_CENTER);
                dr.setUnderlyingLayoutManager(bl);
            }
        });
        
        absolute.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                BorderLayout bl = new BorderLayout();
                bl.setCenterBehavior(BorderLayout.CENTER_BEHAVIOR_CENTER_ABSOLUTE);
                dr.setUnderlyingLayoutManager(bl);
            }
        });
        
        totalBelow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                BorderLayout bl = new BorderLayout();
                bl.setCenterBehavior(BorderLayout.CENTER_BEHAVIOR_TOTAL_BELOW);
                dr.setUnderlyingLayoutManager(bl);
            }
        });
        
        scale.setToggle(true);
        center.setToggle(true);
        absolute.setToggle(true);
        totalBelow.setToggle(true);
        
        // Preselects the button that matches the current behavior; a value outside these four
        // cases leaves no button selected.
        switch(((BorderLayout)dr.getUnderlyingLayoutManager()).getCenterBehavior()) {
            case BorderLayout.CENTER_BEHAVIOR_CENTER:
                center.setSelected(true);
                break;
            case BorderLayout.CENTER_BEHAVIOR_CENTER_ABSOLUTE:
                absolute.setSelected(true);
                break;
            case BorderLayout.CENTER_BEHAVIOR_SCALE:
                scale.setSelected(true);
                break;
            case BorderLayout.CENTER_BEHAVIOR_TOTAL_BELOW:
                totalBelow.setSelected(true);
                break;
        }
        
        // The buttons are displayed in a different order from the one in which they were grouped:
        // scale, absolute, center, total below.
        ComponentGroup cg = new ComponentGroup();
        cg.addComponent(scale);
        cg.addComponent(absolute);
        cg.addComponent(center);
        cg.addComponent(totalBelow);
        addComponent(cg);
        return this;
    }

    @Override
    public LayoutSettings initComponentSettings(final DragContainer dr, final DraggableWidget dw) {
        // The widget's current position is looked up through this BorderLayout using the widget's
        // internal component. That position is preselected in the radio group and is also the
        // location the widget is swapped away from.
        final BorderLayout bl = (BorderLayout)dr.getUnderlyingLayoutManager();
        
        ComponentGroup cg = GuiBuilderUtils.createRadioButtonGroup(new Callback<String>() {

            @Override
            public void onSucess(String value) {
                // Read again on each selection, because an earlier selection may already have
                // moved the widget.
                String currentLocation = (String)bl.getComponentConstraint(dw.getInternal());
                // The same swap runs on the designer root, the actual container and the preview,
                // so the widget holds the same position in all three.
                GuiBuilderUtils.swapBorderLayoutComponents(dw, dr.getRoot(), value, currentLocation);
                GuiBuilderUtils.swapBorderLayoutComponents(dw.getInternal(), dr.getActual(), value, currentLocation);
                GuiBuilderUtils.swapBorderLayoutComponents(dw.getPreview(), dr.getPreview(), value, currentLocation);
                // Animates the root layout over 250 ms and waits for it to finish before dr is
                // revalidated.
                dr.getRoot().animateLayoutAndWait(250);
                dr.revalidate();
            }

            @Override
            public void onError(Object sender, Throwable err, int errorCode, String errorMessage) {
            }
        }, 
                (String)bl.getComponentConstraint(dw.getInternal()), 
                BorderLayout.NORTH,  
                BorderLayout.SOUTH, BorderLayout.EAST, BorderLayout.WEST, BorderLayout.CENTER);
        
        addComponent(cg);
        
        return this;
    }

}
