/*
 * Grid kernel whose evaluate passes both inputs straight to a static SurfaceGrid helper; the
 * constructor ignores its grid argument.
 */
package app.geometry;

final class DoubleCombiner extends ImagePacker.SurfaceGrid.GridKernel {
  DoubleCombiner(ImagePacker.SurfaceGrid gridSmoother) {
    super((byte) 0);
  }

  @Override
  public final double evaluate(double u, double v)
  {
    return ImagePacker.SurfaceGrid.basisU2V2(u, v);
  }
}
