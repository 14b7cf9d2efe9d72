/*
 * The pattern fill (PtFl) block: a descriptor-style block that names a layer and group, with
 * optional phase, scale, align and link entries. Every setter calls updateSize, which rebuilds or clears each optional entry
 * and recomputes the length, so writeBody only has to check which entries exist. getLength returns
 * this cached value, so fields must change only through the setters for the reported size to stay
 * current.
 */
package psd.layer.effects;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.geometry.ByteConverter;
import psd.descriptor.effects.PropertyConverter;
import math.spline.AlignUtil;
import app.effect.shadow.OffsetDescriptor;
import app.numeric.MathUtil;
import app.codec.reader.PsdUtil;
import BelmeVia.ILil.BelmeVia.Ilii.values.BooleanValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble;

public class LayerMetadata extends AbstractFixedBlock
{

    public LayerMetadata(final String layerName, final String groupName)
    {
        super();
        this.layerName = layerName;
        this.groupName = groupName;
        this.updateSize();
    }

    private BooleanValue                alignBlock;
    private String                      groupName;
    private String                      layerName;
    private String                      padding        = "\0";
    private BooleanValue                linkedBlock;
    private ObjectValue                 nameRecord;
    private ClassId                     nameBlock      = new ClassId("null");
    private ObjectValue                 phaseBlock;
    private Point2                      phaseData      = new Point2();
    private double                      scalePercent   = 100.0;
    private TaggedDouble                scaleBlock;
    private boolean                     linked         = true;
    private boolean                     aligned        = true;
    private int                         length;

    /**
     * An entry is created only when its value differs from the default: a nonzero phase, a scale
     * not within 0.0001 of 100, or aligned or linked set to false. For example,
     * setScale(100.00005) clears the scale entry, while setScale(50) keeps one and adds its size.
     */
    private void updateSize()
    {
        // The name record is rebuilt on every call, so it always reflects the current layer and
        // group names.
        this.nameRecord = PropertyConverter.createPattern(this.layerName, this.groupName);
        // These leading 4 bytes account for the int 16 that writeBody writes first.
        int size = 4;
        size += this.nameBlock.size();
        size += 2 + 4; // padding
        size += 4; // item count

        size += this.nameRecord.size();

        if (!this.phaseData.isZero())
        {
            this.phaseBlock = OffsetDescriptor.createDescriptor("phase", this.phaseData.getX(), this.phaseData.getY(), true);
            size += this.phaseBlock.size();
        } else
        {
            this.phaseBlock = null;
        }

        if (MathUtil.abs(this.scalePercent - 100.0) > 0.0001)
        {
            // An existing scale entry is reused and only its number is updated, so its tag is set
            // only once.
            if (this.scaleBlock == null)
            {
                this.scaleBlock = new TaggedDouble(new ClassId("Scl "));
                this.scaleBlock.setNumber(this.scalePercent);
                // "#Prc" (percent) unit
                this.scaleBlock.setTag(592474723);
            } else
            {
                this.scaleBlock.setNumber(this.scalePercent);
            }
            size += this.scaleBlock.size();
        } else
        {
            this.scaleBlock = null;
        }

        if (!this.aligned)
        {
            this.alignBlock = new BooleanValue(new ClassId("Algn"));
            this.alignBlock.setFlag(this.aligned);
            size += this.alignBlock.size();
        } else
        {
            this.alignBlock = null;
        }

        if (!this.linked)
        {
            this.linkedBlock = new BooleanValue(new ClassId("Lnkd"));
            this.linkedBlock.setFlag(this.linked);
            size += this.linkedBlock.size();
        } else
        {
            this.linkedBlock = null;
        }

        // The raw size is rounded up to a multiple of 4, so a raw size of 61 is reported as 64.
        this.length = AlignUtil.alignTo4(size);
    }

    public final void setScale(final double value)
    {
        this.scalePercent = value;
        this.updateSize();
    }

    @Override
    public final void writeBody(final SubStream streamContainer, final int transactionIndex)
    {
        this.writeHeader(streamContainer);
        long position = streamContainer.getPosition();
        streamContainer.writeAll(ByteConverter.intToBytes(16));
        PsdUtil.writeUnicodeString(streamContainer, this.padding);
        this.nameBlock.write(streamContainer);

        // The count starts at 1 for the name record, which is always written. With aligned false
        // and a scale of 50, it becomes 3.
        int keyCount = 1;

        if (this.linkedBlock != null)
        {
            keyCount += 1;
        }
        if (this.alignBlock != null)
        {
            keyCount += 1;
        }

        if (this.scaleBlock != null)
        {
            keyCount += 1;
        }

        if (this.phaseBlock != null)
        {
            keyCount += 1;
        }

        streamContainer.writeAll(ByteConverter.intToBytes(keyCount));

        // Entries are written in the order align, linked, phase, scale, then name. The counting
        // above uses a different order, which does not change the total.
        if (this.alignBlock != null)
        {
            this.alignBlock.writeEntry(streamContainer);
        }
        if (this.linkedBlock != null)
        {
            this.linkedBlock.writeEntry(streamContainer);
        }
        if (this.phaseBlock != null)
        {
            this.phaseBlock.writeEntry(streamContainer);
        }
        if (this.scaleBlock != null)
        {
            this.scaleBlock.writeEntry(streamContainer);
        }
        this.nameRecord.writeEntry(streamContainer);
        // Padding is measured from the position right after the header, the same start point as
        // the size getLength reports.
        AlignUtil.padToAlign(streamContainer, position);
    }

    public final double getScale()
    {
        return this.scalePercent;
    }

    @Override
    public final int getSignature()
    {
        final int HEX_38_42_49_4D = 943868237;
        return HEX_38_42_49_4D;
    }

    public final void setLinked(final boolean flag)
    {
        this.linked = flag;
        this.updateSize();
    }

    public final void setAligned(final boolean flag)
    {
        this.aligned = flag;
        this.updateSize();
    }

    /**
     * Changing the phase through the object that getPhaseData returns skips updateSize, so only
     * this setter refreshes the phase entry and the length.
     */
    public final void setPhaseData(final Point2 value)
    {
        value.copyInto(this.phaseData);
        this.updateSize();
    }

    public final String getGroupName()
    {
        return this.groupName;
    }

    @Override
    public final int getLength()
    {
        return this.length;
    }

    public final String getLayerName()
    {
        return this.layerName;
    }

    public final boolean isAligned()
    {
        return this.aligned;
    }

    public final Point2 getPhaseData()
    {
        return this.phaseData;
    }

    @Override
    public final int getId()
    {
        return 1349797484;
    }
}
