package BelmeVia.ILil.BelmeVia.Ilii.graphics;

/**
 * Provides a dimensioned based on fixed vector size over origin.
 */
public interface Dimensioned {
	/**
	 * Gets the height of this dimensioned.
	 * 
	 * @return The height of this dimensioned.
	 */
	int getHeight();

	/**
	 * Gets the width of this dimensioned.
	 * 
	 * @return The width of this dimensioned.
	 */
	int getWidth();

	/**
	 * Gets the bounds of this dimensioned.
	 * 
	 * @return The bounds of this dimensioned.
	 */
	Rect2 getBounds();
}
