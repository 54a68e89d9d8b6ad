/*
 * Runs a standalone chart window from candle files: main parses every line into a Candle,
 * publishes them all to a new feed, and gathers each base symbol's price types, then hands the
 * feed, a host specification and the instrument list to the Swing event thread. There a factory is
 * made with study indicators and the host whose clock is fixed at the latest candle time, the
 * instrument box is wrapped as the chart's symbol control, and the chart is built from the layout
 * file when it exists. Closing the window saves the layout and closes the chart, unless the
 * chart's own close-all action already disposed the window, and then exits the process.
 */
package com.fenvetro.dxchartpro.chart.demo;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.ChartInstrumentBuilder;
import com.fenvetro.dxchartpro.HostSpecification;
import com.fenvetro.dxchartpro.SystemTimeProvider;
import com.fenvetro.dxchartpro.chart.Chart;
import com.fenvetro.dxchartpro.chart.ChartFactory;
import com.fenvetro.dxchartpro.indicator.dxstudies.DxStudiesIndicators;
import com.fenvetro.dxchartpro.indicator.sub.SecondarySubscriptionManager;
import com.fenvetro.dxchartpro.model.ChartInstrumentType;
import com.fenvetro.dxchartpro.model.ChartTradableInstrumentBuilder;
import com.fenvetro.dxchartpro.statemodel.CoreChartStateKeys;
import com.fenvetro.dxchartpro.ui.DropdownControl;
import com.dxfeed.api.DXFeed;
import com.dxfeed.event.candle.Candle;
import com.dxfeed.event.candle.CandlePrice;
import com.dxfeed.event.candle.CandleSymbol;
import com.dxfeed.glossary.PriceIncrements;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Starts the demo trading chart in a window, doing the host's part: it publishes the candles of
 * the given files into a feed, offers their instruments, and keeps the chart layout in a file.
 * <p>
 * Arguments: {@code [--layout=FILE] CANDLE_FILE...}. Each line of a candle file is
 * {@code CANDLE_SYMBOL,TIME,OPEN,HIGH,LOW,CLOSE,VOLUME}, for example
 * {@code AUD/CAD{=m,price=bid},2026-12-07T00:00:00Z,0.98200,0.98203,0.98197,0.98197,35}.
 */
public class ChartDemo {

    public static void main(String[] args) throws IOException {
        // Reassigned inside the loop, so it is copied to layoutFile before being captured by the
        // lambda below.
        Path layout = null;
        DXFeed feed = new DXFeed();
        // TreeMap keeps base symbols sorted, so the instrument box lists them alphabetically
        // regardless of file order.
        Map<String, Set<CandlePrice>> priceTypes = new TreeMap<>();
        List<Candle> candles = new ArrayList<>();
        // Starts at zero, so with no candle files the host clock stays at the epoch.
        long lastTime = 0;
        for (String arg : args) {
            if (arg.startsWith("--layout=")) {
                layout = Paths.get(arg.substring("--layout=".length()));
                continue;
            }
            for (String line : Files.readAllLines(Paths.get(arg))) {
                if (line.isBlank())
                    continue;
                Candle candle = parseCandle(line);
                candles.add(candle);
                // The base symbol drops the attributes, so in the sample line AUD/CAD becomes one
                // instrument and each price attribute seen for it, such as bid, is added to its
                // set.
                priceTypes.computeIfAbsent(candle.getEventSymbol().getBaseSymbol(), s -> EnumSet.noneOf(CandlePrice.class))
                    .add(candle.getEventSymbol().getPrice());
                lastTime = Math.max(lastTime, candle.getTime());
            }
        }
        // All candles are published in one call before any chart exists.
        feed.publishEvents(candles);

        // Effectively final copy of the running maximum, needed for capture by the clock lambda.
        long now = lastTime;
        HostSpecification host = new HostSpecification() {
            @Override
            public SystemTimeProvider getSystemTimeProvider() {
                // the data's clock: history periods such as "5D" end at the last candle given
                return () -> now;
            }
        };
        List<ChartInstrument> instruments = new ArrayList<>();
        // Every base symbol becomes a FOREX instrument with the same fixed increment of 0.00001,
        // whatever prices its candles hold; only the price types come from the data.
        priceTypes.forEach((symbol, prices) -> instruments.add(ChartInstrumentBuilder.builder()
            .setInstrument(new ChartTradableInstrumentBuilder(symbol, ChartInstrumentType.FOREX, PriceIncrements.valueOf(0.00001)).build())
            .setPriceTypes(prices)
            .build()));
        Path layoutFile = layout;
        // Building the window is left to the Swing event thread; main returns once parsing and
        // publishing are done.
        SwingUtilities.invokeLater(() -> show(feed, host, instruments, layoutFile));
    }

    private static Candle parseCandle(String line) {
        // the candle symbol itself may hold commas: the six other fields are taken from the end
        String[] fields = line.split(",");
        // For the sample line the split gives eight fields, since the symbol's inner comma splits
        // it in two, so n is 8 and the first two fields are joined back into the symbol.
        int n = fields.length;
        Candle candle = new Candle(CandleSymbol.valueOf(String.join(",", Arrays.copyOf(fields, n - 6))));
        // Instant.parse needs ISO-8601 text with a zone such as Z; the time is stored as epoch
        // milliseconds.
        candle.setTime(Instant.parse(fields[n - 6]).toEpochMilli());
        candle.setOpen(Double.parseDouble(fields[n - 5]));
        candle.setHigh(Double.parseDouble(fields[n - 4]));
        candle.setLow(Double.parseDouble(fields[n - 3]));
        candle.setClose(Double.parseDouble(fields[n - 2]));
        candle.setVolume(Long.parseLong(fields[n - 1]));
        return candle;
    }

    private static void show(DXFeed feed, HostSpecification host, List<ChartInstrument> instruments, Path layout) {
        DefaultTradingChartSpecification specification = new DefaultTradingChartSpecification();
        DefaultTradingChartFactoryCreator creator = new DefaultTradingChartFactoryCreator();
        creator.setSpecification(specification);
        // The five-argument constructor is used so the host with the data clock is the one
        // installed for the chart.
        ChartFactory factory = creator.createChartFactory(feed, specification, new SecondarySubscriptionManager(feed),
            new DxStudiesIndicators(feed), host);

        JComboBox<ChartInstrument> instrumentBox = new JComboBox<>(instruments.toArray(new ChartInstrument[0]));
        instrumentBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
                // The box shows each instrument's symbol instead of its toString; value can be
                // null when nothing is selected.
                Object text = value == null ? "" : ((ChartInstrument) value).getInstrument().getSymbol();
                return super.getListCellRendererComponent(list, text, index, selected, focused);
            }
        });
        DropdownControl<ChartInstrument> symbolControl = new DropdownControl<>("Instrument", instrumentBox);

        Chart chart;
        // With no layout argument or no file yet, createChart gets an empty stream rather than
        // null.
        try (InputStream in = layout != null && Files.exists(layout)
            ? new FileInputStream(layout.toFile()) : new ByteArrayInputStream(new byte[0])) {
            chart = factory.createChart(symbolControl, in);
        } catch (IOException e) {
            throw new IllegalStateException("Couldn't read layout " + layout, e);
        }
        // Sets the chart's instrument from the control's current value right after creation.
        chart.getStateModel().setProperty(CoreChartStateKeys.INSTRUMENT_KEY, symbolControl.getValue());

        JFrame frame = new JFrame("Chart");
        // DISPOSE_ON_CLOSE is what lets windowClosed below run both after the user closes the
        // window and after dispose is called.
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.add(chart.getView());
        // CloseAll closes the chart (the external drawing emulator's answer): its window goes too
        boolean[] chartClosed = {false};
        chart.getStateModel().observeActions(ChartTradingControlsEvent.CLOSE_ALL).subscribe(event -> {
            chartClosed[0] = true;
            frame.dispose();
        });
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                // Skipped when the close-all action already closed the chart, so it is neither
                // saved nor closed a second time.
                if (!chartClosed[0]) {
                    if (layout != null) {
                        try (OutputStream out = new FileOutputStream(layout.toFile())) {
                            chart.saveConfiguration(out);
                        } catch (IOException ex) {
                            throw new IllegalStateException("Couldn't save layout " + layout, ex);
                        }
                    }
                    chart.close();
                }
                // Exits in both cases, ending the process when the chart window goes away.
                System.exit(0);
            }
        });
        frame.setSize(1200, 800);
        // A null component centres the window on the screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
