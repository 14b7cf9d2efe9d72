package app.node;

public final class ShapeTypeOne extends AbstractNode {
    /**
     * An AbstractNode with no state of its own, built by passing 60 up.
     */
    public ShapeTypeOne() {
        super(60);
    }
}
