/*
 * Clickable chart shape that reports which of three actions it triggers: cancel, up or down.
 */
package com.fenvetro.dxchartpro.api.trading.plugins;

public interface ChartButtonExtension extends ChartGraphicExtension {

    Action getButtonAction();

    enum Action {CANCEL, UP, DOWN}

}
