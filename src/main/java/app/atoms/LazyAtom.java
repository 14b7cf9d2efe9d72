/*
 * Records where its content lies and defers decoding it into a Payload until it is asked for.
 * parseContent only stores the start position and skips the content. getData decodes a slice of
 * that range once and caches the result. readInto decodes the same range into a caller-supplied
 * Payload each time it is called.
 */
package app.atoms;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;
import chunk.ids.ChunkId;
import codec.EndianReader;
import image.coefficient.Payload;

public class LazyAtom extends Box {

    /** Offset value. */
    private long dataOffset;

    /** Data. */
    private Payload cachedData;

    public LazyAtom() {
    }

    LazyAtom(EndianReader es, Box parent, MultiPageDocument doc) {
        super(es, parent, doc);
    }

    private Payload loadData() {
        EndianReader r = this.getReader();
        Payload result = null;
        if (r == null) {
            return null;
        }
        // The slice covers exactly size bytes starting at the recorded offset, and the finally
        // block always closes it.
        BinaryReader reader = this.getReader().slice(this.dataOffset, this.getSize());
        try {
            Payload lazy = new Payload();
            try {
                lazy.readFrom(reader);
                result = lazy;
            } catch (RuntimeException e) {
                // Unreadable content leaves the result null.
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return result;
    }

    /** Returns data. */
    public Payload getData() {
        // A null result is not cached, so a missing reader or a failed decode is tried again on
        // the next call.
        if (this.cachedData == null) {
            this.cachedData = this.loadData();
        }

        return this.cachedData;
    }

    @Override
    protected final void parseContent(EndianReader es) {
        this.dataOffset = es.getPosition();
        es.setPosition(es.getPosition() + this.getSize());
    }

    /** Returns the chunk type code. */
    @Override
    public int getTypeCode() {
        return ChunkId.BG44;
    }

    /**
     * Unlike getData, this needs a non-null reader, lets decode exceptions propagate and does not
     * touch the cache.
     */
    public Payload readInto(Payload dest) {
        EndianReader r = this.getReader();
        BinaryReader reader = r.slice(this.dataOffset, this.getSize());

        try {
            dest.readFrom(reader);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        return dest;
    }
}
