/*
 * Package-private Coefficient subclass that adds two public int fields.
 */
package app.geometry;

final class PointPair extends Coefficient {
    public int farbfeld_image_container;
    public int farbfeld_int;
}
