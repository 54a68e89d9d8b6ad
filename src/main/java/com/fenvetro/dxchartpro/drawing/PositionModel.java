/*
 * Drawing model for a single position; like the order model it supplies only its drawing type and
 * a covariant clone, and inherits all editing behaviour.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartPosition;
import com.fenvetro.dxchartpro.drawing.externaldrawing.ExternalDrawingType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PositionModel extends TradingActionDrawingModel<ChartPosition> {
    /**
     * Pairs the single and plural POSITION entries of the enum; it is static and shared across
     * instances.
     */
    public static DrawingType DRAWING_TYPE = new ExternalDrawingType(TradingDrawingTypeEnum.POSITION_TRADING_DRAWING,
            TradingDrawingTypeEnum.POSITION_TRADING_DRAWINGS);
    private static final Logger logger = LoggerFactory.getLogger(PositionModel.class);
    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    public PositionModel(ChartPosition position, TradingLabelsPanModel panModel) {
        super(position, panModel);
    }

    @Override
    public PositionModel clone() throws CloneNotSupportedException {
        return (PositionModel) super.clone();
    }
}
