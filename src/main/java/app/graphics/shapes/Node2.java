package app.graphics.shapes;

/**
 * Adds nothing to ByteBaseSetting and only passes the source Entity to its constructor.
 */
public final class Node2 extends ByteBaseSetting {
    public Node2(Entity source) {
        super(source);
    }
}
