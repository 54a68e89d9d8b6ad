/*
 * Static drawing toolkit shared by the trading paint strategies: it turns a trading's price into a
 * pixel row through the price axis converter and a reference price, then draws lines, labels,
 * symbols and buttons at that row. Most label drawers return the rectangle they painted so callers
 * can record it as a graphic extension. The State enum carries background, border and alpha so one
 * drawing routine serves normal, active and faded painting. Within a label, the background goes
 * down first, then symbol and text, then the border, so the outline stays on top.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.api.trading.dataModel.AbstractTradingAction;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrder;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartPosition;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroupType;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingAction;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingActionKey;
import com.fenvetro.dxchartpro.api.trading.dataModel.OrderSide;
import com.fenvetro.dxchartpro.api.trading.dataModel.Trading;
import com.fenvetro.dxchartpro.api.trading.plugins.ChartGraphicExtension;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartRectangle;
import com.fenvetro.dxchartpro.drawing.LineStyle;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class ChartTradingStrategyHelper {

    private ChartTradingStrategyHelper() {
    }

    /**
     * Alphas come from integer percent math: 3% gives 255*3/100 = 7 and 7% gives 17.
     */
    public static final int labelPanAlpha = getAlphaFromPercent(3);
    public static final int activeLabelPanAlpha = getAlphaFromPercent(7);
    public static final int noAlpha = 255;

    public static final int HORIZONTAL_PADDING = 5;
    public static final int HORIZONTAL_PADDING_10 = HORIZONTAL_PADDING * 2;
    public static final int LABEL_HEIGHT = 17;
    public static final int LABEL_GAP = 3;
    public static final int LABEL_RADIUS = 4;
    public static final int LABEL_TRADE_GROUP_WIDTH = 35;
    /**
     * With a label height of 17 and a gap of 3, the symbol is 17 - 6 = 11 pixels, leaving a
     * 3-pixel margin above and below.
     */
    public static final int SYMBOL_SIZE = LABEL_HEIGHT - LABEL_GAP * 2;

    public static final ChartColor labelPanColor = ChartColor.valueOf(ColorType.PALETTE_4);

    public static final ChartColor fadedColor = ChartColor.valueOf(ColorType.PALETTE_4);

    public static final ChartColor buyColor = ChartColor.valueOf(ColorType.PALETTE_8);
    public static final ChartColor sellColor = ChartColor.valueOf(ColorType.PALETTE_7);
    // Color for active trading level to indicate it's selected
    public static final ChartColor activeColor = ChartColor.valueOf(ColorType.ACTIVE_DRAWING);
    // Base color for the trade groups
    public static final ChartColor groupColor = ChartColor.valueOf(ColorType.PALETTE_3);
    public static final ChartColor textColor = ChartColor.valueOf(ColorType.PALETTE_4);

    // Label background colors
    public static final ChartColor labelBackgroundColor = ChartColor.valueOf(51, 51, 51);
    public static final ChartColor labelBorderColor = ChartColor.valueOf(65, 65, 65);

    /**
     * These work out to 38 for buy (15%) and 51 for sell (20%).
     */
    public static final int buyColorAlpha = getAlphaFromPercent(15);
    public static final int sellColorAlpha = getAlphaFromPercent(20);

    /**
     * Draws a label only for AbstractTradingAction instances; any other trading returns null, so
     * callers must handle a null rectangle.
     */
    public static ChartRectangle drawLabel(ChartCanvas g, int x, int width, Trading trading,
                                           PriceAxisConverter priceAxisConverter,
                                           ReferencePriceProvider provider, State state) {
        if (trading instanceof AbstractTradingAction) {
            AbstractTradingAction action = (AbstractTradingAction) trading;
            double reference = provider.getReferencePrice();
            // The price is transformed relative to the reference price before pixel conversion,
            // and the result is truncated to an int row.
            int y = (int) priceAxisConverter.convertPriceToPixels(priceAxisConverter.getValueTransformer().getTransformedValue(trading.getPrice(), reference));

            ChartRectangle r = drawLabelBackground(g, x, y, width, state);
            doDrawLabel(g, x, y, action, priceAxisConverter.getPriceFormatter(), state);
            drawLabelBorder(g, x, y, width, state);
            return r;
        } else {
            return null;
        }
    }

    /**
     * Draws a full-width horizontal line from x = 0 to width at the trading's price row and
     * returns that row so the caller can record it.
     */
    public static int drawLine(ChartCanvas g, int width, Trading trading, ChartColor chartColor,
                               PriceAxisConverter priceAxisConverter,
                               ReferencePriceProvider provider) {
        double reference = provider.getReferencePrice();
        int y = (int) priceAxisConverter.convertPriceToPixels(priceAxisConverter.getValueTransformer().getTransformedValue(trading.getPrice(), reference));

        LineStyle lineStyle = getLineStyle((trading));

        g.setStroke(lineStyle.getLineStyle(), lineStyle.getWidth());
        g.setColor(chartColor);
        g.drawLine(0, y, width, y);
        return y;
    }

    /**
     * Builds a fresh list (existing entries first, then the additional ones) and puts it under the
     * key. This way a stored collection is never modified in place, including the fixed-size
     * Arrays.asList lists that DefaultChartTradingPaintStrategy stores.
     */
    public static void updateResultList(Map<ChartTradingActionKey, Collection<ChartGraphicExtension>> result,
                                        ChartTradingActionKey key, Collection<ChartGraphicExtension> additionalList) {
        Collection<ChartGraphicExtension> resultList = new ArrayList<>();
        Collection<ChartGraphicExtension> extensions = result.get(key);
        if (extensions != null && !extensions.isEmpty()) {
            resultList.addAll(extensions);
        }
        resultList.addAll(additionalList);
        result.put(key, resultList);
    }

    /**
     * All styles are 1 pixel wide: an order listed among its group's slaves is solid, any other
     * order is short-dashed, a position is long-dashed, and everything else is short-dashed.
     */
    public static LineStyle getLineStyle(Trading trading) {
        if (trading instanceof ChartOrder) {

            ChartTradeGroup group = ((ChartOrder) trading).getTradeGroup();
            // Slave order of its trade group
            if (group.getSlaves().contains(trading)) {
                return new LineStyle(1, IndicatorPlotLineStyle.SOLID);
            } else {
                return new LineStyle(1, IndicatorPlotLineStyle.SHORTDASHED);
            }
        } else if (trading instanceof ChartPosition) {
            return new LineStyle(1, IndicatorPlotLineStyle.LONGDASHED);
        } else {
            return new LineStyle(1, IndicatorPlotLineStyle.SHORTDASHED);
        }
    }

    /**
     * Only a BUY side gets the buy color; any other side falls to the sell color, and non-action
     * tradings get the group color.
     */
    public static ChartColor getChartColor(Trading trading) {
        if (trading instanceof ChartTradingAction) {
            return (((ChartTradingAction) trading).getSide() == OrderSide.BUY) ? buyColor : sellColor;
        } else {
            return groupColor;
        }
    }

    /**
     * Text starts 20 pixels right of the label's left edge, clearing the symbol. Its baseline sits
     * at y + 17/3 = y + 5.
     */
    public static void doDrawLabel(ChartCanvas g, int x, int y, AbstractTradingAction action, PriceFormatter priceFormatter, State state) {
        drawSymbol(g, x, y, action, state);
        g.setColor(textColor, state.getAlpha());
        g.drawString(getDescription(action, priceFormatter), x + 20, y + LABEL_HEIGHT / 3);
    }

    /**
     * Orders get an 11-pixel circle and other actions an 11-pixel square, both starting at x + 3
     * and spanning y - 5 to y + 6. The letter is then drawn in the label background color, so it
     * reads as cut out of the colored shape.
     */
    public static void drawSymbol(ChartCanvas g, int x, int y, AbstractTradingAction action, State state) {
        g.setColor(getChartColor(action), state.getAlpha());
        if (action instanceof ChartOrder) {
            g.fillOval(x + LABEL_GAP, y - SYMBOL_SIZE / 2, SYMBOL_SIZE, SYMBOL_SIZE);
        } else {
            g.fillRect(x + LABEL_GAP, y - SYMBOL_SIZE / 2, SYMBOL_SIZE, SYMBOL_SIZE);
        }

        g.setColor(state.getBackground(), state.getAlpha());
        g.drawString(getSymbol(action), x + HORIZONTAL_PADDING, y + LABEL_HEIGHT / 3);
    }

    /**
     * "S" is ambiguous: it marks both stop orders and non-order actions on the sell side.
     */
    public static String getSymbol(AbstractTradingAction action) {
        if (action instanceof ChartOrder) {
            ChartOrder order = (ChartOrder) action;
            return order.getType().isStop() ? "S" : "L";
        } else {
            return action.getSide() == OrderSide.BUY ? "B" : "S";
        }
    }

    /**
     * Multiplying before dividing keeps integer precision. For example, 40 gives 10200/100 = 102.
     */
    public static int getAlphaFromPercent(int percent) {
        return 255 * percent / 100;
    }

    /**
     * The rectangle's top is y - 8 (17/2 truncated), so the 17-pixel label spans y - 8 to y + 8
     * around the price row. It is returned for use as a hit area.
     */
    public static ChartRectangle drawLabelBackground(ChartCanvas g, int x, int y, int width, State state) {
        ChartRectangle r = new ChartRectangle(x, y - LABEL_HEIGHT / 2, width, LABEL_HEIGHT, LABEL_RADIUS);
        g.setColor(state.getBackground(), state.getAlpha());
        g.fillRect(r);
        return r;
    }

    public static void drawLabelBorder(ChartCanvas g, int x, int y, int width, State state) {
        g.setStroke(IndicatorPlotLineStyle.SOLID, 1);
        g.setColor(state.getBorder(), state.getAlpha());
        // Width and height are reduced by one so the 1-pixel outline lies inside the filled
        // background rather than one pixel beyond it.
        g.drawRoundRect(x, y - LABEL_HEIGHT / 2, width - 1, LABEL_HEIGHT - 1, LABEL_RADIUS);
    }


    /**
     * Without a quantity, or for a trading that is not a ChartTradingAction, the quantity argument
     * is an empty string. Quantity is passed as an absolute value, so a short of -5 shows as 5.0.
     * The price is formatted only when a formatter is given; otherwise the raw price is passed.
     */
    public static String getDescription(Trading trading, PriceFormatter priceFormatter) {
        if (trading instanceof ChartTradingAction) {
            ChartTradingAction tradingAction = (ChartTradingAction) trading;
            if (tradingAction.getQuantity() != null) {
                return L10N.getMessage(TradingPaintersMessageBundle.TRADING_LABEL,
                        Math.abs(tradingAction.getQuantity().doubleValue()),
                        priceFormatter != null ? priceFormatter.format(trading.getPrice().doubleValue())
                                : trading.getPrice());
            }
        }
        return L10N.getMessage(TradingPaintersMessageBundle.TRADING_LABEL,
                "",
                priceFormatter != null ? priceFormatter.format(trading.getPrice().doubleValue())
                        : trading.getPrice());
    }

    /**
     * NORMAL and ACTIVE differ only in border color. FADED keeps NORMAL's colors but draws at
     * alpha 102 (40%).
     */
    public enum State {

        NORMAL(labelBackgroundColor, labelBorderColor, noAlpha),
        ACTIVE(labelBackgroundColor, activeColor, noAlpha),
        FADED(labelBackgroundColor, labelBorderColor, getAlphaFromPercent(40));

        private final ChartColor background;
        private final ChartColor border;
        private final int alpha;

        State(ChartColor background, ChartColor border, int alpha) {
            this.background = background;
            this.border = border;
            this.alpha = alpha;
        }

        public int getAlpha() {
            return alpha;
        }

        public ChartColor getBackground() {
            return background;
        }

        public ChartColor getBorder() {
            return border;
        }
    }

    /**
     * A 10x7 block whose right edge ends 10 pixels left of x (it spans x - 20 to x - 10), starting
     * 4 pixels below y. Drawn at ACTIVE alpha, which is fully opaque.
     */
    public static ChartRectangle drawArrowDownButton(ChartCanvas g, int x, int y) {
        ChartRectangle r = new ChartRectangle(x - HORIZONTAL_PADDING_10 - 10, y + LABEL_GAP + 1, 10, 7);
        g.setColor(textColor, State.ACTIVE.getAlpha());
        g.fillRect(r);
        return r;
    }

    public static ChartRectangle drawArrowUpButton(ChartCanvas g, int x, int y) {
        // Mirror of the down button: its top is y - 10, so it ends 3 pixels above y.
        ChartRectangle r = new ChartRectangle(x - HORIZONTAL_PADDING_10 - 10, y - LABEL_GAP - 7, 10, 7);
        g.setColor(textColor, State.ACTIVE.getAlpha());
        g.fillRect(r);
        return r;
    }

    public static ChartRectangle drawCancelButton(ChartCanvas g, int labelsPaneX, int labelsPaneWidth,
                                                  ChartTradingAction activeTrading,
                                                  PriceAxisConverter priceAxisConverter, ReferencePriceProvider provider) {
        double reference = provider.getReferencePrice();
        int y = (int) priceAxisConverter.convertPriceToPixels(priceAxisConverter.getValueTransformer().getTransformedValue(activeTrading.getPrice(), reference));

        // The button sits 10 pixels right of the labels pane. For OCO groups it moves a further 40
        // pixels (35 + 5) to clear the 35-wide group info label.
        int x = labelsPaneX + labelsPaneWidth + 10;
        if (activeTrading.getTradeGroup().getType() == ChartTradeGroupType.OCO) {
            x += LABEL_TRADE_GROUP_WIDTH + 5;
        }
        // A square matching the label height.
        int size = LABEL_HEIGHT;
        ChartRectangle r = new ChartRectangle(x, y - LABEL_HEIGHT / 2, size, size, LABEL_RADIUS);

        g.setColor(labelBackgroundColor);
        g.fillRect(r);
        g.setColor(labelBorderColor);
        g.drawRoundRect(r.getX(), r.getY(), r.getWidth() - 1, r.getHeight() - 1, LABEL_RADIUS);
        g.setColor(textColor);
        // The "x" glyph is offset 6 pixels into the 17-pixel square and raised one pixel above the
        // usual label baseline.
        g.drawString("x", x + 6, y + LABEL_HEIGHT / 3 - 1);
        return r;
    }

    /**
     * Draws a fixed 35-pixel-wide tag starting 5 pixels right of the given x, with the text inset
     * another 5 pixels, and returns its background rectangle.
     */
    public static ChartRectangle drawInfoLabel(ChartCanvas g, Trading trading,
                                               int labelPaneRightX, String text,
                                               PriceAxisConverter priceAxisConverter,
                                               ReferencePriceProvider provider, State state) {
        int x = labelPaneRightX + HORIZONTAL_PADDING;
        double reference = provider.getReferencePrice();
        int y = (int) priceAxisConverter.convertPriceToPixels(priceAxisConverter.getValueTransformer().getTransformedValue(trading.getPrice(), reference));

        ChartRectangle ocoRect = drawLabelBackground(g, x, y, LABEL_TRADE_GROUP_WIDTH, state);
        g.setColor(textColor, state.getAlpha());
        g.drawString(text, x + HORIZONTAL_PADDING, y + LABEL_HEIGHT / 3);
        return ocoRect;
    }

    /**
     * Resolves overlapping trading labels by moving the slave's y away from the master's label.
     */
    public static int getActionY(PriceAxisConverter priceAxisConverter, ReferencePriceProvider provider,
                                 Trading master, Trading slave) {
        // Trace: master at row 100 and slave also at 100 with a higher price gives 99, then
        // min(99, 100 - 17 - 3) = 80. A slave already 30 rows away keeps its row.
        double reference = provider.getReferencePrice();
        int masterY = (int) priceAxisConverter.convertPriceToPixels(priceAxisConverter.getValueTransformer().getTransformedValue(master.getPrice(), reference));
        if (master.equals(slave)) {
            return masterY;
        }
        int slaveY = (int) priceAxisConverter.convertPriceToPixels(priceAxisConverter.getValueTransformer().getTransformedValue(slave.getPrice(), reference));

        if (slaveY == masterY) {
            // Rows that coincide are split by price so the slave still moves in a definite
            // direction: a higher price goes up and any other price goes down.
            if (slave.getPrice() > master.getPrice()) {
                slaveY = masterY - 1;
            } else {
                slaveY = masterY + 1;
            }
        }
        if (slaveY < masterY) {
            slaveY = Math.min(slaveY, masterY - LABEL_HEIGHT - LABEL_GAP);
        } else if (slaveY > masterY) {
            slaveY = Math.max(slaveY, masterY + LABEL_HEIGHT + LABEL_GAP);
        }
        return slaveY;
    }
}
