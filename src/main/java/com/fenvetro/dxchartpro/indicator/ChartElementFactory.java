/*
 * Static mappings between chart models and UI objects. createTunable reads the representation from
 * a symbol's settings and builds the matching area, candle, bar or line tunable, passing along the
 * chart specification's primary and secondary palettes. getDrawingMode maps a drawing model's
 * exact runtime class to its DrawingMode constant. Both methods throw IllegalArgumentException for
 * any case they do not list, rather than returning null.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.chart.ChartControlsContainer;
import com.fenvetro.dxchartpro.chart.GuiChartSpecification;
import com.fenvetro.dxchartpro.chart.TuningControlsFactory;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.ArrowModel;
import com.fenvetro.dxchartpro.drawing.ChannelModel;
import com.fenvetro.dxchartpro.drawing.DisjointAngleModel;
import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.ExtendedLineModel;
import com.fenvetro.dxchartpro.drawing.FibRaysModel;
import com.fenvetro.dxchartpro.drawing.FibRetracementModel;
import com.fenvetro.dxchartpro.drawing.FibonacciCirclesModel;
import com.fenvetro.dxchartpro.drawing.FlatTopBottomModel;
import com.fenvetro.dxchartpro.drawing.HorizontalRayModel;
import com.fenvetro.dxchartpro.drawing.InscribedOvalModel;
import com.fenvetro.dxchartpro.drawing.OvalModel;
import com.fenvetro.dxchartpro.drawing.PitchforkModel;
import com.fenvetro.dxchartpro.drawing.PriceLevelModel;
import com.fenvetro.dxchartpro.drawing.RayModel;
import com.fenvetro.dxchartpro.drawing.TextNoteModel;
import com.fenvetro.dxchartpro.drawing.TimeLevelModel;
import com.fenvetro.dxchartpro.drawing.TrendLineModel;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcRepresentation;
import com.fenvetro.dxchartpro.indicator.symbol.SymbolModel;
import com.fenvetro.dxchartpro.indicator.symbol.settings.AreaSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.BarSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.CandleSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.LineSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.SymbolSettings;
import com.fenvetro.dxchartpro.model.DrawingMode;
import com.fenvetro.dxchartpro.ui.AreaTunable;
import com.fenvetro.dxchartpro.ui.BarTunable;
import com.fenvetro.dxchartpro.ui.CandleTunable;
import com.fenvetro.dxchartpro.ui.LineTunable;
import com.fenvetro.dxchartpro.ui.SymbolTunable;

/**
 * The <code>ChartElementFactory</code> class contains a number of static utility methods to get from/to
 * corresponding model instances (<code>DrawingModel</code>, <code>SymbolModel</code> etc. )
 */
public class ChartElementFactory {

    /**
     * The private constructor keeps the class from being instantiated; every member is static.
     */
    private ChartElementFactory() {
        //does nothing
    }

    /**
     * Public entry point: takes the settings from the symbol model and passes them to the private
     * overload.
     */
    public static SymbolTunable<?> createTunable(SymbolModel<?> symbolModel,
                                                 GuiChartSpecification<? extends ChartControlsContainer> chartSpec,
                                                 TuningControlsFactory tuningControlsFactory,
                                                 ChartSettings chartSettings,
                                                 ChartControlsContainer toolKit) {
        return createTunable(symbolModel.getSettings(), chartSpec, tuningControlsFactory,
            chartSettings, toolKit);
    }

    private static SymbolTunable<?> createTunable(SymbolSettings plotSettings,
                                                  GuiChartSpecification<? extends ChartControlsContainer> chartSpec,
                                                  TuningControlsFactory tuningControlsFactory,
                                                  ChartSettings chartSettings,
                                                  ChartControlsContainer fullKit) {
        // The representation picks the branch, and each branch then casts plotSettings to the
        // settings class for that style. A settings object whose representation disagrees with its
        // class therefore fails with ClassCastException. A null representation makes the switch
        // throw NullPointerException before any case is tried.
        OhlcRepresentation plotStyle = plotSettings.getRepresentation();
        switch (plotStyle) {
        case AREA:
            // Every branch passes the primary palette before the secondary one; swapping the
            // arguments would swap the palettes each tunable receives.
            return new AreaTunable((AreaSettings) plotSettings, chartSpec.getPrimaryPalette(),
                chartSpec.getSecondaryPalette(), tuningControlsFactory, chartSettings, fullKit);
        case CANDLE:
            return new CandleTunable((CandleSettings) plotSettings, chartSpec.getPrimaryPalette(),
                chartSpec.getSecondaryPalette(), tuningControlsFactory, chartSettings, fullKit);
        case BAR:
            return new BarTunable((BarSettings) plotSettings, chartSpec.getPrimaryPalette(),
                chartSpec.getSecondaryPalette(), tuningControlsFactory, chartSettings, fullKit);
        case LINE:
            return new LineTunable((LineSettings) plotSettings, chartSpec.getPrimaryPalette(),
                chartSpec.getSecondaryPalette(), tuningControlsFactory, chartSettings, fullKit);
        // Reached for any representation constant not listed above.
        default:
            throw new IllegalArgumentException("Unexpected OHLC representation: " + plotStyle);
        }
    }

    @SuppressWarnings("unchecked")
    public static DrawingMode getDrawingMode(DrawingModel model) {
        // Matching uses equals on the exact runtime class, not instanceof. A subclass of a listed
        // model, such as a class extending RayModel, therefore matches no branch and reaches the
        // exception. Because matches are exact, the order of the checks does not change the
        // result.
        Class<? extends DrawingModel> modelClass = model.getClass();

        if (PriceLevelModel.class.equals(modelClass)) {
            return DrawingMode.PRICE_LEVEL;
        } else if (TimeLevelModel.class.equals(modelClass)) {
            return DrawingMode.TIME_LEVEL;
        } else if (TrendLineModel.class.equals(modelClass)) {
            return DrawingMode.TREND_LINE;
        } else if (ExtendedLineModel.class.equals(modelClass)) {
            return DrawingMode.EXTENDED_LINE;
        } else if (ArrowModel.class.equals(modelClass)) {
            return DrawingMode.ARROW;
        } else if (RayModel.class.equals(modelClass)) {
            return DrawingMode.RAY;
        } else if (HorizontalRayModel.class.equals(modelClass)) {
            return DrawingMode.HORIZONTAL_RAY;
        } else if (ChannelModel.class.equals(modelClass)) {
            return DrawingMode.CHANNEL;
        } else if (FlatTopBottomModel.class.equals(modelClass)) {
            return DrawingMode.FLAT_TOP_BOTTOM;
        } else if (DisjointAngleModel.class.equals(modelClass)) {
            return DrawingMode.DISJOINT_ANGLE;
        } else if (OvalModel.class.equals(modelClass)) {
            return DrawingMode.OVAL;
        } else if (InscribedOvalModel.class.equals(modelClass)) {
            return DrawingMode.INSCRIBED_OVAL;
        } else if (TextNoteModel.class.equals(modelClass)) {
            return DrawingMode.TEXT_NOTE;
        } else if (PitchforkModel.class.equals(modelClass)) {
            return DrawingMode.PITCHFORK;
        } else if (FibonacciCirclesModel.class.equals(modelClass)) {
            return DrawingMode.FIBONACCI_CIRCLES;
        } else if (FibRetracementModel.class.equals(modelClass)) {
            return DrawingMode.FIBONACCI_RETRACEMENT;
        } else if (FibRaysModel.class.equals(modelClass)) {
            return DrawingMode.FIBONACCI_RAYS;
        } else {
            // Also the outcome for any drawing model type not listed above.
            throw new IllegalArgumentException("Unexpected drawing model type " + modelClass);
        }
    }
}
