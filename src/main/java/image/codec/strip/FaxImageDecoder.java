/*
 * Turns rows of packed RGB pixels into two-colour run-length bit codes written through a
 * BitWriter, with the scheme picked in decode by getBitCount. Each pixel is compared with the
 * current colour's limit in faxState, and a large enough difference ends the run and switches
 * colour. scanRowDirect codes rows as plain run lengths, while scanRow and encodeHorizontal code a
 * row against the previous row's run list. The runs recorded for one row become refRuns for the
 * next. Row position, the open run and the reference cursor live in fields, so a row can span
 * several decode calls.
 */
package image.codec.strip;

import app.array2.MathOps;
import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import bitstream.decoder.BitWriter;
import bitstream.decoder.ContextTable;
import bitstream.decoder.SymbolState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RowWriter;
import image.tiff.predictor.BaseRasterDecoder;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotImplementedException;
import psd.error.NotSupportedException;

public class FaxImageDecoder extends BaseRasterDecoder
{
    /**
     * Cursor into refRuns, reset to 0 at each row start.
     */
    private int bitPhase;
    /**
     * Created on the first decode call and then reused, so the bit position carries across calls.
     */
    private BitWriter writer;
    /**
     * Pixel index within the current row; reaching the row width ends the row.
     */
    private int columnCounter;
    /**
     * Run lengths of the reference row; the single entry {rowWidth} stands for a row of one
     * colour.
     */
    private int[] refRuns;
    /**
     * Runs of the row being coded, kept so it can become the next reference; rowWidth + 1 slots
     * cover at most one run per pixel.
     */
    private int[] codingRuns;
    private int refIndex;
    /**
     * Total pixels consumed; its remainder by row and strip size decides how each row is coded.
     */
    private int pixelPos;
    private final SymbolState faxState;
    /**
     * Length of the run still open when a call returns, resumed by the next call.
     */
    private int carryRun;
    private int pendingRun;


	public FaxImageDecoder(TiffDirectory directory, int x, int y)
	{
        super(directory, x, y);
        this.faxState = new SymbolState(getRowBytes(), getDecodingOptions().getPhotometricInterpretation() == 0);
    }


	/**
	 * Codes pixels against refRuns and returns the count consumed. At each colour change,
	 * encodeHorizontal either writes a short code or returns true. When it returns true, the run
	 * just ended is held in halfRunCount and written with the next run by writeRunPair.
	 * Single-element arrays serve as in/out parameters.
	 */
	private int scanRow(int[] input, int inputStart, int inputEnd, int rowWidth, BitWriter writer, int[] refRuns, int[] bitPhaseHolder, int[] codingRuns, int[] refIndexHolder, boolean enableCoding)
	{
        int threshold = this.faxState.getLimit();
        int currentRun = this.carryRun;
        boolean enabled = false;
        int halfRunCount = 0;

		for (int i = inputStart; i < inputEnd; i++) {
            int pixel = input[i];
            // weighted luminance, compared against the current colour's limit
            int intensity = MathOps.absInt((pixel >> 16 & 255) * 30 + (pixel >> 8 & 255) * 59 + (pixel & 255) * 11 - threshold);
            // The weights sum to 100, so scaled luminance spans 0 to 25500 and 12750 is half that
            // span.
            if (intensity > 12750) {
                if (codingRuns != null)
                    codingRuns[refIndexHolder[0]++] = currentRun;

				if (enabled) {
                    enabled = false;
                    writeRunPair(writer, this.faxState, halfRunCount, currentRun);
                } else {
                    int[] offsetHolder = { currentRun };
                    int[] pendingHolder = { this.pendingRun };
                    // columnCounter has not yet counted this pixel, so subtracting the run gives
                    // its start: a run of 5 from column 0 that changes at column 5 passes 0, and
                    // the end becomes 0 + 5.
                    enabled = encodeHorizontal(this.columnCounter - offsetHolder[0], offsetHolder, pendingHolder, refRuns, bitPhaseHolder, writer);
                    currentRun = offsetHolder[0];
                    this.pendingRun = pendingHolder[0];
                    if (enabled)
                        halfRunCount = currentRun;
                }
                // Colour switches only after the codes are written, so they use the colour of the
                // run that ended.
                this.faxState.advance();
                threshold = this.faxState.getLimit();
                currentRun = 0;
            }
            currentRun++;
            this.columnCounter++;
            // Here columnCounter already includes this pixel, so the last run closes against
            // position rowWidth.
            if (this.columnCounter == rowWidth) {
                if (codingRuns != null)
                    codingRuns[refIndexHolder[0]++] = currentRun;

				if (enabled) {
                    enabled = false;
                    writeRunPair(writer, this.faxState, halfRunCount, currentRun);
                } else {
                    int[] offsetHolder = { currentRun };
                    int[] pendingHolder = { this.pendingRun };
                    enabled = encodeHorizontal(rowWidth - offsetHolder[0], offsetHolder, pendingHolder, refRuns, bitPhaseHolder, writer);
                    currentRun = offsetHolder[0];
                    this.pendingRun = pendingHolder[0];
                    // A first run still held at row end is paired with a zero-length run in the
                    // next colour.
                    if (enabled) {
                        this.faxState.advance();
                        writeRunPair(writer, this.faxState, currentRun, 0);
                    }
                }
                this.faxState.reset();
                threshold = this.faxState.getLimit();
                if (enableCoding)
                    writer.padByte();

                writer.finish();
                this.columnCounter = 0;
                currentRun = 0;
                this.pendingRun = 0;
            }
        }
        this.carryRun = currentRun;
        return inputEnd - inputStart;
    }


	/**
	 * Walks the reference runs to relate the reference row to the run just ended: targetRun is
	 * where the run began and minimumRun where it ends. Returns true when no short difference code
	 * applies, so the caller writes both runs explicitly.
	 */
	private static boolean encodeHorizontal(int targetRun, int[] actualRunHolder, int[] currentRunHolder, int[] refRuns, int[] bitPhaseHolder, BitWriter writer)
	{
        boolean variableLength = false;
        int minimumRun = actualRunHolder[0] + targetRun;
        boolean firstLoop = true;
        while (firstLoop) {
            firstLoop = false;
            if (bitPhaseHolder[0] < refRuns.length)
                currentRunHolder[0] += refRuns[bitPhaseHolder[0]++];

			// Steps back two runs at a time, keeping colour parity, while the reference position
			// would still lie past the start.
			while (currentRunHolder[0] > targetRun && bitPhaseHolder[0] > 2 && currentRunHolder[0] - refRuns[bitPhaseHolder[0] - 1] - refRuns[bitPhaseHolder[0] - 2] > targetRun) {
                currentRunHolder[0] -= refRuns[bitPhaseHolder[0] - 1] + refRuns[bitPhaseHolder[0] - 2];
                bitPhaseHolder[0] -= 2;
            }

			// Steps forward in pairs until the position passes the start; a start of 0 skips this.
			while (targetRun > 0 && currentRunHolder[0] <= targetRun && bitPhaseHolder[0] < refRuns.length - 1) {
                currentRunHolder[0] += refRuns[bitPhaseHolder[0]++];
                currentRunHolder[0] += refRuns[bitPhaseHolder[0]++];
            }

			int pathEnd = currentRunHolder[0];
            if (bitPhaseHolder[0] < refRuns.length)
                pathEnd += refRuns[bitPhaseHolder[0]];

			// The reference row changes again before this run ends, so the alt code is written,
			// the start moves to pathEnd and the remaining length shrinks by the same amount.
			if (pathEnd < minimumRun) {
                writer.writeBits(ContextTable.createAlt());
                actualRunHolder[0] -= pathEnd - targetRun;
                currentRunHolder[0] = pathEnd;
                bitPhaseHolder[0]++;
                targetRun = pathEnd;
                firstLoop = true;
            }
        }
        // differences of up to three pixels are written with a single code
        int diff = currentRunHolder[0] - minimumRun;
        // A reference position of 7 against an end of 5 gives 2 and a single code; 10 gives 5 and
        // takes the else branch.
        if (diff >= -3 && diff <= 3) {
            writer.writeBits(ContextTable.fromTable(diff));
        } else {
            // The last reference run is undone so the next call resumes from the same reference
            // position.
            bitPhaseHolder[0]--;
            currentRunHolder[0] -= refRuns[bitPhaseHolder[0]];
            variableLength = true;
        }
        return variableLength;
    }


	/**
	 * Writes each run as its own length in the current colour, with no reference row, and always
	 * pads to a byte at row end. When codingOut is given, runs are stored from index startRun so
	 * the row can serve as a later reference.
	 */
	private int scanRowDirect(int[] input, int inputStart, int inputEnd, int rowWidth, BitWriter writer, int[] codingOut, int startRun)
	{
        int threshold = this.faxState.getLimit();
        int currentRun = this.carryRun;

		for (int i = inputStart; i < inputEnd; i++) {
            int pixel = input[i];
            int intensity = (pixel >> 16 & 255) * 30 + (pixel >> 8 & 255) * 59 + (pixel & 255) * 11 - threshold;
            if (intensity < 0)
                intensity = -intensity;

			if (intensity > 12750) {
                if (codingOut != null) {
                    codingOut[startRun] = currentRun;
                    startRun++;
                }
                writeRun(writer, this.faxState.getCount(), currentRun);
                this.faxState.advance();
                threshold = this.faxState.getLimit();
                currentRun = 0;
            }
            currentRun++;
            this.columnCounter++;
            if (this.columnCounter == rowWidth) {
                if (codingOut != null) {
                    codingOut[startRun] = currentRun;
                    startRun++;
                }
                writeRun(writer, this.faxState.getCount(), currentRun);
                writer.padByte();
                writer.finish();
                this.faxState.reset();
                threshold = this.faxState.getLimit();
                this.columnCounter = 0;
                currentRun = 0;
            }
        }
        this.carryRun = currentRun;
        return inputEnd - inputStart;
    }


	/**
	 * Splits a run from largest code to smallest, subtracting each chosen entry's mode. It writes
	 * extended entry 12 repeatedly, then extended entry (rune >> 6) - 28, then colour entry (rune
	 * >> 6) + 63, then a terminating entry indexed by the remainder. For 100, 100 >> 6 is 1,
	 * giving entry 64.
	 */
	private static void writeRun(BitWriter writer, int colour, int rune)
	{
        int[] codes = (colour == 0) ? FaxCodeTables.whiteCodes() : FaxCodeTables.blackCodes();
        ContextTable extended = ContextTable.fromArray(FaxCodeTables.extendedMakeupCodes(), 12);
        while (rune >= extended.getMode()) {
            rune -= extended.getMode();
            writer.writeBits(extended);
        }
        if (rune >= (ContextTable.fromArray(FaxCodeTables.extendedMakeupCodes(), 0)).getMode()) {
            extended = ContextTable.fromArray(FaxCodeTables.extendedMakeupCodes(), (rune >> 6) - 28);
            writer.writeBits(extended);
            rune -= extended.getMode();
        }
        if (rune >= (ContextTable.fromArray(codes, 64)).getMode()) {
            extended = ContextTable.fromArray(codes, (rune >> 6) + 63);
            writer.writeBits(extended);
            rune -= extended.getMode();
        }
        writer.writeBits(ContextTable.fromArray(codes, rune));
    }


	/**
	 * Writes the default code and then two runs: the first in the colour peekNextPhase reports,
	 * the second in the current colour.
	 */
	private static void writeRunPair(BitWriter writer, SymbolState state, int left, int right)
	{
        writer.writeBits(ContextTable.createDefault());
        writeRun(writer, state.peekNextPhase(), left);
        writeRun(writer, state.getCount(), right);
    }


	/**
	 * A getBitCount of 2 codes every row plainly, 3 and 4 use the stream methods, and any other
	 * value throws.
	 */
	@Override
	public void decodeRegion(int[] data, Rect2 dataRect, RowWriter writer)
	{
        int rowWidth = getRowBytes();
        if (this.writer == null)
            this.writer = new BitWriter(writer, rowWidth);

		int compression = getBitCount();
        switch (compression) {
            case 2:
                scanRowDirect(data, 0, data.length, rowWidth, this.writer, null, 0);
                return;
            case 3:
                scanFax3Stream(data, rowWidth);
                return;
            case 4:
                scanFax4Stream(data, rowWidth);
                return;
        }
        throw new ArgumentOutOfRangeException(StringUtils2.formatInvariant("Compression {0} is not supported", new Object[] { Integer.valueOf(getBitCount()) }));
    }


	/**
	 * Codes every row against a reference and never pads rows to a byte. Each strip of
	 * getPaletteSize rows starts from {rowWidth}, and only rows before the strip's last row record
	 * their runs. With width 100 and 4 rows, positions 0, 100 and 200 record, 300 does not, and
	 * 400 starts afresh.
	 */
	private void scanFax4Stream(int[] data, int rowWidth)
	{
        int rowsPerStrip = getPaletteSize();
        int stripHeight = rowWidth * rowsPerStrip;
        int lastRow = getFillColor() - 1;
        int refRowSize = rowWidth * (rowsPerStrip - 1);

		int start = 0;
        while (start < data.length) {
            if (this.pixelPos % rowWidth == 0)
                this.bitPhase = 0;

			int end = MathOps.minInt(data.length, start + rowWidth);
            int rowPos = this.pixelPos;
            if (rowPos % stripHeight == 0)
                this.refRuns = new int[] { rowWidth };

			if (rowPos < lastRow * rowWidth && rowPos % stripHeight < refRowSize) {
                if (rowPos % rowWidth == 0) {
                    this.codingRuns = new int[rowWidth + 1];
                    this.refIndex = 0;
                }
                int[] bitPhaseRef = { this.bitPhase };
                int[] refRef = { this.refIndex };
                this.pixelPos += scanRow(data, start, end, rowWidth, this.writer, this.refRuns, bitPhaseRef, this.codingRuns, refRef, false);
                this.bitPhase = bitPhaseRef[0];
                this.refIndex = refRef[0];
                this.refRuns = this.codingRuns;
            } else {
                int[] bitPhaseRef = { this.bitPhase };
                int[] refRef = { this.refIndex };
                this.pixelPos += scanRow(data, start, end, rowWidth, this.writer, this.refRuns, bitPhaseRef, null, refRef, true);
                this.bitPhase = bitPhaseRef[0];
                this.refIndex = refRef[0];
            }
            start += rowWidth;
        }
    }


	/**
	 * Writes a marker before every row. Bit 0x4 adds zero padding first, and bit 0x1 groups
	 * getPaletteSize rows and widens the marker. Bit 0x2 without 0x1 throws, and when neither is
	 * set every row is plain.
	 */
	private void scanFax3Stream(int[] data, int rowWidth)
	{
        long t4Options = getDecodingOptions().getT4Options();
        boolean is2D = ((t4Options & 0x4L) == 4L);
        boolean isByteAligned = ((t4Options & 0x1L) == 1L);
        int alignment;
        if (isByteAligned) {
            alignment = getPaletteSize();
        } else if ((t4Options & 0x2L) == 2L) {
            throw new NotSupportedException("The Uncompressed options are not supported by CCITT codec at the moment.");
        } else {
            alignment = 1;
        }
        int start = 0;
        while (start < data.length) {
            int end = MathOps.minInt(data.length, start + rowWidth);
            if (this.pixelPos % rowWidth == 0) {
                if (is2D) {
                    // With 6 bits in the current byte this gives 2 padding bits; with 2, the
                    // result -2 wraps to 6.
                    int padBits = this.writer.getBitCount() % 8 - 4;
                    if (padBits < 0)
                        padBits += 8;

					ContextTable align0 = new ContextTable();
                    align0.setShift(0);
                    align0.setValue(padBits);
                    this.writer.writeBits(align0);
                }
                int rowIndex = this.pixelPos / rowWidth;
                ContextTable eol = new ContextTable();
                eol.setShift(1);
                eol.setValue(12);
                // Shift 1 becomes 2, or 3 on a group's first row, and the value becomes 13.
                if (isByteAligned) {
                    eol.setShift(eol.getShift() << 1);
                    if (rowIndex % alignment == 0)
                        eol.setShift(eol.getShift() + 1);

					eol.setValue(eol.getValue() + 1);
                }
                this.writer.writeBits(eol);
                this.bitPhase = 0;
            }
            int rowPos = this.pixelPos;
            int stripHeight = rowWidth * alignment;
            // With alignment 4 and width 100, positions 0 to 99 are plain and fill a fresh
            // refRuns, 100 to 299 are recorded as references, and 300 to 399 are not.
            if (rowPos % stripHeight < rowWidth) {
                if (rowPos % rowWidth == 0)
                    this.refRuns = new int[rowWidth + 1];

				this.pixelPos += scanRowDirect(data, start, end, rowWidth, this.writer, this.refRuns, this.bitPhase);
            } else if (rowPos % stripHeight < rowWidth * (alignment - 1)) {
                if (rowPos % rowWidth == 0) {
                    this.codingRuns = new int[rowWidth + 1];
                    this.refIndex = 0;
                }
                int[] bitPhaseRef = { this.bitPhase };
                int[] refRef = { this.refIndex };
                this.pixelPos += scanRow(data, start, end, rowWidth, this.writer, this.refRuns, bitPhaseRef, this.codingRuns, refRef, true);
                this.bitPhase = bitPhaseRef[0];
                this.refIndex = refRef[0];
                this.refRuns = this.codingRuns;
            } else {
                int[] bitPhaseRef = { this.bitPhase };
                int[] refRef = { this.refIndex };
                this.pixelPos += scanRow(data, start, end, rowWidth, this.writer, this.refRuns, bitPhaseRef, null, refRef, true);
                this.bitPhase = bitPhaseRef[0];
                this.refIndex = refRef[0];
            }
            start += rowWidth;
        }
    }


	/**
	 * Always throws NotImplementedException.
	 */
	@Override
	public void decodeWithMetadata(byte[] data, Rect2 dataRect, RowWriter writer, ImageMetadata metadata)
	{
        throw new NotImplementedException();
    }
}
