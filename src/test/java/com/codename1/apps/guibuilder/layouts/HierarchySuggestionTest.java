/*
 * Tests HierarchySuggestion's removal with undo and the action it picks for moving a component
 * into another container. undoableRemove detaches a component and returns an UndoableAction whose
 * undo puts it back at its former index with its former layout constraint. checkAction chooses an
 * action by the layout found under the given point, and throws for a layout it does not support.
 */
package com.codename1.apps.guibuilder.layouts;

import com.codename1.apps.guibuilder.fake.FakeForm;
import com.codename1.ui.Component;
import com.codename1.ui.ComponentGroup;
import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.LayeredLayout;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Removal with undo and the actions for moving into another container.
 */
public class HierarchySuggestionTest {
    @Test
    public void undoPutsTheComponentBackAtItsIndexWithItsConstraint() {
        Container border = new Container(new BorderLayout());
        Label n = new Label("n");
        Label e = new Label("e");
        border.addComponent(BorderLayout.NORTH, n);
        border.addComponent(BorderLayout.EAST, e);
        border.addComponent(BorderLayout.SOUTH, new Label("s"));
        // e sits at index 1 between n and s, so undo must restore both its index and the EAST
        // constraint.
        HierarchySuggestion.UndoableAction undo = HierarchySuggestion.undoableRemove(e);
        assertNull(e.getParent());
        undo.undo();
        assertEquals(1, border.getComponentIndex(e));
        assertEquals(BorderLayout.EAST, border.getLayout().getComponentConstraint(e));
        // A default container keeps no constraints, so only the middle index is checked.
        Container flow = new Container();
        Label m = new Label("m");
        flow.addComponent(new Label("a"));
        flow.addComponent(m);
        flow.addComponent(new Label("b"));
        undo = HierarchySuggestion.undoableRemove(m);
        undo.undo();
        assertEquals(1, flow.getComponentIndex(m));
    }

    /**
     * Puts center and north into the BorderLayout container and lays it out at 200x100.
     */
    static Container layOut(Container c, Component center, Component north) {
        // The tests treat the point 50,50 of the 200 by 100 result as lying inside the center
        // component.
        c.addComponent(BorderLayout.CENTER, center);
        c.addComponent(BorderLayout.NORTH, north);
        c.setWidth(200);
        c.setHeight(100);
        c.layoutContainer();
        return c;
    }

    @Test
    public void theActionFollowsTheLayoutUnderThePointAndUnknownOnesAreRefused() {
        Container inner = new Container(new BorderLayout());
        inner.addComponent(BorderLayout.CENTER, new Label("in"));
        Label moved = new Label("moved");
        Container root = layOut(new Container(new BorderLayout()), inner, moved);
        // The action for the point over inner is applied, and the moved label is then expected to
        // have no parent.
        HierarchySuggestion.checkAction(moved, root, 50, 50).addComponent(moved, inner);
        assertNull(moved.getParent());
        FakeForm form = new FakeForm();
        form.setLayout(new BorderLayout());
        ComponentGroup group = new ComponentGroup();
        group.setLayout(new BorderLayout());
        group.addComponent(BorderLayout.CENTER, new Label("in group"));
        // The same check with a FakeForm root and a ComponentGroup in its center, reusing the
        // label that now has no parent.
        layOut(form, group, moved);
        HierarchySuggestion.checkAction(moved, form, 50, 50).addComponent(moved, group);
        assertNull(moved.getParent());
        Container layered = new Container(new LayeredLayout());
        try {
            // A LayeredLayout container is refused, and the message carries the layout's fully
            // qualified class name.
            HierarchySuggestion.checkAction(moved, layered, 0, 0);
            fail();
        } catch(RuntimeException err) {
            assertEquals("Unsupported layout type: com.codename1.ui.layouts.LayeredLayout", err.getMessage());
        }
    }
}
