/*
 * Package-private Coefficient subclass that adds two public int fields, the pixel x and y.
 */
package app.geometry;

final class PointPair extends Coefficient {
    public int x;
    public int y;
}
