package app.node;

public final class TerminalNode extends AbstractNode {
    public TerminalNode() {
        super(65);
    }
}
