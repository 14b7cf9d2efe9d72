/*
 * Pairs two ints for CoefficientDecoder: the first constructor argument is stored as height and
 * read as a starting row, the second as width, read as a row count.
 */
package image.coefficient;

public class BandSize {
    private int width;
    private int height;

    public BandSize(int x, int y) {
        setHeight(x);
        setWidth(y);
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        if (this.width != value) {
            this.width = value;
        }
    }

    public void setHeight(int value) {
        if (this.height != value) {
            this.height = value;
        }
    }
}
