package com.codename1.apps.guibuilder.layouts;

import com.codename1.apps.guibuilder.DragContainer;
import com.codename1.apps.guibuilder.DraggableWidget;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.TextArea;
import com.codename1.ui.TextField;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.FlowLayout;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.layouts.Layout;
import com.codename1.ui.spinner.Picker;
import com.codename1.ui.table.TableLayout;
import com.codename1.util.Callback;

/**
 * Base class for layout specific layout settings UI
 *
 */
public abstract class LayoutSettings extends Container {
    /**
     * Settings are stacked vertically and scroll on Y, so long settings lists such as the table
     * component settings stay reachable.
     */
    public LayoutSettings() {
        super.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        setScrollableY(true);
    }
    
    
    /**
     * Only Border, Flow, Grid and Table layouts get a settings panel; every other layout yields
     * null. The checks use instanceof, so a subclass of one of these layouts gets its parent's
     * settings.
     */
    private static LayoutSettings createSettingsObject(final DragContainer dr) {
        Layout l = dr.getUnderlyingLayoutManager();
        if(l instanceof BorderLayout) {
            return new BorderLayoutSettings();
        } else {
            if(l instanceof FlowLayout) {
                return new FlowLayoutSettings();
            } else {
                if(l instanceof GridLayout) {
                    return new GridLayoutSettings();
                } else {
                    if(l instanceof TableLayout) {
                        return new TableLayoutSettings();
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Creates a layout setting object for the given container
     * @param dr the container
     * @return the layout setting object
     */
    public static LayoutSettings createSettingsFor(final DragContainer dr) {
        // Null propagates to the caller when the layout has no settings panel.
        LayoutSettings ls = createSettingsObject(dr);
        if(ls != null) {
            return ls.initGeneralSettings(dr);
        }
        return null;
    }

    /**
     * Creates a layout setting object for the selected component
     * 
     * @param dr current container
     * @param dw selected GUI component
     * @return the layout setting object
     */
    public static LayoutSettings createSettingsFor(final DragContainer dr, final DraggableWidget dw) {
        LayoutSettings ls = createSettingsObject(dr);
        if(ls != null) {
            return ls.initComponentSettings(dr, dw);
        }
        return null;
    }
    
    /**
     * Create the GUI for the general layout settings
     * @param dr the draggable container being edited
     * @return this for chaining
     */
    public abstract LayoutSettings initGeneralSettings(final DragContainer dr);

    /**
     * Create the GUI for the layout settings of the currently selected component
     * @param dr the draggable container being edited
     * @param dw the currently selected component
     * @return this for chaining
     */
    public abstract LayoutSettings initComponentSettings(final DragContainer dr, final DraggableWidget dw);
    
    /**
     * Creates a numeric input element
     * @param defaultValue the initially selected value or text
     * @param minValue the minimum accepted value
     * @param maxValue the maximum accepted value
     * @param hint text hint if a text field is used
     * @param c receives the entered value
     */    
    protected Component createNumericInput(final int defaultValue, final int minValue, final int maxValue, final String hint, final Callback<Integer> c) {
        // Uses a native string picker when the platform supports one, and otherwise a numeric text
        // field.
        if(Display.getInstance().isNativePickerTypeSupported(Display.PICKER_TYPE_STRINGS)) {
            // The range is inclusive: min -1 and max 100 give 102 entries, "-1" through "100".
            String[] values = new String[maxValue - minValue + 1];
            int current = minValue;
            for(int iter = 0 ; iter < values.length ; iter++) {
                values[iter] = current + "";
                current++;
            }
            final Picker p = new Picker();
            p.setType(Display.PICKER_TYPE_STRINGS);
            p.setStrings(values);
            // The default is matched by its string form, so it should lie within [minValue,
            // maxValue] to select an entry.
            p.setSelectedString(defaultValue + "");
            p.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // Every entry was built from an int, so this parse cannot fail.
                    c.onSucess(Integer.parseInt(p.getSelectedString()));
                }
            });
            return p;
        } else {
            // Unlike the picker, the text field can hold any text, so it is validated on action.
            final TextField t = new TextField();
            t.setHint(hint);
            t.setConstraint(TextArea.NUMERIC);
            t.setText(defaultValue + "");
            t.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    try {
                        int num = Integer.parseInt(t.getText());
                        // Out-of-range values are dropped silently, and the callback is not
                        // invoked.
                        if(num < minValue || num > maxValue) {
                            return;
                        }
                        c.onSucess(num);
                    } catch(NumberFormatException err) {
                        // this can happen when the user types an invalid value or presses the done buttons after clearing text
                        // we will just ignore this
                    }
                }
            });
            return t;
        }
    }
}
