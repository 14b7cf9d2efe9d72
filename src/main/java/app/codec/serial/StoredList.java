/*
 * Keeps a list as a chain of blocks in a shared byte stream, each block being a link slot followed
 * by one encoded element. The blocks sit behind a header that holds the list's end offset and a
 * link to the first block. Both constructors record every element's value offset in offsets, and
 * that table alone decides size and index lookup. Elements are decoded on demand, while add5,
 * insert, removeAt and clear rewrite links in place and append new blocks at the stream's end,
 * leaving unlinked bytes behind. Every link slot sits blockSize(11) before the value offset it
 * belongs to.
 */
package app.codec.serial;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.array2.Disposable;
import app.array2.JavaType;
import app.array2.ObjectsUtil;
import app.collections2.List2;
import app.collections2.ObjectIterator;
import app.file.ByteStream;
import app.util.primitive.LongArrayList;
import chunk.access.ChunkAccess;
import app.arrays.TypeUtil;
import iterators.IntRange;
import psd.error.ArgumentOutOfRangeException;

import java.util.Iterator;

/// List whose elements are stored as linked blocks in a byte stream.
public class StoredList<T> implements List2<T>
{
    // Beginning of the header segment, where the end offset of the list is stored.
    private final long headerOffset;
    // Position right after the stored list.
    private final long endOffset;
    // Table of offsets to blocks in a buffer array.
    private final LongArrayList offsets;
    // Provider of an actual buffer, where elements will be stored.
    private final BinaryReader buffer;
    // Type of the elements stored in this list.
    private Class<T> elementType;

    /**
     * Expects the stream to be positioned at a list header, since the header start is taken from
     * the current position. The end offset and the first link are read in that order, and the
     * stream is left at the stored end offset.
     */
    private StoredList(Class<T> valueType, BinaryReader stream)
    {
        this.elementType = valueType;

        // Remember where the list header begins and read the end offset stored there.
        ByteStream byteStream = stream.getBaseStream();
        this.headerOffset = byteStream.position2();
        this.endOffset = stream.readInt64();
        this.offsets = new LongArrayList();
        this.buffer = stream;

        // Follow the links from the header to collect the offsets of all blocks in this list.
        long next;
        // A chain written by this class always ends in a terminal slot whose link is 0. For stored
        // elements A and B the walk visits A, B and then that slot, collecting only A and B, and a
        // first link of 0 gives an empty list.
        for (long offset = stream.readInt64(); offset > 0; offset = next) {
            // Read the link stored right before the block's value.
            byteStream.setPosition(offset - TypeUtil.blockSize(11));
            next = stream.readInt64();
            if (next <= 0) {
                break;
            }

            // A block only holds a value when it links to a following one.
            this.offsets.append(offset);
        }

        // Return a stream to the end of the list.
        byteStream.setPosition(this.endOffset);
    }

    /**
     * Writes a new list at the writer's current position: a header with a placeholder end offset
     * and first link, then one block per element in list order, then the real end offset patched
     * into the header.
     */
    private StoredList(Class<T> valueType, List2<T> list, BinaryWriter writer) {
        this.elementType = valueType;

        // Create an offset array to be able to locate elements in a list.
        int count = list.size();
        this.offsets = new LongArrayList();

        // Remember where the list header begins.
        ByteStream byteStream = writer.getBaseStream();
        this.headerOffset = byteStream.position2();
        this.buffer = new BinaryReader(byteStream);

        // Reserve the beginning of a list for the end offset of the list.
        writer.writeLong(0);

        // Link to the first block; it stays 0 while the list has no elements.
        long link = byteStream.position2();
        writer.writeLong(0);

        // Write every value in the stream.
        if (count > 0) {
            // Get value type to use to perform value conversions.
            JavaType type = TypeUtil.typeOf(valueType);

            // Add each element of the list.
            for (int i = 0; i < count; i++) {
                // The value of the new block starts right after its own link.
                long offset = byteStream.position2() + TypeUtil.blockSize(11);
                // Point the previous link to the new block.
                byteStream.setPosition(link);
                writer.writeLong(offset);

                // Write an empty link for the new block.
                link = offset - TypeUtil.blockSize(11);
                byteStream.setPosition(link);
                writer.writeLong(0);
                this.offsets.append(offset);

                // Save the value right after the link.
                ChunkAccess.writeObject(list.get(i), type, writer);

                // Link the block to the position following the next link slot.
                long position = byteStream.position2() + TypeUtil.blockSize(11);
                // Each block's link points one slot past the end of its value, which is where the
                // next iteration places the following value. Taking L as blockSize(11) and as the
                // width of each written link, one value of W bytes at header H gives: end offset
                // at H, first link at H+L, block link at H+2L, value at H+3L, terminal link at
                // H+3L+W and an end of H+4L+W.
                byteStream.setPosition(offset - TypeUtil.blockSize(11));
                writer.writeLong(position);
                // Moves back to just after the value, where the next block's link or the final
                // terminal link is written.
                byteStream.setPosition(position - TypeUtil.blockSize(11));
            }

            // Write 0 as the terminal link, indicating that the list has finished.
            writer.writeLong(0);
        }

        // As we are done writing values into the stream, save the end position of the list in the header.
        this.endOffset = byteStream.position2();
        // Overwrites the placeholder reserved at the header start; an empty list ends right after
        // the header's two slots.
        byteStream.setPosition(this.headerOffset);
        writer.writeLong(this.endOffset);
        byteStream.setPosition(this.endOffset);
    }

    /// <summary>
    /// Creates the stored list based on a specified buffer stream.
    /// </summary>
    /// <param name="elementType">  Type representing an element in a stored list. </param>
    /// <param name="stream">       Stream containing previously stored list. </param>
    public static <T> List2<T> fromReader(Class<T> elementType, BinaryReader stream) {
        return new StoredList<>(elementType, stream);
    }

    /// <summary>
    /// Creates a stored list using elements from the specified list and by storing them into the specified buffer
    /// stream.
    /// </summary>
    /// <param name="elementType">  Type representing an element in a stored list. </param>
    /// <param name="list">         List of elements to store in a buffer stream. </param>
    /// <param name="writer">       Stream in which new persisted list will be created. </param>
    public static <T> List2<T> copyOf(Class<T> elementType, List2<T> list, BinaryWriter writer) {
        return new StoredList<>(elementType, list, writer);
    }
    
    /// <inheritdoc />
    @Override
    public final T get(int index) {
        // Get an offset for a corresponding value.
        long offset = this.offsets.get(index);

        // Position the stream at the begginning of the value and deseralize it.
        long origin = this.buffer.getBaseStream().position2();
        // Every call decodes anew from the stream and nothing is cached, so each lookup costs one
        // decode and sees in-place edits. The finally block restores the caller's position even
        // when decoding throws.
        this.buffer.getBaseStream().setPosition(offset);
        try {
            // Return the deserialized value.
            return (T) ChunkAccess.getDecoder(TypeUtil.typeOf(this.elementType), this.buffer);
        }
        finally {
            // Return stream to the original position.
            this.buffer.getBaseStream().setPosition(origin);
        }
    }
    
    /// <inheritdoc />
    public final boolean remove(Object item) {
        // The search decodes elements from the front through indexOf, and a match is deleted
        // through removeAt before true is returned.
        int index = this.indexOf(item);
        if (index < 0) {
            return false;
        }
        else {
            // The first matching element is removed.
            this.removeAt(index);
            return true;
        }
    }
    
    /// <inheritdoc />
    public final void add5(Object item) {
        ByteStream stream = this.buffer.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.buffer.getBaseStream());
        int count = this.size();
        // The new block is appended at the end of the stream, its value right after its link.
        long position = stream.length3() + TypeUtil.blockSize(11);

        // Link the new block into the list.
        long source = count > 0
            // Rewrite the link of the last block to point to the new block.
            ? this.offsets.get(count - 1) - TypeUtil.blockSize(11)
            // Otherwise the list header points to the new block.
            : this.headerOffset + TypeUtil.blockSize(11);
        // With no elements the header link is rewritten. Otherwise the last block's link is
        // rewritten; it pointed at the old terminal slot, which is left unused.
        stream.setPosition(source);
        writer.writeLong(position);

        // Now create a new block with an empty link.
        stream.setPosition(position - TypeUtil.blockSize(11));
        writer.writeLong(0);

        // Add the value being saved.
        ChunkAccess.writeObject(item, TypeUtil.typeOf(this.elementType), writer);

        // Create an empty terminal link after the value that we just wrote.
        writer.writeLong(0);

        // Link the new block to the position after the terminal link.
        long end = stream.position2();
        // The block's link is set to one slot past the terminal link, matching the layout the
        // reading constructor expects, so a later walk stops at that terminal 0.
        stream.setPosition(position - TypeUtil.blockSize(11));
        writer.writeLong(end);

        // And finally, move the cursor to the end and remember the new block.
        stream.setPosition(end);
        // The stream stays at the end of the new block rather than at the caller's earlier
        // position.
        this.offsets.append(position);
    }
    
    /// <inheritdoc />
    @Override
    public final void removeAt(int index) {
        // Valid indexes run from 0 to size minus 1; anything else throws before the stream is
        // touched.
        if (index < 0 || index >= this.size()) {
            throw new ArgumentOutOfRangeException();
        }

        // Rewrite all the links.
        ByteStream stream = this.buffer.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.buffer.getBaseStream());
        // Read the link to the right block and position cursor at the current one
        stream.setPosition(this.offsets.get(index) - TypeUtil.blockSize(11));
        // The removed block's own link is copied into its left neighbour, so for blocks A, B, C
        // removing B makes A link to C. B's bytes stay in the stream but are no longer reachable.
        long offset = this.buffer.readInt64();

        // Get an offset to the left block.
        stream.setPosition(index > 0
            // Get position of the left block and rewrite its reference.
            ? this.offsets.get(index - 1) - TypeUtil.blockSize(11)
            // Otherwise rewrite the link in the list header.
            : this.headerOffset + TypeUtil.blockSize(11));
        writer.writeLong(offset);

        // Delete the corresponding link.
        this.offsets.removeAt(index);
    }
    
    /// <inheritdoc />
    @Override
    public final T set(int index, T item) {
        // For the last index, the removal shrinks size, so insert falls through to add5, which
        // appends at the end and so keeps the element in the same place.
        T previous = this.get(index);
        this.removeAt(index);
        this.insert(index, item);
        return previous;
    }
    
    /// <inheritdoc />
    @Override
    public final void clear() {
        // Reset the header block to point to 0 (which means, that there is no data), then dispose all the offsets to
        // objects.
        ByteStream stream = this.buffer.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.buffer.getBaseStream());
        // Only the header link is reset and the previous position restored; the old blocks remain
        // in the stream.
        long position = stream.position2();
        stream.setPosition(this.headerOffset + TypeUtil.blockSize(11));
        writer.writeLong(0);
        stream.setPosition(position);
        this.offsets.clear();
    }
    
    /// <inheritdoc />
    @Override
    public final int indexOf(Object item) {
        // Decodes elements in order and returns the first index whose value equalsSafe the item,
        // or -1 when none match, which includes an empty list.
        int i = 0;
        ObjectIterator<T> iterator = this.iterator_2();
        try {
            while (iterator.hasNext()) {
                T value = iterator.next();
                if (ObjectsUtil.equalsSafe(value, item)) {
                    return i;
                }
                i++;
            }
        }
        finally {
            // The iterator is disposed when it implements Disposable, on both a match and a full
            // scan.
            if (TypeUtil.isInstanceOf(iterator, Disposable.class)) {
                iterator.dispose();
            }
        }

        return -1;
    }
    
    /// <inheritdoc />
    @Override
    public final ObjectIterator<T> iterator_2() {
        // The index range is taken from size when the iterator is created, and each element is
        // decoded through get only when the iterator reaches it.
        return
            // Use a lazy approach to create an iterator - each enumerator will receive a particular value from
            // conversion.
            IntRange.range(0, this.size()).enterStyle(new ElementGetter(this)).iterator_2();
    }
    
    @Override
    public Iterator iterator() {
        return iterator_2();
    }
    
    /// <inheritdoc />
    @Override
    public final void insert(int index, Object item) {
        // Any index outside 0 to size minus 1, negative ones included, appends instead of
        // throwing, so insert(size, x) and insert(-1, x) both add at the end.
        if (index < 0 || index >= this.size()) {
            this.add5(item);
            return;
        }

        // Inserting happens in several steps:
        //  1. Append a new block at the end of the stream.
        //  2. Set location in a left block (or the list header) to the newly inserted one.
        //  3. Set location in the newly created block to point to an existing block (i.e. to be replaced).
        ByteStream stream = this.buffer.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.buffer.getBaseStream());
        // The new block is appended at the end of the stream, its value right after its link.
        long position = stream.length3() + TypeUtil.blockSize(11);
        long location = index > 0
            // Link of the block before the insertion position.
            ? this.offsets.get(index - 1) - TypeUtil.blockSize(11)
            // Otherwise the link in the list header.
            : this.headerOffset + TypeUtil.blockSize(11);
        // Value offset of the block currently at index, which becomes the new block's successor.
        long source = this.offsets.get(index);

        // Point the left link to the new block.
        stream.setPosition(location);
        writer.writeLong(position);

        // Now create a new block and attach it to the exisitng block located at current insertion position.
        stream.setPosition(position - TypeUtil.blockSize(11));
        // The new block links straight to that block, so no terminal link follows its value.
        // Inserting X at index 1 of A, B makes A link to X and X link to B.
        writer.writeLong(source);
        ChunkAccess.writeObject(item, TypeUtil.typeOf(this.elementType), writer);

        // Don't forget to add the newly created block offset to the offsets array at a position of insertion.
        this.offsets.insert(index, position);
    }
    
    /// <inheritdoc />
    @Override
    public final void toArray2(Object[] array, int offset) {
        // Room is counted from offset onward, so length 10 with offset 7 leaves 3 slots and a list
        // of 4 throws.
        if (array.length -offset < this.size()) {
            throw new ArgumentOutOfRangeException("There are not enough elements in the specified array to copy this collection");
        }

        // Iterate over elements in the list and add them into the passed array.
        ObjectIterator<T> iterator = this.iterator_2();
        try {
            while (iterator.hasNext()) {
                array[offset] = iterator.next();
                offset++;
            }
        }
        finally {
            if (TypeUtil.isInstanceOf(iterator, Disposable.class)) {
                iterator.dispose();
            }
        }
    }
    
    /// <inheritdoc/>
    @Override
    public final int size() {
        return this.offsets.size();
    }
}
