/*
 * Layout codes 1 to 4. Each code is given explicitly, so reordering the constants does not change
 * how server values map to them.
 */
package com.valvatia.icom.tvplay.network.model;

/**
 * List layouts of a category or subcategory. getCode() is compared with Category.Layout and
 * SubCategory.Layout; any other code keeps the screen's default layout.
 */
public enum LayoutType {
    GRIDVIEW(1),
    LIST_HORIZONTAL(2),
    LIST_VERTICAL(3),
    LIST_VERTICAL_EXTRA(4);

    private final int code;

    LayoutType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
