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
  public final double evaluate(double paramDouble1, double paramDouble2)
  {
    return ImagePacker.SurfaceGrid.basisU2V2(paramDouble1, paramDouble2);
  }
}
