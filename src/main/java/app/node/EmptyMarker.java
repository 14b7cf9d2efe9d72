package app.node;

/**
 * Has no fields and an empty constructor, so every instance carries no state.
 */
public final class EmptyMarker {
    public EmptyMarker() {
    }
}
