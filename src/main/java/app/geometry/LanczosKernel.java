/*
 * Computes a Lanczos resampling weight with a window radius of 3, where distance 0 gives weight 1
 * and any distance of 3 or more gives 0.
 */
package app.geometry;

import app.array2.MathOps;

class LanczosKernel {

	private static final int LANCZOS_RADIUS = 3;
	
	private static double sinc(double x) {
		double pix;
		return (x == 0 ? 1 : MathOps.sin(pix = Math.PI * x) / pix);
	}
	
	public double weight(double distance) {
		 if (distance < 0) distance = -distance;
		 // Negative distances were folded to positive above, so the kernel is symmetric.
		 return (distance < LANCZOS_RADIUS ? sinc(distance) * sinc(distance / LANCZOS_RADIUS) : 0);
	 }
}
