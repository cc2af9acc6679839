/*
 * Builds the flow layout settings panel from two radio groups: horizontal alignment (left, center,
 * right) and vertical alignment (top, middle, bottom). Both groups are preselected from the
 * container's current FlowLayout. Any selection runs one shared listener that builds a new
 * FlowLayout from the state of all six buttons and installs it. A change in one group therefore
 * keeps the choice in the other. initComponentSettings returns null instead of a panel.
 */
package com.codename1.apps.guibuilder.layouts;

import com.codename1.apps.guibuilder.DragContainer;
import com.codename1.apps.guibuilder.DraggableWidget;
import com.codename1.ui.ButtonGroup;
import com.codename1.ui.Component;
import com.codename1.ui.ComponentGroup;
import com.codename1.ui.RadioButton;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.FlowLayout;

/**
 * Provides flow layout alignment settings
 *
 * 
 */
public class FlowLayoutSettings extends LayoutSettings {

    /**
     * The underlying layout must be a FlowLayout because of the casts in the switches below.
     */
    @Override
    public LayoutSettings initGeneralSettings(final DragContainer dr) {
        final RadioButton left = new RadioButton("Left");
        final RadioButton center = new RadioButton("Center");
        final RadioButton right = new RadioButton("Right");
        final RadioButton top = new RadioButton("Top");
        final RadioButton middle = new RadioButton("Middle");
        final RadioButton bottom = new RadioButton("Bottom");
        
        // Separate groups allow one horizontal and one vertical choice to be selected at once.
        ButtonGroup bg1 = new ButtonGroup();
        bg1.add(left);
        bg1.add(center);
        bg1.add(right);
        
        ButtonGroup bg2 = new ButtonGroup();
        bg2.add(top);
        bg2.add(middle);
        bg2.add(bottom);
        
        // Each call starts from a new FlowLayout, so a group with nothing selected keeps
        // FlowLayout's default for that axis. For example, selecting Right while Bottom is
        // selected gives align RIGHT and valign BOTTOM.
        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                FlowLayout fl = new FlowLayout();
                if(left.isSelected()) {
                    fl.setAlign(Component.LEFT);
                }
                if(right.isSelected()) {
                    fl.setAlign(Component.RIGHT);
                }
                if(center.isSelected()) {
                    fl.setAlign(Component.CENTER);
                }

                if(top.isSelected()) {
                    fl.setValign(Component.TOP);
                }
                if(bottom.isSelected()) {
                    fl.setValign(Component.BOTTOM);
                }
                // Middle maps to Component.CENTER, the same constant the Center button uses for
                // the other axis.
                if(middle.isSelected()) {
                    fl.setValign(Component.CENTER);
                }
                
                dr.setUnderlyingLayoutManager(fl);
            }
        };
        
        left.addActionListener(al);
        center.addActionListener(al);
        right.addActionListener(al);
        top.addActionListener(al);
        middle.addActionListener(al);
        bottom.addActionListener(al);
        
        left.setToggle(true);
        center.setToggle(true);
        right.setToggle(true);
        top.setToggle(true);
        middle.setToggle(true);
        bottom.setToggle(true);
        
        // An alignment value outside the three cases leaves that group with nothing selected; the
        // same holds for the vertical switch below.
        switch(((FlowLayout)dr.getUnderlyingLayoutManager()).getAlign()) {
            case Component.LEFT:
                left.setSelected(true);
                break;
            case Component.CENTER:
                center.setSelected(true);
                break;
            case Component.RIGHT:
                right.setSelected(true);
                break;
        }
        
        switch(((FlowLayout)dr.getUnderlyingLayoutManager()).getValign()) {
            case Component.TOP:
                top.setSelected(true);
                break;
            case Component.CENTER:
                middle.setSelected(true);
                break;
            case Component.BOTTOM:
                bottom.setSelected(true);
                break;
        }
        
        ComponentGroup cg = new ComponentGroup();
        cg.addComponent(left);
        cg.addComponent(center);
        cg.addComponent(right);
        cg.addComponent(top);
        cg.addComponent(middle);
        cg.addComponent(bottom);
        addComponent(cg);
        
        return this;
    }

    @Override
    public LayoutSettings initComponentSettings(DragContainer dr, DraggableWidget dw) {
        return null;
    }
}
