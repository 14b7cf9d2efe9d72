/*
 * Reads a DICOM byte stream element by element: parse skips an optional 128-byte preamble and its
 * DICM marker, then loops over readElementHeader, which sets currentTag, vrCode and valueLength,
 * and dispatches on the tag to fill image attributes such as size, bit depth, windowing, rescale
 * and palette tables. Every value also goes through addValue, which reads or skips the value bytes
 * and records a labelled text line. Parsing ends at the pixel data element, whose offset is
 * recorded before an ImageLoader is created to read the fragments. The readers share mutable state
 * (the current element, the active byte-order accessor, and the stopped, skipValues and oddLength
 * flags), so headers and values must be read in stream order.
 */
package com.lanvitec.sdk.core.dicom;

import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import com.lanvitec.sdk.core.internal.common.dicom.TagDictionary;
import dicom.transfersyntax.TransferSyntax;
import dicom.transfersyntax.TransferSyntaxes;
import dicom.transfersyntax.StreamValueReader;
import dicom.transfersyntax.ValueAccessor;
import dicom.transfersyntax.ValueAccessorImpl;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import app.codec.loader.ImageLoader;
import app.array2.Convert;
import app.array2.DoubleOps;
import app.array2.StringUtils;
import app.file.ByteStream;

/**
 * Parses DICOM element headers and image attributes from a byte stream.
 */
public final class CodePageEncoding extends DisposableResource {
    /**
     * Reset to 1 at the start of each parse and replaced only when its tag is found.
     */
    private int samplesPerPixel;
    private double rescaleIntercept;
    /**
     * Stays 0 unless the frame count read from the stream is greater than one.
     */
    private int numberOfFrames;
    /**
     * Set once any header ends at an odd stream position and never cleared; after that,
     * readElementHeader keeps a length of 13 as it is.
     */
    private boolean oddLength;

    /**
     * Reads values in the current byte order.
     */
    private ValueAccessor valueAccessor;
    /**
     * Stream position just after the pixel data header; the same number is the count of bytes
     * copied into pixelData.
     */
    private int frameOffset;
    private String photometricInterpretation;
    /**
     * Length of the current element's value as decoded by readElementHeader, or 0 for undefined
     * length; addValue and consumeValueBytes read or skip this many bytes.
     */
    private int valueLength;
    private byte[] greenTable;
    /**
     * Two ASCII characters of the current element's VR, or the 0x2D2D marker when the header
     * carried no explicit VR; addValue may replace the marker from the tag dictionary.
     */
    private int vrCode;
    private int frameLength;
    private byte[] redTable;
    private byte[] pixelData;
    /**
     * Set whenever a value would run past the end of the stream; parse checks it after generic
     * values and then returns false.
     */
    private boolean stopped;
    private int width;
    /**
     * True while inside an undefined-length element other than pixel data; parse then sends every
     * element to addValue without tag dispatch until a delimiter tag clears it.
     */
    private boolean skipValues;
    private int pixelRepresentation;
    private byte[] blueTable;
    private int height;
    private ImageLoader imageLoader;
    /**
     * Group in the high 16 bits and element in the low 16 bits; -1 before the first header of a
     * parse.
     */
    private int currentTag;
    /**
     * One entry per element that produced non-empty text; nothing here clears it, so repeated
     * parse calls append.
     */
    private final ResizableList<String> textValues = new ResizableList<String>();
    private TransferSyntax transferSyntax = new TransferSyntax();
    private ByteStream stream;
    private int bitsAllocated;
    /**
     * Set when the transfer syntax UID names big-endian encoding; it only takes effect at the next
     * header whose group reads as 0x0800.
     */
    private boolean explicitBigEndian;
    private double rescaleSlope;
    /**
     * Only stored and returned here; parsing does not read it.
     */
    private boolean preserveData;
    private double windowCenter;
    private double windowWidth;
    private int planarConfiguration;

    /**
     * Constructs a new instance of the CodePageEncoding class.
     *
     * @param input The input stream.
     */
    public CodePageEncoding(final ByteStream input) {
        // Nothing is read here, and the stream keeps the position it was handed with; isDicom
        // reads its first header from that position.
        stream = input;

        // Defaults hold until the matching tags are parsed: 16 bits allocated, a little-endian
        // accessor, and a slope of 1 which, with the intercept left at 0, makes rescaling an
        // identity.
        bitsAllocated = 16;
        explicitBigEndian = false;

        selectReader(true);

        rescaleSlope = 1;
        preserveData = false;
        windowCenter = 0.0;
        windowWidth = 0.0;
        planarConfiguration = 0;
    }

    /**
     * Marks parsing as stopped.
     *
     * @return an empty string
     */
    private String stop() {
        // Returning the empty string lets callers write text = stop(), so the value is dropped by
        // the final non-empty check in addValue.
        stopped = true;
        return StringUtils.EMPTY;
    }

    /**
     * Adds value for an int tag to list.
     *
     * @param input The input stream.
     * @param tag   Tag id.
     * @param value Value of the tag.
     */
    private void addIntValue(final ByteStream input, final int tag, final int value) {
        // addValue does not read the stream when a non-null value is passed, so callers must have
        // consumed the value bytes before calling this.
        addValue(input, tag, String.valueOf(value));
    }

    /**
     * Consumes value bytes.
     *
     * @param data Out parameter.
     * @return If function returns false, that means that stream end was reached. If function returns true, it means function completed normally.
     */
    private boolean consumeValueBytes(final String[] data) {
        // Discards valueLength bytes one at a time through the accessor; at the end of the stream
        // it calls stop and returns false. data[0] is an out parameter and holds the empty string
        // on both paths.
        boolean flag = true;

        for (int i = 0; i < valueLength; ++i) {
            if (stream.getPosition() + 1 > stream.getLength()) {
                data[0] = stop();
                flag = false;
                break;
            } else {
                valueAccessor.readByte(stream);
            }
        }

        data[0] = StringUtils.EMPTY;
        return flag;
    }

    /**
     * Adds value for a string tag to list.
     *
     * @param input The input stream.
     * @param tag   Tag id.
     * @param value Value of the tag.
     */
    private void addValue(final ByteStream input, final int tag, final String value) {
        // Text starts empty and only a non-empty text is appended at the end, so every early path
        // records nothing.
        var text = StringUtils.EMPTY;

        // A negative length or one reaching past the end sets stopped without reading any bytes.
        if ((valueLength < 0) || (stream.getPosition() + valueLength > input.getLength())) {
            stopped = true;
        }
        else if ((tag == 0xFFFEE00D) || (tag == 0xFFFEE0DD)) {
            // These two tags clear skipValues, so parse resumes tag dispatch with the next
            // element; their values are not recorded.
            skipValues = false;
        }
        else {
            var dictionary = StringUtils.EMPTY;
            // The first two characters of an entry are used as the VR and the rest as its label;
            // when vrCode is the marker, an entry starting with "US" gives ('U' << 8) + 'S' =
            // 0x5553.
            if (TagDictionary.getTags().containsKey(tag)) {
                dictionary = TagDictionary.getTags().get(tag);
                if ((dictionary != null) && (vrCode == 0x2D2D)) {
                    vrCode = (dictionary.charAt(0) << 8) + dictionary.charAt(1);
                }
            }

            // A caller-supplied value has already been read, so this path reads nothing; an entry
            // longer than two characters gives the label, ": " and the value, a shorter one gives
            // ": " plus the value. Because dictionary starts empty, it is null only when the map
            // holds null.
            if ((value != null) && (dictionary != null)) {
                if (dictionary.length() > 2) {
                    text = StringUtils.concatStrings(StringUtils.substringFrom(dictionary, 2), ": ", value);
                } else {
                    text = StringUtils.concatStrings("", ": ", value);
                }
            } else {
                // No value was supplied, so the value bytes are read or skipped here by VR,
                // keeping the stream aligned with the next header.
                switch (vrCode) {
                    case 0x2D2D:
                    case 0x4145:
                    case 0x4153:
                    case 0x4154:
                    case 0x4353:
                    case 0x4441:
                    case 0x4453:
                    case 0x4454:
                    case 0x4953:
                    case 0x4C4F:
                    case 0x4C54:
                    case 0x504E:
                    case 0x5348:
                    case 0x5354:
                    case 0x544D:
                    case 0x5549:
                        /*
                         * Stop when past end of stream.
                         */
                        if (input.getPosition() + valueLength > input.getLength()) {
                            text = stop();
                        } else {
                            text = valueAccessor.readString(valueLength, input);
                        }
                        break;

                    // These bytes are skipped, and text ends up empty in every case because this
                    // branch only runs when value or dictionary is null, and the check below
                    // empties text for both.
                    case 0x4644:
                    case 0x464C:
                        text = value;
                        for (int i = 0; i < valueLength; ++i) {
                            if (input.getPosition() + 1 > input.getLength()) {
                                text = stop();
                                break;
                            } else {
                                valueAccessor.readByte(input);
                            }
                        }
                        break;

                    case 0x5553:
                        // A single 2-byte value becomes one decimal number.
                        if (valueLength == 2) {
                            /*
                             * Stop when past end of stream.
                             */
                            if (input.getPosition() + 2 > input.getLength()) {
                                text = stop();
                            } else {
                                text = String.valueOf(valueAccessor.readShort(input));
                            }
                        } else {
                            /*
                             * Multiple values are joined with spaces.
                             */
                            text = StringUtils.EMPTY;
                            // With valueLength 6 three shorts such as 1, 2, 3 give "1 2 3 " with a
                            // trailing space; with valueLength 5 only two shorts are read and the
                            // last byte stays in the stream.
                            int i = valueLength / 2;
                            for (var inx = 0; inx < i; ++inx) {
                                /*
                                 * Stop when past end of stream.
                                 */
                                if (input.getPosition() + 2 > input.getLength()) {
                                    text = stop();
                                    break;
                                } else {
                                    text = StringUtils.concat(text, StringUtils.concatStrings(
                                            String.valueOf(valueAccessor.readShort(input)), " "));
                                }
                            }
                        }
                        break;

                    case 0x5351: {
                        text = StringUtils.EMPTY;
                        // Bytes are consumed only for tag 0x00880200 or an odd group number;
                        // otherwise they stay in the stream and the next readElementHeader starts
                        // at the first nested item header. Text stays empty, so nothing is
                        // recorded.
                        if (((tag == 0x00880200) || ((tag >> 16) & 1) != 0)) {
                            final String[] consumed = new String[]{text};
                            final boolean result = consumeValueBytes(consumed);
                            text = consumed[0];

                            // stopped is already set by consumeValueBytes, so returning ends this
                            // value with nothing recorded.
                            if (!result) {
                                return;
                            }
                        }
                        break;
                    }

                    default: {
                        // Any other VR has its bytes discarded and records nothing.
                        final String[] consumed = new String[]{text};
                        final boolean result = consumeValueBytes(consumed);
                        text = consumed[0];

                        if (!result) {
                            return;
                        }
                        break;
                    }
                }

                // An entry made of two VR characters and a label N, with text 512, is recorded as
                // "N: 512"; a missing entry or empty text records nothing.
                if ((StringUtils.isNullOrEmpty(dictionary)) || (dictionary.length() <= 2) || (StringUtils.isNullOrEmpty(text))) {
                    text = StringUtils.EMPTY;
                } else {
                    text = StringUtils.concatStrings(StringUtils.substringFrom(dictionary, 2), ": ", text);
                }
            }
        }

        if (!StringUtils.equalsOrSame(text, StringUtils.EMPTY)) {
            textValues.add(text);
        }
    }

    /**
     * Selects the value reader for the given byte order.
     *
     * @param isLittle Whether encoding is little-endian.
     */
    private void selectReader(final boolean isLittle) {
        // A new accessor is created on every call, and all later reads use the selected byte
        // order.
        valueAccessor = isLittle ? new ValueAccessorImpl() : new StreamValueReader();
    }

    /**
     * Checks whether the current value length fits in the rest of the stream.
     *
     * @param input Stream to check against.
     * @return True if the value bytes are available, otherwise false.
     */
    private boolean hasValueBytes(final ByteStream input) {
        // parse calls this before dispatch; at position 100 with valueLength 20 in a 110-byte
        // stream it returns false.
        return (valueLength >= 0) && (input.getPosition() + valueLength <= input.getLength());
    }

    /**
     * Reads element header from the given stream.
     *
     * @param input Stream to read from.
     * @return Whether a tag other than -1 was read.
     */
    private boolean readElementHeader(final ByteStream input) {
        // The group number is read with the byte order active so far.
        var groupTag = valueAccessor.readShort(input);

        // Group 0x0008 stored big-endian reads as 0x0800 through the little-endian accessor, so
        // the switch happens here, before the element number is read; groupTag is then set to
        // 0x0008.
        if ((groupTag == 0x0800) && (explicitBigEndian)) {
            selectReader(false);
            groupTag = 0x0008;
        }

        // Group 0x0028 and element 0x0010 combine to 0x00280010.
        currentTag = (groupTag << 16) | valueAccessor.readShort(input);
        var vr = new byte[4];
        // Four bytes always follow the tag; whether they hold a VR and length or only a length
        // depends on the switch below.
        input.readBytes(vr, 0, 4);

        // VR codes are two ASCII characters packed into an int.
        vrCode = ((vr[0] & 0xff) << 8) + (vr[1] & 0xff);

        int numBytes;

        /*
         * Explicit VR interpretation
         */
        switch (vrCode) {

            // For these codes the value length sits inside the four bytes just read, and the value
            // starts right after them.
            case 0x3F3F:

            case 0x4145:

            case 0x4153:

            case 0x4154:

            case 0x4353:

            case 0x4441:

            case 0x4453:

            case 0x4454:

            case 0x4644:

            case 0x464C:

            case 0x4953:

            case 0x4C4F:

            case 0x4C54:

            case 0x504E:

            case 0x5254:

            case 0x5348:

            case 0x534C:

            case 0x5353:

            case 0x5354:

            case 0x544D:

            case 0x5549:

            case 0x554C:

            case 0x5553:
                numBytes = valueAccessor.decodeInt(vr, 2); // Short form VR.
                break;

            case 0x4F42:

            case 0x4F57:

            case 0x5351:

            case 0x554E:

            case 0x5554:
                /*
                 * Long form VR.
                 */
                if ((vr[2] == 0) || (vr[3] == 0)) {
                    numBytes = valueAccessor.readInt(input);
                } else {
                    vrCode = 0x2D2D;
                    numBytes = valueAccessor.decodeInt(vr, 4); // Long form VR.
                }

                break;

            default:
                // Unknown codes mean implicit VR: the four bytes are the length, and the marker
                // lets addValue look the VR up in the dictionary.
                vrCode = 0x2D2D;
                numBytes = valueAccessor.decodeInt(vr, 4); // Long form VR.
                break;
        }

        valueLength = numBytes;

        /*
         * Handle elements of undefined length.
         */
        if (valueLength == -1) {
            // Nothing is consumed for an undefined length; skipValues is set for every tag except
            // pixel data, whose value is left for ImageLoader.
            valueLength = 0;
            skipValues = (currentTag != 0x7FE00010);
        }
        /*
         * A length of 13 is read as 10 unless an odd position was seen.
         */
        else if ((valueLength == 13) && (!oddLength)) {
            // A decoded length of 13 becomes 10 as long as no header has ended at an odd position;
            // once oddLength is set, 13 is kept.
            valueLength = 10;
        }

        // Neither parse nor isDicom uses this result; callers read currentTag directly.
        return (currentTag != -1);
    }

    /**
     * Gets the number of frames in this instance.
     *
     * @return Value of property NumberOfFrames.
     */
    public final int getNumberOfFrames() {
        return numberOfFrames;
    }

    /**
     * Gets a copy of the transfer syntax of pixel data.
     *
     * @return Value of property TransferSyntax.
     */
    public final TransferSyntax getTransferSyntax() {
        return transferSyntax.copy();
    }

    /**
     * Sets default center intensity.
     *
     * @param value Value of property WindowCenter to set.
     */
    public final void setWindowCenter(final double value) {
        windowCenter = value;
    }

    /**
     * Gets an array of green color values.
     *
     * @return Value of property GreenTable.
     */
    public final byte[] getGreenTable() {
        // The color table arrays are returned as stored, not copied, and are null until their tags
        // are parsed.
        return greenTable;
    }

    /**
     * Gets the preserve data flag.
     *
     * @return Value of property PreserveData.
     */
    public final boolean isPreserveData() {
        return preserveData;
    }

    /**
     * Sets the preserve data flag.
     *
     * @param value Value of property PreserveData to set.
     */
    public final void setPreserveData(final boolean value) {
        preserveData = value;
    }

    /**
     * Gets the rescale slope.
     *
     * @return Value of property RescaleSlope.
     */
    public final double getRescaleSlope() {
        return rescaleSlope;
    }

    /**
     * Gets the offset to pixel data.
     *
     * @return Value of property FrameOffset.
     */
    public final int getFrameOffset() {
        return frameOffset;
    }

    /**
     * Gets the height.
     *
     * @return Value of property Height.
     */
    public final int getHeight() {
        return height;
    }

    /**
     * Gets the width.
     *
     * @return Value of property Width.
     */
    public final int getWidth() {
        return width;
    }

    /**
     * Gets the image loader.
     *
     * @return Value of property ImageLoader.
     */
    public final ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Gets the rescale intercept.
     *
     * @return Value of property RescaleIntercept.
     */
    public final double getRescaleIntercept() {
        return rescaleIntercept;
    }

    /**
     * Gets default gray scale range.
     *
     * @return Value of property WindowWidth.
     */
    public final double getWindowWidth() {
        return windowWidth;
    }

    /**
     * Gets pixel representation flag.
     *
     * @return Value of property PixelRepresentation.
     */
    public final int getPixelRepresentation() {
        return pixelRepresentation;
    }

    /**
     * Gets the bits allocated.
     *
     * @return Value of property BitsAllocated.
     */
    public final int getBitsAllocated() {
        return bitsAllocated;
    }

    /**
     * Checks whether the current stream contains DICOM raw binary.
     *
     * @return True if the current stream contains DICOM raw binary, false otherwise.
     */
    public final boolean isDicom() {
        var result = false;

        // One header is read from the current position, and the stream is accepted when it is tag
        // 0x00080000 with length 4; otherwise the 4-byte marker after the 128-byte preamble is
        // checked. The stream position and header state are left changed, but parse seeks again
        // before reading.
        readElementHeader(stream);
        if ((currentTag == 0x00080000) && (valueLength == 0x04)) {
            result = true;
        } else {
            stream.seek(128L, 0);
            result = "DICM".equals(valueAccessor.readString(4, stream));
        }

        return result;
    }

    /**
     * Gets default center intensity.
     *
     * @return Value of property WindowCenter.
     */
    public final double getWindowCenter() {
        return windowCenter;
    }

    /**
     * Gets an array of blue color values.
     *
     * @return Value of property BlueTable.
     */
    public final byte[] getBlueTable() {
        return blueTable;
    }

    /**
     * Sets default gray scale range.
     *
     * @param value Value of property WindowWidth to set.
     */
    public final void setWindowWidth(final double value) {
        windowWidth = value;
    }

    /**
     * Parses the current state of the object.
     *
     * @return True on success, otherwise false.
     */
    public final boolean parse() {
        var result = true;
        var text = StringUtils.EMPTY;
        var keepReading = true;
        // These fields are reset on every call, while others such as windowCenter and
        // numberOfFrames keep values from earlier calls until their tags are read again.
        samplesPerPixel = 1;
        photometricInterpretation = StringUtils.EMPTY;
        currentTag = -1;

        // With the marker present, reading continues at offset 132; otherwise the stream is
        // rewound to 0 and read as having no preamble.
        stream.seek(128L, 0);

        if (!"DICM".equals(valueAccessor.readString(4, stream))) {
            stream.seek(0L, 0);
        }

        while (keepReading) {
            readElementHeader(stream);
            // A header that ends exactly at the end of the stream leaves no value, so parsing
            // fails.
            if (stream.getPosition() != stream.getLength()) {
                if ((stream.getPosition() & 1) != 0) {
                    oddLength = true;
                }

                if (!skipValues) {
                    int tag = currentTag;
                    // Pixel data is exempt because its value is read by ImageLoader.readFragments,
                    // not here; any other value that does not fit ends the parse with false.
                    if ((tag != 0x7FE00010) && !hasValueBytes(stream)) {
                        stopped = true;
                        result = false;
                        break;
                    }

                    if (tag == 0x00020010) {
                        text = valueAccessor.readString(valueLength, stream);
                        addValue(stream, currentTag, text);
                        // The flag set here takes effect in readElementHeader at the next group
                        // that reads as 0x0800; the factory's syntax replaces the default one.
                        if (StringUtils.indexOf(text, "1.2.840.10008.1.2.2") >= 0) {
                            explicitBigEndian = true;
                        }
                        transferSyntax = TransferSyntaxes.findByUid(text);
                    } else if (tag == 0x00281050) {
                        // "40\\60" becomes "60", and text without a backslash is kept whole; the
                        // en-US context makes '.' the decimal separator.
                        text = valueAccessor.readString(valueLength, stream);

                        /*
                         * Keep only the part after the first backslash.
                         */
                        {
                            var index = StringUtils.indexOfChar(text, '\\');
                            if (index != -1) {
                                text = StringUtils.substringFrom(text, index + 1);
                            }
                        }

                        windowCenter = DoubleOps.parseDoubleWith(text, new CallContext("en-US"));
                        addValue(stream, currentTag, text);
                    } else if (tag == 0x00281051) {
                        text = valueAccessor.readString(valueLength, stream);
                        if (text == null) {
                            text = StringUtils.EMPTY;
                        }

                        /*
                         * Keep only the part after the first backslash.
                         */
                        {
                            var index = StringUtils.indexOfChar(text, '\\');
                            // ++index steps past the backslash; whenever a backslash is found the
                            // length check holds, so the result matches the window center
                            // handling.
                            if ((index != -1) && (text.length() >= ++index)) {
                                text = StringUtils.substringFrom(text, index);
                            }
                        }

                        windowWidth = DoubleOps.parseDoubleWith(text, new CallContext("en-US"));
                        addValue(stream, currentTag, text);
                    } else if ((tag == 0x00080060) || (tag == 0x00180050) || (tag == 0x00180088) || (tag == 0x00280030)) {
                        // These four tags are only recorded as text and set no field.
                        text = valueAccessor.readString(valueLength, stream);
                        addValue(stream, currentTag, text);
                    } else if (tag == 0x00280008) {
                        text = valueAccessor.readString(valueLength, stream);
                        addValue(stream, currentTag, text);

                        // "3" sets numberOfFrames to 3, while "1" leaves it at its earlier value,
                        // 0 for a fresh instance.
                        var numFrames = DoubleOps.parseDoubleWith(text, new CallContext("en-US"));
                        if (numFrames > 1.0) {
                            numberOfFrames = Convert.toInt32FromDouble(numFrames);
                        }
                    } else if (tag == 0x00280004) {
                        // Trimmed before being stored, so trailing padding is removed.
                        text = StringUtils.trim(valueAccessor.readString(valueLength, stream));

                        photometricInterpretation = text;
                        addValue(stream, currentTag, text);
                    } else if (tag == 0x00280006) {
                        // Each of these tags is read as one short, which assumes a 2-byte value;
                        // addIntValue then records it without further reads.
                        planarConfiguration = valueAccessor.readShort(stream);
                        addIntValue(stream, currentTag, planarConfiguration);
                    } else if (tag == 0x00280103) {
                        pixelRepresentation = valueAccessor.readShort(stream);
                        addIntValue(stream, currentTag, pixelRepresentation);
                    } else if (tag == 0x00280100) {
                        bitsAllocated = valueAccessor.readShort(stream);
                        addIntValue(stream, currentTag, bitsAllocated);
                    } else if (tag == 0x00280010) {
                        height = valueAccessor.readShort(stream);
                        addIntValue(stream, currentTag, height);
                    } else if (tag == 0x00280011) {
                        width = valueAccessor.readShort(stream);
                        addIntValue(stream, currentTag, width);
                    } else if (tag == 0x00280002) {
                        samplesPerPixel = valueAccessor.readShort(stream);
                        addIntValue(stream, currentTag, samplesPerPixel);
                    } else if (tag == 0x00281052) {
                        text = valueAccessor.readString(valueLength, stream);
                        rescaleIntercept = DoubleOps.parseDoubleWith(text, new CallContext("en-US"));
                        addValue(stream, currentTag, text);
                    } else if (tag == 0x00281053) {
                        text = valueAccessor.readString(valueLength, stream);
                        rescaleSlope = DoubleOps.parseDoubleWith(text, new CallContext("en-US"));
                        addValue(stream, currentTag, text);
                    } else if (tag == 0x00281201) {
                        // Table bytes are stored raw, and the recorded count is valueLength / 2,
                        // so 512 bytes give 256 entries.
                        redTable = valueAccessor.readBytes(valueLength, stream);
                        addIntValue(stream, currentTag, (valueLength / 2));
                    } else if (tag == 0x00281202) {
                        greenTable = valueAccessor.readBytes(valueLength, stream);
                        addIntValue(stream, currentTag, (valueLength / 2));
                    } else if (tag == 0x00281203) {
                        blueTable = valueAccessor.readBytes(valueLength, stream);
                        addIntValue(stream, currentTag, (valueLength / 2));
                    } else if (tag == 0x7FE00010) {
                        // The position after the header becomes frameOffset, and the bytes from
                        // the stream start up to it are copied; reading exactly that many from 0
                        // leaves the stream back at frameOffset for readFragments.
                        var len = (int) stream.getPosition();
                        var pixelData = new byte[len];
                        frameLength = (int) stream.getPosition();
                        frameOffset = (int) stream.getPosition();
                        addIntValue(stream, currentTag, (int) stream.getPosition());
                        stream.setPosition(0L);
                        stream.readBytes(pixelData, 0, frameLength);

                        // The first parse stores the buffer, and later parses append their copy to
                        // the existing one.
                        if (this.pixelData == null) {
                            this.pixelData = pixelData;
                        } else {
                            var combined = new byte[this.pixelData.length + len];
                            System.arraycopy(this.pixelData, 0, combined, 0, this.pixelData.length);
                            System.arraycopy(pixelData, 0, combined, this.pixelData.length, len);
                            this.pixelData = combined;
                        }

                        // The loop ends here, so elements after the pixel data header are not
                        // parsed.
                        keepReading = false;
                    } else {
                        addValue(stream, currentTag, null);

                        if (stopped) {
                            result = false;
                            break;
                        }
                    }
                } else {
                    // Inside an undefined-length element every element goes through addValue,
                    // where a delimiter tag clears skipValues.
                    addValue(stream, currentTag, null);

                    if (stopped) {
                        result = false;
                        break;
                    }
                }
            } else {
                result = false;
                break;
            }
        }

        /*
         * Read the image fragments from the stream.
         */
        imageLoader = ImageLoader.create(this);
        imageLoader.readFragments(stream);

        return result;
    }

    /**
     * Gets the configuration of planes.
     *
     * @return Value of property PlanarConfiguration.
     */
    public final int getPlanarConfiguration() {
        return planarConfiguration;
    }

    /**
     * Gets samples per pixel.
     *
     * @return Value of property SamplesPerPixel.
     */
    public final int getSamplesPerPixel() {
        return samplesPerPixel;
    }

    /**
     * Gets an array of red color values.
     *
     * @return Value of property RedTable.
     */
    public final byte[] getRedTable() {
        return redTable;
    }

    /**
     * Releases the image loader and the base resources.
     */
    @Override
    protected final void releaseResources() {
        // The loader is null when parse never ran, so disposal is skipped.
        if (imageLoader != null) {
            imageLoader.dispose();
        }

        super.releaseResources();
    }

    /**
     * Gets a photometric interpretation of pixel data.
     *
     * @return Value of property PhotometricInterpretation.
     */
    public final String getPhotometricInterpretation() {
        return photometricInterpretation;
    }
}
