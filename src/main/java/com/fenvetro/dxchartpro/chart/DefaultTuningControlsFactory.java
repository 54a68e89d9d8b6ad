/*
 * Provides the Swing widgets used when building tuning and settings panels. Most methods wrap a
 * single constructor call. createDrawingsToAdjustSelector is the exception: it builds a fixed,
 * ordered list of sixteen drawing types, preselects those named in the chart settings, and labels
 * each row with the type's string.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.base.ColorButton;
import com.fenvetro.dxchartpro.base.ColorPicker;
import com.fenvetro.dxchartpro.base.DefaultPaddingSettingsComponent;
import com.fenvetro.dxchartpro.base.DefaultRightExpansionMargin;
import com.fenvetro.dxchartpro.base.DefaultSnapToCandleComponent;
import com.fenvetro.dxchartpro.base.PaddingSettingsComponent;
import com.fenvetro.dxchartpro.base.RightExpansionMargin;
import com.fenvetro.dxchartpro.base.SnapToCandleComponent;
import com.fenvetro.dxchartpro.chart.palette.ChartPalette;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.ArrowModel;
import com.fenvetro.dxchartpro.drawing.ChannelModel;
import com.fenvetro.dxchartpro.drawing.DisjointAngleModel;
import com.fenvetro.dxchartpro.drawing.DrawingType;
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
import com.fenvetro.dxchartpro.drawing.TrendLineModel;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.ui.ChartTabbedPane;
import com.fenvetro.dxchartpro.ui.EditableChartControl;
import com.fenvetro.dxchartpro.ui.MultiSelectionList;
import com.fenvetro.dxchartpro.ui.TuningButton;

import java.awt.Component;
import java.awt.FontMetrics;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;

class DefaultTuningControlsFactory implements TuningControlsFactory {
    @Override
    public ColorPicker createColorPicker(ChartPalette chartPalette, FontMetrics metrics, ChartColor color) {
        return new ColorButton(metrics, chartPalette, color);
    }

    /**
     * The button is a plain JButton carrying the given text, with no icon or listener attached.
     */
    @Override
    public AbstractButton createActionButton(final String text) {
        return new JButton(text);
    }

    @Override
    public TuningButton createTuningButton(GuiChartSpecification chartSpecification) {
        return new TuningButton(chartSpecification);
    }

    @Override
    public RightExpansionMargin createRightExpansionMargin() {
        return new DefaultRightExpansionMargin();
    }

    @Override
    public EditableChartControl<Collection<DrawingType>> createDrawingsToAdjustSelector(ChartSettings chartSettings) {
        // The order of this list sets both the display order and the indices used for preselection
        // below.
        List<DrawingType> availableDrawings = Arrays.asList(ArrowModel.DRAWING_TYPE,
            ChannelModel.DRAWING_TYPE, DisjointAngleModel.DRAWING_TYPE, ExtendedLineModel.DRAWING_TYPE,
            FlatTopBottomModel.DRAWING_TYPE, FibonacciCirclesModel.DRAWING_TYPE, FibRaysModel.DRAWING_TYPE,
            FibRetracementModel.DRAWING_TYPE, HorizontalRayModel.DRAWING_TYPE, InscribedOvalModel.DRAWING_TYPE,
            OvalModel.DRAWING_TYPE, PitchforkModel.DRAWING_TYPE, PriceLevelModel.DRAWING_TYPE,
            RayModel.DRAWING_TYPE, TextNoteModel.DRAWING_TYPE, TrendLineModel.DRAWING_TYPE);
        // Each drawing type in the settings is mapped to its position in the list. A type not in
        // the list maps to -1, which JList.setSelectedIndices ignores as out of range, and
        // duplicate types select the same row.
        int[] indicies = chartSettings.getDrawingsToAdjust().stream()
            .map(availableDrawings::indexOf)
            .mapToInt(Integer::intValue)
            .toArray();

        JList<DrawingType> list = new JList<>(availableDrawings.toArray(new DrawingType[availableDrawings.size()]));
        list.setSelectedIndices(indicies);

        // The default renderer is wrapped so rows keep the standard look and selection colours,
        // while a JLabel component has its text replaced with the drawing's getType() string.
        ListCellRenderer<? super DrawingType> defaultRenderer = list.getCellRenderer();
        list.setCellRenderer((lst, value, index, isSelected, cellHasFocus) -> {
            Component res = defaultRenderer.getListCellRendererComponent(lst, value, index, isSelected, cellHasFocus);
            if (res instanceof JLabel) {
                ((JLabel) res).setText(value.getType());
            }
            return res;
        });

        return new MultiSelectionList<>(list);
    }

    @Override
    public SnapToCandleComponent createSnapToCandleComponent(ChartSettings chartSettings) {
        return new DefaultSnapToCandleComponent(chartSettings);
    }

    @Override
    public PaddingSettingsComponent createPaddingSettingsComponent(ChartSettings chartSettings) {
        return new DefaultPaddingSettingsComponent(chartSettings);
    }

    /**
     * Tabs are added in the map's iteration order, with each key used as the tab title for its
     * component.
     */
    @Override
    public JTabbedPane createTabbedPane(Map<String, Component> tabs) {
        ChartTabbedPane res = new ChartTabbedPane();
        tabs.forEach(res::addTab);
        return res;
    }
}
