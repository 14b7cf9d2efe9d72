package app.node;

/**
 * An AbstractNode with no state of its own, built by passing 68 up.
 */
public final class ShapeTypeTwo extends AbstractNode {
    public ShapeTypeTwo() {
        super(68);
    }
}
