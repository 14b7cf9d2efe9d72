package app.node;

/**
 * Holds four independent int values on top of BitmapImage. Each value is only stored and returned
 * by its own getter and setter, and each starts at zero until set.
 */
public final class StatBlockB extends BitmapImage {
    private int width;
    private int height;
    private int depth;
    private int weight;

    /**
     * The no-argument form hands the fixed value 32 to BitmapImage, while the other form passes an
     * existing TableDirectory straight up.
     */
    public StatBlockB() {
        super(32);
    }

    public StatBlockB(TableDirectory table) {
        super(table);
    }

    public final int getWeight() {
        return this.weight;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getWidth8() {
        return this.width;
    }

    public final void setWeight(int weight) {
        this.weight = weight;
    }

    public final void setWidth7(int width) {
        this.width = width;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final int getHeight() {
        return this.height;
    }
}
