/*
 * Turns a study descriptor into an IndicatorDescription the chart side can use. The constructor
 * runs a fixed pipeline. Parameters become typed inputs, and the inputs' default values are
 * converted and handed to a builder class loaded by name, which yields the calculation functions.
 * Lines and functions are then paired by index into plot descriptions, and clouds are resolved
 * against those plots by id. Each step reads the result of the one before, so they must run in
 * that order; createParams and convertInputValue are also public and turn any collection of inputs
 * into the map the builder accepts.
 */
package com.fenvetro.dxchartpro.indicator.dxstudies;

import com.fenvetro.dxchartpro.indicator.api.AggregationInputType;
import com.fenvetro.dxchartpro.indicator.api.AverageInputType;
import com.fenvetro.dxchartpro.indicator.api.BooleanIndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.indicator.api.EnumIndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.FractionalIndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorAttribute;
import com.fenvetro.dxchartpro.indicator.api.IndicatorCloudStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotAttribute;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupType;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotMarkerStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPriceInputType;
import com.fenvetro.dxchartpro.indicator.api.IntegerIndicatorInputDescription;
import com.fenvetro.dxst.api.AggregationTypeEnum;
import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.descriptors.AbstractParameterType;
import com.fenvetro.dxst.descriptors.AggregationType;
import com.fenvetro.dxst.descriptors.AverageType;
import com.fenvetro.dxst.descriptors.BooleanType;
import com.fenvetro.dxst.descriptors.Cloud;
import com.fenvetro.dxst.descriptors.DoubleRangeType;
import com.fenvetro.dxst.descriptors.IntRangeType;
import com.fenvetro.dxst.descriptors.PriceType;
import com.fenvetro.dxst.descriptors.StudyDescriptor;
import com.fenvetro.dxst.descriptors.StudyLine;
import com.fenvetro.dxst.functions.ConstantFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The wrapper of DxFeed study class. It makes up the description of study plots, inputs using study configuration
 * and various temporary values used for indicator preparing.
 */
public class DxStudy {
    /**
     * Kept alongside description even though the same descriptor id is also passed into it.
     */
    private final String id;
    private final IndicatorDescription description;

    /**
     * Creating a study wrapper using study descriptor.
     */
    public DxStudy(StudyDescriptor studyDescriptor) {
        id = studyDescriptor.getId();

        String indicatorName = studyDescriptor.getTitle();
        // Overlaying studies get null attributes; any other study is marked LOWER.
        Set<IndicatorAttribute> attributes = studyDescriptor.isOverlaying() ? null :
                EnumSet.of(IndicatorAttribute.LOWER);
        List<IndicatorInputDescription<?>> inputs = collectInputs(studyDescriptor.getParameters());
        // Must follow collectInputs, because the builder receives the inputs' default values and
        // returns the functions whose order collectPlots pairs with the lines.
        List<IFunction> functions = buildFunctions(studyDescriptor, inputs);
        List<IndicatorPlotDescription> plots = collectPlots(studyDescriptor.getLines(), functions);
        // Clouds refer to plots by id, so the plots must already exist; an unknown line name
        // aborts construction with IllegalArgumentException.
        List<IndicatorPlotGroupDescription> groupPlots = collectGroupPlots(studyDescriptor, plots);
        this.description = new IndicatorDescription(studyDescriptor.getId(),
                indicatorName, indicatorName, null, attributes, inputs, plots, groupPlots);
    }

    private List<IndicatorPlotGroupDescription> collectGroupPlots(StudyDescriptor studyDescriptor, List<IndicatorPlotDescription> plots) {
        List<Cloud> clouds = studyDescriptor.getClouds();
        List<IndicatorPlotGroupDescription> result = new ArrayList<>();
        // A null or empty cloud list yields an empty, mutable list rather than null.
        if (clouds == null || clouds.isEmpty()) return result; // no clouds
        for (Cloud cloud : clouds) {
            List<IndicatorPlotDescription> cloudPlots = collectCloudPlots(cloud, plots);
            // Both cloud colors go through pickColorType, so one unsupported color fails the whole
            // study with IllegalStateException.
            ChartColor bearishColor = ChartColor.valueOf(pickColorType(cloud.getBearishColor()));
            ChartColor bullishColor = ChartColor.valueOf(pickColorType(cloud.getBullishColor()));
            result.add(new IndicatorPlotGroupDescription(cloud.getId(), cloud.getId(), cloud.getTitle(), null,
                    IndicatorPlotGroupType.CLOUD,
                    new IndicatorCloudStyle(bearishColor, bullishColor),
                    cloudPlots));
        }
        return result;
    }

    /**
     * Finds the plots whose ids equal the cloud's top and bottom line names and returns them as
     * top then bottom, whatever their order in plots, stopping the scan once both are found.
     * Because a match on the top name skips the bottom check, a cloud whose top and bottom name
     * the same line never finds its bottom and throws.
     */
    private static List<IndicatorPlotDescription> collectCloudPlots(Cloud cloud, List<IndicatorPlotDescription> plots) {
        IndicatorPlotDescription top = null;
        IndicatorPlotDescription bottom = null;
        for (IndicatorPlotDescription plot : plots) {
            if (top != null && bottom != null) {
                break; // both found
            }
            String id = plot.getId();
            if (id.equals(cloud.getTopLine())) {
                top = plot;
                continue;
            }
            if (id.equals(cloud.getBottomLine())) {
                bottom = plot;
            }
        }
        if (top == null) throw new IllegalArgumentException(
                "top line: " + cloud.getTopLine() + " not found in :" + plots);
        if (bottom == null) throw new IllegalArgumentException(
                "bottom line: " + cloud.getBottomLine() + " not found in :" + plots);
        return Arrays.asList(top, bottom);
    }


    /**
     * Maps each descriptor parameter to the matching input description, keeping parameter order;
     * the name is passed twice and the argument after it is null. A parameter of any type not
     * listed here stops the whole conversion with IllegalStateException.
     */
    private static List<IndicatorInputDescription<?>> collectInputs(List<AbstractParameterType> parameters) {
        List<IndicatorInputDescription<?>> inputs = new ArrayList<>(parameters.size());
        for (AbstractParameterType param : parameters) {
            String id = param.getId();
            String name = param.getName();
            IndicatorInputDescription<?> input;
            if (param instanceof BooleanType) {
                boolean value = ((BooleanType) param).getValue();
                input = new BooleanIndicatorInputDescription(
                        id,
                        name,
                        name,
                        null,
                        value);
            } else if (param instanceof IntRangeType) {
                int value = ((IntRangeType) param).getValue();
                // min and max are boxed and may be absent; the input constructor below takes max
                // before min, and the fractional branch keeps the same order.
                Integer min = ((IntRangeType) param).getMin();
                Integer max = ((IntRangeType) param).getMax();
                input = new IntegerIndicatorInputDescription(
                        id,
                        name,
                        name,
                        null,
                        value, max, min);
            } else if (param instanceof DoubleRangeType) {
                double value = ((DoubleRangeType) param).getValue();
                Double min = ((DoubleRangeType) param).getMin();
                Double max = ((DoubleRangeType) param).getMax();
                input = new FractionalIndicatorInputDescription(
                        id,
                        name,
                        name,
                        null,
                        value, max, min);
            } else if (param instanceof PriceType) {
                PriceFieldEnum value = ((PriceType) param).getValue();
                // Enum inputs are matched by constant name, so IndicatorPriceInputType must
                // declare a constant named like the PriceFieldEnum value or valueOf throws
                // IllegalArgumentException; every constant of the input enum is offered as a
                // choice.
                input = new EnumIndicatorInputDescription<>(id,
                        name,
                        name,
                        null, IndicatorPriceInputType.class,
                        IndicatorPriceInputType.valueOf(value.name()),
                        IndicatorPriceInputType.values());
            } else if (param instanceof AverageType) {
                // Same name-based mapping as for prices, from the descriptor's average type to
                // AverageInputType.
                AverageTypeEnum value = ((AverageType) param).getAverageTypeValue();
                input = new EnumIndicatorInputDescription<>(id,
                        name,
                        name,
                        null, AverageInputType.class,
                        AverageInputType.valueOf(value.name()),
                        AverageInputType.values());
            } else if (param instanceof AggregationType) {
                // Same name-based mapping again, from the aggregation type to
                // AggregationInputType.
                AggregationTypeEnum value = ((AggregationType) param).getAggregationTypeValue();
                input = new EnumIndicatorInputDescription<>(id,
                        name,
                        name,
                        null, AggregationInputType.class,
                        AggregationInputType.valueOf(value.name()),
                        AggregationInputType.values());
            } else {
                throw new IllegalStateException("Unsupported type of parameter " + param);
            }
            inputs.add(input);
        }
        return inputs;
    }

    /**
     * Loads the builder named in the descriptor by reflection, which needs an accessible
     * no-argument constructor. The checked reflection failures are rethrown unchecked, while a
     * class that is not a StudyBuilder fails with ClassCastException at the cast.
     */
    private static List<IFunction> buildFunctions(StudyDescriptor studyDescriptor,
                                                  Collection<IndicatorInputDescription<?>> inputs) {
        try {
            Class<?> builderClass = Class.forName(studyDescriptor.getBuilderClass());
            StudyBuilder builder = (StudyBuilder) builderClass.newInstance();
            // The first buildStudy argument is null; the parameter map is built from the inputs'
            // defaults, not from any user-chosen values.
            return builder.buildStudy(null, createParams(inputs));
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Creating parameters for calculation functions of DxFeed study
     * @param inputs list of collected inputs
     * @return new map of parameters for functions
     */
    public static Map<String, Object> createParams(Collection<IndicatorInputDescription<?>> inputs) {
        // Keys are input ids; if two inputs share an id, the later one's value replaces the
        // earlier one.
        Map<String, Object> params = new HashMap<>(inputs.size());
        for (IndicatorInputDescription<?> input : inputs) {
            params.put(input.getId(), convertInputValue(input.getDefaultValue()));
        }
        return params;
    }

     /*
      * Converting input values to a format accepted by a class DxFeed study Builder
      */
    public static Object convertInputValue(Object value) {
        // Each enum value is translated by an explicit switch. A constant without a case falls
        // through to the later checks and is then returned unchanged, as are values of every other
        // type, including null, integers, doubles and booleans. Example: AverageInputType.WILDERS
        // becomes AverageTypeEnum.WILDERS, while an Integer 14 stays 14.
        if (value instanceof AverageInputType) {
            switch ((AverageInputType) value) {
                case SIMPLE:
                    return AverageTypeEnum.SIMPLE;
                case WILDERS:
                    return AverageTypeEnum.WILDERS;
                case WEIGHTED:
                    return AverageTypeEnum.WEIGHTED;
                case EXPONENTIAL:
                    return AverageTypeEnum.EXPONENTIAL;
            }
        }
        if (value instanceof AggregationInputType) {
            switch ((AggregationInputType) value) {
                case DAY:
                    return AggregationTypeEnum.DAY;
                case WEEK:
                    return AggregationTypeEnum.WEEK;
                case MONTH:
                    return AggregationTypeEnum.MONTH;
            }
        }
        if (value instanceof IndicatorPriceInputType) {
            switch ((IndicatorPriceInputType) value) {
                case HIGH:
                    return PriceFieldEnum.HIGH;
                case LOW:
                    return PriceFieldEnum.LOW;
                case OPEN:
                    return PriceFieldEnum.OPEN;
                case VOLUME:
                    return PriceFieldEnum.VOLUME;
                case CLOSE:
                    return PriceFieldEnum.CLOSE;
            }
        }
        return value;
    }

    /**
     * Builds one plot per line in line order, pairing line i with function i, so functions needs
     * at least as many entries as lines or get(i) throws IndexOutOfBoundsException.
     */
    private static List<IndicatorPlotDescription> collectPlots(List<StudyLine> lines, List<IFunction> functions) {
        List<IndicatorPlotDescription> plots = new ArrayList<>(lines.size());
        for (int i = 0; i < lines.size(); i++) {
            StudyLine line = lines.get(i);

            String plotName = line.getTitle();
            Set<IndicatorPlotAttribute> attributes = null;
            // Lines drawn by a ConstantFunction are tagged CONSTANT; all other lines get null
            // attributes.
            if (functions.get(i) instanceof ConstantFunction) attributes = EnumSet.of(IndicatorPlotAttribute.CONSTANT);
            // Only the line's first color is used; an empty color list throws
            // IndexOutOfBoundsException.
            ChartColor chartColor = ChartColor.valueOf(pickColorType(line.getColors().get(0)));
            IndicatorPlotStyle style = createPlotStyle(chartColor, line.getThickness(), line.getPaintTool());
            // The title fills the first three arguments, so cloud top and bottom names must match
            // line titles, and every plot is typed as Double.
            plots.add(new IndicatorPlotDescription(plotName, plotName, plotName, null, attributes, Double.class, style));
        }
        return plots;
    }

    /**
     * Maps a color string to a palette slot using only its name part.
     */
    private static ColorType pickColorType(String color) {
        ColorType result;
        // the last five characters are a suffix after the color name
        String colorName = color.substring(0, color.length() - 5);
        // Example: "red" followed by any five characters leaves "red" and gives PALETTE_7. A
        // string shorter than five characters makes substring throw
        // StringIndexOutOfBoundsException, and an unlisted name throws IllegalStateException.
        switch (colorName) {
            case "fuchsia":
                result = ColorType.PALETTE_0;
                break;
            case "aqua":
                result = ColorType.PALETTE_1;
                break;
            case "blue":
                result = ColorType.PALETTE_3;
                break;
            case "white":
                result = ColorType.PALETTE_4;
                break;
            case "yellow":
                result = ColorType.PALETTE_6;
                break;
            case "red":
                result = ColorType.PALETTE_7;
                break;
            case "green":
                result = ColorType.PALETTE_8;
                break;
            default:
                throw new IllegalStateException("Unsupported color " + color);
        }
        return result;
    }

    /**
     * Translates the paint tool name into a marker style and line style pair. Histogram and trend
     * histogram render identically, an unknown tool throws IllegalStateException, and a null tool
     * fails with NullPointerException from the string switch.
     */
    private static IndicatorPlotStyle createPlotStyle(ChartColor color, int thickness, String paintTool) {
        IndicatorPlotMarkerStyle markerStyle;
        IndicatorPlotLineStyle lineStyle;
        switch (paintTool) {
            case "LINEAR_TYPE":
                markerStyle = IndicatorPlotMarkerStyle.NO;
                lineStyle = IndicatorPlotLineStyle.SOLID;
                break;
            case "HISTOGRAM_TYPE":
            case "TREND_HISTOGRAM_TYPE":
                markerStyle = IndicatorPlotMarkerStyle.HISTOGRAM;
                lineStyle = IndicatorPlotLineStyle.NO;
                break;
            case "POINTS_TYPE":
                markerStyle = IndicatorPlotMarkerStyle.DOT;
                lineStyle = IndicatorPlotLineStyle.NO;
                break;
            case "ARROW_UP_TYPE":
                markerStyle = IndicatorPlotMarkerStyle.ARROW_UP;
                lineStyle = IndicatorPlotLineStyle.NO;
                break;
            case "ARROW_DOWN_TYPE":
                markerStyle = IndicatorPlotMarkerStyle.ARROW_DOWN;
                lineStyle = IndicatorPlotLineStyle.NO;
                break;
            case "PIECEWISE_TYPE":
                markerStyle = IndicatorPlotMarkerStyle.PLOT_LABEL;
                lineStyle = IndicatorPlotLineStyle.PIECEWISE;
                break;
            case "PIECEWISE_NO_MARKER_TYPE":
                markerStyle = IndicatorPlotMarkerStyle.NO;
                lineStyle = IndicatorPlotLineStyle.PIECEWISE;
                break;
            default:
                throw new IllegalStateException("Unsupported type " + paintTool);
        }
        return new IndicatorPlotStyle(color, thickness, markerStyle, lineStyle);
    }

    public String getId() {
        return id;
    }

    public IndicatorDescription getDescription() {
        return description;
    }

}
