/*
 * Lets the user create an order by clicking on the main price subgraph, and while this mode is
 * active draws a short horizontal line and a price tag at the cursor. A click inside the main
 * subgraph turns its Y position into a price and picks the side by comparing that price with the
 * market price. It then hands an OrderEntryBlank to the controller. The order type from
 * setOrderType is shared by the click path and CursorDrawing, and both use the same side rule, so
 * the preview matches the order that would be requested.
 */
package com.fenvetro.dxchartpro.chart.mouse;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrderType;
import com.fenvetro.dxchartpro.api.trading.dataModel.OrderSide;
import com.fenvetro.dxchartpro.api.trading.integration.OrderEntryBlank;
import com.fenvetro.dxchartpro.base.Drawable;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.chart.TradingChartController;
import com.fenvetro.dxchartpro.chart.settings.DrawingSettings;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.CrosshairMode;
import com.fenvetro.dxchartpro.model.CursorData;
import com.fenvetro.dxchartpro.subgraph.Subgraph;
import com.fenvetro.dxchartpro.subgraph.SwingSubgraphController;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.annotation.Nonnull;
import javax.swing.SwingUtilities;

/**
 * This listener allows to create orders via mouse.
 * It also draws a line near cursor and price label if crosshair mode does not work.
 * Delegate of {@link com.fenvetro.dxchartpro.chart.mouse.TradingInputListener}.
 */
public class OrderCreatingMouseListener extends CrosshairMouseListener {
    private final TradingChartController controller;
    private final Drawable cursorImage;
    private final CursorDrawingLabel cursorLabel;
    /**
     * Null until setOrderType is called; null is handled like any type other than LIMIT when
     * picking the side, and it gives no prefix in the label.
     */
    private ChartOrderType orderType;

    public OrderCreatingMouseListener(IndicatorsComponentInputListener indicatorsComponentInputListener,
                                      TradingChartController controller,
                                      CursorDrawingLabel cursorLabel) {
        super(indicatorsComponentInputListener, controller.getModel().getData());
        this.controller = controller;
        this.cursorLabel = cursorLabel;
        cursorImage = new CursorDrawing();
    }

    /**
     * Set order type.
     * The order type should be actual when creating an order.
     */
    public void setOrderType(ChartOrderType orderType) {
        this.orderType = orderType;
    }

    @Override
    public void mouseExited(MouseEvent e) {
        super.mouseExited(e);
        controller.getView().getSubgraphsPanel().repaint();
        // Leaving the component ends order creating mode, since the owning listener switches back
        // to its normal delegate.
        indicatorsComponentInputListener.setCorrectMouseListener();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        // Only when crosshair mode is NO does this listener repaint the subgraphs panel on each
        // move, so the cursor line and label follow the mouse.
        if (controller.getModel().getConfiguration().getCrosshairMode() == CrosshairMode.NO) {
            controller.getView().getSubgraphsPanel().repaint();
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);

        // The screen location is converted into the main subgraph's coordinates, so the click is
        // tested against that subgraph whichever component reported it.
        Point p = e.getLocationOnScreen();
        SwingSubgraphController<?> subgraphController =
                controller.getMainSubgraphController();
        Subgraph subgraph = subgraphController.getView();
        SwingUtilities.convertPointFromScreen(p, subgraph);
        if (subgraph.contains(p)) {
            requestOrderEntry(p);
        }
        // Runs whether or not an order was requested, so a single click always leaves order
        // creating mode.
        indicatorsComponentInputListener.setCorrectMouseListener();
    }

    private void requestOrderEntry(Point p) {
        TradingMouseUtils utils = TradingMouseUtils.create(controller);
        double mousePrice = getOriginalPrice(utils.getPriceAtY(p.y), utils);
        double marketPrice = utils.getCurrentMarketPrice();
        OrderSide orderSide = calculateOrderSide(mousePrice, marketPrice);
        OrderEntryBlank blank = OrderEntryBlank.create(orderSide, orderType, mousePrice);
        controller.requestOrderEntryCreating(blank);
    }

    /**
     * The Y price is in the axis's transformed scale; it is mapped back to a real price.
     */
    private double getOriginalPrice(double price, TradingMouseUtils utils) {
        PriceAxisConverter priceAxisConverter =
                controller.getMainSubgraphController().getConvertersAndModels().getPriceAxisConverter();
        return priceAxisConverter.getValueTransformer().getOriginalValue(price, utils.getReferencePrice());
    }

    @Nonnull
    private OrderSide calculateOrderSide(double mousePrice, double marketPrice) {
        // LIMIT sells above the market price and buys at or below it; any other type buys above
        // and sells at or below. With a market price of 100, a LIMIT at 105 is SELL and a STOP at
        // 105 is BUY. With no candle the market price is NaN, both comparisons are false, and so
        // LIMIT gives BUY while the other types give SELL.
        return orderType == ChartOrderType.LIMIT ?
                (mousePrice > marketPrice ? OrderSide.SELL : OrderSide.BUY) :
                (mousePrice > marketPrice ? OrderSide.BUY : OrderSide.SELL);
    }

    /** To add drawable in chart */
    public Drawable getCursorImage() {
        return cursorImage;
    }

    protected class CursorDrawing implements Drawable {
        private final DrawableAdapter labelPainter = new DrawableAdapter(cursorLabel);

        private static final int LINE_LENGTH = 13;

        @Override
        public void paint(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {
            CursorData<?> mouseData = data.getCursorData();
            // Nothing is drawn when the cursor is off the chart, which shows here as missing
            // cursor data or a null X.
            if (mouseData == null || mouseData.getX() == null) {
                return;
            }

            int x = mouseData.getX();
            int y = mouseData.getY();
            TradingMouseUtils utils = TradingMouseUtils.create(controller);
            double price = utils.getPriceAtY(y);
            double marketPrice = utils.getCurrentMarketPrice();
            OrderSide side = calculateOrderSide(getOriginalPrice(price, utils), marketPrice);

            paintLabel(g, data, drawingInfo, x, y, utils, price, side);
            paintLine(g, x, y, side);
        }

        public boolean isVisible(DrawingSettings drawingSettings) {
            return true;
        }

        protected void paintLabel(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo, int x,
                                  int y, TradingMouseUtils utils, double price, OrderSide side) {
            double originalPrice = getOriginalPrice(price, utils);
            cursorLabel.setPriceFormatter(drawingInfo.getPriceFormatter());
            cursorLabel.setType(orderType);
            cursorLabel.setSide(side);
            cursorLabel.setPrice(originalPrice);
            // The label is sized to its preferred size first, because the offsets below and the
            // off screen image both read its width and height.
            cursorLabel.setSize(cursorLabel.getPreferredSize());
            // Places the label so its right edge meets the left end of the line and its middle
            // sits on the cursor row: for x 200, y 100 and a 60 by 18 label, it is drawn at 127,
            // 91.
            labelPainter.setHorizontalOffset(x - cursorLabel.getWidth() - LINE_LENGTH);
            labelPainter.setVerticalOffset(y - cursorLabel.getHeight() / 2);
            labelPainter.paint(g, data, drawingInfo);
        }

        protected void paintLine(ChartCanvas g, int x, int y, OrderSide side) {
            g.setColor(side == OrderSide.BUY ?
                    ChartColor.valueOf(ColorType.PALETTE_8) :
                    ChartColor.valueOf(ColorType.PALETTE_7));
            g.setStroke(1, 1, 3);
            // The line spans LINE_LENGTH pixels on each side of the cursor, 26 in all, in the same
            // color as the label text for that side.
            g.drawLine(x - LINE_LENGTH, y, x + LINE_LENGTH, y);
        }
    }
}
