package com.fenvetro.dxchartpro.chart.demo.external;

import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.chart.ChartTestSupport;
import com.fenvetro.dxchartpro.chart.ExternalDrawingAgent;
import com.fenvetro.dxchartpro.model.DefaultChartConfigurationFactory;

import java.awt.image.BufferedImage;
import java.util.Collections;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ExternalDrawingsTest {
    private final ChartTestSupport support = new ChartTestSupport();

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    @Test
    public void hostsDrawingsArePaintedOnAPlainChart() throws Exception {
        ChartController chart = support.start(support.factory.createChart(support.symbolControl, new DefaultChartConfigurationFactory()));
        ChartTestSupport.await(() -> ChartTestSupport.candles(chart) == 288);
        ExternalDrawingAgent agent = chart.createExternalDrawingAgent(Collections.singletonList(new ExternalDrawingRegister()));
        BufferedImage before = ChartTestSupport.paintMainSubgraph(chart);
        FXOptionsPosition.Builder position = new FXOptionsPosition.Builder();
        position.setKey(1);
        position.setPrice(0.975);
        position.setExpirationTime(ChartTestSupport.NOW - 3_600_000L);
        SwingUtilities.invokeAndWait(() -> agent.reset(FXOptionsPositionModel.DRAWING_TYPE,
            Collections.singletonList(new FXOptionsPositionModel(position.build(), agent.getChartSettings()))));
        BufferedImage after = ChartTestSupport.paintMainSubgraph(chart);
        int changed = 0;
        for (int x = 0; x < before.getWidth(); x++) {
            for (int y = 0; y < before.getHeight(); y++) {
                changed += before.getRGB(x, y) != after.getRGB(x, y) ? 1 : 0;
            }
        }
        assertTrue(changed > 0);
    }
}
