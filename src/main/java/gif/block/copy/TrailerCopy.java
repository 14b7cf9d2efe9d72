/*
 * Point holder whose accept ignores the matrix and whose copy never carries over next.
 */
package gif.block.copy;

import drawing.paint.Matrix;

public class TrailerCopy extends BlockCopy {
    @Override
    public BlockCopy copy() {
        return new TrailerCopy();
    }

    @Override
    public void accept(Matrix m) {
    }
}
