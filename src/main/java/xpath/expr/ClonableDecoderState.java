/*
 * A NodeIterator whose copy builds a new instance from the current one, and which reports end of
 * input from the depth and flag C of fontSubtypes.
 */
package xpath.expr;

final class ClonableDecoderState extends DecoderStateBase {
    private ClonableDecoderState(ClonableDecoderState other) {
        super(other, true);
    }

    public ClonableDecoderState(BaseIterator iterator) {
        super(iterator);
    }

    @Override
    public final NodeIterator copy() {
        return new ClonableDecoderState(this);
    }

    @Override
    public final boolean isEndOfInput() {
        int depth;
        return (depth = this.fontSubtypes.getDepth()) != 2 && depth != 3 && this.fontSubtypes.isFlagC();
    }
}
