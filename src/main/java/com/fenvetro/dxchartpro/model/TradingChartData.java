/*
 * Chart data that holds the current trade groups and keeps a flat, price-sorted list of all their
 * masters. Each setGroups or resetGroups call rebuilds that list. When a listener is set, it then
 * receives a runtime event saying whether any group key is new compared with the previous set.
 */
package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.api.trading.dataModel.AbstractTradingAction;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartGroupKey;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;
import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.ChartSpecification;
import com.fenvetro.dxchartpro.event.TradingChartRuntimeEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class TradingChartData<C> extends ChartData<C> {
	/**
	 * Sentinel for the reset state; it is compared by identity, so the next setGroups never counts
	 * its groups as added.
	 */
	private static final Collection<ChartTradeGroup> RESETED_GROUPS = Collections.emptyList();

	private ModelListener<TradingChartRuntimeEvent> listener;

	private Collection<ChartTradeGroup> groups;
	/**
	 * The same list is cleared and refilled on each rebuild, so callers holding the result of
	 * getMasters see every update.
	 */
	private List<AbstractTradingAction> masters = new ArrayList<>();

	public void setTradingDataListener(ModelListener<TradingChartRuntimeEvent> listener) {
		this.listener = listener;
	}

	public TradingChartData(ChartSpecification specification, ChartConfiguration configuration) {
		super(specification, configuration);
	}

	public void setGroups(Collection<ChartTradeGroup> groups) {
		// This must run before the field is overwritten, since it compares the old keys against
		// the new ones.
		boolean wereGroupsAdded = wereGroupsAdded(this.groups, groups);
		this.groups = groups;
		prepareMasters(wereGroupsAdded);
	}

	public void resetGroups() {
		groups = RESETED_GROUPS;
		prepareMasters(false);
	}

	/**
	 * Returns a list of ChartTradingAction, sorted by price in low->high order.
	 *
	 * @return the sorted list of masters of all groups
	 */
	public List<AbstractTradingAction> getMasters() {
		return masters;
	}

	/**
	 * Rebuilds the masters list from the current groups and notifies the listener.
	 */
	private void prepareMasters(boolean wereGroupsAdded) {
		// For null or empty groups, the listener hears nothing unless masters held entries to
		// clear, so repeated empty updates stay silent.
		if (groups == null || groups.isEmpty()) {
			if (!masters.isEmpty()) {
				masters.clear();
				notifyListener(wereGroupsAdded);
			}
			return;
		}

		masters.clear();

		groups.stream()
				.forEach(group -> masters.addAll(group.getMasters()));

		// Sorted ascending by price; null entries go last.
		Collections.sort(masters, Comparator.nullsLast((o1, o2) -> o1.getPrice().compareTo(o2.getPrice())));

		notifyListener(wereGroupsAdded);
	}

	private void notifyListener(boolean wereGroupsAdded) {
		if (listener != null) {
			listener.onModelChange(new TradingChartRuntimeEvent(
					wereGroupsAdded ?
							TradingChartRuntimeEvent.Type.GROUPS_ADDED_AND_UDATED :
							TradingChartRuntimeEvent.Type.GROUPS_UPDATED));
		}
	}

	private static boolean wereGroupsAdded(Collection<ChartTradeGroup> oldGroups, Collection<ChartTradeGroup> newGroups) {
		boolean result = false;

		// The first assignment (old groups null) and any assignment after a reset always yield
		// false.
		if (oldGroups != null && newGroups != null && oldGroups != RESETED_GROUPS) {

			Set<ChartGroupKey> oldGroupKeys = oldGroups.stream().map(ChartTradeGroup::getGroupKey).collect(Collectors.toSet());
			Set<ChartGroupKey> newGroupKeys = newGroups.stream().map(ChartTradeGroup::getGroupKey).collect(Collectors.toSet());

			// Old keys {A, B} and new keys {B, C} leave {C}, giving true; new keys {A} leave
			// nothing, giving false.
			newGroupKeys.removeAll(oldGroupKeys);

			result = !newGroupKeys.isEmpty();
		}

		return result;
	}
}
