/*
 * Search pattern of ImageEncoder's green/red colour-transform search: the step sizes of the
 * successive scales, and the eight directions, as green and red multipliers of the step, that are
 * tried around the current best pair at each scale.
 */
package app.codec.huffman;

final class SearchSteps {
    static final byte[] scales = {16, 16, 8, 4, 2, 2, 2};
    static final byte[][] directions = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}, {-1, -1}, {-1, 1}, {1, -1}, {1, 1}};

    private SearchSteps() {
    }
}
