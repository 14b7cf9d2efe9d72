/*
 * Base character filter that passes each character through unchanged and records an owning font
 * entry, which only package code can set.
 */
package xmp.model;

import font.table.FontEntry;

public class TextFilter {
    private FontEntry owner;

    public TextFilter()
    {
    }

    public char filterChar(char ch) {
        return ch;
    }

    final void setOwner(FontEntry value) {
        owner = value;
    }

    public final FontEntry getOwner() {
        return owner;
    }
}
