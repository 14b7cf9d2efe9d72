/*
 * Mutable decoder state whose setup call restarts it at state zero with new tables and counts.
 */
package app.codec.inflate;

final class InflateState
{
    int[] lengths;
    int state;
    int[] input;
    int length;
    int count;
    int distance;
    int position;
    int limit;
    byte mode;
    int numBits;
    int[] distances;
    int offset;
    byte flag;
    int index = 0;

    final void setup(int mode, int flag, int[] input, int literalCount, int[] distances, int distanceCount)
    {
        this.state = 0;

        // Mode and flag are narrowed to bytes, so values above 127 wrap; 200, for example, becomes
        // -56.
        this.mode = (byte)mode;
        this.flag = (byte)flag;

        this.input = input;
        this.limit = literalCount;
        this.distances = distances;
        this.count = distanceCount;

        this.lengths = null;
    }
}
