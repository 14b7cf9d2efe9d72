package app.node;

public final class BaseParams {
    /**
     * The int argument is ignored and nothing is stored, so all instances are alike.
     */
    public BaseParams(int x) {
    }
}
