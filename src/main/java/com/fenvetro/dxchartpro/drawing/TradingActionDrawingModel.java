/*
 * Lets one order or position be edited on the chart through a two-state model. Entering ACTIVE
 * clones the action's trade group, so price edits change the copy, and getPrice reads from the
 * copy while the model is active; returning to REGULAR drops the copy. Edits are reported through
 * the UpdateTradingActionListener that the owner sets, and each state or price change fires a
 * REPAINT. setAtiveAction must run before activeAction is read, because it creates the clone on
 * first use.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.api.trading.dataModel.AbstractTradingAction;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrder;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingAction;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingActionKey;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingType;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.dxfeed.glossary.PriceIncrements;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TradingActionDrawingModel<T extends AbstractTradingAction> extends TradingDrawingModel<T> {

    public interface UpdateTradingActionListener {
        void update(ChartTradeGroup trade);
        void cancel(ChartTradingAction tradingAction);
        void up(ChartTradingAction tradingAction);
        void down(ChartTradingAction tradingAction);
    }

    public enum TradingState {
        ACTIVE,
        REGULAR
    }

    /**
     * REGULAR means no clone exists and prices come from the live trading.
     */
    private TradingState currentState = TradingState.REGULAR;
    /**
     * Clone of the live trade group, created on entering ACTIVE and null in REGULAR.
     */
    private ChartTradeGroup activeGroup;
    private ChartTradingAction activeAction;
    private static final Logger logger = LoggerFactory.getLogger(TradingActionDrawingModel.class);
    private UpdateTradingActionListener listener;

    protected TradingActionDrawingModel(T trading, TradingLabelsPanModel panModel) {
       super(trading, panModel);
    }

    public void gotoRegularState() {
        gotoState(TradingState.REGULAR);
    }

    public void gotoActiveState() {
        gotoState(TradingState.ACTIVE);
    }


    private void gotoState(TradingState state) {
        // A request for the current state does nothing and fires no repaint.
        if (state == currentState) {
            return;
        }
        logger.debug("gotoStage: " + state);
        switch (state) {
            case ACTIVE:
                // Selects this model's own action in a fresh clone; setAtiveAction also switches
                // currentState and fires its own repaint.
                setAtiveAction(getTrading().getKey());
                break;
            case REGULAR:
                // Dropping the clone discards any price edits that have not been reported.
                activeGroup = null;
                activeAction = null;
                currentState = TradingState.REGULAR;
                break;
        }

        fireModelChanged(DrawingEvent.REPAINT);
    }

    public ChartTradingAction getActiveTradeAction() {
        // Outside editing, the live trading itself is returned.
        if (activeAction == null) {
            return getTrading();
        }
        return activeAction;
    }

    public void setAtiveAction(ChartTradingActionKey key) {
        logger.debug("setAtiveAction: " + key);
        // The group is cloned only on the first switch from REGULAR, so later calls for other keys
        // select actions within the same copy.
        if (currentState == TradingState.REGULAR) {
            currentState = TradingState.ACTIVE;
            activeGroup = getTrading().getTradeGroup().clone();
        }
        activeAction = activeGroup.getChartTradingAction(key);
        if (activeAction == null) {
            logger.error("Unexpected trading action key: " + key);
        }
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public void setActivePrice(ChartTradingActionKey key, Double price) {
        logger.debug("setActivePrice: " + key);
        setAtiveAction(key);
        // Only orders take a new price; other types are logged and left unchanged.
        if (activeAction.getTradingType() == ChartTradingType.ORDER) {
            ChartOrder order = (ChartOrder) activeAction;
            order.setPrice(price);
            fireModelChanged(DrawingEvent.REPAINT);
        } else {
            logger.error("Unexpected trading action key: " + getTrading().getKey());
        }
    }

    public void updatingFinished() {
        logger.debug("change event is triggered. activeAction: " + activeAction );
        // Nothing is sent before an action has been made active.
        if (listener != null && activeAction != null) {
            listener.update(activeAction.getTradeGroup());
        }

    }

    public void cancel() {
        logger.debug("cancel is triggered");
        if (listener != null && activeAction != null) {
            listener.cancel(activeAction);
        }
    }

    public void cancel(ChartTradingActionKey key) {
        logger.debug("cancel is triggered: " + key);
        if (listener != null) {
            // Looks the key up in the live group, not the clone, so cancelling works in either
            // state; unknown keys are ignored.
            ChartTradingAction action = getTrading().getTradeGroup().getChartTradingAction(key);
            if (action != null) {
                listener.cancel(action);
            }
        }
    }

    /**
     * Selects the action for the key before reading activeAction, so from REGULAR the group is
     * cloned first. Steps one price increment up.
     */
    public void up(ChartTradingActionKey key, PriceIncrements priceIncrements) {
        if (listener != null) {
            setAtiveAction(key);
            double price = priceIncrements.incrementPrice(activeAction.getPrice(), 1);
            setActivePrice(key, price);
            listener.up(activeAction);
        }
    }

    /**
     * Mirrors up with a step of minus one increment, then reports through listener.down.
     */
    public void down(ChartTradingActionKey key, PriceIncrements priceIncrements) {
        if (listener != null) {
            setAtiveAction(key);
            double price = priceIncrements.incrementPrice(activeAction.getPrice(), -1);
            setActivePrice(key, price);
            listener.down(activeAction);
        }
    }

    @Override
    public double getPrice() {
        if (currentState == TradingState.ACTIVE && activeGroup != null) {
            // Uses this model's own key, so its line follows its own edited price even while
            // another action of the group is selected.
            ChartTradingAction action = activeGroup.getChartTradingAction(getTrading().getKey());
            if (action != null) {
                return action.getPrice();
            }
        }
        return super.getPrice();
    }

    public List<Double> getPrices() {
        // A single-element list holding the current, possibly edited, price.
        return Collections.singletonList(getPrice());
    }

    public void setUpdateTradingListener(UpdateTradingActionListener listener) {
        this.listener = listener;
    }
}
