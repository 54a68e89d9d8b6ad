package com.fenvetro.dxchartpro.ui.popup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Some popup menu utils
 */
public final class PopupUtils {

    /**
     * additional horizontal padding when showing popups in another places of widget
     */
    private static final int PADDING_X = 20;

    /**
     * additional vertical padding when showing popups in another places of widget
     */
    private static final int PADDING_Y = 10;

    private PopupUtils() {
    }

    /**
     * Shows popup menu at bottom of component using local coordinate clicks.
     * Keeps the popup within the invoker's root.
     *
     * @param me         mouse event - click
     * @param popup_menu popup menu
     */
    public static void showBottomPopupMenu(MouseEvent me, JPopupMenu popup_menu) {
        // A null event shows the popup with no invoker at 0,0; getFixedLocation then returns the
        // point unchanged.
        if (me == null) {
            showBottomPopupMenu(null, 0, 0, popup_menu);
        } else {
            showBottomPopupMenu((Component) me.getSource(), me.getX(), me.getY(), popup_menu);
        }
    }

    /**
     * Shows popup menu at bottom of component using local coordinate clicks.
     * Keeps the popup within the invoker's root.
     *
     * @param invoker    invoker
     * @param x          local x coordinate of clicks
     * @param y          local y coordinate of clicks
     * @param popup_menu popup menu
     */
    public static void showBottomPopupMenu(Component invoker, int x, int y, JPopupMenu popup_menu) {
        // The invoker must be set before setVisible so the popup is attached to it.
        popup_menu.setInvoker(invoker);
        popup_menu.setLocation(getFixedLocation(invoker, new Point(x, y), popup_menu.getPreferredSize()));
        popup_menu.setVisible(true);
        popup_menu.requestFocus();
    }

    /**
     * Gets Point at the screen below the component
     * This method checks the occurrence of popup's bounds behind the screen's borders and modifies location in whichever way necessary
     *
     * @param invoker   -- component for which a popup is shown
     * @param popupSize -- size of popup window   
     * @return correct location of popup's top left corner
     */
    public static Point getScreenLocation(Component invoker, Dimension popupSize) {
        return getScreenLocation(invoker, popupSize, SwingConstants.LEFT);
    }

    /**
     * Gets Point at the screen below the component.
     * This method checks the occurrence of popup's bounds behind the screen's borders and modifies location in whichever way necessary
     *
     * @param invoker   -- component for which a popup is shown
     * @param popupSize -- size of popup window
     * @param alignment the horizontal {@code alignment} of this menu relative
     *                  to the associated menu item. One of {@code LEFT}, {@code LEADING},
     *                  {@code RIGHT}, {@code TRAILING} or {@code CENTER}.
     *                  Alignments are defined in {@code SwingConstants}}.
     * @return correct location of popup's top left corner
     */
    public static Point getScreenLocation(Component invoker, Dimension popupSize, int alignment) {
        return getScreenLocation(invoker, popupSize, alignment, Direction.DOWN);
    }

    /**
     * Gets Point at the screen below the component.
     * This method checks the occurrence of popup's bounds behind the screen's borders and modifies location in whichever way necessary
     *
     * @param invoker   -- component for which a popup is shown
     * @param popupSize -- size of popup window
     * @param alignment the horizontal {@code alignment} of this menu relative
     *                  to the associated menu item. One of {@code LEFT}, {@code LEADING},
     *                  {@code RIGHT}, {@code TRAILING} or {@code CENTER}.
     *                  Alignments are defined in {@code SwingConstants}}.
     * @param direction direction of rendering popup (WRT invoker's upper border)
     * @return correct location of popup's top left corner
     */
    public static Point getScreenLocation(Component invoker, Dimension popupSize, int alignment, Direction direction) {
        Rectangle invokerRect = new Rectangle(0, 0, invoker.getWidth(), invoker.getHeight());
        return getScreenLocation(invoker, invokerRect, popupSize, alignment, direction);
    }

    /**
     * Gets Point at the screen below the component.
     * This method checks the occurrence of popup's bounds behind the screen's borders and modifies location in whichever way necessary
     *
     * @param invoker          -- component for which a popup is shown
     * @param adjustToRectangle where invoker is placed on screen
     * @param popupSize        -- size of popup window
     * @return correct location of popup's top left corner
     */
    public static Point getScreenLocation(Component invoker, Rectangle adjustToRectangle, Dimension popupSize) {
        return getScreenLocation(invoker, adjustToRectangle, popupSize, SwingConstants.LEFT);
    }

    /**
     * Gets Point at the screen below the component.
     * This method checks the occurrence of popup's bounds behind the screen's borders and modifies location in whichever way necessary
     *
     * @param invoker          -- component for which a popup is shown
     * @param adjustToRectangle where invoker is placed on screen (component x, y coords are ignored)
     * @param popupSize        -- size of popup window
     * @param alignment        the horizontal {@code alignment} of this menu relative
     *                         to the associated menu item. One of {@code LEFT}, {@code LEADING},
     *                         {@code RIGHT}, {@code TRAILING} or {@code CENTER}.
     *                         Alignments are defined in {@code SwingConstants}}.
     * @return correct location of popup's top left corner
     */
    public static Point getScreenLocation(Component invoker, Rectangle adjustToRectangle, Dimension popupSize, int alignment) {
        return getScreenLocation(invoker, adjustToRectangle, popupSize, alignment, Direction.DOWN);
    }

    /**
     * Gets Point at the screen below the component.
     * This method checks the occurrence of popup's bounds behind the screen's borders and modifies location in whichever way necessary
     *
     * @param invoker          component for which a popup is shown
     * @param adjustToRectangle where invoker is placed on screen
     * @param popupSize        - size of popup window
     * @param alignment        the horizontal {@code alignment} of this menu relative
     *                         to the associated menu item. One of {@code LEFT}, {@code LEADING},
     *                         {@code RIGHT}, {@code TRAILING} or {@code CENTER}.
     *                         Alignments are defined in {@code SwingConstants}}.
     * @param direction        direction of rendering popup (WRT invoker's upper border)
     * @return correct location of popup's top left corner
     */
    public static Point getScreenLocation(Component invoker, Rectangle adjustToRectangle, Dimension popupSize, int alignment, Direction direction) {
        // Requires the invoker to be showing, since getLocationOnScreen fails otherwise.
        Point point = invoker.getLocationOnScreen();

        Rectangle screenInvokerRect = new Rectangle(adjustToRectangle.x + point.x, adjustToRectangle.y + point.y, adjustToRectangle.width, adjustToRectangle.height);
        Rectangle screenBounds = MultipleScreenUtil.getScreenInternalBounds(invoker);
        // The allowed area is enlarged to contain the invoker, so a popup is never pushed away
        // from an invoker that itself sits partly off-screen.
        screenBounds.add(screenInvokerRect); // compound invoker on screen always should be visible

        // set left popup x according to alignment
        if (alignment == SwingConstants.RIGHT) {
            // LEADING and TRAILING fall to the left-aligned branch, as only RIGHT and CENTER are
            // special-cased.
            point.x += adjustToRectangle.x + adjustToRectangle.width - popupSize.width;
        } else if (alignment == SwingConstants.CENTER) {
            point.x += adjustToRectangle.x + (adjustToRectangle.width - popupSize.width) / 2;
        } else {
            point.x += adjustToRectangle.x;
        }
        // x shift
        int rightOutScreen = point.x + popupSize.width - (screenBounds.x + screenBounds.width); //if pops out of right border of the screen
        // The right edge is clamped first and the left edge afterwards, so a popup wider than the
        // screen ends up aligned to the left border.
        if (rightOutScreen > 0) {
            point.x -= rightOutScreen;
        }
        if (point.x < screenBounds.x) {
            point.x = screenBounds.x;
        }

        // y shift: take the requested side, switch to the other one if it fits better
        int yForDirectionUp = point.y + adjustToRectangle.y - popupSize.height;
        int yForDirectionDown = point.y + adjustToRectangle.y + adjustToRectangle.height;
        if (direction == Direction.UP) {
            point.y = yForDirectionUp;
            int topOutScreen = screenBounds.y - point.y;
            if (topOutScreen > 0) {
                point.y = yForDirectionDown;
                int bottomOutScreen = point.y + popupSize.height - (screenBounds.y + screenBounds.height);
                // Direction is switched only when the other side overflows strictly less; on equal
                // overflow the requested side is kept.
                if (bottomOutScreen >= topOutScreen) {
                    point.y = yForDirectionUp;
                }
            }
        } else {
            point.y = yForDirectionDown;
            int bottomOutScreen = point.y + popupSize.height - (screenBounds.y + screenBounds.height);
            if (bottomOutScreen > 0) {
                point.y = yForDirectionUp;
                int topOutScreen = screenBounds.y - point.y;
                // Same rule as above for the downward case: ties keep the popup below the invoker.
                if (topOutScreen >= bottomOutScreen) {
                    point.y = yForDirectionDown;
                }
            }
        }
        return point;
    }

    /**
     * Returns screen location for popup, shifted to fit within the invoker's root
     */
    public static Point getFixedLocation(Component invoker, Point target, Dimension popupSize) {
        return getFixedLocation(invoker, target, popupSize, 0.0);
    }

    public static Point getFixedLocation(Component invoker, Point target, Dimension popupSize, double yOffsetMultiplier) {
        if (invoker == null) return target;

        // retrieve SCREEN coordinates
        Point p = invoker.isShowing() ? invoker.getLocationOnScreen() : new Point(0, 0);

        int x = target.x + p.x;
        // yOffsetMultiplier lifts the popup by that fraction of its height; e.g. 0.5 with height
        // 200 moves it up 100 px.
        int y = target.y + p.y - (int) (popupSize.getHeight() * yOffsetMultiplier);

        // Root bounds are used as screen coordinates, which holds when the root is a top-level
        // window.
        Container root = (Container) javax.swing.SwingUtilities.getRoot(invoker);
        if (root == null) return target;

        Insets insets = root.getInsets();
        // shift popup to right-aligned position
        int x_right = x + popupSize.width;
        int x_min = root.getX() + insets.left;
        int x_max = root.getX() + root.getWidth() - insets.right;
        // If the popup overflows the right edge it is moved left by the overflow but never past
        // the root's left inset.
        if (x_right >= x_max || x < x_min) {
            x = Math.max(x - (x_right - x_max), root.getX() + insets.left);
        }

        // shift popup to topmost position
        int y_bottom = y + popupSize.height;
        int y_min = root.getY() + insets.top;
        int y_max = root.getY() + root.getHeight() - insets.bottom;
        if (y_bottom >= y_max || y < y_min) {
            // On vertical overflow the popup flips above the target by its full height, clamped to
            // the root's top inset.
            y = Math.max(y - popupSize.height, root.getY() + insets.top);
        }
        return new Point(x, y);
    }

    public static void selectFirstEnabledMenuItem(JPopupMenu menu) {
        // Counts only MenuElement children, so the index matches getSubElements; if none is
        // enabled the last element is still selected.
        int element_index = -1;
        for (int i = 0; i < menu.getComponentCount(); i++) {
            Component component = menu.getComponent(i);
            if (component instanceof MenuElement) element_index++;
            else continue;
            if (component.isEnabled()) break;
        }
        // With no menu elements only the menu itself is put in the selection path.
        MenuElement[] me = new MenuElement[element_index == -1 ? 1 : 2];
        me[0] = menu;
        if (me.length > 1) me[1] = menu.getSubElements()[element_index];
        MenuSelectionManager.defaultManager().setSelectedPath(me);
    }

    /**
     * Disables lightweight popup for the menu and all its submenus.
     *
     * @param popup The context popup menu
     */
    public static void setLightWeightPopupDisabled(JPopupMenu popup) {
        // Heavyweight popups are needed when menus must draw over heavyweight components; applied
        // to each nested submenu.
        popup.setLightWeightPopupEnabled(false);
        // Recursively search submenus
        for (int i = 0, size = popup.getComponentCount(); i < size; i++) {
            Component c = popup.getComponent(i);
            if (!(c instanceof JMenu)) continue;
            JPopupMenu childMenu = ((JMenu) c).getPopupMenu();
            if (childMenu != null) setLightWeightPopupDisabled(childMenu);
        }
    }

    public static void showPopupMenu(JComponent component, JPopupMenu popupMenu, MouseEvent mouseEvent) {
        // A component-specific popup location takes priority; otherwise the click point is
        // converted to this component's coordinates.
        Point location = component.getPopupLocation(mouseEvent);
        if (location == null) {
            location = mouseEvent.getPoint();
            location = SwingUtilities.convertPoint(mouseEvent.getComponent(), location, component);
        }
        popupMenu.show(component, location.x, location.y);
    }

    /**
     * Calculates the popup's location that must be shown on - center relative target location,
     * Behaves in different ways depending on invoker position: as menuItem - below invoker's top border,
     * as popupButton and so on.
     * Popup must move together with it: to the right while the button is in the right part.
     * If no place for popup(to the right, to the bottom, invoker is small,..) - let it be in center.
     * Algorithm is like for menu.
     *
     * @param invoker   top component with height parameter
     * @param target    point relative to the invoker
     * @param popupSize size of popup menu
     */
    public static Point getContextDependentLocation(Component invoker, Point target, Dimension popupSize) {
        if (invoker == null) return target;

        // retrieve SCREEN coordinates
        Point point = invoker.isShowing() ? invoker.getLocationOnScreen() : new Point(0, 0);

        Rectangle parent = invoker.getBounds();
        Container root = (Container) javax.swing.SwingUtilities.getRoot(invoker);
        if (root == null) return target;
        Insets insets = root.getInsets();

        // Limits come from the invoker's own bounds and the root's insets, so x and y below are
        // relative to the invoker.
        int x_min = insets.left;
        int x_max = parent.width - insets.right;
        int y_min = insets.top;
        int y_max = parent.height - insets.bottom;

        int x;
        // Prefer to the right of the target, then to the left, else centered on the invoker.
        if (target.x + PADDING_X + popupSize.width <= x_max) {
            x = target.x + PADDING_X;
        } else if (target.x - PADDING_X - popupSize.width > x_min) {
            x = target.x - PADDING_X - popupSize.width;
        } else {
            x = parent.width / 2 - popupSize.width / 2;
        }

        int half = popupSize.height / 2;
        int y;
        // Vertically centered on the target when it fits; otherwise snapped to top or bottom
        // padding, or centered in the invoker.
        if (target.y - half >= y_min && target.y + half <= y_max) {
            y = target.y - half;

        } else if (target.y - half < y_min && target.y + half + PADDING_Y <= y_max) { //no place enough at top - below top bound
            y = PADDING_Y;

        } else if (target.y + half > y_max && target.y - half - PADDING_Y >= y_min) { //no place enough at bottom - above bottom bound
            y = parent.height - PADDING_Y - popupSize.height;

        } else { //place in center
            //target and popup place is same (no free place above/below itself)
            y = parent.height / 2 - half;
        }

        // Converts the invoker-relative result to screen coordinates; an invoker not showing is
        // treated as at the origin.
        return new Point(point.x + x, point.y + y);
    }

}
