/*
 * Pairs an integer tag with an AnchorTable; both are fixed at construction.
 */
package font.table;

final class TaggedValue {
    private int tag;
    private AnchorTable payload;

    TaggedValue(int tag, AnchorTable payload) {
        this.tag = tag;
        this.payload = payload;
    }
}
