/*
 * Starts indicator drags from components inside a subgraph and tidies up after the drop.
 * installFor gives a component a move cursor, this handler and a mouse listener. When the mouse is
 * dragged, the listener records the source subgraph on the chart panel, asks the controller for an
 * empty subgraph to drop into, and starts a COPY drag. The drop target (SubgraphTransferHandler)
 * then flags the panel's internal-transfer state. exportDone reads that state to remove the
 * dragged models from their source, which turns the copy into a move, then clears empty subgraphs
 * and resets the panel's transfer state.
 */
package com.fenvetro.dxchartpro.ui.datatransfer;

import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.chart.ChartPanel;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.subgraph.Subgraph;
import com.fenvetro.dxchartpro.subgraph.SubgraphModel;
import com.fenvetro.dxchartpro.ui.databox.MouseHoverable;

import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Transfers a {@link Transferable} from a {@link Subgraph} that was dropped on a {@link ChartPanel}
 *
 * @see SubgraphTransferHandler
 */
public class IndicatorSourceTransferHandler extends TransferHandler {

    /**
     * May be null, in which case exportDone does no cleanup at all.
     */
    private final IndicatorTransferableSource transferableSource;

    public IndicatorSourceTransferHandler(final IndicatorTransferableSource transferableSource) {
        this.transferableSource = transferableSource;
    }

    @Override
    public int getSourceActions(final JComponent c) {
        // Only COPY is offered; removal from the source is done by hand in exportDone, and only
        // after an internal drop.
        return COPY;
    }

    @Override
    protected Transferable createTransferable(final JComponent c) {
        // The transferable comes from the dragged component itself, not from the
        // transferableSource field, so the component must implement the interface too.
        if (!(c instanceof IndicatorTransferableSource)) {
            throw new UnsupportedOperationException("cannot create Transferable with " + c);
        }
        return ((IndicatorTransferableSource) c).createTransferable();
    }

    @Override
    protected void exportDone(final JComponent source, final Transferable data, final int action) {
        if (transferableSource == null) {
            return;
        }
        final Subgraph subgraph = transferableSource.getSubgraph();
        final ChartController chartController = transferableSource.getChartController();
        final ChartPanel chartPanel = chartController.getView();
        // A non-null transfer source means a drag started in mouseDragged below and has not yet
        // been reset.
        if (chartPanel.getTransferSource() != null) {
            // The internal flag is true only when the drop target actually added the indicators
            // elsewhere, so a drop onto the same subgraph or outside the chart leaves the source
            // untouched.
            if (chartPanel.isInternalTransfer() && subgraph != null) {
                decodeAndRemoveIndicators(data, subgraph);
            }
            // Removes the placeholder subgraph that mouseDragged may have added if nothing ended
            // up in it.
            chartController.removeEmptySubgraphs();
        }
        // Reset on every export so the next drag starts with no source and no internal flag.
        chartPanel.setTransferSource(null);
        chartPanel.setInternalTransfer(false);
    }

    /**
     * Tries to unwrapp and remove {@link IndicatorModel}s wrapped into the transfereble from the given {@link
     * Subgraph}'s model
     *
     * @return true if {@link IndicatorModelsTransferable} was succecfully unwrapped and the Subgraph was modified
     * */
    private static boolean decodeAndRemoveIndicators(final Transferable transferable, final Subgraph subgraph) {
        if (!(transferable instanceof IndicatorModelsTransferable)) {
            return false;
        }
        final IndicatorModel[] indicators = ((IndicatorModelsTransferable) transferable).getModels();
        if (indicators == null) {
            return false;
        }
        final SubgraphModel model = subgraph.getModel();
        final IndicatorModel[] oldModels = model.getIndicatorModels();
        final List<IndicatorModel> newModels = new ArrayList<>(oldModels.length - indicators.length);
        newModels.addAll(Arrays.asList(oldModels));
        // Matches by equals and drops every matching entry; models not in the subgraph are
        // ignored.
        newModels.removeAll(Arrays.asList(indicators));
        // The model receives a new array instead of being mutated in place.
        model.setIndicatorModels(newModels.toArray(new IndicatorModel[newModels.size()]));
        return true;
    }

    /**
     * Sets the appropriate cursor, registers self as a {@link TransferHandler} and adds mouse listeners
     * */
    public static void installFor(final JComponent component, final IndicatorTransferableSource transferableSource) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        component.setTransferHandler(new IndicatorSourceTransferHandler(transferableSource));

        final MouseAdapter listener = new MouseAdapter() {

            // Resolved once when installFor runs; components that are not hoverable simply get no
            // hover callbacks.
            private final MouseHoverable hoverable =
                component instanceof MouseHoverable ? (MouseHoverable) component : null;

            @Override
            public void mouseDragged(final MouseEvent e) {
                final JComponent source = (JComponent) e.getSource();
                final TransferHandler transferHandler = source.getTransferHandler();

                // The component is assumed to sit inside both a ChartPanel and a Subgraph;
                // otherwise these lookups return null and the calls below fail.
                final ChartPanel chartPanel =
                    (ChartPanel) SwingUtilities.getAncestorOfClass(ChartPanel.class, component);

                final Subgraph subgraph = (Subgraph) SwingUtilities.getAncestorOfClass(Subgraph.class, component);
                // Must be set before exportAsDrag so the drop target can recognise a drop back
                // onto the same subgraph.
                chartPanel.setTransferSource(subgraph);

                // Gives the user an empty subgraph to drop into during the drag; exportDone
                // removes it again if it stays empty.
                transferableSource.getChartController().addEmptySubgraphIfNeeded(subgraph.getModel());

                transferHandler.exportAsDrag(source, e, COPY);
            }

            @Override
            public void mouseEntered(final MouseEvent e) {
                if (hoverable != null) {
                    hoverable.onMouseHover();
                }
            }

            @Override
            public void mouseExited(final MouseEvent e) {
                if (hoverable != null) {
                    hoverable.onMouseUnhover();
                }
            }
        };

        // Both registrations are needed: the motion listener receives drags and the plain listener
        // receives enter and exit.
        component.addMouseMotionListener(listener);
        component.addMouseListener(listener);
    }
}
