/*
 * Reads geometry values whose encoding depends on three settings the caller must set first:
 * precision type, scale and unit type. Precision type 1 stores values as 16-bit integers in
 * thousandths. Any other nonzero type stores 32-bit integers, which scaleByUnit converts using the
 * scale and unit type. Matrices, rectangles, angles and NUL-trimmed names are built on these
 * reads, and each consumes bytes in a fixed order, so the calls must match the stream layout.
 */
package app.image.convert;

import image.png.util.BitFlags;
import app.file.ByteStream;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.encoding.TextCodec;
import psd.error.NotSupportedException;
import app.io.sync.SyncedSeekableStream;
import app.arrays.TypeUtil;
import app.array2.StringUtils2;
import xmp.colorunits.LengthUnits;

/**
 *
 * Reader of records whose values depend on the precision type, scale and units.
 */
public class PrecisionRecordReader extends CachedStreamReader
{
        /**
         * Defaults to 0, so readScaled, scaleValue and readAngle throw NotSupportedException until
         * setPrecisionType is called with another value.
         */
        private int precisionType;
        /**
         * Defaults to 0.0f, so unit-scaled values come out as 0 until setScale is called.
         */
        private float scale;
        private int unitType;

        /**
         * Initializes a new instance of records with precision reading
         * @param stream the stream.
         */
        public PrecisionRecordReader(ByteStream stream)
        {
            super(TypeUtil.isInstance(stream, SyncedSeekableStream.class) ? stream : new SyncedSeekableStream(stream));
        }


        /**
         * Gets a value indicating type of precision
         */
        public final int getPrecisionType()
        {
            return this.precisionType;
        }

        public final void setPrecisionType(int value)
        {
            this.precisionType = value;
        }

        /**
         * The precision type under the names the record readers use: 1 for 16-bit records and 2
         * for 32-bit records, whose entries carry their own size. Nothing is read.
         */
        public final int getVersion()
        {
            return this.precisionType;
        }

        public final int readKind()
        {
            return this.precisionType;
        }

        /** Reads a signed 16-bit value. */
        public final short readShort()
        {
            return this.readInt16();
        }

        /** Reads a signed 32-bit value. */
        public final int readNumber()
        {
            return this.readInt32();
        }

        /** Reads an unsigned 32-bit tag or length. */
        public final long readTag()
        {
            return this.readUInt32();
        }

        /** Reads a size with the current precision, as readScaled does. */
        public final float readSize()
        {
            return this.readScaled();
        }

        /** Reads a matrix with precision, as readRectangle does. */
        public final Matrix readMatrix()
        {
            return this.readRectangle();
        }

        /**
         * Sets the scale value.
         */

        public final void setScale(float value)
        {
            this.scale = value;
        }

        /**
         * Reads the {@link Matrix} with precision.
         * @return the {@link Matrix}
         */
        public final Matrix readRectangle()
        {
            int count = this.readUInt16() & 0xffff;
            if (count > 1)
            {
                // Any count above 1 reads exactly six doubles, in the order m11, m12, m21, m22,
                // offset X, offset Y.
                float m11 = (float)this.readDouble();
                float m12 = (float)this.readDouble();
                float m21 = (float)this.readDouble();
                float m22 = (float)this.readDouble();
                float rawOffsetX = (float)this.readDouble();
                float rawOffsetY = (float)this.readDouble();
                float offsetX;
                float offsetY;
                switch (this.precisionType)
                {
                    case 1:
                        offsetX = rawOffsetX / 1000.0f;
                        offsetY = rawOffsetY / 1000.0f;
                        break;

                    case 2:
                        offsetX = scaleByUnit(rawOffsetX);
                        offsetY = scaleByUnit(rawOffsetY);
                        break;

                    // The six doubles are already consumed here, so an unsupported precision type
                    // still advances the stream before a default Matrix is returned.
                    default:
                        return new Matrix();
                }

                return new Matrix(m11, m12, m21, m22, offsetX, offsetY);
            }

            // A count of 0 or 1 reads nothing further and yields a default Matrix.
            return new Matrix();
        }

        public final void setUnitType(int value)
        {
            this.unitType = value;
        }

        /**
         * Reads the value with precision.
         * @return the value
         */
        public final float readScaled()
        {
            // precision type 1: 16bit value in thousandths; otherwise a 32bit value scaled by units.
            switch (this.precisionType)
            {
                case 0:
                    throw new NotSupportedException("Unknown type of precision");

                case 1:
                    // For example, a stored 1500 yields 1.5.
                    return (float)this.readInt16() / 1000.0f;

                default:
                    // Any precision type other than 0 or 1 reads four bytes, not only type 2.
                    return scaleByUnit((float)this.readInt32());
            }
        }

        /**
         * Scales the value by specified type of precision.
         */
        public final float scaleValue(float value, int type)
        {
            // Unlike readScaled this reads nothing: it applies the given type to a value already
            // in hand, though unit conversion still uses the reader's own scale and unit type.
            switch (type)
            {
                case 0:
                    throw new NotSupportedException("Unknown type of precision");

                case 1:
                    return value / 1000.0f;

                default:
                    return scaleByUnit(value);
            }
        }

        /**
         * Scales the value by units.
         */
        private float scaleByUnit(float value)
        {
            switch (this.unitType)
            {
                case 0:
                    return value * this.scale;

                case 1:
                    // With scale 1, a value of 254 gives 254 / 0.0254 = 10000.
                    return (value * this.scale) / 0.0254f;

                default:
                    // The message names the unit through LengthUnits rather than printing the raw
                    // number.
                    throw new NotSupportedException(StringUtils2.formatInvariant("Units '{0}' is not supported", BitFlags.nameOf(LengthUnits.class, this.unitType)));
            }
        }

        /**
         * Reads name of some type.
         */
        public final String readTypeName()
        {
            // The 16-bit prefix gives the byte count passed to nameOf; the mask keeps it in
            // 0..65535.
            return this.nameOf(readUInt16() & 0xffff);
        }

        /**
         * Reads type effect transformation.
         */
        public final RectangleF readTransform()
        {
            RectangleF rectangle = new RectangleF();
            // The four reads must stay in X, Y, width, height order to match the stream.
            rectangle.setX(readScaled());
            rectangle.setY(readScaled());
            rectangle.setWidth(readScaled());
            rectangle.setHeight(readScaled());
            return rectangle;
        }

        /**
         * Reads angle of rotation.
         */
        public final float readAngle()
        {
            switch (this.precisionType)
            {
                case 0:
                    throw new NotSupportedException("Unknown type of precision");

                case 1:
                    // For example, a stored 900 yields 3.14159265 * 900 / 1800, about 1.5708; in
                    // the 32-bit branch, 90000000 gives the same result.
                    return (3.14159265f * this.readInt16()) / 1800.0f;

                default:
                    return (3.14159265f * this.readInt32()) / 180000000.0f;
            }
        }

        /**
         * Reads a string of the given byte length with zero characters trimmed.
         * @param length the length
         * @return the string without zero characters at its ends
         */
        public final String nameOf(int length)
        {
            String data = TextCodec.getInstance().decode(this.readBytes(length));
            return StringUtils2.trimChars(data, (char)0);
        }
}
