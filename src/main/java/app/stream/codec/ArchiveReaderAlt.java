/*
 * Reads the boxes of a JP2 file that come before the codestream: the signature (jp), the file
 * type (ftyp) and the header super box (jp2h) with its image header (ihdr), bit depths (bpcc),
 * colour specification (colr), palette (pclr), component mapping (cmap), channel definitions
 * (cdef) and resolution (res, with resc and resd). Each box is read by the ReadFilter that
 * findHandler or findHeaderHandler gives for its type, called with the box contents as
 * (data, offset, length); the values go into the TileComponent:
 *   ihdr: height as band height, width as band width, component count as layer count, BPC as
 *         step size, compression type as quantisation step, UnkC as guard bits, IPR as ROI shift,
 *         and one GlyphId per component as the bands;
 *   ftyp: brand as tile index, minor version as block start, compatibility count as length limit
 *         and the compatibility list as offsets;
 *   colr: method as precinct width, precedence as precinct size, approximation as code-block
 *         width, enumerated colour space as tile width, and the ICC profile in the coding params;
 *   pclr, cmap and cdef: the palette, its mapping and the channel definitions in the coding
 *         params; resc and resd: the capture and display resolution as left and right neighbour.
 * readHeader walks the top-level boxes up to the codestream box (jp2c), whose contents start at
 * getCodestreamOffset.
 */
package app.stream.codec;

public class ArchiveReaderAlt {
	private static final long BOX_JP = 0x6a502020L;
	private static final long BOX_FTYP = 0x66747970L;
	private static final long BOX_JP2H = 0x6a703268L;
	private static final long BOX_JP2C = 0x6a703263L;
	private static final long BOX_IHDR = 0x69686472L;
	private static final long BOX_BPCC = 0x62706363L;
	private static final long BOX_COLR = 0x636f6c72L;
	private static final long BOX_PCLR = 0x70636c72L;
	private static final long BOX_CMAP = 0x636d6170L;
	private static final long BOX_CDEF = 0x63646566L;
	private static final long BOX_RES = 0x72657320L;
	private static final long BOX_RESC = 0x72657363L;
	private static final long BOX_RESD = 0x72657364L;

	/** Signature box contents. */
	private static final long SIGNATURE = 0x0d0a870aL;

	/** Boxes read so far, as bits: 1 signature, 2 file type, 4 header. */
	private int state;
	private long codestreamOffset = -1L;

	public long getCodestreamOffset() {
		return this.codestreamOffset;
	}

	/**
	 * Reads the boxes of data up to the codestream box into jp2. Returns false when the signature
	 * or file type box is missing or out of place, a box is cut short or malformed, or the file
	 * ends without a header and a codestream.
	 */
	public boolean readHeader(TileComponent jp2, byte[] data) {
		this.state = 0;
		this.codestreamOffset = -1L;
		long position = 0L;
		while (position + 8L <= data.length) {
			long[] box = readBoxHeader(data, position, data.length);
			if (box == null) {
				return false;
			}
			long contentStart = box[1];
			long contentLength = box[2];
			if (box[0] == BOX_JP2C) {
				if ((this.state & 4) == 0) {
					return false;
				}
				this.codestreamOffset = contentStart;
				return true;
			}
			if (this.state == 0 && box[0] != BOX_JP) {
				return false;
			}
			if (this.state == 1 && box[0] != BOX_FTYP) {
				return false;
			}
			FilterConfig handler = findHandler(box[0]);
			if (handler != null && !handler.getFilter().accept(jp2, data, contentStart, contentLength)) {
				return false;
			}
			position = contentStart + contentLength;
		}
		return false;
	}

	/**
	 * The handler of a top-level box, or null for a box that is skipped.
	 */
	public FilterConfig findHandler(long type) {
		ReadFilter filter;
		if (type == BOX_JP) {
			filter = new ReadAdapterD(this, this);
		} else if (type == BOX_FTYP) {
			filter = new LongReadDelegate(this, this);
		} else if (type == BOX_JP2H) {
			filter = new ReadAdapterF(this, this);
		} else {
			return null;
		}
		return handlerOf(type, filter);
	}

	/**
	 * The handler of a box inside the header or resolution super box, or null for a box that is
	 * skipped.
	 */
	public FilterConfig findHeaderHandler(long type) {
		ReadFilter filter;
		if (type == BOX_IHDR) {
			filter = new ReadAdapterE(this, this);
		} else if (type == BOX_BPCC) {
			filter = new DelegatingSource(this, this);
		} else if (type == BOX_COLR) {
			filter = new PacketDelegate(this, this);
		} else if (type == BOX_PCLR) {
			filter = new LongDecoderReadAdapter(this, this);
		} else if (type == BOX_CMAP) {
			filter = new BitmapImage(this, this);
		} else if (type == BOX_CDEF) {
			filter = new TileDelegate(this, this);
		} else if (type == BOX_RES) {
			filter = new ParameterAnnotationFilter(this, this);
		} else if (type == BOX_RESC) {
			filter = new LongRangeFilterA(this, this);
		} else if (type == BOX_RESD) {
			filter = new LongRangeFilterB(this, this);
		} else {
			return null;
		}
		return handlerOf(type, filter);
	}

	private static FilterConfig handlerOf(long type, ReadFilter filter) {
		FilterConfig handler = new FilterConfig();
		handler.setMode((int) type);
		handler.setFilter(filter);
		return handler;
	}

	/**
	 * Reads a box header at position: { type, start of the contents, length of the contents }, or
	 * null when the box does not fit before end. A length of 0 runs to end; a length of 1 is
	 * followed by an eight-byte length.
	 */
	private static long[] readBoxHeader(byte[] data, long position, long end) {
		if (position + 8L > end) {
			return null;
		}
		long length = read(data, position, 4);
		long type = read(data, position + 4L, 4);
		long headerLength = 8L;
		if (length == 1L) {
			if (position + 16L > end) {
				return null;
			}
			length = read(data, position + 8L, 8);
			headerLength = 16L;
		} else if (length == 0L) {
			length = end - position;
		}
		if (length < headerLength || length > end - position) {
			return null;
		}
		return new long[] { type, position + headerLength, length - headerLength };
	}

	/** Reads count bytes at offset as one big-endian unsigned value. */
	private static long read(byte[] data, long offset, int count) {
		long value = 0L;
		for (int i = 0; i < count; i++) {
			value = value << 8 | (data[(int) (offset + i)] & 0xffL);
		}
		return value;
	}

	/** Reads the boxes inside a super box and hands each to its header handler. */
	private boolean readSubBoxes(TileComponent jp2, byte[] data, long offset, long length) {
		long end = offset + length;
		long position = offset;
		while (position < end) {
			long[] box = readBoxHeader(data, position, end);
			if (box == null) {
				return false;
			}
			FilterConfig handler = findHeaderHandler(box[0]);
			if (handler != null && !handler.getFilter().accept(jp2, data, box[1], box[2])) {
				return false;
			}
			position = box[1] + box[2];
		}
		return true;
	}

	/** Signature box: four bytes, 0x0D0A870A. */
	static boolean readTileBlock(ArchiveReaderAlt reader, TileComponent jp2, byte[] data, long offset, long length) {
		if (reader.state != 0 || length != 4L || read(data, offset, 4) != SIGNATURE) {
			return false;
		}
		reader.state |= 1;
		return true;
	}

	/** File type box: brand, minor version and a list of compatible brands. */
	static boolean acceptRecord(ArchiveReaderAlt reader, TileComponent jp2, byte[] data, long offset, long length) {
		if (reader.state != 1 || length < 8L || length % 4L != 0L) {
			return false;
		}
		jp2.setTileIndex(read(data, offset, 4));
		jp2.setBlockStart(read(data, offset + 4L, 4));
		long count = (length - 8L) / 4L;
		long[] compatible = new long[(int) count];
		for (int i = 0; i < count; i++) {
			compatible[i] = read(data, offset + 8L + 4L * i, 4);
		}
		jp2.setLengthLimit(count);
		jp2.setOffsets(compatible);
		reader.state |= 2;
		return true;
	}

	/** Header super box: its boxes, of which the image header must be one. */
	static boolean readTileBody(ArchiveReaderAlt reader, TileComponent jp2, byte[] data, long offset, long length) {
		if ((reader.state & 2) == 0) {
			return false;
		}
		jp2.setBands(null);
		if (!reader.readSubBoxes(jp2, data, offset, length) || jp2.getBands() == null) {
			return false;
		}
		reader.state |= 4;
		return true;
	}

	/** Image header box: size, component count, bit depth and compression type. */
	static boolean readTileHeader(ArchiveReaderAlt reader, TileComponent jp2, byte[] data, long offset, long length) {
		if (jp2.getBands() != null || length != 14L) {
			return false;
		}
		long height = read(data, offset, 4);
		long width = read(data, offset + 4L, 4);
		long components = read(data, offset + 8L, 2);
		long bpc = read(data, offset + 10L, 1);
		long compression = read(data, offset + 11L, 1);
		if (height == 0L || width == 0L || components == 0L || components > 16384L || compression != 7L) {
			return false;
		}
		jp2.setBandHeight(height);
		jp2.setBandWidth(width);
		jp2.setNumLayers(components);
		jp2.setStepSize(bpc);
		jp2.setQuantStep(compression);
		jp2.setGuardBits(read(data, offset + 12L, 1));
		jp2.setRoiShift(read(data, offset + 13L, 1));
		GlyphId[] bands = new GlyphId[(int) components];
		for (int i = 0; i < bands.length; i++) {
			bands[i] = new GlyphId();
			// 255 means the depths differ and come in a bpcc box
			if (bpc != 255L) {
				setDepth(bands[i], bpc);
			}
		}
		jp2.setBands(bands);
		return true;
	}

	private static void setDepth(GlyphId band, long bpc) {
		band.setBpcc(bpc);
		band.setDepth((bpc & 0x7fL) + 1L);
		band.setSigned(bpc >> 7 & 1L);
	}

	/** Bits per component box: one depth byte per component, after an image header of BPC 255. */
	static boolean access$6600(ArchiveReaderAlt reader, TileComponent jp2, byte[] data, long offset, long length) {
		GlyphId[] bands = jp2.getBands();
		if (bands == null || jp2.getStepSize() != 255L || length != bands.length) {
			return false;
		}
		for (int i = 0; i < bands.length; i++) {
			setDepth(bands[i], read(data, offset + i, 1));
		}
		return true;
	}

	/**
	 * Colour specification box: method, precedence and approximation, then an enumerated colour
	 * space (method 1) or an ICC profile (method 2). Only the first colour box counts.
	 */
	static boolean access$6300(ArchiveReaderAlt reader, TileComponent jp2, byte[] data, long offset, long length) {
		if (length < 3L) {
			return false;
		}
		CodeBlockInfo color = jp2.getCodingParams();
		if (color.getFlags() != 0) {
			return true;
		}
		long method = read(data, offset, 1);
		jp2.setPrecinctWidth(method);
		jp2.setPrecinctSize(read(data, offset + 1L, 1));
		jp2.setCodeBlockWidth(read(data, offset + 2L, 1));
		if (method == 1L) {
			if (length < 7L) {
				return false;
			}
			jp2.setTileWidth(read(data, offset + 3L, 4));
		} else if (method == 2L) {
			int profileLength = (int) (length - 3L);
			byte[] profile = new byte[profileLength];
			System.arraycopy(data, (int) (offset + 3L), profile, 0, profileLength);
			color.setData(profile);
			color.setIndex(profileLength);
		}
		color.setFlags((byte) 1);
		return true;
	}

	/**
	 * Palette box: entry count, column count, the depth and sign of each column, then the
	 * entries row by row, each value in as many bytes as its depth needs.
	 */
	final boolean startCalculation(TileComponent jp2, byte[] data, long offset, long length) {
		CodeBlockInfo color = jp2.getCodingParams();
		if (color.getBlocks() != null || length < 3L) {
			return false;
		}
		int entries = (int) read(data, offset, 2);
		int columns = (int) read(data, offset + 2L, 1);
		if (entries == 0 || entries > 1024 || columns == 0 || length < 3L + columns) {
			return false;
		}
		byte[] signs = new byte[columns];
		byte[] depths = new byte[columns];
		long position = offset + 3L;
		for (int i = 0; i < columns; i++) {
			long value = read(data, position++, 1);
			depths[i] = (byte) ((value & 0x7fL) + 1L);
			signs[i] = (byte) (value >> 7 & 1L);
		}
		long[] values = new long[entries * columns];
		long end = offset + length;
		for (int j = 0; j < entries; j++) {
			for (int i = 0; i < columns; i++) {
				int bytes = ((depths[i] & 0xff) + 7) >> 3;
				if (position + bytes > end) {
					return false;
				}
				values[j * columns + i] = read(data, position, bytes);
				position += bytes;
			}
		}
		AnnotationPredicate palette = new AnnotationPredicate();
		palette.setCount((short) entries);
		palette.setFlag((byte) columns);
		palette.setHeader(signs);
		palette.setData(depths);
		palette.setOffsets(values);
		color.setBlocks(new AnnotationPredicate[] { palette });
		return true;
	}

	/** Component mapping box: for each palette column, a component, a mapping type and a column. */
	final boolean bind(TileComponent jp2, byte[] data, long offset, long length) {
		AnnotationPredicate[] palettes = jp2.getCodingParams().getBlocks();
		if (palettes == null || palettes[0].getBlocks() != null) {
			return false;
		}
		AnnotationPredicate palette = palettes[0];
		int columns = palette.getFlag() & 0xff;
		if (length != 4L * columns) {
			return false;
		}
		BlockEntry[] mapping = new BlockEntry[columns];
		for (int i = 0; i < columns; i++) {
			long position = offset + 4L * i;
			mapping[i] = new BlockEntry();
			mapping[i].setComponent((int) read(data, position, 2));
			mapping[i].setMappingType((byte) read(data, position + 2L, 1));
			mapping[i].setPaletteColumn((byte) read(data, position + 3L, 1));
		}
		palette.setBlocks(mapping);
		return true;
	}

	/** Channel definition box: for each channel, its index, type and association. */
	static boolean access$6800(ArchiveReaderAlt reader, TileComponent jp2, byte[] data, long offset, long length) {
		CodeBlockInfo color = jp2.getCodingParams();
		if (color.getHeader() != null || length < 2L) {
			return false;
		}
		int count = (int) read(data, offset, 2);
		if (count == 0 || length != 2L + 6L * count) {
			return false;
		}
		ShortTriple[] channels = new ShortTriple[count];
		for (int i = 0; i < count; i++) {
			long position = offset + 2L + 6L * i;
			channels[i] = new ShortTriple();
			channels[i].setMinValue((short) read(data, position, 2));
			channels[i].setMaxValue((short) read(data, position + 2L, 2));
			channels[i].setCurrentValue((short) read(data, position + 4L, 2));
		}
		ComponentConfig definitions = new ComponentConfig();
		definitions.setComponents(channels);
		definitions.setSampleSize((short) count);
		color.setHeader(definitions);
		return true;
	}

	/** Resolution super box: a capture and a display resolution box, either optional. */
	final boolean readRange(TileComponent jp2, byte[] data, long offset, long length) {
		if (!readSubBoxes(jp2, data, offset, length)) {
			return false;
		}
		jp2.setCacheEnabled(true);
		return true;
	}

	/** Capture resolution box. */
	static boolean acceptLongRangeA(ArchiveReaderAlt reader, TileComponent jp2, byte[] data, long offset, long length) {
		ScaleConfig resolution = readResolution(data, offset, length);
		if (resolution == null) {
			return false;
		}
		jp2.setLeftNeighbor(resolution);
		return true;
	}

	/** Display resolution box. */
	static boolean acceptLongRangeB(ArchiveReaderAlt reader, TileComponent jp2, byte[] data, long offset, long length) {
		ScaleConfig resolution = readResolution(data, offset, length);
		if (resolution == null) {
			return false;
		}
		jp2.setRightNeighbor(resolution);
		return true;
	}

	/**
	 * Vertical and horizontal numerator and denominator, then the vertical and horizontal
	 * exponent, in grid points per metre.
	 */
	private static ScaleConfig readResolution(byte[] data, long offset, long length) {
		if (length != 10L) {
			return null;
		}
		ScaleConfig resolution = new ScaleConfig();
		resolution.setVerticalNumerator((int) read(data, offset, 2));
		resolution.setVerticalDenominator((int) read(data, offset + 2L, 2));
		resolution.setHorizontalNumerator((int) read(data, offset + 4L, 2));
		resolution.setHorizontalDenominator((int) read(data, offset + 6L, 2));
		resolution.setVerticalExponent((byte) read(data, offset + 8L, 1));
		resolution.setHorizontalExponent((byte) read(data, offset + 9L, 1));
		return resolution;
	}
}
