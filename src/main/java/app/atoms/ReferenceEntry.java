/*
 * Decodes a LayeredImage on demand. parseContent notes the content position and skips it. getValue
 * decodes that slice once and caches it. Decoding passes along an ImageNode taken from the
 * LazyRefEntry named by the parent container's first child box.
 */
package app.atoms;

import chunk.ids.ChunkId;
import codec.EndianReader;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.image.tree.ImageNode;
import app.image.tree.LayeredImage;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class ReferenceEntry extends Box {

    private LayeredImage cached;
    private long dataOffset;

    public ReferenceEntry(EndianReader reader, Box parent, MultiPageDocument ownerDocument) {
        super(reader, parent, ownerDocument);
    }

    private LayeredImage loadTarget() {
        // Without a reader nothing can be sliced, so null is returned and getValue tries again on
        // the next call.
        if (this.getReader() == null) {
            return null;
        }
        try {
            BinaryReader reader = this.getReader().slice(this.dataOffset, this.getSize());
            LayeredImage image;
            try {
                image = new LayeredImage();
                ImageNode sharedForm = null;
                // the shared form is referenced by the first child box of the parent container
                if (TypeUtil.isInstance(this.getParent(), ContainerAtom.class)) {
                    StringBox[] boxes = ((ContainerAtom) this.getParent()).getChildBoxes();
                    if ((boxes != null) && (boxes.length > 0)) {
                        StringBox firstBox = boxes[0];
                        LazyRefEntry entry = (LazyRefEntry) this.getContext().findObject(firstBox.getValue(), LazyRefEntry.class);
                        if (entry != null) {
                            sharedForm = entry.getTarget();
                        } else {
                            sharedForm = null;
                        }
                    }
                }
                image.loadSpec(reader, sharedForm);
            } finally {
                reader.close();
            }
            return image;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    @Override
    protected final void parseContent(EndianReader reader) {
        this.dataOffset = reader.getPosition();
        reader.setPosition(reader.getPosition() + this.getSize());
    }

    @Override
    public int getTypeCode() {
        return ChunkId.SJBZ;
    }

    public LayeredImage getValue() {
        if (this.cached == null) {
            this.cached = this.loadTarget();
        }
        return this.cached;
    }
}
