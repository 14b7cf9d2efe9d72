/*
 * Holds a 5×5 float matrix in twenty-five separate fields named m followed by row and column,
 * starting as the identity. getMatrix copies the fields into a new row-major array. setCell
 * round-trips through that array and writes every field back after a single change.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public final class ColorMatrix {
	/**
	 * Fields are declared in no row order, so only the name gives a field's position. All of them
	 * start at 0 except the five diagonal ones, which start at 1.
	 */
	private float m40;
	private float m30;
	private float m20;
	private float m10;
	private float m00 = 1.0F;
	private float m41;
	private float m31;
	private float m21;
	private float m11 = 1.0F;
	private float m01;
	private float m42;
	private float m32;
	private float m22 = 1.0F;
	private float m12;
	private float m02;
	private float m43;
	private float m33 = 1.0F;
	private float m23;
	private float m13;
	private float m03;
	private float m44 = 1.0F;
	private float m34;
	private float m24;
	private float m14;
	private float m04;

	/**
	 * Builds a fresh 5×5 array on every call, so callers can modify the result without touching
	 * this matrix. Row i, column j holds field m followed by i and j; for example, [2][4] is m24.
	 */
	public final float[][] getMatrix() {
    	float[][] matrixArray = new float[5][];
    	for (int i = 0; i < 5; i++) 
			matrixArray[i] = new float[5];
        matrixArray[0][0] = m00;
        matrixArray[0][1] = m01;
        matrixArray[0][2] = m02;
        matrixArray[0][3] = m03;
        matrixArray[0][4] = m04;
        matrixArray[1][0] = m10;
        matrixArray[1][1] = m11;
        matrixArray[1][2] = m12;
        matrixArray[1][3] = m13;
		matrixArray[1][4] = m14;
        matrixArray[2][0] = m20;
        matrixArray[2][1] = m21;
        matrixArray[2][2] = m22;
        matrixArray[2][3] = m23;
		matrixArray[2][4] = m24;
        matrixArray[3][0] = m30;
        matrixArray[3][1] = m31;
        matrixArray[3][2] = m32;
        matrixArray[3][3] = m33;
		matrixArray[3][4] = m34;
        matrixArray[4][0] = m40;
        matrixArray[4][1] = m41;
        matrixArray[4][2] = m42;
        matrixArray[4][3] = m43;
		matrixArray[4][4] = m44;
		return matrixArray;
    }

    public final void setCell(final int rowIndex, final int columnIndex, final float value) {    	
    	// Only the requested cell takes the given value; all fields are then reloaded from the array.
    	float[][] values = this.getMatrix();
    	values[rowIndex][columnIndex] = value;
    	    	
    	// The array from getMatrix is a copy, so the edit at the requested cell reaches the fields only
    	// through this write-back. Every field is reassigned here, but only that cell's field can differ from
    	// its previous value.
    	m00 = values[0][0];
        m01 = values[0][1];
        m02 = values[0][2];
        m03 = values[0][3];
        m04 = values[0][4];
        m10 = values[1][0];
        m11 = values[1][1];
        m12 = values[1][2];
        m13 = values[1][3];
        m14 = values[1][4];
        m20 = values[2][0];
        m21 = values[2][1];
        m22 = values[2][2];
        m23 = values[2][3];
        m24 = values[2][4];
        m30 = values[3][0];
        m31 = values[3][1];
        m32 = values[3][2];
        m33 = values[3][3];
        m34 = values[3][4];
        m40 = values[4][0];
        m41 = values[4][1];
        m42 = values[4][2];
        m43 = values[4][3];
        m44 = values[4][4];    	
    }
}
