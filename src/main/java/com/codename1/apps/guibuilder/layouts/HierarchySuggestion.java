/*
 * Decides what dropping a component onto a point of a container should do, and removes components
 * in a way that can be reverted. The static entry points delegate to one shared instance.
 * checkAction finds the container actually under the point through getActualContainerAt, then
 * picks a HierarchyAction by that container's layout class. undoableRemove detaches a component at
 * once and returns an UndoableAction that puts it back using the parent, constraint and index
 * captured before removal.
 */
package com.codename1.apps.guibuilder.layouts;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.FlowLayout;
import com.codename1.ui.layouts.GridBagLayout;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.layouts.GroupLayout;
import com.codename1.ui.layouts.Layout;
import com.codename1.ui.layouts.NestLayout;
import com.codename1.ui.layouts.mig.MigLayout;
import com.codename1.ui.table.TableLayout;

public class HierarchySuggestion {
    private final static HierarchySuggestion instance = new HierarchySuggestion();
    
    public static HierarchyAction checkAction(Component cmp, Container cnt, int x, int y) {
        return instance.hasAction(cmp, cnt, x, y);
    }
    
    public static UndoableAction undoableRemove(Component cmp) {
        return instance.undoableRemoveImpl(cmp);
    }
    
    public UndoableAction undoableRemoveImpl(Component cmp) {
        // Parent, layout constraint and child index are all read before removeComponent, because
        // removal detaches the component from the container these values describe.
        final Container actualContainer = cmp.getParent();
        Layout l = actualContainer.getLayout();
        final Object constraint = l.getComponentConstraint(cmp);
        final int offset = actualContainer.getComponentIndex(cmp);
        
        actualContainer.removeComponent(cmp);
        
        return new UndoableAction() {
            public void undo() {
                // If the component was placed elsewhere since its removal, it is detached from
                // there first so it can be put back into its old container.
                if(cmp.getParent() != null) {
                    cmp.getParent().removeComponent(cmp);
                }
                // A non-null constraint, such as a BorderLayout position, is passed back so the
                // component returns to the same region; otherwise only the original index is
                // restored. For example, a child removed at index 2 of a BorderLayout container is
                // reinserted at index 2 with its saved position.
                if(constraint != null) {
                    actualContainer.addComponent(offset, constraint, cmp);
                } else {
                    actualContainer.addComponent(offset, cmp);
                }
            }
        };
    }
    
    private HierarchyAction hasAction(Component cmp, Container cnt, int x, int y) {
        Container actualContainer = getActualContainerAt(cnt, x, y);
        Layout l = actualContainer.getLayout();
            
        // For BorderLayout the returned action only detaches the dropped component from its
        // current parent. The action's own parameters shadow those of this method.
        if(l instanceof BorderLayout) {
            return new HierarchyAction() {
                public void addComponent(Component cmp, Container cnt) {
                    if(cmp.getParent() != null) {
                        cmp.getParent().removeComponent(cmp);
                    }
                }
            };
        } else {
            // The grid, flow, table, grid bag, MiG and group layouts, like NestLayout and
            // BoxLayout below, get an action whose addComponent leaves the hierarchy unchanged.
            if(l instanceof GridLayout || l instanceof FlowLayout  || 
                l instanceof TableLayout || l instanceof GridBagLayout ||
                l instanceof MigLayout || l instanceof GroupLayout) {
                return new HierarchyAction() {
                    public void addComponent(Component cmp, Container cnt) {
                    }
                };
            } else {
                if(l instanceof NestLayout) {
                    return new HierarchyAction() {
                        public void addComponent(Component cmp, Container cnt) {
                        }
                    };
                } else {
                    if(l instanceof BoxLayout) {
                        return new HierarchyAction() {
                            public void addComponent(Component cmp, Container cnt) {
                            }
                        };
                    } else {
                        // Any other layout, including a custom one, ends the check with a
                        // RuntimeException naming the layout class.
                        throw new RuntimeException("Unsupported layout type: " + l.getClass().getName());
                    }
                }
            }
        }
    }

    
    /**
     * Returns cnt when nothing is hit, when cnt itself is hit, or when the hit component is a
     * direct child of cnt. The climb compares the parent's exact class, so subclasses of Container
     * other than cnt do not stop it. Otherwise a hit container is returned itself, and any other
     * component's parent in its place.
     */
    private Container getActualContainerAt(Container cnt, int x, int y) {
        Component cmp = cnt.getComponentAt(x, y);
        if(cmp == null || cmp == cnt) {
            return cnt;
        }
        if(cmp.getParent() == cnt) {
            return cnt;
        }
        // climb up until the parent is a plain Container or cnt
        while(cmp.getParent() != cnt && cmp.getParent().getClass() != Container.class) {
            cmp = cmp.getParent();
        }
        return cmp instanceof Container ? (Container)cmp : cmp.getParent();
    }

    public abstract class HierarchyAction {
        public abstract void addComponent(Component cmp, Container cnt);
    }
    
    public interface UndoableAction {
        public void undo();
    }
}
