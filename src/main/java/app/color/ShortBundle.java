/*
 * Groups nine short values, two int counters and a Packet buffer on the Message base. Every scalar
 * field has plain accessors that do no checks, while the buffer has only a getter.
 */
package app.color;

public class ShortBundle extends Message {
    /**
     * The Packet is created along with the record and is never replaced, because no setter exists.
     * Callers change its contents through the reference that getBuffer returns.
     */
    private Packet buffer = new Packet();
    private short alpha;
    private short mark;
    /**
     * frames and ticks are the only int fields here. The rest are shorts, so passing an int
     * literal to their setters needs an explicit cast.
     */
    private int frames;
    private short index;
    private short rank;
    private short weight;
    private short limit;
    private short span;
    private short level;
    private int ticks;

    public final void setLimit(short s) {
        limit = s;
    }

    public final void setLevel(short s) {
        level = s;
    }

    public final short getLevel() {
        return level;
    }

    public final short getSpan() {
        return span;
    }

    public final int getFrames() {
        return frames;
    }

    public final Packet getBuffer() {
        return buffer;
    }

    public final short getAlpha() {
        return alpha;
    }

    public final short getMark() {
        return mark;
    }

    public final void setFrames(int i) {
        frames = i;
    }

    public final short getIndex() {
        return index;
    }

    public final short getWeight() {
        return weight;
    }

    public final void setWeight(short s) {
        weight = s;
    }

    public final void setRank(short s) {
        rank = s;
    }

    public final short getLimit() {
        return limit;
    }

    public final void setAlpha(short s) {
        alpha = s;
    }

    public final void setSpan(short s) {
        span = s;
    }

    public final void setTicks(int i) {
        ticks = i;
    }

    public final int getTicks() {
        return ticks;
    }

    public final short getRank() {
        return rank;
    }

    public final void setIndex(short s) {
        index = s;
    }

    public final void setMark(short s) {
        mark = s;
    }
}
