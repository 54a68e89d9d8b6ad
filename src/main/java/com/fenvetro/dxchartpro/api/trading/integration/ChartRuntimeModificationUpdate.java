/*
 * Empty event type passed to ChartTradingAgent.runtimeModification; it carries no data.
 */
package com.fenvetro.dxchartpro.api.trading.integration;

public class ChartRuntimeModificationUpdate {}
