/*
 * Answers size checks against a PostScriptStack, using only its current size and never reading or
 * removing elements.
 */
package font.table;

final class BitCounter {
    private PostScriptStack source;

    public BitCounter(PostScriptStack source) {
        this.source = source;
    }

    public final boolean hasAtLeast(int count) {
        return this.source.size() >= count;
    }

    public final boolean hasRemaining() {
        return this.source.size() > 0;
    }

    public final boolean hasAtLeastTwo() {
        return this.hasAtLeast(2);
    }
}
