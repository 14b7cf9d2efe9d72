/*
 * A Box whose content is skipped rather than parsed. parseContent notes the reader position and
 * then advances the reader by getSize() bytes, and being final, it cannot be overridden by
 * subclasses.
 */
package stream.filter;

import app.atoms.Box;
import codec.EndianReader;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public abstract class BoundedStream extends Box {

    public BoundedStream(EndianReader stream, Box parent, MultiPageDocument context) {
        super(stream, parent, context);
    }

    private long mark;

    private boolean finished = false;

    @Override
    protected final void parseContent(EndianReader reader) {
        mark = reader.getPosition();
        reader.setPosition(reader.getPosition() + getSize());
    }
}
