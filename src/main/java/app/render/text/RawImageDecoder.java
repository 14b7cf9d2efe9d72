/*
 * Detects raw camera files and decodes them into pixel buffers for the imaging pipeline.
 * decodeRawData reads the file head, checks its byte signatures, and hands parsing to the
 * format-specific record parsers. It then settles defaults for sizes, filters, flip and the
 * loader. decodeRaw and isRawImage wrap that check, with and without throwing. prepareImage runs
 * the chosen loader into freshly allocated buffers, processRaw runs colour correction and
 * interpolation, and fillRgbPixels packs the result into ARGB ints. The instance state (source,
 * rawData, info) is set through initialize or the setters, and the size accessors read it.
 */
package app.render.text;

import psd.error.NotImplementedException;
import app.format.records.AnnotationPredicate;
import app.format.records.Cloneable_Marker;
import app.format.records.DecodeEntry;
import app.format.records.DecoderContext;
import app.format.records.HeapParser;
import app.format.records.ImageSettings;
import app.format.records.Interpolation;
import app.format.records.MacroblockInfo;
import app.format.records.ProcessOptions;
import app.format.records.RawPostProcessor;
import app.format.records.RawUnpackers;
import app.format.records.Reader;
import app.format.records.Settings;
import app.format.records.TileBlender;
import app.format.records.TileMatrix;
import app.format.records.TileSlice;
import app.format.records.Workspace;
import app.cache.array.MemoryAllocator;
import app.cache.array.Allocators;
import app.array2.MessageFormat;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.grid.ShortArray;
import app.grid.ShortGrid;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectFilter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.imaging.stream.BufferedStreamDecoder;
import app.imaging.stream.StreamDecoder;
import gif.encode.state.EncoderContext;
import gif.encode.state.FrameBox;
import gif.encode.state.ImageInfo;
import app.file.ByteStream;
import app.encoding.TextCodec;
import app.tile.decode.HeaderInfo;
import app.tile.decode.RawCallback;
import app.tile.decode.TileMath;

import java.lang.reflect.Array;

public final class RawImageDecoder extends EffectFilter {

	/**
	 * Canonical maker spellings; a detected make that contains one of these, ignoring case, is
	 * replaced by it.
	 */
	private static String [] cameraMakers = new String [] { "AgfaPhoto", "Canon", "Casio", "Epson", "Fujifilm", "Mamiya", "Minolta", "Motorola", "Kodak", "Konica", "Leica",
			"Nikon", "Nokia", "Olympus", "Pentax", "Phase One", "Ricoh", "Samsung", "Sigma", "Sinar", "Sony" };
	private boolean thumbnailOnly;
	private TileMatrix info;
	private boolean finished;
	private TileSlice rawData;
	/**
	 * Read by getWidth, getHeight and getPixelFormat, so it must be set through initialize or
	 * setSource before those are called.
	 */
	private EncoderContext source;

	/**
	 * Points the slice's reader at the stream and rewinds it, then runs detection with raise set,
	 * so any rejection throws rather than returning false. Files with an embedded profile or no
	 * raw image are also refused. Output sizes start equal to the decoded sizes, and the workspace
	 * is linked to the same colour data, sizes, params and state objects that later stages mutate.
	 */
	public static boolean decodeRaw (final SubStream stream, final TileSlice [] rawData, final EncoderContext [] source, final TileMatrix [] target1) {
		rawData [0].getInput ().setOwner (new BufferedStreamDecoder (stream.getStream ()));
		stream.getStream ().seek (0L, 0);
		decodeRawData (rawData, source, target1, true);
		if (source [0].getOptions ().getBytePosition () > 0L)
			throw new TextStyle ("Profiles are not supported");
		if (source [0].getImageInfo ().getSize () < 1L)
			throw new TextStyle ("Format not supported");
		Settings sourceInfo = source [0].getFrameBox ();
		sourceInfo.setOutputHeight (sourceInfo.getPageHeight ());
		sourceInfo.setOutputWidth (sourceInfo.getPageWidth ());
		source [0].getEncoder ().setDecoder (source [0].getOptions ());
		source [0].getEncoder ().setSettings (sourceInfo);
		source [0].getEncoder ().setParams (source [0].getImageInfo ());
		source [0].getEncoder ().setHeader (rawData [0].getState ());
		// Masking keeps the low 16 bits; a stored value of -1 would become 65535.
		source [0].setWidth (sourceInfo.getPageWidth () & 0xffff);
		source [0].setHeight (sourceInfo.getPageHeight () & 0xffff);
		return true;
	}

	/**
	 * Sets sentinels and neutral defaults, then branches on signatures in the first 32 bytes. Only
	 * files with a nonzero DNG version go on to pick a loader and can return true; every other
	 * recognised file reaches the final false, which decodeRaw ignores but isRawImage reports.
	 * Files under 200 bytes are rejected at once.
	 */
	private static boolean decodeRawData (final TileSlice [] rawData, final EncoderContext [] source, final TileMatrix [] target1, final boolean raise) {
		final StreamDecoder file = rawData [0].getInput ().getOwner ();
		if (file.getLength () < 200L) {
			if (raise)
				throw new TextStyle ("Not raw");
			return false;
		}
		// Integer.MAX_VALUE marks flip as unset; it is resolved once the colour description is
		// filled in near the end.
		rawData [0].getSettings ().setFlip (Integer.MAX_VALUE);
		final Settings sarg = source [0].getFrameBox ();
		sarg.setFlip (Integer.MAX_VALUE);
		final ImageInfo iparams = source [0].getImageInfo ();
		// All-ones filters mean "not yet known"; the DNG branch turns a value still at this
		// sentinel into 0.
		iparams.setChecksum (0xffffffffL);
		sarg.setPixelAspect (1.0); // default pixel aspect
		iparams.setSize (1L);
		// make and model start empty, so the tests below read "no camera identified"
		iparams.setTitle ("");
		iparams.setComment ("");
		rawData [0].getState ().setVersion (1);

		final DecoderContext filter = source [0].getOptions ();
		final float [] filterFirst = filter.getQuantWeights ();
		final float [] filterSecond = filter.getDcWeights ();
		final float [][] filterBlockThird = filter.getMatrixA ();
		final float [][] filterBlockFourth = filter.getMatrixB ();
		// Leaves camera multipliers {0,1,0,0}, preset multipliers {1,1,1,0}, a zeroed camera
		// matrix, and an RGB matrix that is identity in its first three columns.
		for (int ii = 0; ii < 4; ii++) {
			filterFirst [ii] = ii == 1 ? 1.0f : 0.0f;
			filterSecond [ii] = ii < 3 ? 1.0f : 0.0f;
			for (int jj = 0; jj < 3; jj++) {
				filterBlockThird [jj] [ii] = 0.0f;
				filterBlockFourth [jj] [ii] = ii == jj ? 1.0f : 0.0f;
			}
		}
		iparams.setDepth (3); // Number of major colors ( rgb )

		// Identity tone curve over all 65536 16-bit values.
		int [] curve = new int [0x10000];
		filter.setCoeffs (curve);
		for (int i4n2 = 0; i4n2 < 0x10000; i4n2++)
			curve [i4n2] = i4n2;

		final HeaderInfo file_header = rawData [0].getHeaderInfo ();
		file_header.setFormat ((short) TileMath.readShort (rawData));
		final long headerLength = TileMath.readInt (rawData);

		// The first 32 bytes become the head used by every signature test. The seek with origin 2
		// then moves to the end, the same move the make-less branch uses before reading the
		// position as the file length.
		final byte [] startBuffer = new byte [32];
		file.readAt (0L, 0L);
		final byte [] [] readBuffers = { startBuffer };
		file.readInto (readBuffers, 1L, 32L);
		final byte [] head = readBuffers [0];
		file.readAt (0L, 2L);

		try {
			final int [] position = { -1 };
			// A four-byte "MMMM" or "IIII" run anywhere in the head takes the TIFF path, and its
			// offset is passed to the TIFF parser.
			final boolean tiffSearchFound =
				findSignature (head, 0, TextCodec.getByteCodec ().getBytes ("MMMM"), position)
						|| findSignature (head, 0, TextCodec.getByteCodec ().getBytes ("IIII"), position);
			int searchResult = position [0];

			if (tiffSearchFound) {
				DecodeEntry.parseTiff (searchResult, rawData, source, target1);
				if (RawPostProcessor.parseHeader (rawData, source, target1, 0) > 0)
					RawPostProcessor.applyParsed (rawData, source, target1);
			} else {
				final ImageSettings lensData = source [0].getPalette ();
				final short order = file_header.getFormat ();
				final Reader lens = lensData.getOptions ();
				// A byte order that is neither 0x4949 nor 0x4d4d leads to the JPEG/Exif, Contax
				// and Pixtura checks; otherwise the HEAPCCDR test follows.
				if (order != 0x4949 && order != 0x4d4d) {
					position [0] = searchResult;
					// Requires FF D8 FF E1 at the start and "Exif" at offset 6 or later; with a
					// 32-byte head, offsets 6 through 28 are tried.
					final boolean exifSearchFound = head [0] == (byte) 0xff && head [1] == (byte) 0xd8
							&& head [2] == (byte) 0xff && head [3] == (byte) 0xe1
							&& findSignature (head, 6, TextCodec.getByteCodec ().getBytes ("Exif"), position);
					searchResult = position [0];
					if (exifSearchFound) {
						file.readAt (4L, 0L);
						// The 16-bit value at offset 4 plus 4 gives the data offset; a header is
						// parsed at 12 only when the byte there is not 255.
						file_header.setRowCount (TileMath.readShort (rawData) + 4L);
						file.readAt (file_header.getRowCount (), 0L);
						if (file.readByte () != 255)
							RawPostProcessor.parseHeader (rawData, source, target1, 12);
						rawData [0].getInput ().setCursor (0L);
					} else {
						// The head is 32 bytes and the signature 7, so only offset 25 is tested.
						final boolean contaxFound =
							findSignature (head, 25, TextCodec.getByteCodec ().getBytes ("ARECOYK"), position);
						searchResult = position [0];
						if (contaxFound) {
							iparams.setTitle ("Contax");
							iparams.setComment ("N Digital");
							file.readAt (33L, 0L);
							TileMath.readTimestamp (1, rawData, source);
							file.readAt (52L, 0L);
							final FrameBox shotInfo = source [0].getMetrics ();
							// Codes 7 through 19 map to fixed ISO speeds; any other code leaves
							// the ISO speed unchanged.
							switch ((int) TileMath.readInt (rawData)) {
								case 7:
									shotInfo.setDepth (25.0f);
									break;
								case 8:
									shotInfo.setDepth (32.0f);
									break;
								case 9:
									shotInfo.setDepth (40.0f);
									break;
								case 10:
									shotInfo.setDepth (50.0f);
									break;
								case 11:
									shotInfo.setDepth (64.0f);
									break;
								case 12:
									shotInfo.setDepth (80.0f);
									break;
								case 13:
									shotInfo.setDepth (100.0f);
									break;
								case 14:
									shotInfo.setDepth (125.0f);
									break;
								case 15:
									shotInfo.setDepth (160.0f);
									break;
								case 16:
									shotInfo.setDepth (200.0f);
									break;
								case 17:
									shotInfo.setDepth (250.0f);
									break;
								case 18:
									shotInfo.setDepth (320.0f);
									break;
								case 19:
									shotInfo.setDepth (400.0f);
									break;
								default:
									break;
							}
							// The next value v gives shutter 2^(v/8)/16000; v = 64 gives 256/16000
							// = 0.016.
							shotInfo
								.setHorizontal (TileMath.power (2.0f,
									TileMath.readInt (rawData) / 8.0f)
										/ 16000.0f);
							// The index (i4>>1)^i4 stores the four values in slots 0, 1, 3, 2.
							for (int i4 = 0; i4 < 4; i4++)
								filterFirst [(i4 >> 1) ^ i4] =
									TileMath.readInt (rawData);

							file.readAt (88L, 0L);
							shotInfo.setVertical (TileMath.power (2.0f,
								TileMath.readInt (rawData) / 16.0f));
							// The value at 112 is read and discarded; the following seek to 104
							// means it does not affect the later read.
							file.readAt (112L, 0L);
							TileMath.readInt (rawData);

							file.readAt (104L, 0L);
							lens.setGain (TileMath.power (2.0f,
								TileMath.readInt (rawData) / 16.0f));
							file.readAt (124L, 0L);
							final byte [] [] lensBuffers = { new byte [32] };
							file.readInto (lensBuffers, 1L, 32L);
							final byte [] decoderBuffer = lensBuffers [0];
							lens.setTitle (TextCodec.getByteCodec ().getString (decoderBuffer, 0,
								decoderBuffer.length));
							lens.setKind ((short) 21);
							if (lens.getTitle ().length () > 0)
								lens.setShortValue ((short) 21);
						} else {
							final boolean pixturaFound =
								findSignature (head, 0, TextCodec.getByteCodec ().getBytes ("PXN"), position);
							searchResult = position [0];
							// No signature matched, so detection ends with false even when raise
							// is set.
							if (!pixturaFound)
								return false;
							iparams.setTitle ("Logitech");
							iparams.setComment ("Fotoman Pixtura");
						}
					}
				} else {
					final byte [] heapSignature = TextCodec.getByteCodec ().getBytes ("HEAPCCDR");
					final byte [] heapBytes = new byte [heapSignature.length];
					// Compares the eight bytes starting at head[6] with HEAPCCDR.
					System.arraycopy (head, 6, heapBytes, 0, heapSignature.length);
					if (java.util.Arrays.equals (heapBytes, heapSignature)) {
						file_header.setRowCount (headerLength);
						lens.setKind ((short) 99);
						lens.setShortValue ((short) 99);
						// Lens format and mount 99 mark this layout, and data starts right after
						// the header length read earlier.
						HeapParser.parseHeap (rawData, source, target1, headerLength, file.getLength () - headerLength, 0);
						target1 [0].setLoader (RawUnpackers.HEAP_UNPACKER);
					} else if (RawPostProcessor.parseHeader (rawData, source, target1, 0) > 0) {
						RawPostProcessor.applyParsed (rawData, source, target1);
					}
				}

				// An empty make, or one starting with NUL, means no parser identified the camera,
				// so the generic probes run in turn.
				if (source [0].getImageInfo ().getTitle ().length () == 0
						|| source [0].getImageInfo ().getTitle ().charAt (0) == '\0')
					AnnotationPredicate.validateSmaLFormat (0, 1L, rawData, source, target1);

				if (source [0].getImageInfo ().getTitle ().length () == 0
						|| source [0].getImageInfo ().getTitle ().charAt (0) == '\0') {
					AnnotationPredicate.checkJpegSignature (0L, rawData, source, target1);
					rawData [0].getInput ().getOwner ().readAt (0L, 2L);
					// Largeness requires the file length to reach 6404096 and the seek there to
					// return 0.
					final boolean largeFile = rawData [0].getInput ().getOwner ().getPosition () >= 6404096L
							&& rawData [0].getInput ().getOwner ().readAt (6404096L, 0L) == 0;
					// Reusing the head array means the tail read overwrites the original head
					// bytes.
					readBuffers [0] = head;
					rawData [0].getInput ().getOwner ().readInto (readBuffers, 1L, 32L);
					final byte [] tail = readBuffers [0];
					position [0] = searchResult;
					// Among the conditions, a file that is not large or has "BRCMn" in the 32
					// bytes at that offset gets its raw count cleared.
					if (StringUtils2.stringEquals (MessageFormat.substring (source [0].getImageInfo ().getComment (), 0, 2), "ov")
							&& StringUtils2.stringEquals (MessageFormat.substring (source [0].getImageInfo ().getComment (), 0, 4),
								"RP_OV")
							|| !largeFile
							|| findSignature (tail, 0, TextCodec.getByteCodec ().getBytes ("BRCMn"), position))
						source [0].getImageInfo ().setSize (0L);
				}
			}
		} catch (RuntimeException e) {
			// Any runtime failure inside the parsers becomes a TextStyle carrying the same
			// message, or a plain false when raise is off.
			if (raise)
				throw new TextStyle (e.getMessage ());
			return false;
		}

		if (iparams.getSize () == 0L) {
			if (raise)
				throw new TextStyle ("Not raw");
			return false;
		}

		if (MessageFormat.isNullOrEmpty (iparams.getTitle ())) {
			if (raise)
				throw new TextStyle ("Not raw");
			return false;
		}

		// The loop never breaks and each test uses the current make. "KONICA MINOLTA" first
		// becomes "Minolta", which no later entry matches, so it stays "Minolta".
		for (String cameraMaker : cameraMakers)
			if (MessageFormat.indexOf (StringUtils2.toLowerCase (iparams.getTitle ()), StringUtils2
				.toLowerCase (cameraMaker))
					!= -1)
						iparams.setTitle (cameraMaker);

		iparams.setTitle (MessageFormat.trim (iparams.getTitle ()));
		iparams.setComment (MessageFormat.trim (iparams.getComment ()));

		// Missing visible dimensions default to the raw dimensions.
		if (sarg.getPageHeight () == 0)
			sarg.setPageHeight (sarg.getRawHeight ());

		if (TypeUtil.unsignedValue (Integer.valueOf (sarg.getPageWidth ()), 8) == 0)
			sarg.setPageWidth (sarg.getRawWidth ());

		if (TypeUtil.toUnsignedLong (file_header.getCountB (), 10) > 0L) {
			if (TypeUtil.toUnsignedLong (Long.valueOf (iparams.getChecksum ()), 10) == 0xffffffffL)
				iparams.setChecksum (0L);

			// With a colour filter the sample count becomes the raw count; without one it becomes
			// the number of colours.
			if (TypeUtil.toUnsignedLong (iparams.getChecksum (), 10) > 0L)
				iparams.setSize (file_header.getSizeA ());
			else
				iparams.setDepth ((int) file_header.getSizeA ());

			// The compression code picks the unpacker; an unknown code leaves the loader null,
			// which the next test rejects.
			switch ((int) file_header.getOffset ()) {
				case 0:
				case 1:
					target1 [0].setLoader (RawUnpackers.PACKED_UNPACKER);
					break;
				case 7:
					target1 [0].setLoader (RawUnpackers.LOSSY_DNG_UNPACKER);
					break;
				case 34892:
					target1 [0].setLoader (RawUnpackers.RAW_DATA_UNPACKER);
					break;
				default:
					target1 [0].setLoader (null);
					break;
			}

			// Rejects images with a side under 22, more than 16 bits per sample, more than 4
			// samples, or a colour count outside 1..4, clearing the raw count before returning
			// false.
			if (target1 [0].getLoader () == null
					|| TypeUtil.unsignedValue (sarg.getPageHeight (), 8) < 22
					|| TypeUtil.unsignedValue (sarg.getPageWidth (), 8) < 22
					|| TypeUtil.toUnsignedLong (file_header.getLengthY (), 10) > 16L
					|| TypeUtil.toUnsignedLong (file_header.getSizeA (), 10) > 4L
					|| iparams.getDepth () > 4 || iparams.getDepth () <= 0) {
				iparams.setSize (0L);
				return false;
			}

			// the matrix rows are shared, not copied
			if (filterBlockThird [0] [0] > 0.125) {
				System.arraycopy (filterBlockThird, 0, filterBlockFourth, 0, filterBlockThird.length);
				rawData [0].getState ().setVersion (0);
			}

			// Built-in coefficients are applied in mode 0 when the file gave no matrix, or in mode
			// 1 when the colour matrix is still near zero.
			if (rawData [0].getState ().getVersion () > 0)
				Cloneable_Marker.applyCameraCoefficients (iparams.getTitle (), iparams.getComment (), 0, rawData, source, target1);
			else if (filter.getMatrixC () [0] [0] < 0.01)
				Cloneable_Marker.applyCameraCoefficients (iparams.getTitle (), iparams.getComment (), 1, rawData, source, target1);

			// Diagonal layouts halve the width unless the layout value is nonzero, and the filter
			// pattern follows the parity. Width 4000, height 3000 and layout 0 give a diagonal
			// width of 2000 and pattern 0x49494949. Width then becomes 3000 + 2000 = 5000 and
			// height 4999.
			if (TypeUtil.unsignedValue (rawData [0].getState ().getPosition (), 8) > 0) {
				rawData [0].getState ().setPosition (
					TypeUtil.unsignedValue (TypeUtil.toUnsignedLong (TypeUtil.toUnsignedLong (TypeUtil
						.toUnsignedLong (sarg.getPageWidth (), 8), 10)
							>> (TypeUtil.toUnsignedLong (Long.valueOf (file_header.getCountA ()), 10)
									> 0L ? 0 : 1), 10),
						10));
				iparams.setChecksum ((rawData [0].getState ().getPosition () & 0xffff & 1) > 0 ? 0x94949494L : 0x49494949L);
				sarg.setPageWidth ((((sarg.getPageHeight () & 0xffff) >> (int) (file_header.getCountA () & 0xffffL))
					+ (rawData [0].getState ().getPosition () & 0xffff)) & 0xffff);
				sarg.setPageHeight (((sarg.getPageWidth () & 0xffff) - 1) & 0xffff);
				sarg.setPixelAspect (1.0);
			} else {
				// Raw dimensions are raised so they are never smaller than the visible ones.
				if (TypeUtil.unsignedValue (sarg.getRawHeight (), 8) < TypeUtil
					.unsignedValue (sarg.getPageHeight (), 8))
						sarg.setRawHeight (sarg.getPageHeight ());
				if (TypeUtil.unsignedValue (sarg.getRawWidth (), 8) < TypeUtil
					.unsignedValue (sarg.getPageWidth (), 8))
						sarg.setRawWidth (sarg.getPageWidth ());
			}

			if (TypeUtil.toUnsignedLong (Long.valueOf (file_header.getLengthY ()), 10) == 0L)
				file_header.setLengthY (12L);

			// A missing white level becomes (1 << bits) - 1; the default of 12 bits gives 4095.
			if (TypeUtil.toUnsignedLong (Long.valueOf (filter.getUnsignedLength ()), 10) == 0L)
				filter.setUnsignedLength (TypeUtil.toUnsignedLong (TypeUtil.toUnsignedLong (
					TypeUtil.toUnsignedLong (1 << TypeUtil.toInt (file_header
						.getLengthY (), 10), 9),
					10) - 1L, 10));

			// Second validity pass, with the sample limit widened to 6; failing it clears only the
			// raw count, and the loader is kept.
			if (target1 [0].getLoader () == null || TypeUtil.unsignedValue (sarg.getPageHeight (), 8) < 22
					|| TypeUtil.unsignedValue (sarg.getPageWidth (), 8) < 22
					|| TypeUtil.toUnsignedLong (file_header.getLengthY (), 10) > 16L
					|| TypeUtil.toUnsignedLong (file_header.getSizeA (), 10) > 6L
					|| iparams.getDepth () > 4)
				iparams.setSize (0L);

			if (target1 [0].getLoader () != null && target1 [0].getLoader ().equals (RawUnpackers.RAW_DATA_UNPACKER))
				iparams.setSize (0L);

			if (MessageFormat.isNullOrEmpty (iparams.getDescription ())) {
				// Three colours give "RGBG"; any other count gives "GMCY".
				iparams.setDescription ((iparams.getDepth () == 3) ? "RGBG" : "GMCY");
			}
			if (TypeUtil.unsignedValue (Integer.valueOf (sarg.getRawHeight ()), 8) == 0)
				sarg.setRawHeight (sarg.getPageHeight ());
			if (TypeUtil.unsignedValue (Integer.valueOf (sarg.getRawWidth ()), 8) == 0)
				sarg.setRawWidth (sarg.getPageWidth ());
			// spread the colour pattern of three-colour filters
			if (TypeUtil.toUnsignedLong (iparams.getChecksum (), 10) > 999L
					&& iparams.getDepth () == 3)
				iparams.setChecksum (TypeUtil.toUnsignedLong (TypeUtil.toUnsignedLong (iparams.getChecksum (), 10)
					| TypeUtil.toUnsignedLong (TypeUtil.toUnsignedLong (TypeUtil.toUnsignedLong (TypeUtil
						.toUnsignedLong (TypeUtil.toUnsignedLong (iparams.getChecksum (), 10) >> 2, 10) & 0x22222222L, 10)
							| TypeUtil.toUnsignedLong (TypeUtil.toUnsignedLong (TypeUtil.toUnsignedLong (
								iparams.getChecksum (), 10) << 2, 10) & 0x88888888L, 10), 10)
							& TypeUtil.toUnsignedLong (TypeUtil.toUnsignedLong (iparams.getChecksum (), 10) << 1,
								10), 10), 10));

			// Resolves the flip sentinel: first the value from settings, then 0 if that is
			// also unset.
			if (sarg.getFlip () == Integer.MAX_VALUE)
				sarg.setFlip (rawData [0].getSettings ().getFlip ());

			if (sarg.getFlip () == Integer.MAX_VALUE)
				sarg.setFlip (0);

			return true;
		}

		return false;
	}

	/**
	 * Returns the first offset at or after pos where signature matches and stores it in
	 * searchResult[0], or stores -1 and returns false. When pos is past buffer length minus
	 * signature length, no comparison is made.
	 */
	private static boolean findSignature (final byte [] buffer, int pos, final byte [] signature,
		final int [] searchResult) {
		searchResult [0] = -1;
		for (; pos <= buffer.length - signature.length; pos++) {
			final byte [] subBuffer = new byte [signature.length];
			System.arraycopy (buffer, pos, subBuffer, 0, signature.length);
			if (java.util.Arrays.equals (subBuffer, signature)) {
				searchResult [0] = pos;
				return true;
			}
		}

		return false;
	}

	/**
	 * Needs a loader chosen during detection. Drops earlier buffers, sizes new ones, seeks to the
	 * data offset and runs the loader. It then restores output sizes and stride to their values
	 * before loading, normalises black levels, and links the workspace to the current state.
	 */
	public static void prepareImage (final TileSlice [] rawData, final EncoderContext [] source,
		final TileMatrix [] target1) {
		if (target1 [0].getLoader () == null)
			throw new TextStyle ("Can not decode image");

		if (source [0].getOutput () != null)
			source [0].setOutput (null);

		final Workspace outBuffers = source [0].getEncoder ();

		if (outBuffers.getShorts () != null)
			outBuffers.setShorts (null);

		final Settings sarg = source [0].getFrameBox ();
		final int w = sarg.getPageWidth () & 0xffff;
		final int h = sarg.getOutputHeight () & 0xffff;
		final int interval = rawData [0].getState ().getCount () & 0xffff;
		int widthInMemory = sarg.getRawWidth () & 0xffff;
		int heightInMemory = sarg.getRawHeight () & 0xffff;

		// Without a diagonal layout, the memory area is widened to hold the margins plus the
		// visible image.
		if ((rawData [0].getState ().getPosition () & 0xffff) == 0) {
			if (widthInMemory < (sarg.getLeftMargin () & 0xffff) + w) {
				widthInMemory = (sarg.getLeftMargin () & 0xffff) + w;
			}
			if (heightInMemory < (sarg.getPageHeight () & 0xffff)
					+ (sarg.getTopMargin () & 0xffff)) {
				heightInMemory = (sarg.getPageHeight () & 0xffff)
						+ (sarg.getTopMargin () & 0xffff);
			}
		}

		outBuffers.setShortArray (null);
		outBuffers.setCache (null);
		outBuffers.setScratch (null);
		final long filters = source [0].getImageInfo ().getChecksum ();
		boolean do_freeimage = true;
		// Images without a filter pattern and with more than one colour get four shorts per pixel,
		// giving a pitch of w << 3 bytes. A 4000 x 3000 image needs 48,000,000 shorts, and a
		// second buffer of the same size is released after loading.
		if (filters <= 0L && source [0].getImageInfo ().getDepth () != 1) {
			sarg.setOutputWidth (w);
			sarg.setOutputHeight (sarg.getPageHeight ());
			rawData [0].getState ().setLimit (0);
			sarg.setRawPitch (w << 3);
			outBuffers.setShorts (null); // no data in that buffer
			final MemoryAllocator allocator = Allocators.getAllocator (1);
			final long bufferSize = (long) w * h << 2;
			if (bufferSize > Integer.MAX_VALUE)
				throw new TextStyle ("Image is too large");
			final int pixelCount = w * h;
			final short [] image_ = (short []) allocator.allocate (short.class, bufferSize);
			source [0].setOutput (new ShortGrid (image_, pixelCount, 4));
			final short [] imageData = (short []) Allocators.getAllocator (1).allocate (short.class, bufferSize);
			outBuffers.setShortArray (new ShortArray (imageData));
		} else {
			final MemoryAllocator allocator = Allocators.getAllocator (1);
			// Filtered or single-colour data gets a raw buffer with 8 spare rows, shared as image
			// data. Raw 6000 x 4000 gives (4008 * 6000) << 1 = 48,096,000 shorts.
			heightInMemory += 8;
			final long rawBufferSize = (long) heightInMemory * widthInMemory << 1;
			if (rawBufferSize > Integer.MAX_VALUE)
				throw new TextStyle ("Image is too large");
			final short [] image_ = (short []) allocator.allocate (short.class,
					rawBufferSize);
			outBuffers.setShorts (image_);
			outBuffers.setShortArray (new ShortArray (image_));

			if (sarg.getRawPitch () == 0L)
				sarg.setRawPitch ((widthInMemory & 0xffffL) << 1);
			do_freeimage = false;
		}

		rawData [0].getInput ().getOwner ().readAt (rawData [0].getHeaderInfo ().getRowCount (), 0L);

		long maximum = source [0].getOptions ().getUnsignedLength ();

		final MacroblockInfo loader = target1 [0].getLoader ();
		final MacroblockInfo uncompressed = RawUnpackers.UNCOMPRESSED_UNPACKER;
		// For the uncompressed loader with any model other than "nikon", the white level is forced
		// to 65535 and written back after loading, so it is that value, not whatever the load set,
		// that remains.
		if (loader.equals (uncompressed)
				&& !StringUtils2.stringEquals (StringUtils2.toLowerCase (source [0]
					.getImageInfo ().getComment ()), "nikon"))
						maximum = 65535L;

		target1 [0].getLoader ().load (rawData, source, target1);

		if (do_freeimage)
			outBuffers.setShortArray (null);

		if (target1 [0].getLoader ().equals (uncompressed)
				&& !StringUtils2.stringEquals (StringUtils2.toLowerCase (source [0]
					.getImageInfo ().getComment ()), "nikon"))
						source [0].getOptions ().setUnsignedLength (maximum);

		if (outBuffers.getPairsA () != null)
			TileMath.processAuxiliary (rawData, source, target1);

		sarg.setOutputWidth (w & 0xffff);
		sarg.setOutputHeight (h & 0xffff);
		rawData [0].getState ().setLimit (0xffff & interval);

		// subtract the smallest channel black level from all channels
		long [] channelBlack = source [0].getOptions ().getPixelBuffer ();
		// Starting from channel 3, the lowest of the four is found and subtracted.
		// {600,512,512,520} gives minimum 512 and becomes {88,0,0,8}.
		long minValue = channelBlack [3];

		for (int ii = 0; ii < 3; ii++)
			if ((minValue & 0xffffL) > (channelBlack [ii] & 0xffffL)) {
				minValue = channelBlack [ii];
			}

		for (int ii = 0; ii < 4; ii++)
			channelBlack [ii] = (channelBlack [ii] - minValue) & 0xffffffffL;

		outBuffers.setDecoder (source [0].getOptions ());
		outBuffers.setSettings (sarg);
		outBuffers.setParams (source [0].getImageInfo ());
		outBuffers.setHeader (rawData [0].getState ());
	}

	/**
	 * Runs detection without raising, on fresh state objects, while holding the stream's sync
	 * root. The stream is rewound afterwards so the caller can read it from the start.
	 */
	public static boolean isRawImage (final SubStream stream) {
		synchronized (stream.getSyncRoot ()) {
			final BufferedStreamDecoder decoder = new BufferedStreamDecoder (stream.getStream ());
			final TileSlice params = new TileSlice ();
			params.getInput ().setOwner (decoder);
			final EncoderContext source = new EncoderContext ();
			final TileMatrix info = new TileMatrix ();
			final boolean result = decodeRawData (new TileSlice [] { params }, new EncoderContext [] { source },
				new TileMatrix [] { info }, false);
			stream.getStream ().seek (0L, 0);
			return result;
		}
	}

	/**
	 * Finds a white point from the histogram, builds the gamma curve from it, then walks the image
	 * with strides from offsetAt. Each sample is mapped through the output curve and its high byte
	 * kept, giving opaque ARGB pixels; one colour is replicated to grey. More than three colours
	 * throws.
	 */
	public static void fillRgbPixels (final TileSlice [] rawData, final EncoderContext [] source,
		final Rect2 rect, final int [] [] data) {
		final EncoderContext r_image = source [0];
		final Settings sarg = r_image.getFrameBox ();
		// One percent of the visible pixels; 4000 x 3000 gives 120000.
		final int cutoff = TypeUtil.toInt (
			(sarg.getPageWidth () & 0xffff) * (sarg.getPageHeight () & 0xffff) * 0.01f, 13);
		final int card = r_image.getImageInfo ().getDepth ();
		final int [] [] histogram = rawData [0].getStatistics ().getRows ();
		int maxPos = 0;
		for (int ii = 0; ii < card; ii++) {
			int pos = 8192;
			int sum = 0;
			final int [] channel = histogram [ii];
			// Counts down from bin 8191 until the running total passes the cutoff. A channel that
			// never passes it stops at 32, and the largest stop over all channels, times 8, sets
			// the curve's white point.
			while (--pos > 32) {
				sum += channel [pos];
				if (sum > cutoff)
					break;
			}

			if (maxPos < pos)
				maxPos = pos;
		}

		final double [] coeffs = rawData [0].getSettings ().getGamma ();

		Cloneable_Marker.buildGammaCurve (coeffs [0], coeffs [1], 2, maxPos << 3, source);
		sarg.setOutputHeight (sarg.getPageHeight ());
		sarg.setOutputWidth (sarg.getPageWidth ());
		final int w = sarg.getPageWidth () & 0xffff;
		// Flip bit 4 swaps width and height, but w keeps the width from before the swap for the
		// row stride.
		if ((sarg.getFlip () & 4) == 4) {
			sarg.setPageWidth ((int) (0xffffffffL & sarg.getPageHeight () & 0xffffL));
			sarg.setPageHeight ((int) (w & 0xffffffffL & 0xffffL));
		}

		final int basePointStride = TileMath.offsetAt (0, 0, r_image);
		final int pixelStride = TileMath.offsetAt (0, 1, r_image) - basePointStride;
		// The row stride is the jump from the end of a w-pixel row to the start of the next.
		final int rowStride =
			TileMath.offsetAt (1, 0, r_image)
					- TileMath.offsetAt (0, w, r_image);

		final int h = rect.getHeight ();
		final int [] out = (int []) Allocators.getAllocator (1).allocate (int.class, rect.getWidth () * h);
		data [0] = out;

		final int components = r_image.getImageInfo ().getDepth ();
		if (components > 3)
			throw new TextStyle ("Can not process 4 component color dng images");
		final int width = rect.getWidth ();
		final byte [] r_component = new byte [components];
		int basePoint = basePointStride;
		final int [] colorTable = r_image.getOptions ().getCoeffs ();
		final ShortGrid rawImage = r_image.getOutput ();

		for (int y = 0; y < h; y++) {
			final int outPosY = y * width;
			int x;
			for (x = 0; x < width; x++) {
				for (int color = 0; color < components; color++)
					r_component [color] =
						(byte) ((colorTable [rawImage.get (basePoint, color)] & 0xffff) >> 8);
				if (components == 3)
					out [outPosY + x] =
						0xFF000000 | (r_component [0] & 0xff) << 16
								| (r_component [1] & 0xff) << 8 | (r_component [2] & 0xff);
				else if (components == 1)
					out [outPosY + x] =
						0xFF000000 | (r_component [0] & 0xff) << 16
								| (r_component [0] & 0xff) << 8 | (r_component [0] & 0xff);

				basePoint += pixelStride;
			}
			// When the rectangle is narrower than w, the rest of the row is skipped so the next
			// row starts at the right place.
			if (x < w) {
				basePoint += (w - x) * pixelStride;
			}
			basePoint += rowStride;
		}
	}

	public final TileMatrix getInfo () {
		return info;
	}

	public final TileSlice getRawData () {
		return rawData;
	}

	/**
	 * The file format code of raw camera images, 65536.
	 */
	@Override
	public final long getEstimatedBytes () {
		return 65536L;
	}

	public final void setRawData (final TileSlice rawData) {
		this.rawData = rawData;
	}

	@Override
	public final int getPixelFormat () {
		// Eight bits per colour; three colours give 24.
		return source.getImageInfo ().getDepth () << 3;
	}

	@Override
	protected final boolean supportsPixelMode (final int imageReaderType) {
		return imageReaderType == 1
				|| imageReaderType == 2
				|| imageReaderType == 3;
	}

	public final boolean isFinished () {
		return finished;
	}

	@Override
	public final int getHeight () {
		return source.getHeight ();
	}

	@Override
	public final int getWidth () {
		return source.getWidth ();
	}

	/**
	 * Steps run in a fixed order: start, colour adjustment, optional correction, pre-interpolation
	 * and filter preparation, demosaicing, histogram allocation and colour conversion.
	 */
	public final void processRaw (final TileSlice [] rawData, final EncoderContext [] source, final TileMatrix [] target) {
		((RawCallback) getCallback ()).beginProcessing ();

		final ProcessOptions options = TileMath.startProcessing (rawData, source, target);

		final ImageInfo iparams = source [0].getImageInfo ();
		final int components = iparams.getDepth ();
		// Raw colour handling applies to filtered data or single-colour images.
		final boolean raw_color = (iparams.getChecksum () & 0xffffffffL) > 0L || components == 1;
		// Quality is 3 without a diagonal width and 2 with one, so filtered diagonal images reach
		// the not-implemented exception below.
		final int quality = ((rawData [0].getState ().getPosition () & 0xffff) == 0 ? 1 : 0) + 2;

		if (raw_color || (rawData [0].getSettings ().getAdjustMode () & 0xffffffffL) == 0L) {
			TileBlender.adjustRawColors (rawData, source, target);
		}

		// Flag 0x100 in the options skips colour correction.
		if ((options.getFlags () & 0x100L) == 0L) {
			TileMath.correctColors (rawData, source, target);
		}

		Cloneable_Marker.preInterpolate (rawData, source, target);

		Interpolation.prepareFilters (rawData, source, target);

		if ((0xffffffffL & iparams.getChecksum ()) > 0L) {
			if (quality == 0)
				TileBlender.interpolateLinear (rawData, source, target);
			else {
				if (quality == 1 || components > 3)
					throw new NotImplementedException (
						"variable number of gradients is not already implemented");
				if (quality != 3)
					throw new NotImplementedException (
						StringUtils2.concatStrings (
							"Not implemented refiltering for presented quality - ",
							NumberOps.toRadixString (quality)));
				Interpolation.interpolateAdaptive (rawData, source, target);
			}
		}

		// The histogram lives on the instance's slice, not the passed array: four channels of 8192
		// bins, the size fillRgbPixels scans.
		if (this.rawData.getStatistics ().getRows () == null) { // per channel 8k
			this.rawData.getStatistics ().setRows (
				(int [] []) Array.newInstance (int.class, 4, 8192));
		}

		Cloneable_Marker.convertColors (rawData, source, target);

		// A four-colour image with green mixing counts as three colours after conversion.
		if (components == 4 && rawData [0].getSettings ().getGreenMix () > 0)
			iparams.setDepth (3);
	}

	public final boolean isThumbnailOnly () {
		return thumbnailOnly;
	}

	public final void setFinished (final boolean newValue) {
		this.finished = newValue;
	}

	public final EncoderContext getSource2 () {
		return source;
	}

	public final void setSource (final EncoderContext value) {
		source = value;
	}

	public final void setThumbnailOnly (final boolean newValue) {
		this.thumbnailOnly = newValue;
	}

	public final void setInfo (final TileMatrix info) {
		this.info = info;
	}

	/**
	 * Disposes the owned image before clearing references, then lets the base class release its
	 * own resources.
	 */
	@Override
	protected final void releaseResources () {
		if (source != null) {
			source.release ();
			source = null;
		}
		info = null;
		rawData = null;

		super.releaseResources ();
	}

	/**
	 * Sets both the size record and the image to the new part size, each kept to its low 16 bits.
	 */
	@Override
	protected final void processPixels (final int wPartSize, final int hPartSize) {
		final Settings sarg = source.getFrameBox ();
		final int hNew = wPartSize & 0xffff;
		sarg.setPageWidth (hNew);
		final Settings sarg2 = source.getFrameBox ();
		final int vNew = hPartSize & 0xffff;
		sarg2.setPageHeight (vNew);
		source.setWidth (hNew);
		source.setHeight (vNew);
	}

	/**
	 * Sets all instance state before the callback, which processRaw later casts to RawCallback.
	 */
	public final void initialize (final TileSlice rawData, final EncoderContext source, final TileMatrix target1, final ImageRenderer renderer) {
		this.rawData = rawData;
		this.source = source;
		info = target1;
		setCallbackChecked (renderer);
	}

	@Override
	protected final void writeStreamImpl (final ByteStream writer) {
		throw new NotImplementedException ("Save not supported");
	}
}
