/*
 * Defers decoding of an ImageNode. parseContent only records where the content starts and skips
 * it. getTarget decodes a slice of that range on first use and caches the result.
 */
package app.atoms;

import chunk.ids.ChunkId;
import codec.EndianReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.image.tree.ImageNode;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class LazyRefEntry extends Box {

    private ImageNode cached;
    private long target;

    public LazyRefEntry() {
        
    }
    
    public LazyRefEntry(EndianReader reader, Box parent, MultiPageDocument ownerDocument) {
        super(reader, parent, ownerDocument);
    }

    /**
     * Any RuntimeException during decoding yields null instead of propagating. The finally block
     * closes the slice before that happens.
     */
    private ImageNode loadTarget() {
        try {
            BinaryReader reader = this.getReader().slice(this.target, this.getSize());
            ImageNode node;
            try {
                node = new ImageNode();
                node.loadSpec(reader);
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
            return node;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    @Override
    protected final void parseContent(EndianReader reader) {
        this.target = reader.getPosition();
        reader.setPosition(reader.getPosition() + this.getSize());
    }

    @Override
    public int getTypeCode() {
        return ChunkId.DJBZ;
    }

    public ImageNode getTarget() {
        // A failed load leaves cached null, so each later call tries decoding again.
        if (this.cached == null) {
            this.cached = this.loadTarget();
        }
        return this.cached;
    }
}
