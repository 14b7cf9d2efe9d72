/*
 * Declares one operation taking pixel values, an ARGB value and dimensions.
 */
package app.geometry;

public interface Transformer {

    int[] transform(int[] pixelValues, int argb, int width, int height);

}
