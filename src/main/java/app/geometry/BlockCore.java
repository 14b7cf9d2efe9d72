/*
 * One sample of an ImagePacker window: its position x and y and the inherited value, all public
 * fields that the packer fills in and SurfaceGrid copies.
 */
package app.geometry;

final class BlockCore extends Coefficient {
    public double x;
    public double y;
}
