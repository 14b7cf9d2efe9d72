/*
 * Parses a container box whose content is a run of child boxes and exposes them as an array.
 * parseContent walks the shared EndianReader from the current position to the end of this box,
 * reading one child at a time and collecting the non-null results. The constructor leaves children
 * as an empty array when nothing was set during base construction, so getChildren never returns
 * null after it. setChildren rebuilds the array without any ContainerAtom entries, and
 * getChildBoxes narrows it to StringBox instances.
 */
package app.atoms;

import app.array2.MessageFormat;
import app.collections2.ResizableList;
import app.geometry.ArrayOps;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;
import chunk.ids.ChunkId;
import codec.EndianReader;
import app.arrays.TypeUtil;

public class ContainerAtom extends Box {

    private Box[] children;

    public ContainerAtom() {
        this.children = new Box[0];
    }

    public ContainerAtom(EndianReader reader, Box parent, MultiPageDocument doc) {
        super(reader, parent, doc);
        if (this.children == null) {
            this.children = new Box[0];
        }
    }

    /**
     * Returns child boxes.
     */
    public StringBox[] getChildBoxes() {
        return (StringBox[]) ArrayOps.whereToArray(getChildren(), new StringBoxFilter(this), StringBox.class);
    }

    @Override
    protected void parseContent(EndianReader reader) {
        // A zero or negative size skips parsing, so children keep their earlier value.
        if (getSize() > 0) {
            ResizableList list = new ResizableList<>();

            // The bound is 8 bytes past offset + size. For example, offset 100 and size 20 keep
            // reading until position 128.
            while (reader.getPosition() < this.getOffset() + this.getSize() + 8L) {
                // Child boxes start on even positions.
                if (reader.getPosition() % 2L == 1L) {
                    reader.setPosition(reader.getPosition() + 1L);
                }

                // The four-character tag selects the child's type code before the child itself is
                // read.
                int typeCode = findTypeCode(reader.readFixedString(4));
                // Step back so the child box is read from its start.
                reader.setPosition(reader.getPosition() - 4L);
                // create may return null, and null results are left out of the list.
                Box box = Box.create(reader, this.getContext(), this, typeCode);
                if (box != null) {
                    list.append(box);
                }
            }

            Box[] boxes = (Box[]) list.toArray(new Box[0]);
            if (this.getChildren() != boxes) {
                this.children = boxes;
            }
        }
    }

    /**
     * Returns the chunk type code.
     */
    @Override
    public int getTypeCode() {
        return ChunkId.FORM;
    }

    /**
     * Returns description string of this ContainerAtom box.
     */
    @Override
    public String toString() {
        return MessageFormat.formatInvariant("N:{0}; L:{1}; O:{2}; C:{3}", this.getTypeKey(), this.getSize(), this.getOffset(), this.getChildren().length);
    }

    /**
     * The argument must be non-null. Nested ContainerAtom children are dropped.
     */
    public void setChildren(Box[] children) {
        ResizableList list = new ResizableList<>();

        for (Box child : children) {
            if (!TypeUtil.isInstance(child, ContainerAtom.class)) {
                list.append(child);
            }
        }

        this.children = (Box[]) list.toArray(new Box[0]);
    }

    public Box[] getChildren() {
        return this.children;
    }
}
