/*
 * Plain holder pairing an integer count with an array of colors.
 */
package app.drawing.shapes;

import java.awt.Color;

final class ColorTable
{              
    int count;
    Color[] colors;
}
