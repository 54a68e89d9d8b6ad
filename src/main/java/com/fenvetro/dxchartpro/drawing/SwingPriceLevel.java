/*
 * Provides the interactive Swing side of a horizontal price-level drawing that holds a single
 * price. Hit-testing compares only the pointer's y with the level's pixel row. Dragging sets the
 * price from the snapped y. The active paint draws a line across the visible candles with a bold
 * description label above it. A NaN price makes hit-testing return false and painting draw
 * nothing. The settings offer the line style and a single price coordinate.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartFontStyle;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.common.Size;
import com.fenvetro.dxchartpro.drawing.impl.PriceLevelPainter;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.EnumSet;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import static com.fenvetro.dxchartpro.drawing.DrawingsPointOverUtils.isCoordinatesIntersects;
import static com.fenvetro.dxchartpro.util.ChartConverter.convertPixelsToPrice;
import static com.fenvetro.dxchartpro.util.ChartConverter.convertPriceToPixels;
import static com.fenvetro.dxchartpro.util.ChartConverter.isValidInteger;

public class SwingPriceLevel extends SwingTunableDrawing<PriceLevelModel, PriceLevelPainter>
    implements InternalActivatableDrawing<PriceLevelModel>
{
    public SwingPriceLevel(PriceLevelModel model) {
        super(new PriceLevelPainter(model));
    }

    @Override
    public boolean isPointOver(int x, int y, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider)
    {
        // x and the time axis are ignored, so the level can be hit anywhere along its row.
        double price = getModel().getPrice();
        if (Double.isNaN(price)) {
            return false;
        }
        int level = convertPriceToPixels(price, priceAxisConverter, referencePriceProvider);
        return isCoordinatesIntersects(y, level);
    }

    @Override
    public Icon getIcon() {
        return DrawingToolCombo.PRICE_LEVEL;
    }

    @Override
    public void dragByMouse(Point startPoint, Point endPoint, Point snapPoint, PriceLevelModel initialModel,
        TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider)
    {
        // Only the snapped y is used; the start point, the initial model and the time axis play no
        // part, so the level jumps to the pointer's row.
        getModel().setPrice(convertPixelsToPrice(snapPoint.y, priceAxisConverter, referencePriceProvider));
    }

    @Override
    public void paintActive(ChartCanvas g, ChartData<?> data, DrawingInfo info) {
        PriceLevelModel model = getModel();

        double price = model.getPrice();
        if (Double.isNaN(price)) {
            return;
        }

        LineStyle lineStyle = model.getLineStyle();
        int width = lineStyle.getWidth();
        g.setStroke(lineStyle.getLineStyle(), width);
        ChartColor activeColor = ChartColor.valueOf(ColorType.ACTIVE_DRAWING);
        // The line takes the model colour while settings are open and the active colour otherwise;
        // the label below always uses the active colour.
        g.setColor(info.isSettingsOpened() ? model.getColor() : activeColor);

        int y = convertPriceToPixels(price, info.getPriceAxisConverter(), info.getReferencePriceProvider());
        // A price whose pixel row is not a valid integer draws nothing, not even the label.
        if (!isValidInteger(y)) {
            return;
        }

        int startX = 0;
        // The line spans the visible candle count times the time-axis step, truncated. For
        // example, 101 candles at a step of 7.5 end the line at x = 757.
        int endX = (int) (data.getVisibleCandles().getCount() * info.getTimeAxisConverter().getStep());
        g.drawLine(startX, y, endX, y);

        g.adjustFont(0, EnumSet.of(ChartFontStyle.BOLD));
        String dateTimePattern = HostSpecificationReference.getSpecification().getDateTimePatterProvider()
            .getDateTimePattern();
        g.setColor(activeColor);
        // The label sits 4 pixels plus the line width above the line, so width 2 puts it at y − 6.
        g.drawString(getDescription(true, info.getPriceFormatter(), dateTimePattern), startX, y - 4 - width);
    }

    @Override
    protected Component createStylePanel(DrawingsSettingsFactory<JComponent> settingsFactory) {
        PriceLevelModel model = getModel();
        Component lineStyleSettingsPanel = settingsFactory.createLineStyleSettingsPanel(model.getLineStyle(), model);

        Container result = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        result.add(lineStyleSettingsPanel);
        // A strut of the medium size width follows the line style panel.
        result.add(Box.createHorizontalStrut(Size.M.getWidth()));

        return result;
    }

    @Override
    protected Component createCoordinatesPanel(DrawingsSettingsFactory<JComponent> settingsFactory) {
        return settingsFactory.createDrawingCoordinatesPanel()
            .price(getModel())
            .view();
    }
}
