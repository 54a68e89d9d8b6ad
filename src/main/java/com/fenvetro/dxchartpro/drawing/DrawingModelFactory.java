/*
 * Builds a new drawing model for a chosen drawing mode, with its colors already set.
 * createDefaultModel picks the concrete model class for the mode and hands it the chart settings.
 * The three pitchfork modes share PitchforkModel and differ only in the PitchforkType they pass.
 * Every model then goes through setDefaults, which takes colors from the chart specification's
 * spectrum and primary palettes, depending on which capability interfaces the model implements.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.chart.ChartControlsContainer;
import com.fenvetro.dxchartpro.chart.GuiChartSpecification;
import com.fenvetro.dxchartpro.chart.palette.ChartPalette;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.impl.PitchforkType;
import com.fenvetro.dxchartpro.model.DrawingMode;

import java.util.List;

public class DrawingModelFactory {
    /**
     * Index in the spectrum palette used for a drawing's main color.
     */
    private static final int DEFAULT_DRAWING_COLOR = 0;
    /**
     * Index in the primary palette used for background fills.
     */
    private static final int DEFAULT_DRAWING_BACKGROUND_COLOR = 9;

    private final ChartSettings chartSettings;
    private final GuiChartSpecification<? extends ChartControlsContainer> chartSpecification;

    public DrawingModelFactory(ChartSettings chartSettings,
                               GuiChartSpecification<? extends ChartControlsContainer> chartSpecification)
    {
        this.chartSettings = chartSettings;
        this.chartSpecification = chartSpecification;
    }

    /**
     * NO means no drawing tool is active, so it throws IllegalStateException. Any mode not handled
     * here throws IllegalArgumentException instead.
     */
    public DrawingModel createDefaultModel(DrawingMode drawingMode) {
        switch (drawingMode) {
            case NO:
                throw new IllegalStateException("Should not be here with drawing mode: " + drawingMode);
            case PRICE_LEVEL:
                return setDefaults(new PriceLevelModel(chartSettings), chartSpecification);
            case TIME_LEVEL:
                return setDefaults(new TimeLevelModel(chartSettings), chartSpecification);
            case TREND_LINE:
                return setDefaults(new TrendLineModel(chartSettings), chartSpecification);
            case EXTENDED_LINE:
                return setDefaults(new ExtendedLineModel(chartSettings), chartSpecification);
            case ARROW:
                return setDefaults(new ArrowModel(chartSettings), chartSpecification);
            case RAY:
                return setDefaults(new RayModel(chartSettings), chartSpecification);
            case HORIZONTAL_RAY:
                return setDefaults(new HorizontalRayModel(chartSettings), chartSpecification);
            case CHANNEL:
                return setDefaults(new ChannelModel(chartSettings), chartSpecification);
            case FLAT_TOP_BOTTOM:
                return setDefaults(new FlatTopBottomModel(chartSettings), chartSpecification);
            case DISJOINT_ANGLE:
                return setDefaults(new DisjointAngleModel(chartSettings), chartSpecification);
            case OVAL:
                return setDefaults(new OvalModel(chartSettings), chartSpecification);
            case INSCRIBED_OVAL:
                return setDefaults(new InscribedOvalModel(chartSettings), chartSpecification);
            case TEXT_NOTE:
                return setDefaults(new TextNoteModel(chartSettings), chartSpecification);
            case PITCHFORK:
                return setDefaults(new PitchforkModel(chartSettings, PitchforkType.ORIGINAL), chartSpecification);
            case SCHIFF_PITCHFORK:
                return setDefaults(new PitchforkModel(chartSettings, PitchforkType.SCHIFF), chartSpecification);
            case MODIFIED_SCHIFF_PITCHFORK:
                return setDefaults(new PitchforkModel(chartSettings, PitchforkType.MODIFIED_SCHIFF), chartSpecification);
            case FIBONACCI_CIRCLES:
                return setDefaults(new FibonacciCirclesModel(chartSettings), chartSpecification);
            case FIBONACCI_RETRACEMENT:
                return setDefaults(new FibRetracementModel(chartSettings), chartSpecification);
            case FIBONACCI_RAYS:
                return setDefaults(new FibRaysModel(chartSettings), chartSpecification);
             default:
                throw new IllegalArgumentException("Unsupported drawing mode: " + drawingMode);
        }
    }

    /**
     * Each capability check is independent, so one model may get segment, main and background
     * colors together. Segment i takes spectrum color i + 1, which keeps index 0 for the main
     * color. With three segments, for example, they get colors 1, 2 and 3 while the drawing's own
     * color is 0.
     */
    private static <M extends DrawingModel> M setDefaults(M model, GuiChartSpecification<? extends ChartControlsContainer> chartSpecification) {
        ChartPalette spectrumPalette = chartSpecification.getSpectrumPalette();

        if (model instanceof DrawingWithSegments) {
            List<SegmentModel> segments = ((DrawingWithSegments)model).getSegments();
            for (int i = 0; i < segments.size(); i++) {
                segments.get(i).setColor(spectrumPalette.getColor(i + 1));
            }
        }
        if (model instanceof Colorable) {
            ((Colorable)model).setColor(spectrumPalette.getColor(DEFAULT_DRAWING_COLOR));
        }
        if (model instanceof DrawingWithBackground) {
            ChartPalette primaryPalette = chartSpecification.getPrimaryPalette();
            HighlighterModel background = ((DrawingWithBackground) model).getBackground();
            // Only a background that already has a color is recolored. A background whose color is
            // null stays null.
            if (background.getColor() != null) {
                background.setColor(primaryPalette.getColor(DEFAULT_DRAWING_BACKGROUND_COLOR));
            }
        }
        return model;
    }
}
