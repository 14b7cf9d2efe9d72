/*
 * Stores a 2D affine transform as six doubles a, b, c, d, e, f and applies it to points and
 * vectors, where x' = a*x + c*y + e and y' = b*x + d*y + f. The getters and setters index the
 * elements array directly, and multiply composes two matrices into a new one.
 */
package font.table;

import app.arrays.OutOfRangeException;
import app.arrays.ValueProvider;

/**
 *  Six elements that define an affine transformation.
 */

public class AffineMatrix implements ValueProvider{
	
	private double [] elements;
	
	/**
	 * Constructor. Creates identity matrix
	 */
	public AffineMatrix(){	
		elements = new double []{1.0, 0.0, 0.0, 1.0, 0.0, 0.0};
	}
	
	/**
	 * The array is kept, not copied, so later writes by the caller change this matrix; any length
	 * other than 6 throws OutOfRangeException.
	 */
	public AffineMatrix(double[] data){
		if (data.length != 6)
			throw new OutOfRangeException();
		this.elements = data;
	}

	public double getA() {
		return this.elements[0];
	}

	public void setA(double a) {
		this.elements[0] = a;
	}

	public double getB() {
		return this.elements[1];
	}

	public double getD() {
		return this.elements[3];
	}
	
	public double getC() {
		return this.elements[2];
	}

	public double getE() {
		return this.elements[4];
	}

	
	/**
	 * The result applies this matrix first and obj second. Example: this scales by 2 (a = d = 2)
	 * and obj translates by e = 3, so the product has a = d = 2 and e = 3, and point (1, 0) maps
	 * to (5, 0).
	 */
	public AffineMatrix multiply(AffineMatrix obj){
		AffineMatrix m = new AffineMatrix();
		m.setA((this.getA() * obj.getA()) + (this.getB() * obj.getC()));
		m.setB((this.getA() * obj.getB()) + (this.getB() * obj.getD()));
		m.setC((this.getC() * obj.getA()) + (this.getD() * obj.getC()));
		m.setD((this.getC() * obj.getB()) + (this.getD() * obj.getD()));
		m.setE((this.getE() * obj.getA()) + (this.getF() * obj.getC()) + obj.getE());
		m.setF((this.getE() * obj.getB()) + (this.getF() * obj.getD()) + obj.getF());
		return m;
	}

	public void setD(double d) {
		this.elements[3] = d;
	}

	public void setE(double e) {
		this.elements[4] = e;
	}

	public void setB(double b) {
		this.elements[1] = b;
	}

	/**
	 * Results go into element 0 of the caller's arrays; e and f are left out, so only the linear
	 * part applies.
	 */
	public void transformVector(double x, double y, double[] x1, double[] y1) {
		x1[0] = (this.getA() * x) + (this.getC() * y);
		y1[0] = (this.getB() * x) + (this.getD() * y);
 	}	

	public void transformPoint(double x, double y, double[] x1, double []y1) {
		x1[0] = (this.getA() * x) + (this.getC() * y) + this.getE();
		y1[0] = (this.getB() * x) + (this.getD() * y) + this.getF();
 	}

	/**
	 * Inverts only the 2x2 part by dividing by the determinant a*d - c*b; e and f are not used,
	 * and a zero determinant gives infinite or NaN results under Java double division.
	 */
	public void inverseTransform(double x, double y, double[] x1, double[] y1) {
		x1[0] = (this.getD() * x - this.getC() * y) / (this.getA() * this.getD() - this.getC() * this.getB());
		y1[0] = (this.getA() * y - this.getB() * x) / (this.getA() * this.getD() - this.getC() * this.getB());
	}

	public double getF() {
		return this.elements[5];
	}

	public void setC(double c) {
		this.elements[2] = c;
	}

	/**
	 * Returns a copy, so changes to the returned array do not reach this matrix.
	 */
	public double[] toArray(){
		return this.elements.clone();
	}

	/**
	 * The copy gets its own elements, so changing either matrix leaves the other alone.
	 */
	@Override
	public Object getValue(){
		return new AffineMatrix(toArray());
	}

	public void setF(double f) {
		this.elements[5] = f;
	}

}
