/*
 * On each click, builds a new popup below the button with one square cell per color: first the
 * palette's base colors, then its custom colors. Clicking a cell hides the popup and passes that
 * color to pickColor, so the button's listeners run. The grid has as many columns as the palette
 * group size, so each group fills one row when the palette size is a multiple of it.
 */
package com.fenvetro.dxchartpro.base;

import com.fenvetro.dxchartpro.chart.GuiChartSpecification;
import com.fenvetro.dxchartpro.chart.palette.ChartPalette;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.ui.Colors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Color button that opens the palette below itself: a row per palette group, then the custom
 * colors.
 */
public class ColorButton extends BaseColorButton {

    private final ChartPalette palette;
    private final int cellSize;

    public ColorButton(FontMetrics metrics, ChartColor color) {
        this(metrics, GuiChartSpecification.DEFAULT_PRIMARY_PALETTE, color);
    }

    public ColorButton(FontMetrics metrics, ChartPalette palette, ChartColor color) {
        super(metrics, color);
        this.palette = palette;
        // Cells are square and as high as the text line of the font.
        this.cellSize = metrics.getHeight();
        addActionListener(e -> showPalette());
    }

    private void showPalette() {
        JPopupMenu popup = new JPopupMenu();
        // Math.max keeps at least one column, because GridLayout rejects zero rows together with
        // zero columns.
        int columns = Math.max(1, palette.getPaletteGroupSize());
        // Zero rows lets GridLayout add rows as cells are added; for example, 20 base colors in 10
        // columns make two rows, and custom colors start a third row.
        JPanel grid = new JPanel(new GridLayout(0, columns, 2, 2));
        grid.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        for (int i = 0; i < palette.getPaletteSize(); i++) {
            grid.add(createCell(popup, palette.getColor(i)));
        }
        for (int i = 0; i < palette.getCustomPaletteSize(); i++) {
            grid.add(createCell(popup, palette.getCustomColor(i)));
        }
        popup.add(grid);
        // A y offset of getHeight() puts the popup's top left corner at the button's bottom left
        // corner.
        popup.show(this, 0, getHeight());
    }

    private JButton createCell(JPopupMenu popup, ChartColor color) {
        JButton cell = new JButton();
        cell.setBackground(Colors.getColor(color));
        // With the content area not filled and the cell opaque, the background color fills the
        // whole cell.
        cell.setContentAreaFilled(false);
        cell.setOpaque(true);
        // The color now shown gets a white border and all others a gray one; equals is called on
        // the palette color, so a null current color matches no cell.
        cell.setBorder(BorderFactory.createLineBorder(color.equals(getColor()) ? Color.WHITE : Color.GRAY));
        cell.setPreferredSize(new Dimension(cellSize, cellSize));
        cell.addActionListener(e -> {
            popup.setVisible(false);
            pickColor(color);
        });
        return cell;
    }
}
