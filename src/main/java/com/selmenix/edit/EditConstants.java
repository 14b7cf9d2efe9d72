/*
 * Constant mode codes, not consecutive: left 0, right 2, center 3, justify 4.
 */
package com.selmenix.edit;

public class EditConstants {
    public static final int MODE_LEFT = 0;
    public static final int MODE_CENTER = 3;
    public static final int MODE_RIGHT = 2;
    public static final int MODE_JUSTIFY = 4;
}
