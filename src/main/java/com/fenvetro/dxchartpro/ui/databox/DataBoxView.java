package com.fenvetro.dxchartpro.ui.databox;

import com.fenvetro.dxchartpro.model.CrosshairMode;

import java.util.List;

import javax.swing.JComponent;

/**
 * View of the data box, which lists the indicators of a subgraph.
 */
public interface DataBoxView {

    /**
     * Swing component that holds the data box lines.
     */
    JComponent getComponent();

    /**
     * @return true if the data box is shown in the given crosshair mode
     */
    boolean visibleFor(CrosshairMode mode);

    /**
     * @return true if the view may lie beyond the bounds of its subgraph
     */
    boolean isVisibleOutsideSubgraph();

    /**
     * Shows or hides the component without changing its elements.
     */
    void setViewVisible(boolean isVisible);

    /**
     * Replaces the shown elements.
     *
     * @param elements the lines of the data box
     * @param headers  the headers of a fixed infobox; a view may ignore them
     */
    void addElements(List<JComponent> elements, List<JComponent> headers);
}
