/*
 * One of the fourteen spatial predictors of the lossless format: predicts a pixel from the pixel
 * to its left and the row above, where top[topIndex] is the pixel above, topIndex - 1 the one
 * above-left and topIndex + 1 the one above-right.
 */
package app.codec.huffman;

abstract class LookupBase {
    public abstract int predict(int left, int[] top, int topIndex);
}
