/*
 * Two fixed thumbnail shapes with no values attached.
 */
package com.valvatia.icom.tvplay.network.model;

/**
 * Shape of the item thumbnails, width by height. Adapters compare by name().
 */
public enum AspectRatio {
    SIZE16x9,
    SIZE3x4
}
