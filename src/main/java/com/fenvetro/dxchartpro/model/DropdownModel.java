package com.fenvetro.dxchartpro.model;

/**
 * Model for use with a dropdown component.
 *
 * @param <E> type of the item to choose from
 */
public interface DropdownModel<E> {

    /**
     * Returns the items to choose from.
     */
    E[] getItems();

    /**
     * Returns the default item.
     */
    E getDefaultItem();
}
