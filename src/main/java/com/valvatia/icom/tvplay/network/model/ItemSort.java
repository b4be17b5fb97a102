/*
 * Single-value enum. Any constant added here sends its exact name as the order.
 */
package com.valvatia.icom.tvplay.network.model;

/**
 * Sort orders of the list calls; name() is sent as the "order" query value.
 */
public enum ItemSort {
    NEW
}
