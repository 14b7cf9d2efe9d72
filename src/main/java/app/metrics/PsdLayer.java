/*
 * Holds one PSD layer record: its borders, channel entries, name, opacity, flags, mask, extra
 * record data and resource blocks, and writes them out in the layer record layout. The border and
 * channel setters call writeStreamInternal(true), and setLeft and setTop also copy the new
 * position into the first PointResource block. setBlocks builds an EffectSet compositor from the
 * LayerEffects block and the document's PattResource block, then keeps it updated. writeStreamImpl
 * is the export path into writeRecord. The extra-data length that writeRecord writes comes from
 * computeSize, so both must add the same pieces with the same 4-byte padding. Most accessors
 * synchronize on the inherited lock.
 */
package app.metrics;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectFilter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TableSet;
import app.array2.Convert;
import app.array2.Marker2;
import app.array2.JavaType;
import app.array2.ObjectArray;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.codec.reader.PsdUtil;
import app.collections2.ResizableList;
import app.encoding.TextCodec;
import app.errors2.CacheException;
import app.file.ByteStream;
import app.geometry.ByteConverter;
import app.geometry.matrix.ImageDecoder;
import app.palette.registry.PsdImage;
import app.psd.document.PsdHeader;
import css.values.ComponentLookup;
import effects.factory.EffectSet;
import math.spline.NodeArrayProvider;
import psd.error.ArgumentNullException;
import psd.layer.effects.BlendModeKey;
import psd.layer.effects.LayerEffects;
import psd.layer.effects.OpaqueValueResource;
import psd.layer.effects.PattResource;
import psd.layer.effects.PointResource;
import psd.layer.effects.RawResource;
import app.arrays.TypeUtil;

/// <summary>
/// Contains image formatting layer metrics for Adobe Photoshop (*.PSD)
/// Only for PSD image format.
/// </summary>
public class PsdLayer extends EffectFilter implements ImageRenderer
{
    /**
     * Visibility override read by isVisible; it is separate from the visibility bit in flags and
     * is not synchronized or copied by the copy constructor.
     */
    private boolean visible;
    private String name = StringUtils2.Empty;
    /**
     * Written by writeRecord through longToIntBytes; the default value is used until setTimestamp
     * is called, and copies keep the source's value.
     */
    private long timestamp = 1852797549;
    /**
     * Bit position that isVisibleByFlags tests in flags; with the default of 1 that is the bit of
     * value 2.
     */
    private int channelIndex = 1;
    /**
     * Returned by getValueOrLock when there is no stream; it is a different object from the
     * inherited lock that the accessors synchronize on.
     */
    private final Object lock2 = new Object();

    /// <summary>
    /// Get psd header of this layer.
    /// </summary>
    private PsdHeader header;

    /// <summary>
    /// Parent of this layer.
    /// </summary>
    private TextLayout2 parent;

    /// <summary>
    /// Get layer mask that agregated to PSD Layer.
    /// </summary>
    private ChannelList layerMask;

    /// <summary>
    /// Gets or sets layer metrics information particularly.
    /// </summary>
    private LayerRecord extraData;

    /// <summary>
    /// Image data of the layer.
    /// </summary>
    private TableSet imageData;

    /// <summary>
    /// Left border of the layer.
    /// </summary>
    private int left;

    /// <summary>
    /// Opacity of this layer.
    /// </summary>
    private byte opacity;

    /// <summary>
    /// Some data blocks.
    /// </summary>
    private ResourceBlock[] blocks;

    /// <summary>
    /// Right border of the layer.
    /// </summary>
    private int right;

    /// <summary>
    /// Top border of the layer.
    /// </summary>
    private int top;

    /// <summary>
    /// Width of layer in pixels.
    /// </summary>
    private int sourceWidth;

    /// <summary>
    /// Height of layer in pixels.
    /// </summary>
    private int height;

    /// <summary>
    /// Various flags for this layer.
    /// </summary>
    private byte flags;

    /// <summary>
    /// Channels of the layer.
    /// </summary>
    private ResourceEntry[] channels;

    /// <summary>
    /// Clipping of this layer.
    /// </summary>
    private byte clipping;

    /// <summary>
    /// Flags byte written after the layer flags.
    /// </summary>
    private byte flags2;

    /// <summary>
    /// Bottom border of the layer.
    /// </summary>
    private int bottom;

    /// <summary>
    /// The effects processor.
    /// </summary>
    private EffectSet compositor;

    /// <summary>
    /// Creates a layer with a default header.
    /// </summary>
    public PsdLayer()
    {
        // Uses a header whose only changed setting is color mode 3, and no parent record.
        this(defaultHeader(), null);
    }

    /**
     * Builds the header for the parameterless constructor; every field except the color mode keeps
     * its PsdHeader default.
     */
    private static PsdHeader defaultHeader()
    {
        PsdHeader header = new PsdHeader();
        header.setColorMode((short) 3);
        return header;
    }

    private PsdLayer(PsdHeader header, TextLayout2 record)
    {
        this.header = header;
        parent = record;

        // The decoder gets this layer plus the same record and header objects that were stored
        // above, so it shares them with the layer.
        setCallbackChecked(new ImageDecoder(this, record, header));
    }

    /// <summary>
    /// Creates a copy of the layer.
    /// </summary>
    /// <param name="base">The base layer.</param>
    protected PsdLayer(PsdLayer base)
    {
        // Makes a shallow copy: the channels and blocks arrays, the mask, extra data, image data,
        // header and compositor are shared with the source, so changing an element in one layer
        // shows in the other. No decoder callback is set here, visible starts false, and lock2 is
        // a new object.
        layerMask = base.layerMask;
        extraData = base.extraData;
        imageData = base.imageData;
        left = base.left;
        name = base.name;
        opacity = base.opacity;
        parent = base.parent;
        blocks = base.blocks;
        right = base.right;
        top = base.top;
        sourceWidth = base.sourceWidth;
        channelIndex = base.channelIndex;
        height = base.height;
        flags = base.flags;
        timestamp = base.timestamp;
        channels = base.channels;
        clipping = base.clipping;
        flags2 = base.flags2;
        header = base.header;
        bottom = base.bottom;
        compositor = base.compositor;
    }

    /// <summary>
    /// Handles a change of the layer info block: drops the document's info block
    /// from the layer's blocks and adds the sender to the document's blocks.
    /// </summary>
    static void onLayerInfoChanged(PsdLayer layer, Object sender, Marker2 args)
    {
        // The document is cast to PsdImage, so this fails when the layer belongs to any other kind
        // of document. The loop finds the first PattResource among the document's blocks and
        // removes that same object from the layer's blocks through setBlocks, which also refreshes
        // the compositor.
        PsdImage image = (PsdImage) layer.getContainer();
        for (ResourceBlock block : image.getLayerAndMaskInfo().getChannelInfos())
        {
            if (TypeUtil.hasAnnotation(block, PattResource.class))
            {
                ResizableList<ResourceBlock> layerBlocks = new ResizableList<ResourceBlock>(layer.getBlocks());
                layerBlocks.remove(block);
                layer.setBlocks(layerBlocks.toArray(new ResourceBlock[0]));
                break;
            }
        }

        // Whatever was found above, the sender is then appended to the end of the document's block
        // list. It must be a PattResource or the cast fails.
        ResizableList<ResourceBlock> imageBlocks = new ResizableList<ResourceBlock>(image.getLayerAndMaskInfo().getChannelInfos());
        imageBlocks.add5((PattResource) sender);
        image.getLayerAndMaskInfo().setChannelInfos(imageBlocks.toArray(new ResourceBlock[0]));
    }

    /// <summary>
    /// Gets image data.
    /// </summary>
    private TableSet getImageData()
    {
        // Read under the lock because releaseResources sets this field to null.
        synchronized (lock)
        {
            return imageData;
        }
    }

    private PattResource findLayerInfoBlock()
    {
        // Returns the first PattResource among the document's blocks. It returns null when the
        // layer has no document or the document has no block array. The result feeds
        // EffectSet.create and update in setBlocks.
        PsdImage image = (PsdImage) getContainer();
        if (image == null) return null;
        if (image.getLayerAndMaskInfo().getChannelInfos() != null)
        {
            for (ResourceBlock block : image.getLayerAndMaskInfo().getChannelInfos())
            {
                if (TypeUtil.hasAnnotation(block, PattResource.class))
                {
                    return (PattResource) block;
                }
            }
        }

        return null;
    }

    /// <summary>
    /// Gets clipping flags.
    /// </summary>
    private byte getFlags2()
    {
        synchronized (lock)
        {
            return flags2;
        }
    }

    /**
     * A layer with bottom 0 or right 0, or with "<Layer group>" in its raw name, is refused. save
     * and saveToFile call this before delegating, so such layers never reach the raster writer.
     */
    private void requireNotGroupLayer()
    {
        // layer groups can't be exported
        if (getBottom() == 0 || getRight() == 0 || StringUtils2.contains(name, "<Layer group>"))
        {
            throw new CacheException("Current layer can not be exported to raster format. This could be caused the reason: it is grouping layer.");
        }
    }

    /**
     * Computes the extra-data length field that writeRecord writes before the extra data, mask,
     * name and blocks. It starts from a fixed 9 and adds each piece only when that piece is
     * present.
     */
    private int computeSize()
    {
        synchronized (lock)
        {
            // Extra data size + masks size + size of name
            int size = 9;
            if (getExtraData() != null)
            {
                size += getExtraData().getRecordSize();
            }

            if (getMask() != null)
            {
                size += getMask().getSize();
            }

            if (getName() != null)
            {
                // length
                int len = TextCodec.getDefault().getByteCount(getName());
                // The name is padded so that its length plus one is a multiple of 4. A 5-byte name
                // gives pads 2 and adds 5 + 2 = 7. A 3-byte name gives pads 0 and adds 3. getName
                // can be null only after setNameUnchecked(null).
                int pads = (len + 1) % 4;
                if (pads != 0)
                    size += len + (4 - pads);
                else
                    size += len;
            }

            // resourse blocks
            if (getBlocks() != null)
            {
                for (ResourceBlock block : getBlocks())
                {
                    // Each block adds its body length and a length field whose size depends on the
                    // header version. Lengths that are not multiples of 4 are rounded up: a length
                    // of 10 adds 2 more. This matches the zero padding that writeRecord writes
                    // after each block body.
                    size += block.getLength() + block.lengthFieldSize(header.getVersion());
                    // padding
                    if (block.getLength() % 4 != 0)
                    {
                        size += 4 - block.getLength() % 4;
                    }
                }
            }

            return size;
        }
    }

    /**
     * Does nothing when there are no blocks. Otherwise it stores left and top into the first
     * PointResource only, so that block keeps following the layer position.
     */
    private void syncBounds()
    {
        if (getBlocks() == null)
        {
            return;
        }

        for (ResourceBlock block : blocks)
        {
            if (TypeUtil.hasAnnotation(block, PointResource.class))
            {
                PointResource pointBlock = (PointResource) block;
                pointBlock.setHorizontal(left);
                pointBlock.setVertical(top);
                break;
            }
        }
    }

    /**
     * Public entry point for the private header-and-record constructor.
     */
    public static PsdLayer create(PsdHeader header, TextLayout2 record)
    {
        return new PsdLayer(header, record);
    }

    private LayerEffects findLayerEffects()
    {
        // The lookup matches the exact class, so a block whose class only derives from
        // LayerEffects is not found.
        return (LayerEffects) findBlock(TypeUtil.typeKey(LayerEffects.class));
    }

    private ResourceBlock findBlock(JavaType type)
    {
        // The array reference is read once, so a concurrent setBlocks cannot swap the array in the
        // middle of the scan. Null entries are skipped, and the first block whose runtime class
        // equals type is returned.
        ResourceBlock[] list = blocks;
        if (list != null)
        {
            for (ResourceBlock element : list)
            {
                if (element != null && ObjectUtil.classOf(element) == type) return element;
            }
        }

        return null;
    }

    /// <summary>
    /// Gets layer display name.
    /// </summary>
    private String getDisplayName()
    {
        // Without a RawResource block, the raw name field is returned unchanged. Otherwise the
        // RawResource text is used instead.
        synchronized (lock)
        {
            RawResource unicoded = (RawResource) findBlock(TypeUtil.typeKey(RawResource.class));
            if (unicoded == null)
            {
                return name;
            }

            // A layer whose width and height are both 0 is treated as a group marker. A
            // BlendModeKey whose getOpacity is 3 gives the fixed end-of-group text; any other case
            // prefixes the RawResource text with "Layer group: ".
            boolean isUtility = getWidth() == 0 && getHeight() == 0;
            String text = unicoded.toText();
            if (isUtility)
            {
                BlendModeKey mode = (BlendModeKey) findBlock(TypeUtil.typeKey(BlendModeKey.class));
                if (mode != null && mode.getOpacity() == 3)
                {
                    text = "<End of layer group> (Service psd layer)";
                }
                else
                {
                    text = StringUtils2.concatStrings("Layer group: ", unicoded.toText());
                }
            }

            // Texts of two characters or fewer are returned as they are. A longer text loses its
            // last character when that last character is "\0".
            if (text.length() > 2)
            {
                String tail = StringUtils2.substring(text, text.length() - 1, 1);
                if (StringUtils2.equalsOrSame(tail, "\0"))
                {
                    return StringUtils2.substring(text, 0, text.length() - 1);
                }
            }

            return text;
        }
    }

    /**
     * The constant is written as the signature right after the channel entries in writeRecord.
     */
    private int getMagic()
    {
        synchronized (lock)
        {
            // 8BIM
            return 943868237;
        }
    }

    /// <summary>
    /// Gets row bytes for current pixel format.
    /// </summary>
    /// <param name="depth">Depth/pixel format.</param>
    /// <param name="width">Width in pixels.</param>
    public static int adjustByDepth(int depth, int width)
    {
        // Turns a pixel width into bytes per row. Depths 1 and 8 return width unchanged, 16
        // doubles it, 24 triples it and 32 multiplies it by four; any other depth gives 0. For
        // example, depth 24 and width 100 give 300.
        if (depth != 1 && depth != 8)
        {
            if (depth != 16)
            {
                if (depth != 24)
                {
                    if (depth != 32)
                    {
                        width = 0;
                    }
                    else
                    {
                        width <<= 2;
                    }
                }
                else
                {
                    width *= 3;
                }
            }
            else
            {
                width <<= 1;
            }
        }

        return width;
    }

    /// <summary>
    /// Get the timestamp.
    /// </summary>
    public final long getTimestamp()
    {
        synchronized (lock)
        {
            return timestamp;
        }
    }

    /// <summary>
    /// Gets extra layer metrics.
    /// </summary>
    public final LayerRecord getExtraData()
    {
        synchronized (lock)
        {
            return extraData;
        }
    }

    /// <summary>
    /// Sets layer mask.
    /// </summary>
    public final void setLayerMask(ChannelList value)
    {
        synchronized (lock)
        {
            // When the mask is null, writeRecord writes four zero bytes in its place and
            // computeSize adds nothing for it.
            layerMask = value;
        }
    }

    /// <summary>
    /// Left border of the layer.
    /// </summary>
    public final int getLeft()
    {
        synchronized (lock)
        {
            return left;
        }
    }

    /// <summary>
    /// Gets the bounds of the layer.
    /// </summary>
    public final Rect2 getRectangle()
    {
        // Width and height come from right - left and bottom - top, so all four borders must
        // already be consistent.
        return new Rect2(getLeft(), getTop(), getWidth(), getHeight());
    }

    /// <summary>
    /// Sets data blocks.
    /// </summary>
    public final void setBlocks(ResourceBlock[] value)
    {
        synchronized (lock)
        {
            // The array is stored and the onBlocksChanged hook runs before the compositor work.
            // Without a LayerEffects block the method returns at that point and the compositor is
            // left as it is.
            blocks = value;
            onBlocksChanged();

            LayerEffects effects = findLayerEffects();
            if (effects == null) return;

            // The compositor is created only once, the first time an effects block is present, and
            // a ResourceAdapter for this layer is added to its listeners.
            if (compositor == null)
            {
                LayerEffects layerEffects = findLayerEffects();
                if (layerEffects == null)
                {
                    layerEffects = LayerEffects.createDefaultEffects();
                    layerEffects.setEnabled(true);

                    ResizableList<ResourceBlock> list = new ResizableList<ResourceBlock>(getBlocks());
                    list.add5(layerEffects);
                    // append the new effects block
                    setBlocks(list.toArray(new ResourceBlock[0]));
                }

                compositor = EffectSet.create(layerEffects, findLayerInfoBlock());
                compositor.listeners.add4(new ResourceAdapter(this));
            }

            // Every later call hands the current effects block and the document's info block to
            // the compositor; the info block is null while the layer has no document.
            compositor.update(effects, findLayerInfoBlock());
        }
    }

    /// <summary>
    /// Sets various flags for this layer.
    /// </summary>
    public final void setFlags(byte value)
    {
        synchronized (lock)
        {
            // The bit at position channelIndex controls isVisibleByFlags, and the whole byte is
            // written as the third property byte in writeRecord.
            flags = value;
        }
    }

    /// <summary>
    /// Sets the name of the layer.
    /// </summary>
    public final void setName(String value)
    {
        synchronized (lock)
        {
            // Null is rejected and checkPascalString runs before the assignment, so a name that
            // fails validation leaves the old name in place. setNameUnchecked skips both checks.
            if (value == null) throw new ArgumentNullException("value");
            PsdUtil.checkPascalString(value);

            name = value;
        }
    }

    /// <summary>
    /// Sets Bottom border for current layer.
    /// </summary>
    /// <param name="bottom">Bottom border.</param>
    public final void setBottom(int bottom)
    {
        synchronized (lock)
        {
            // The stream is rewritten after the new border is stored. Unlike setLeft and setTop,
            // this does not touch the PointResource block.
            this.bottom = bottom;
            writeStreamInternal(true);
        }
    }

    /// <summary>
    /// Gets the parent of this layer.
    /// </summary>
    public final TextLayout2 getParent()
    {
        synchronized (lock)
        {
            return parent;
        }
    }

    /// <summary>
    /// Sets the parent of this layer.
    /// </summary>
    public final void setCore(TextLayout2 value)
    {
        synchronized (lock)
        {
            parent = value;
        }
    }

    /// <summary>
    /// Right border of the layer.
    /// </summary>
    public final int getRight()
    {
        synchronized (lock)
        {
            return right;
        }
    }

    /// <summary>
    /// Gets various flags for this layer.
    /// </summary>
    public final byte getFlags()
    {
        synchronized (lock)
        {
            return flags;
        }
    }

    /// <summary>
    /// Sets the visibility override of this
    /// <see cref="PsdLayer"/>.
    /// </summary>
    public final void setVisibleOverride(boolean visible)
    {
        // Not synchronized, and it does not change the flags byte, so isVisibleByFlags is
        // unaffected.
        this.visible = visible;
    }

    /// <summary>
    /// Gets the pixel format from the image data.
    /// </summary>
    @Override
    public int getPixelFormat()
    {
        synchronized (lock)
        {
            // The disposed check comes first because releaseResources sets imageData to null. The
            // format is the image data's maximum depth.
            checkNotDisposed();
            return getImageData().getMaxDepth();
        }
    }

    /// <summary>
    /// Gets the header of this layer.
    /// </summary>
    public final PsdHeader getHeader()
    {
        synchronized (lock)
        {
            return header;
        }
    }

    /// <summary>
    /// Gets full record size of this layer.
    /// </summary>
    public final int getLayerRecordSize()
    {
        synchronized (lock)
        {
            // Each channel adds its length plus 6, and 4 more when the header version is 2. A
            // fixed 34 is then added, followed by computeSize. For example, three channels of
            // length 100 in version 1 give 3 × 106 = 318, then 352 plus computeSize.
            int total = 0;
            int channelCount = getChannelCount2();
            if (channelCount > 0)
            {
                for (ResourceEntry channel : channels)
                {
                    total += channel.getLength() + 6;
                    if (header.getVersion() == 2)
                    {
                        total += 4;
                    }
                }
            }

            LayerEffects effects = findLayerEffects();
            if (effects != null)
            {
                // Reading the size also resets the effects block's handlers, so calling this
                // method has a side effect.
                effects.resetHandlers();
            }

            total += 34;
            return total + computeSize();
        }
    }

    /// <summary>
    /// Gets row bytes for current pixel format.
    /// </summary>
    /// <param name="depth">Depth/pixel format.</param>
    public final int getRowBytes(int depth)
    {
        // Uses the extra data's right minus left as the width, so extraData must be set.
        return adjustByDepth(depth, extraData.getRight() - extraData.getLeft());
    }

    /// <summary>
    /// Get channels count in this layer.
    /// </summary>
    public final int getChannelCount2()
    {
        synchronized (lock)
        {
            // Gives 0 when no channel array has been set, which lets writeRecord and
            // getLayerRecordSize skip the loop.
            return getChannels() != null ? getChannels().length : 0;
        }
    }

    /// <summary>
    /// Gets scanline stride.
    /// </summary>
    /// <param name="depth">Depth/pixel format.</param>
    public final int getStride(int depth)
    {
        // extraData is cast to VersionInfoResource, so any other LayerRecord type fails here. The
        // width passed on is image height minus data length.
        return adjustByDepth(depth, ((VersionInfoResource) extraData).getImageHeight() - ((VersionInfoResource) extraData).getDataLength());
    }

    @Override
    public void saveToFile(String fileName, ImageOptions exportOptions, Rect2 rect)
    {
        // Group layers are refused first. The superclass receives rect.copy() instead of the
        // caller's rectangle, so a null rect fails here.
        requireNotGroupLayer();
        super.saveToFile(fileName, exportOptions, rect.copy());
    }

    /// <summary>
    /// Gets an value that indicates the opacity of the layer.
    /// </summary>
    public final byte getOpacity()
    {
        synchronized (lock)
        {
            return opacity;
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        // After the class check, two layers are unequal when their channel or block arrays differ
        // in being null or in length. Array contents are not compared; the final test is on the blend
        // key (timestamp) and display name, the same parts hashCode mixes.
        if (obj == null) return false;

        if (getClass() != obj.getClass()) return false;
        if (this == obj) return true;

        PsdLayer layer = (PsdLayer) obj;
        if (layer.channels != null && channels != null)
        {
            if (channels.length != layer.channels.length) return false;
        }

        if (layer.channels == null && channels != null || (layer.channels != null && channels == null))
            return false;

        if (layer.blocks != null && blocks != null)
        {
            if (blocks.length != layer.blocks.length) return false;
        }

        if (layer.blocks == null && blocks != null || (layer.blocks != null && blocks == null))
            return false;

        return layer.getTimestamp() == getTimestamp() && StringUtils2.equalsOrSame(layer.getDisplayName(), getDisplayName());
    }

    @Override
    public int getHeight()
    {
        synchronized (lock)
        {
            // For top 10 and bottom 50 this gives 40; it is negative when bottom is above top.
            return bottom - top;
        }
    }

    /// <summary>
    /// Gets name of the layer.
    /// </summary>
    public final String getName()
    {
        synchronized (lock)
        {
            return name;
        }
    }

    @Override
    public int getWidth()
    {
        synchronized (lock)
        {
            return right - left;
        }
    }

    @Override
    public int hashCode()
    {
        // A disposed layer always hashes to 0. Otherwise the blend key hash and the display name hash
        // are XORed with the channel and block counts.
        if (isDisposed()) return 0;

        int hash1 = Long.hashCode(getTimestamp()) ^ getDisplayName().hashCode();

        if (channels != null)
        {
            hash1 ^= channels.length;
        }
        if (blocks != null)
        {
            hash1 ^= blocks.length;
        }

        return hash1;
    }

    /// <summary>
    /// Gets top border of the layer.
    /// </summary>
    public final int getTop()
    {
        synchronized (lock)
        {
            return top;
        }
    }

    /// <summary>
    /// Returns a new layer object by cloning this layer.
    /// </summary>
    /// <returns>Duplicated layer.</returns>
    public final PsdLayer duplicate()
    {
        // Goes through cloneLayer, so a subclass that overrides it returns its own type; the copy
        // is shallow.
        return (PsdLayer) cloneLayer();
    }

    /// <summary>
    /// Sets Top border for current layer.
    /// </summary>
    /// <param name="top">Top border.</param>
    public final void setTop(int top)
    {
        synchronized (lock)
        {
            // The stream is rewritten first, then syncBounds copies the new top into the
            // PointResource block.
            this.top = top;
            writeStreamInternal(true);
            syncBounds();
        }
    }

    /// <summary>
    /// Sets Left border for current layer.
    /// </summary>
    /// <param name="left">Left border.</param>
    public final void setLeft(int left)
    {
        synchronized (lock)
        {
            // Same order as setTop: stream rewrite, then PointResource update with the new left.
            this.left = left;
            writeStreamInternal(true);
            syncBounds();
        }
    }

    /// <summary>
    /// Sets channels.
    /// </summary>
    public final void setChannels(ResourceEntry[] channels)
    {
        synchronized (lock)
        {
            // The stream is rewritten with the new array. Tag values inside it drive isReadOnly
            // and setExtraData.
            this.channels = channels;
            writeStreamInternal(true);
        }
    }

    /// <summary>
    /// Sets clipping flags.
    /// </summary>
    public final void setClippingFlags(byte value)
    {
        synchronized (lock)
        {
            // Stored in flags2, which writeRecord writes as the fourth property byte, after flags.
            flags2 = value;
        }
    }

    @Override
    public void saveAs(String fileName, ImageOptions exportOptions)
    {
        // Group layers are refused before the superclass writes the file.
        requireNotGroupLayer();
        super.saveAs(fileName, exportOptions);
    }

    /// <summary>
    /// Gets the fill opacity of the layer.
    /// </summary>
    public final byte getFillOpacity()
    {
        synchronized (lock)
        {
            // The opacity byte is read unsigned and scaled to 0–1. It is multiplied by a fill
            // percentage taken from the OpaqueValueResource, truncated to an int, or 100 when that
            // block is missing. For example, opacity 255 and fill value 128 give 128/255 × 100 =
            // 50.19, truncated to 50, so 1.0 × 0.5 × 255 = 127.5 is passed to toByte.
            double opacity = getOpacity() & 255;
            opacity /= 255;
            OpaqueValueResource layerOpacity = (OpaqueValueResource) findBlock(TypeUtil.typeKey(OpaqueValueResource.class));
            double flags = layerOpacity == null ? 100 : Convert.toInt32FromDouble((layerOpacity.getValue() & 255) / 255d * 100d);
            flags /= 100d;
            opacity *= flags;
            opacity *= 255;
            return TypeUtil.toByte(opacity);
        }
    }

    /// <summary>
    /// Sets bounds of this layer.
    /// </summary>
    /// <param name="rect">Rectangle.</param>
    public final void setBounds(Rect2 rect)
    {
        // Assigns all four borders without the lock, without rewriting the stream and without
        // updating the PointResource block.
        left = rect.getLeft();
        top = rect.getTop();
        right = rect.getRight();
        bottom = rect.getBottom();
    }

    /// <summary>
    /// Gets data blocks.
    /// </summary>
    public final ResourceBlock[] getBlocks()
    {
        synchronized (lock)
        {
            // Returns the stored array itself. Changing its elements bypasses setBlocks, so the
            // compositor is not updated.
            return blocks;
        }
    }

    /// <summary>
    /// Sets the timestamp.
    /// </summary>
    public final void setTimestamp(long timestamp)
    {
        synchronized (lock)
        {
            this.timestamp = timestamp;
        }
    }

    /// <summary>
    /// Gets the visibility override of this
    /// <see cref="PsdLayer"/>.
    /// </summary>
    /// <value><c>true</c> if visible; otherwise,
    /// <c>false</c>.</value>
    public final boolean isVisible()
    {
        return visible;
    }

    /// <summary>
    /// Gets layer mask.
    /// </summary>
    public final ChannelList getMask()
    {
        synchronized (lock)
        {
            return layerMask;
        }
    }

    /// <summary>
    /// Sets layer metrics information particularly.
    /// </summary>
    public final void setExtraData(LayerRecord value)
    {
        synchronized (lock)
        {
            // When extra data is cleared, channels tagged -2 or -3 are removed as well. For
            // example, tags [0, 1, -2, -3] record links [2, 3], then index 3 and index 2 are
            // removed, leaving the first two channels.
            extraData = value;
            if (value == null)
            {
                if (channels != null)
                {
                    int length = channels.length;
                    int[] links = {-1, 1};
                    int count = 0;
                    for (int i = 0; i < length; i++)
                    {
                        if (channels[i].getTag() == -2 || channels[i].getTag() == -3)
                        {
                            links[count++] = i;
                        }
                    }

                    ResizableList<ResourceEntry> list = new ResizableList<ResourceEntry>();
                    list.addRange(ObjectArray.asGenericList(channels));
                    // remove from the end so that earlier indexes stay valid
                    for (int i = count - 1; i >= 0; i--)
                    {
                        list.removeAt(links[i]);
                    }

                    channels = list.toArray(new ResourceEntry[0]);
                }
            }
        }
    }

    /// <summary>
    /// Sets the name of the layer without validation.
    /// </summary>
    public final void setNameUnchecked(String value)
    {
        // No lock, null check or Pascal-string validation. computeSize skips a null name, but
        // writeRecord still hands this name to writePascalString.
        name = value;
    }

    /// <summary>
    /// Sets the opacity of the layer.
    /// </summary>
    /// <param name="value">opacity value.</param>
    public final void setOpacity(byte value)
    {
        synchronized (lock)
        {
            // Stored as a signed byte; getFillOpacity reads it with & 255, so values above 127
            // still count as high opacity.
            opacity = value;
        }
    }

    /// <summary>
    /// Sets Right border for current layer.
    /// </summary>
    /// <param name="right">Right border.</param>
    public final void setRight(int right)
    {
        synchronized (lock)
        {
            // Rewrites the stream like the other border setters, without updating the
            // PointResource block.
            this.right = right;
            writeStreamInternal(true);
        }
    }

    /// <summary>
    /// Notify when blocks changed.
    /// </summary>
    protected void onBlocksChanged()
    {
    }

    /// <summary>
    /// Sets current header.
    /// </summary>
    public final void setHeader(PsdHeader value)
    {
        synchronized (lock)
        {
            // The header version chooses the block length-field size in computeSize, the extra 4
            // bytes per channel in getLayerRecordSize, and the channel layout in writeRecord.
            header = value;
        }
    }

    /// <summary>
    /// Sets clipping of this layer.
    /// </summary>
    public final void setClipping(byte clipping)
    {
        synchronized (lock)
        {
            this.clipping = clipping;
        }
    }

    /// <summary>
    /// Gets clipping of this layer.
    /// </summary>
    public final byte getClipping()
    {
        synchronized (lock)
        {
            return clipping;
        }
    }

    /// <summary>
    /// Gets a value indicating whether this layer is read only.
    /// </summary>
    /// <value><c>true</c> if read only; otherwise, <c>false</c>.</value>
    @Override
    public boolean isReadOnly()
    {
        synchronized (lock)
        {
            // With no channel array the layer is writable. Any channel tagged -1 makes it
            // read-only.
            if (channels == null)
            {
                return false;
            }

            for (int i = 0; i < channels.length; i++)
            {
                if (channels[i].getTag() == -1)
                {
                    return true;
                }
            }

            return false;
        }
    }

    /// <summary>
    /// Returns a new layer object by cloning this layer.
    /// </summary>
    /// <returns>Duplicated layer.</returns>
    protected Object cloneLayer()
    {
        // Uses the shallow copy constructor, so the clone shares arrays and the header with this
        // layer.
        PsdLayer newLayer = new PsdLayer(this);
        return newLayer;
    }

    public final Object getValueOrLock()
    {
        // When a value source exists, its value is returned instead of lock2.
        if (getStream() != null) return getStream().value();
        return lock2;
    }

    /// <summary>
    /// Writes the data to the passed stream.
    /// </summary>
    /// <param name="streamContainer">Output stream.</param>
    /// <param name="version">Version of psd.</param>
    public final void writeRecord(SubStream streamContainer, int version)
    {
        // Fields are written in a fixed order: the four borders as 4-byte ints (top, left, bottom,
        // right), the 2-byte channel count, channel entries, signature, timestamp, opacity,
        // clipping, flags, flags2, the computeSize length, extra data, mask, padded name and
        // padded blocks.
        if (streamContainer == null) throw new ArgumentNullException("streamContainer is empty");

        // borders
        streamContainer.writeAll(ByteConverter.intToBytes(top));
        streamContainer.writeAll(ByteConverter.intToBytes(left));
        streamContainer.writeAll(ByteConverter.intToBytes(bottom));
        streamContainer.writeAll(ByteConverter.intToBytes(right));

        int channelCount = getChannelCount2();
        streamContainer.writeAll(ByteConverter.intToShortBytes(channelCount));

        // Channels information
        channelCount = TypeUtil.alignUp(getChannelCount2(), 8);
        if (channelCount > 0)
        {
            ResourceEntry[] list = getChannels();
            for (ResourceEntry channel : list)
            {
                // Channels are written with the header's version, while blocks below use the
                // version argument.
                channel.writeVersioned(streamContainer, header.getVersion());
            }
        }

        // Signature
        streamContainer.writeAll(ByteConverter.intToBytes(getMagic()));

        // Layer metrics properties
        streamContainer.writeAll(ByteConverter.longToIntBytes(getTimestamp()));
        streamContainer.writeByte(getOpacity());
        streamContainer.writeByte(getClipping());
        streamContainer.writeByte(getFlags());
        streamContainer.writeByte(getFlags2());

        // Extra data size
        streamContainer.writeAll(ByteConverter.intToBytes(computeSize()));

        // metrics
        if (getExtraData() != null)
        {
            getExtraData().writeData(streamContainer);
        }
        else
        {
            // Four zero bytes stand in for absent extra data, keeping the layout that follows in
            // place.
            streamContainer.writeAll(new byte[4]);
        }

        // Layer mask
        if (getMask() != null)
        {
            getMask().writeTo(streamContainer);
        }
        else
        {
            streamContainer.writeAll(new byte[4]);
        }

        // Layer name
        int len = PsdUtil.writePascalString(streamContainer, name);
        len %= 4;

        if (len != 0)
        {
            streamContainer.writeAll(new byte[4 - len]);
        }

        // Resource blocks
        if (getBlocks() != null)
        {
            for (ResourceBlock block : getBlocks())
            {
                // The remainder is computed from the body length before writing, and zero padding
                // goes after the body, mirroring computeSize.
                len = block.getLength();
                len %= 4;
                block.writeBody(streamContainer, version);
                if (len != 0)
                {
                    streamContainer.writeAll(new byte[4 - len]);
                }
            }
        }
    }

    /// <summary>
    /// Updates channel indexes.
    /// </summary>
    public final void refreshChannels()
    {
        // Each channel's index is set from its own name; a layer without a channel array fails
        // here.
        for (ResourceEntry channel : channels)
        {
            channel.setName(channel.getName());
        }
    }

    /// <summary>
    /// Returns true if the layer is visible by flags (doesn't check visibility override)
    /// </summary>
    public final boolean isVisibleByFlags()
    {
        synchronized (lock)
        {
            // The layer counts as visible when the bit is clear. With channelIndex 1, flags 0x02
            // means hidden, while 0x00 or 0x01 means visible; & 255 reads the byte unsigned.
            return (flags & 255 & (1 << channelIndex)) == 0;
        }
    }

    /// <summary>
    /// Gets row bytes for current pixel format.
    /// </summary>
    /// <param name="depth">Depth/pixel format.</param>
    public final int getRowBytesForWidth(int depth)
    {
        // Uses right minus left as the pixel width.
        return adjustByDepth(depth, getWidth());
    }

    @Override
    protected void releaseResources()
    {
        // The image data is disposed and cleared first. Then every block that can be cast to
        // NodeArrayProvider has its child layers disposed, skipping null entries and layers
        // already disposed. The arrays are cleared and the superclass is released last.
        DisposableResource savedData = imageData;
        if (savedData != null)
        {
            savedData.dispose();
        }
        imageData = null;

        ResourceBlock[] blocksArray = blocks;
        if (blocksArray != null)
        {
            for (ResourceBlock block : blocksArray)
            {
                NodeArrayProvider blocksProvider = TypeUtil.castTo(block, NodeArrayProvider.class);
                if (blocksProvider != null)
                {
                    if (blocksProvider.getNodes() != null)
                    {
                        PsdLayer[] list = blocksProvider.getNodes();

                        int len = list.length;
                        for (int i = 0; i < len; i++)
                        {
                            DisposableResource item = list[i];
                            if (item != null)
                            {
                                if (!item.isDisposed())
                                {
                                    item.dispose();
                                }
                            }
                        }
                    }
                }
            }
        }
        blocks = null;

        channels = null;
        super.releaseResources();
    }

    /// <summary>
    /// Get channels in this layer.
    /// </summary>
    public final ResourceEntry[] getChannels()
    {
        synchronized (lock)
        {
            return channels;
        }
    }

    /// <summary>
    /// Performs operations after stream formatting.
    /// </summary>
    /// <param name="width">Width of image in pixels.</param>
    /// <param name="height">Height of image in pixels.</param>
    @Override
    protected final void processPixels(int width, int height)
    {
        // Records the decoded size and derives right and bottom from the current left and top. For
        // example, left 10, top 20 and 100 × 50 give right 110 and bottom 70. There is no lock and
        // no stream rewrite here.
        sourceWidth = width;
        this.height = height;
        bottom = top + height;
        right = left + width;
    }

    /// <summary>
    /// Bottom border of the layer.
    /// </summary>
    public final int getBottom()
    {
        synchronized (lock)
        {
            return bottom;
        }
    }

    /// <summary>
    /// Writes the stream of the specific layer to the output
    /// stream.
    /// </summary>
    /// <param name="output">Output stream.</param>
    @Override
    protected final void writeStreamImpl(ByteStream output)
    {
        // Fails on a disposed layer because the image data supplies the version. The SubStream is
        // closed in the finally block even when writeRecord throws.
        checkNotDisposed();

        SubStream streamContainer = new SubStream(output);
        try
        {
            TableSet tableSet = getImageData();
            int version = tableSet.getVersion();
            tableSet.getMaxDepth();
            writeRecord(streamContainer, version);
        }
        finally
        {
            streamContainer.close();
        }
    }
}
