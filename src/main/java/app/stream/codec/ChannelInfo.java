/*
 * Coding parameters of one image component in one tile, as the COD/COC, QCD/QCC and RGN marker
 * readers fill them: coding style flags, resolution count, code-block size exponents and style,
 * the wavelet transform, precinct size exponents per resolution, the quantization style, guard
 * bits and step sizes per band, the region-of-interest shift and the DC level shift. The
 * constructor (and initialize) give each component empty precinct and step-size tables, so the
 * readers can fill them in place.
 */
package app.stream.codec;

public class ChannelInfo {
	/** Most resolutions a component may have, and so the size of the precinct tables. */
	private static final int MAX_RESOLUTIONS = 33;
	/** Most sub-bands a component may have, and so the size of the step-size table. */
	private static final int MAX_BANDS = 3 * MAX_RESOLUTIONS - 2;

	private long flags;
	private long length;
	private long offset;
	private long end;
	private long count;
	private long step;
	private long quantizationStyle;
	private long guardBits;
	private long roiShift;
	private long levelShift;
	private long[] samplesA;
	private long[] samplesB;
	private Extents[] extents;

	public ChannelInfo() {
		this.initialize();
	}

	/** Gives the component fresh, empty precinct and step-size tables. */
	public void initialize() {
		this.samplesA = new long[MAX_RESOLUTIONS];
		this.samplesB = new long[MAX_RESOLUTIONS];
		this.extents = new Extents[MAX_BANDS];
	}

	/** Coding style flags; bit 0 says precinct sizes are given per resolution. */
	public long getFlags() {
		return this.flags;
	}

	public void setFlags( long flags ) {
		this.flags = flags;
	}

	/** Number of resolutions, one more than the decomposition levels. */
	public long getLength() {
		return this.length;
	}

	public void setLength( long length ) {
		this.length = length;
	}

	/** Code-block width exponent. */
	public long getOffset() {
		return this.offset;
	}

	public void setOffset( long offset ) {
		this.offset = offset;
	}

	/** Code-block height exponent. */
	public long getEnd() {
		return this.end;
	}

	public void setEnd( long end ) {
		this.end = end;
	}

	/** Code-block style flags. */
	public long getCount() {
		return this.count;
	}

	public void setCount( long count ) {
		this.count = count;
	}

	/** Wavelet transform: 0 irreversible 9-7, 1 reversible 5-3. */
	public long getStep() {
		return this.step;
	}

	public void setStep( long step ) {
		this.step = step;
	}

	/** Quantization style: 0 none, 1 scalar derived, 2 scalar expounded. */
	public long getMode() {
		return this.quantizationStyle;
	}

	/** Sets the quantization style, the low five bits of the Sqcd byte. */
	public void setBitPlanes( long value ) {
		this.quantizationStyle = value;
	}

	/** Sets the number of guard bits, the high three bits of the Sqcd byte. */
	public void setStyle( long value ) {
		this.guardBits = value;
	}

	public long getGuardBits() {
		return this.guardBits;
	}

	public long getRoiShift() {
		return this.roiShift;
	}

	public void setRoiShift( long roiShift ) {
		this.roiShift = roiShift;
	}

	public void setLevelShift( long levelShift ) {
		this.levelShift = levelShift;
	}

	/** Precinct width exponents, one per resolution. */
	public long[] getSamplesA() {
		return this.samplesA;
	}

	/** Precinct height exponents, one per resolution. */
	public long[] getSamplesB() {
		return this.samplesB;
	}

	/** Step sizes, one per sub-band: exponent as width and mantissa as height. */
	public Extents[] getExtents() {
		return this.extents;
	}
}
