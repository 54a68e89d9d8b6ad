/*
 * Presents a filtered view of another list model by storing the source indexes of the elements it
 * accepts, and element lookups go through that index list back to the source. The model registers
 * itself as a listener on the source. Any source change, or a new filter, rebuilds the whole index
 * list. Each rebuild reports the old view as removed and the new view as added, instead of working
 * out finer differences.
 */
package com.fenvetro.dxchartpro.chart.indicators.popup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class FilteredListModel<T, M extends ListModel<T>> extends AbstractListModel<T> implements ListDataListener {
    private final M source;
    private Filter<T> filter = new AcceptAllFilter<>();

    /**
     * Source indexes of accepted elements, in ascending order; e.g. source [A, B, C] with only B
     * and C accepted gives [1, 2].
     */
    private final List<Integer> filtered;

    public FilteredListModel(M source) {
        this.source = source;
        source.addListDataListener(this);
        filtered = new ArrayList<>(source.getSize());
        doFilter();
    }

    public void doFilter() {
        int oldSize = filtered.size();
        // Skipped when the view is empty, because a range of 0 to -1 is not a valid interval.
        if (oldSize > 0) {
            filtered.clear();
            fireIntervalRemoved(this, 0, oldSize - 1);
        }
        int size = source.getSize();
        for (int i = 0; i < size; i++) {
            T element = source.getElementAt(i);
            // A null filter, as setFilter(null) would leave it, accepts every element.
            if (filter == null || filter.accept(element)) {
                filtered.add(i);
            }
        }
        int newSize = filtered.size();
        if (newSize > 0) {
            fireIntervalAdded(this, 0, newSize - 1);
        }
    }

    public M getSource() {
        return source;
    }

    @Override
    public int getSize() {
        return filtered.size();
    }

    @Override
    public T getElementAt(int index) {
        return source.getElementAt(filtered.get(index));
    }

    public void setFilter(Filter<T> filter) {
        this.filter = filter;
        doFilter();
    }

    @Override
    public void intervalAdded(ListDataEvent e) {
        doFilter();
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
        doFilter();
    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        doFilter();
    }

    public interface Filter<T> {
        boolean accept(T elem);
    }

    public class AcceptAllFilter<T> implements Filter<T> {
        @Override
        public boolean accept(T elem) {
            return true;
        }
    }
}
