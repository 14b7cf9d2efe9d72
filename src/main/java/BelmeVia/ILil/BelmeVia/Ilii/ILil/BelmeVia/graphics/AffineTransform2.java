/*
 * Holds the six elements of a 2D affine matrix and classifies them once, at construction. The
 * six-argument constructor stores the elements and then calls updateState, which derives a state
 * bitmask and a type code from which elements are exactly zero or one. No method changes the
 * elements afterwards, so state and type never drift from them. Equality and hashing look only at
 * the six elements.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics;

import image.png.util.Registered;
import app.arrays.TypeUtil;
import app.array2.FloatText;
import app.array2.ObjectsUtil;
import app.array2.StringUtils2;

/**
 * The <code>AffineTransform2</code> class represents a 2D affine transform that
 * performs a linear mapping from 2D coordinates to other 2D coordinates
 * that preserves the "straightness" and "parallelness" of lines.
 * <p>
 * Such a coordinate transformation can be represented by a 3 row by
 * 3 column matrix with an implied last row of [ 0 0 1 ].  This matrix
 * transforms source coordinates (x,y) into destination coordinates (x',y'):
 * <blockquote><pre>
 * x' = m00 * x + m01 * y + m02
 * y' = m10 * x + m11 * y + m12</pre></blockquote>
 */
@Registered
public class AffineTransform2 {

     static final private int[] STATE_TYPES = new int[] {
	4,
	5,
	4,
	5,
	2,
	3,
	6,
	7,
    };

    /**
     * This constructor creates an AffineTransform2 representing the
     * identity transformation.
     */
    public AffineTransform2() {
        // Only m00 and m11 are set here, so state and type keep their default 0, which is exactly
        // what updateState computes for the identity matrix.
        m00 = m11 = 1.0f;
    }

    /**
     * This constructor creates an AffineTransform2 from the 6 specifiable
     * values (m00, m10, m01, m11, m02, m12)
     * that represent the components of
     * an affine transform matrix.
     * @param m00 - the X coordinate component
     * of the transformed x axis unit vector
     * @param m10 - the Y coordinate component
     * of the transformed x axis unit vector
     * @param m01 - the X coordinate component
     * of the transformed y axis unit vector
     * @param m11 - the Y coordinate component
     * of the transformed y axis unit vector
     * @param m02 - the X translation component
     * @param m12 - the Y translation component
     */
    public AffineTransform2(float m00, float m10,
                           float m01, float m11,
                           float m02, float m12)
    {
	this.m00 = m00;
	this.m10 = m10;
	this.m01 = m01;
	this.m11 = m11;
	this.m02 = m02;
	this.m12 = m12;
	// Must come after all six assignments, because updateState reads every element.
	updateState();
    }

    /*
     * Sets the state bitmask and the type of the transform from its
     * matrix elements.
     */
    private void updateState() {
	// Branches first on whether the off-diagonal elements are zero, then on whether the diagonal
	// is exactly 1 (in the outer else, exactly 0), then on the translation; a nonzero translation
	// adds bit 1 in every branch.
	if (m01 == 0.0f && m10 == 0.0f) {
	    if (m00 == 1.0f && m11 == 1.0f) {
		if (m02 == 0.0f && m12 == 0.0f) {
		    state = 0;
		    type = 0;
		} else {
		    state = 1;
		    type = 1;
		}
	    } else {
		if (m02 == 0.0f && m12 == 0.0f) {
		    // Any other diagonal lands here, including a mirror such as m00 = -1. For example, m00
		    // = m11 = 2 with zero shear and zero translation gives state 2.
		    state = 2;
		    type = -1;
		} else {
		    state = 3;
		    type = -1;
		}
	    }
	} else {
	    // Reached when m01 or m10 is nonzero. A 90-degree rotation (m00 = m11 = 0, m01 = -1, m10 =
	    // 1) gives state 4, whereas any nonzero diagonal element adds the scale bit, giving state
	    // 6 or 7.
	    if (m00 == 0.0f && m11 == 0.0f) {
		if (m02 == 0.0f && m12 == 0.0f) {
		    state = 4;
		    type = -1;
		} else {
		    state = 5;
		    type = -1;
		}
	    } else {
		if (m02 == 0.0f && m12 == 0.0f) {
		    state = 6;
		    type = -1;
		} else {
		    state = 7;
		    type = -1;
		}
	    }
	}
    }

    /**
     * Returns true if the transforms are the same.
     */
    public static boolean matricesEqual(AffineTransform2 t1, AffineTransform2 t2){
        // Returns early when isSame reports the same object, then returns false for a null t1.
        // Otherwise it compares the elements with float ==; state and type are skipped because
        // they follow from the elements.
        if(ObjectsUtil.isSame(t1, t2)) return true;
        if(ObjectsUtil.isSame(null, t1)) return false;
        
        return (t1.m00 == t2.m00 &&
            t1.m10 == t2.m10 &&
            t1.m01 == t2.m01 &&
            t1.m11 == t2.m11 &&
            t1.m02 == t2.m02 &&
            t1.m12 == t2.m12);
    }

    /**
     * Returns the X coordinate scaling element (m00) of the 3x3
     * affine transformation matrix.
     * @return a float value representing the X coordinate scaling
     * element of the affine transformation.
     */
    public float getM00() {
	return m00;
    }

    /**
     * Returns the Y coordinate shearing element (m10) of the 3x3
     * affine transformation matrix.
     * @return a float value representing the Y coordinate shearing
     * element of the affine transformation.
     */
    public float getM10() {
	return m10;
    }

    /**
     * Returns the X coordinate shearing element (m01) of the 3x3
     * affine transformation matrix.
     * @return a float value representing the X coordinate shearing
     * element of the affine transformation.
     */
    public float getM01() {
	return m01;
    }

    /**
     * Returns the Y coordinate scaling element (m11) of the 3x3
     * affine transformation matrix.
     * @return a float value representing the Y coordinate scaling
     * element of the affine transformation.
     */
    public float getM11() {
	return m11;
    }

    /**
     * Returns the X coordinate of the translation element (m02) of the
     * 3x3 affine transformation matrix.
     * @return a float value representing the X coordinate of the
     * translation element of the affine transformation.
     */
    public float getM02() {
	return m02;
    }

    /**
     * Gets the Y coordinate of the translation component of the 3x3
     * affine transformation matrix.
     *
     * @return a float value representing the Y coordinate of the
     * translation component of the affine transformation.
     */
    public float getM12() {
	return m12;
    }

    /**
     * Compares the six matrix elements with those of another transform.
     */
    @Override
    public boolean equals(Object obj) {
      // Same type check plus element comparison
      if (TypeUtil.isInstanceOf(obj, AffineTransform2.class)) {
      	// The type check runs first, so this cast cannot fail.
      	return matricesEqual(this, (AffineTransform2)obj);
      } else {
        return false;
      }
    }

    @Override
    public int hashCode(){
        long bits = 0L;
        // Folds in each element's bit value with multiplier 31 in the order m00, m01, m02, m10,
        // m11, m12, and the long may wrap. Changing that order changes every hash.
        bits = 31L * bits + FloatText.floatBits(m00);
        bits = 31L * bits + FloatText.floatBits(m01);
        bits = 31L * bits + FloatText.floatBits(m02);
        bits = 31L * bits + FloatText.floatBits(m10);
        bits = 31L * bits + FloatText.floatBits(m11);
        bits = 31L * bits + FloatText.floatBits(m12);
        // XORs the upper 32 bits into the lower 32, so the int result depends on the whole long.
        return (((int) bits) ^ ((int) (bits >> 32)));
    }

    /**
     * The state of the transform as a bitmask:
     * 1 = translation, 2 = scale, 4 = shear or rotation.
     */
    private int state;

    /**
     * The transformation type of this <code>AffineTransform2</code>:
     * 0 = identity, 1 = translation, -1 = unknown.
     */
    private int type;

    /**
     * The X coordinate scaling element (m00) of the 3x3
     * affine transformation matrix.
     */
    private float m00;

    /**
     * The Y coordinate shearing element (m10) of the 3x3
     * affine transformation matrix.
     */
    private float m10;

    /**
     * The X coordinate shearing element (m01) of the 3x3
     * affine transformation matrix.
     */
    private float m01;

    /**
     * The Y coordinate scaling element (m11) of the 3x3
     * affine transformation matrix.
     */
    private float m11;

    /**
     * The X coordinate of the translation element (m02) of the 3x3
     * affine transformation matrix.
     */
    private float m02;

    /**
     * The Y coordinate of the translation element (m12) of the 3x3
     * affine transformation matrix.
     */
    private float m12;
    
    @Override
    public String toString(){
        // Lists the elements in the six-argument constructor's parameter order (m00, m10, m01,
        // m11, m02, m12), not the order hashCode uses.
        return StringUtils2.formatInvariant("{0}, {1}, {2}, {3}, {4}, {5}", m00, m10, m01, m11, m02, m12);
    }
}
