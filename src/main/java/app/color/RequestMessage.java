/*
 * Carries a request's int header fields, a text string and a TripleCache payload as a Duplicable
 * value. Most setters store their argument unchecked. setMagic and setMode each accept exactly one
 * fixed value and throw ArgumentOutOfRangeException for anything else, so a new instance holds
 * zero in both until they are set.
 */
package app.color;

import app.render.emf.Duplicable;
import psd.error.ArgumentOutOfRangeException;

public final class RequestMessage extends Duplicable {
    private int magic;
    private int size;
    private int code;
    private int tag;
    private int offset;
    private int limit;
    private int mode;
    private String text;
    private TripleCache payload;

    public final void setSize(int i) {
        size = i;
    }

    public final TripleCache getPayload() {
        return payload;
    }

    public final int getLimit() {
        return limit;
    }

    public final String getText() {
        return text;
    }

    public final int getCode() {
        return code;
    }

    public final int getMagic() {
        return magic;
    }

    public final void setText(String str) {
        text = str;
    }

    // Only the single fixed signature value is accepted.
    public final void setMagic(int i) {
        if (i != 1347637059) {
            throw new ArgumentOutOfRangeException("value");
        }
        // The field is assigned only after the check, so a rejected value leaves the earlier magic
        // in place.
        magic = i;
    }

    public final int getTag() {
        return tag;
    }

    public final int getMode() {
        return mode;
    }

    public final void setOffset(int i) {
        offset = i;
    }

    public final void setLimit(int i) {
        limit = i;
    }

    public final void setTag(int i) {
        tag = i;
    }

    public final void setCode(int i) {
        code = i;
    }

    public final int getSize() {
        return size;
    }

    public final void setPayload(TripleCache tripleCache) {
        payload = tripleCache;
    }

    public final int getOffset() {
        return offset;
    }

    // Only the value 1024 is accepted.
    public final void setMode(int i) {
        if (i != 1024) {
            throw new ArgumentOutOfRangeException("value");
        }
        // As with magic, a rejected value throws before assignment, so mode keeps its previous
        // value, which is zero on a new instance.
        mode = i;
    }
}
