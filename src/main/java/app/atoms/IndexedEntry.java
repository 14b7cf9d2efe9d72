/*
 * parseContent reads a flag byte, a record count and one int per record into WebSocketFrame
 * objects, then notes where the remaining bytes start and how many there are, and jumps past them.
 * getChildren slices that range on first call to fill in each frame's port, header byte and
 * strings, and the loaded flag stops it from reading them twice.
 */
package app.atoms;

import app.collections2.ResizableList;
import chunk.ids.ChunkId;
import codec.EndianReader;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;
import app.websocket.WebSocketFrame;

public class IndexedEntry extends Box {

    private boolean hasFlag;
    private boolean loaded;
    private int count;
    private int length;
    private long position;
    private WebSocketFrame[] children;

    public IndexedEntry(EndianReader reader, Box parent, MultiPageDocument ownerDocument) {
        super(reader, parent, ownerDocument);
    }

    @Override
    protected final void parseContent(EndianReader reader) {
        final byte flags = reader.readSByte();
        // The top bit gives hasFlag and the low seven bits give count, so a flag byte of 0x85
        // yields true and 5.
        final boolean hasFlag = (((flags & 0xFF) >>> 7) == 1);
        if (this.hasFlag != hasFlag) {
            this.hasFlag = hasFlag;
        }
        final int count = flags & 0x7F;
        if (this.count != count) {
            this.count = count;
        }
        final short record = reader.readShortLe();
        ResizableList<WebSocketFrame> lst = new ResizableList<>();
        for (int i = 0; i < record; i++) {
            final int value = reader.readSwappedInt();
            lst.add5(new WebSocketFrame(value));
        }
        // the rest of the chunk is read lazily by getChildren()
        this.position = reader.getPosition();
        this.loaded = false;
        // With offset 0, size 100 and position 27, consumed is 27 - 0 - 12 = 15, so len is 85 and
        // the reader jumps past those 85 bytes.
        long len = this.getSize() - (reader.getPosition() - this.getOffset() - 12);
        this.length = (int) len;
        reader.setPosition(reader.getPosition() + (int) len);
        this.children = lst.toArray(new WebSocketFrame[0]);
    }

    @Override
    public int getTypeCode() {
        return ChunkId.DIRM;
    }

    public WebSocketFrame[] getChildren() {
        if (this.loaded == false) {
            EndianReader reader = this.getReader().slice(this.position, this.length);
            EndianReader inner = null;
            try {
                final int constraint = this.children.length;
                inner = reader.fromInt(this.length);
                // Fields are grouped by kind, not by frame: all ports come first, then one header
                // byte per frame, then each frame's strings, so these loops must keep this order.
                for (int i = 0; i < constraint; i++) {
                    this.children[i].setPort(inner.readMediumLe());
                }
                for (int i = 0; i < constraint; i++) {
                    this.children[i].parseHeader(inner.readSByte());
                }
                for (int i = 0; i < constraint; i++) {
                    this.children[i].setOrigin(inner.readString2());
                    // Host and protocol strings are read only when isFin or isCompressed holds, so
                    // the number of strings read can differ from frame to frame.
                    if (this.children[i].isFin()) {
                        this.children[i].setHost(inner.readString2());
                    }
                    if (this.children[i].isCompressed()) {
                        this.children[i].setProtocol(inner.readString2());
                    }
                }
                // Set only after all three passes succeed, so a call that throws leaves it false
                // and the next call reads the range again.
                this.loaded = true;
            } finally {
                if (inner != null) {
                    inner.close();
                }
                if (reader != null) {
                    reader.close();
                }
            }
        }
        return this.children;
    }
}
