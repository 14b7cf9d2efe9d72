/*
 * Declares ArcShape as a Marker2 subtype that adds no members.
 */
package app.graphics.shape;

import app.array2.Marker2;

public class ArcShape extends Marker2
{
    // arc shape
}
