/*
 * Drives a demo of external drawings on a Chart. It creates an agent that paints
 * FXOptionsPositionModel drawings through ExternalDrawingRegister, seeds it with positions keyed 1
 * and 2, and then reacts to trading-control actions from the chart's state model. The models map
 * mirrors what was last sent to the agent, keyed by position key. Each action handler changes that
 * map and pushes the matching update or reset. createModel reads agent, so agent must be assigned
 * before any model is built.
 */
package com.fenvetro.dxchartpro.chart.demo.external;

import com.fenvetro.dxchartpro.chart.Chart;
import com.fenvetro.dxchartpro.chart.ExternalDrawingAgent;
import com.fenvetro.dxchartpro.chart.demo.ChartTradingControlsEvent;
import com.fenvetro.dxchartpro.drawing.externaldrawing.ExternalDrawingModel;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.model.ExternalDrawingListener;
import com.fenvetro.dxchartpro.statemodel.ChartStateModel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.Timer;

/**
 * Example of adding, editing, resetting and removing external drawings.
 */
@Deprecated
public class ExternalDrawingEmulator {
    private ExternalDrawingAgent agent;
    /**
     * Keys are the Integer values returned by getKey, so a lookup with an int literal such as 1
     * autoboxes to a matching Integer key.
     */
    private Map<Object, FXOptionsPositionModel> models;

    public ExternalDrawingEmulator(Chart chart) {
        ExternalDrawingRegister register = new ExternalDrawingRegister();
        this.agent = chart.createExternalDrawingAgent(Collections.singletonList(register));
        // Both callbacks are empty, so changes the agent reports back are never applied to models.
        agent.setListener(new ExternalDrawingListener() {
            public void updated(Collection<ExternalDrawingModel<?>> collection) {

            }

            public void removed(Collection<ExternalDrawingModel<?>> collection) {

            }
        });

        ChartStateModel stateModel = chart.getStateModel();
        stateModel.observeActions(ChartTradingControlsEvent.CLOSE_ALL).subscribe(event -> chart.close());

        stateModel.observeActions(ChartTradingControlsEvent.ADD_EXTERNAL_DRAWING).subscribe(event -> {
            System.out.println("ADD");
            // Key 3 is fixed, so repeated adds replace the same map entry and resend a position
            // with the same id.
            FXOptionsPositionModel newmodel = add(3, 1.094);
            agent.update(FXOptionsPositionModel.DRAWING_TYPE, Collections.singletonList(newmodel), null);

        });

        stateModel.observeActions(ChartTradingControlsEvent.EDIT_EXTERNAL_DRAWING).subscribe(event -> {
            // Single-shot Swing timer: edit runs once, seven seconds after the action, on the
            // event dispatch thread.
            Timer timer = new Timer((int) TimeUnit.SECONDS.toMillis(7), (e) -> edit());
            timer.setRepeats(false);
            timer.start();
        });

        stateModel.observeActions(ChartTradingControlsEvent.RESET_EXTERNAL_DRAWINGS).subscribe(event -> {
            System.out.println("RESET");
            // The whole map is replaced, so a key-3 position added earlier is dropped from models
            // before the reset is sent.
            resetModels();
            agent.reset(FXOptionsPositionModel.DRAWING_TYPE, models.values());
        });

        stateModel.observeActions(ChartTradingControlsEvent.REMOVE_EXTERNAL_DRAWING).subscribe(event -> {
            System.out.println("REMOVE");
            // Only the position with key 1 is removed; once it is gone, later remove actions
            // return here without calling the agent.
            FXOptionsPositionModel model = models.get(1);
            if (model == null)
                return;

            // The third argument holds key 1, matching the id that FXOptionsPositionModel.getId
            // returns for that position.
            agent.update(FXOptionsPositionModel.DRAWING_TYPE, null, Collections.singletonList(1));
            models.remove(1);
        });

        createModels();
        agent.reset(FXOptionsPositionModel.DRAWING_TYPE, models.values());
    }

    private void edit() {
        System.out.println("Edit");
        FXOptionsPositionModel model = models.get(1);
        if (model == null)
            return;
        // A new model replaces the old one because a position's price cannot change after build;
        // the map entry is overwritten only after the update is sent.
        model = createModel(1, 1.088);
        ChartColor color = ChartColor.valueOf(ColorType.PALETTE_5);
        model.setColor(color);
        agent.update(FXOptionsPositionModel.DRAWING_TYPE, Collections.singletonList(model), null);
        models.put(1, model);
    }

    private void createModels() {
        models = new HashMap<>();
        add(1, 1.093);
        add(2, 1.090);
    }

    private void resetModels() {
        models = new HashMap<>();
        add(1, 1.0915);
        add(2, 1.0885);
    }

    /**
     * The model is stored under the key its position reports, which equals the key argument
     * because build keeps an explicitly set key.
     */
    private FXOptionsPositionModel add(int key, double price) {
        FXOptionsPositionModel model = createModel(key, price);
        models.put(model.getKey(), model);
        return model;
    }

    /**
     * Expiration and option type are left unset, so build fills them in: the expiration becomes
     * twelve hours before now, and the type alternates between builds.
     */
    private FXOptionsPositionModel createModel(int key, double price) {
        FXOptionsPosition.Builder builder = new FXOptionsPosition.Builder();
        builder.setPrice(price);
        builder.setKey(key);
        return new FXOptionsPositionModel(builder.build(), agent.getChartSettings());
    }
}
