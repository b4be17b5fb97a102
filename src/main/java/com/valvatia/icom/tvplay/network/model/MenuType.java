/*
 * Media type numbers 0 to 5 used across the app. Each number is given explicitly, so reordering
 * the constants does not change the numbers sent or compared.
 */
package com.valvatia.icom.tvplay.network.model;

/**
 * Media types of menu categories, covers, contents and push options. getValue() is the number the
 * server sends and the app compares against (Category.MediaType, Cover.DataType, ...). HOME must be
 * 0: the client-side Home category is built with media type 0. About (-1) and Exit (-2) exist only
 * on the client.
 */
public enum MenuType {
    HOME(0),
    FILM(1),
    VOD(2),
    LIVE(3),
    EPG(4),
    STREAM(5);

    private final int value;

    MenuType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
