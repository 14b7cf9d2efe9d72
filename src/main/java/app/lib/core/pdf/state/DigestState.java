/*
 * Mutable holder of two parallel four-slot int arrays, each with its own count and index, plus
 * four flags and a length.
 */
package app.lib.core.pdf.state;

final class DigestState {

    public boolean[] flags;
    public int[] wordsA;
    public int[] wordsB;
    public int countA;
    public int countB;
    public int indexA;
    public int indexB;
    public int length;

    public DigestState() {

        // Every slot starts at false or zero, so a new state holds no data.
        this.flags = new boolean[] { false, false, false, false };
        this.wordsA = new int[] { 0, 0, 0, 0 };
        this.wordsB = new int[] { 0, 0, 0, 0 };
        this.indexA = 0;
        this.indexB = 0;
        this.countA = 0;
        this.countB = 0;
        this.length = 0;
    }

}
