package com.fenvetro.dxchartpro.ui.databox;

/**
 * A component that shows when the mouse is over it.
 */
public interface MouseHoverable {

    /**
     * Called when the mouse enters the component; onMouseUnhover reverts it.
     */
    void onMouseHover();

    void onMouseUnhover();
}
