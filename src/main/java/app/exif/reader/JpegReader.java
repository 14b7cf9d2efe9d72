/*
 * Parses a JPEG byte stream up to its first start-of-scan marker, collecting the frame header, the
 * color model, the metadata segments and the offset of every marker, and turns them into a pixel
 * source plus image info. decode does the walk: each marker selects a case that reads or skips its
 * segment. A frame marker builds a ComponentCodec around a scan decoder, configured from the color
 * type chosen by detectColorType or by a PathData in the image state. Color detection runs when
 * the frame marker is reached, so only JFIF, Adobe, Exif and ICC segments placed before it affect
 * the result. createInfo and createState repackage the BlockInfo that decode returns, and
 * createInfo also publishes its marker map in a shared static cache.
 */
package app.exif.reader;

import app.collections2.HashDictionary;
import image.png.util.BitFlags;
import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.IoFailure;
import app.util.primitive.IntArrayList;
import error.JpegColorModelException;
import app.encoding.TextCodec;
import imaging.exceptions.ImageFormatException;
import psd.error.NotSupportedException;
import app.geometry.IccProfiles;
import app.geometry.RegionBounds;
import app.jpeg.segment.AdobeMarker;
import app.jpeg.segment.BufferedSource;
import app.jpeg.segment.FrameComponent;
import app.jpeg.segment.ComponentCodec;
import app.jpeg.segment.DecodeContext;
import app.jpeg.segment.FrameHeader;
import app.jpeg.segment.IccProfileChunks;
import app.jpeg.segment.ScanHeader;
import app.jpeg.JpegMarkerType;
import app.cache.array.MemoryScope;
import app.cache.array.Holder;
import graphics.pathdata.PathData;
import app.arrays.TypeUtil;
import jpeg.progressive.ProgressiveJpegDecoder;
import jpeg.progressive.BlockDecoder;
import jpeg.progressive.ProgressiveJpegScanner;
import app.array2.UnsignedBytes;
import app.array2.StringUtils2;
import xmp.parser.XmpParser;
import app.format.registry.StreamEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.BitReader2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.file.MemoryStream;
import app.file.ByteStream;
import app.io.binary.BinaryReader;
import app.io.binary.FastBinaryReader;
import app.image.jpeg.thumb.JfifHeader;
import app.image.jpeg.thumb.JpegImage;
import app.jpeg.JpegLsParameters;
import image.resource.buffer.BufferedResource;
import xmp.metadata.XmpSerializer;

public class JpegReader implements Holder, Resolver {

	/**
	 * Guards the replacement of segmentCache in createInfo.
	 */
	private static final Object LOCK = new Object();
	/**
	 * Maps a marker byte to the stream offsets where that marker occurred. Each createInfo call
	 * replaces the whole map, and it starts out empty.
	 */
	private static HashDictionary<Byte, IntArrayList> segmentCache = new HashDictionary<Byte, IntArrayList>();
	/**
	 * Memory scope handed in through setValue; getValue falls back to MemoryScope.ROOT while this
	 * is null.
	 */
	private MemoryScope options;

	/**
	 * Returns the map published by the most recent createInfo call itself, not a snapshot.
	 */
	public static HashDictionary<Byte, IntArrayList> getSegmentCache() {
		return segmentCache;
	}

	// Maps the color type code stored in the options to the reader's own color type code.
	private static int mapTypeCode(int legacyTypeCode) {
		// For example, a stored code of 2 becomes 4 and yields a CMYK pixel format, while 4
		// becomes 2 and any unlisted code becomes 1; both of those end up gray.
		switch (legacyTypeCode) {
			case 0:
				return 0;
			case 1:
				return 3;
			case 2:
				return 4;
			case 3:
				return 5;
			case 4:
				return 2;
			default:
				return 1;
		}
	}

	public static JpegImage createInfo(SubStream stream, ImageState imageState, MemoryScope scope) {
		BlockInfo decoded = decode(stream, imageState, scope);
		JpegImage exifInfo = JpegImage.create(decoded.getHeight(), decoded.getDepth(), decoded.getWidth(),
				decoded.getHeader());
		// ImageRegionBounds reads the image's fields on each call, so the setters below still show
		// through even though they run after this line.
		decoded.getHeader().setStats(new ImageRegionBounds(exifInfo));
		synchronized (LOCK) {
			// Publishes this decode's marker offsets for getSegmentCache, replacing the previous
			// call's map.
			segmentCache = decoded.getSegments();
		}
		exifInfo.setExifData(decoded.getInput());
		exifInfo.setXmpData(decoded.getReader());
		exifInfo.setRasterData(decoded.getColorTable());
		exifInfo.setEncoderExif(decoded.getWriter());
		exifInfo.setEncoderImage(decoded.getInfo());
		exifInfo.setDescription(decoded.getTitle());
		// The tag is only copied when the state carries a payload; otherwise the image keeps its
		// default tag.
		if ((imageState != null) && (imageState.getPayload() != null)) {
			exifInfo.setTag(imageState.getPayload());
		}
		return exifInfo;
	}

	/**
	 * What decode gathers, handed out as the public DecodeState that the TIFF JPEG strip decoder
	 * reads: the pixel source as the header, the frame size and the segments found.
	 */
	public static DecodeState createState(SubStream stream, ImageState imageState, MemoryScope scope) {
		// Unlike createInfo, this leaves the static segment cache untouched and attaches no region
		// bounds; the marker map travels out through setPixels instead.
		BlockInfo decoded = decode(stream, imageState, scope);
		DecodeState state = new DecodeState();
		state.setHeader(decoded.getHeader());
		state.setHeight(decoded.getHeight());
		state.setDepth(decoded.getDepth());
		state.setWidth(decoded.getWidth());
		state.setPixels(decoded.getSegments());
		state.setInput(decoded.getInput());
		state.setReader(decoded.getReader());
		state.setColorTable(decoded.getColorTable());
		state.setWriter(decoded.getWriter());
		state.setInfo(decoded.getInfo());
		state.setTitle(decoded.getTitle());
		return state;
	}

	/**
	 * Walks the markers from SOI to the first SOS and returns what it gathered. It throws
	 * AppFailure when the stream does not start with SOI, when EOI or an unsupported frame type
	 * comes first, or when a segment length is invalid.
	 */
	public static BlockInfo decode(SubStream stream, ImageState imageState, MemoryScope scope) {
		BlockInfo info = new BlockInfo();
		final HashDictionary<Byte, IntArrayList> segments = new HashDictionary<>();
		IccProfileChunks decodeContext = new IccProfileChunks();
		// Locks on the stream's underlying value so that two decodes sharing it cannot interleave
		// their seeks and reads.
		synchronized (stream.value()) {
			stream.seek(0L, 0);
			// isJpegStart consumes the two SOI bytes, so after a successful check the marker walk
			// starts right behind them.
			if (!isJpegStart(stream)) {
				throw new AppFailure("Cannot parse file.", new IoFailure("Not a jpeg data."));
			}
			BufferedSource jpeg = new BufferedSource(stream);
			DecodeContext stream1 = new DecodeContext(jpeg);
			// Tables handed over apart from the data (a TIFF's JPEGTables) seed the decode.
			PathData tables = TypeUtil.lookup(imageState, PathData.class);
			if (tables != null) {
				stream1.setTables(tables.getPoints(), tables.getTypes());
			}
			boolean flag3 = false;
			JfifHeader jfif = null;
			StreamEncoder exif = null;
			XmpSerializer xmp = null;
			byte[] comment = null;
			AdobeMarker adobe = null;
			// Walks the markers up to the start of scan, remembering where each marker was found.
			while (!flag3) {
				// The offset is taken before readMarker consumes the marker, so each recorded
				// position points at that marker.
				int streamPosition = jpeg.getStreamPosition();
				byte segments1 = jpeg.readMarker();
				IntArrayList[] value = {null};
				// tryGetValue fills the one-element holder. The first sighting of a marker creates
				// its list and repeats append to it, so a marker seen three times has three
				// offsets in stream order.
				boolean exceptionCheck = !segments.tryGetValue(Byte.valueOf(segments1), value);
				IntArrayList positions = value[0];
				if (exceptionCheck) {
					positions = new IntArrayList();
					segments.add(segments1, positions);
				}
				positions.add(streamPosition);
				switch (segments1) {
					// 0xC0 and 0xC1 (signed -64 and -63) are both read as a -64 frame header; 0xC2
					// below gets its own type. All three configure the decoder through
					// setupScanComponents.
					case -64:
					case -63:
						stream1.setSegmentData(FrameHeader.readHeader(jpeg, (byte) -64));
						setupScanComponents(info, imageState, stream1, decodeContext.getProfileBuffer(), adobe, jfif, exif, xmp, scope);
						break;
					case -62:
						stream1.setSegmentData(FrameHeader.readHeader(jpeg, (byte) -62));
						setupScanComponents(info, imageState, stream1, decodeContext.getProfileBuffer(), adobe, jfif, exif, xmp, scope);
						break;
					// 0xC3 repeats the steps of setupScanComponents inline, but uses
					// ProgressiveJpegScanner, sets the scope on it, and does not round the row
					// size to bytes.
					case -61: {
						stream1.setSegmentData(FrameHeader.readHeader(jpeg, (byte) -61));
						info.setHeight(stream1.getFrameHeader().getStride() & 0xffff);
						info.setDepth(stream1.getFrameHeader().getPitch() & 0xffff);
						PathData patch = TypeUtil.lookup(imageState, PathData.class);
						int ycck;
						if (patch != null) {
							ycck = mapTypeCode(patch.getCount());
						} else {
							ycck = detectColorType(stream1.getFrameHeader(), adobe, jfif,
									decodeContext.getProfileBuffer(), exif, xmp);
						}
						byte precision = stream1.getFrameHeader().getPrecision();
						PixelFormat pixelFormat;
						switch (ycck) {
							case 0:
								pixelFormat = PixelFormat.ofIndexed(precision & 0xff);
								break;
							case 1:
							case 2:
								pixelFormat = PixelFormat.ofGray(precision & 0xff);
								ycck = 1;
								break;
							case 3:
								pixelFormat = PixelFormat.ofRgb(precision & 0xff);
								break;
							case 4:
								pixelFormat = PixelFormat.ofCmyk(precision & 0xff);
								break;
							case 5:
								pixelFormat = PixelFormat.ofYcck(precision & 0xff);
								break;
							default:
								throw new NotSupportedException(
										StringUtils2.concat(BitFlags.nameOf(BitReader2.class, (long) ycck),
												" color format is not supported yet."));
						}

						ProgressiveJpegScanner scanner = new ProgressiveJpegScanner();
						scanner.setValue(scope);
						scanner.setModel(stream1);
						scanner.setDepth(ycck);
						scanner.setStream(new ImageMetadata());
						scanner.getStream().setColorSpace(null);
						scanner.getStream().setWidth(0);
						scanner.getStream().setPreviewImage(null);
						// For example, 8-bit precision, 3 components and a stride of 640 give 8 *
						// 3 * 640 = 15360.
						scanner.getStream().setQuality((stream1.getFrameHeader().getPrecision()
								& 0xFF) * stream1.getFrameHeader().getComponents().length
								* (stream1.getFrameHeader().getStride() & 0xffff));
						scanner.getStream().setProfile(pixelFormat);
						info.setPixels(new ComponentCodec(scanner, patch));
						info.getHeader().setValue(scope);
						info.setWidth(ycck);

						// The profile buffer holds the ICC chunks from APP2 segments seen before
						// this frame marker. When it is nonempty, it is rewound and attached along
						// with the sRGB profile.
						long endStreamPosition = decodeContext.getProfileBuffer().getLength();
						if (endStreamPosition > 0L) {
							decodeContext.getProfileBuffer().seek(0L, 0);
							info.setInput(new BufferedResource(decodeContext.getProfileBuffer()));
							info.setReader(IccProfiles.loadSrgbProfile());
						}
						break;
					}
					// Differential and arithmetic-coded frame types (0xC5 to 0xC7, 0xC9 to 0xCB,
					// 0xCD to 0xCF) are rejected, and the marker's name goes into the message.
					case -59:
					case -58:
					case -57:
					case -55:
					case -54:
					case -53:
					case -51:
					case -50:
					case -49:
						throw new AppFailure(
								StringUtils2.formatInvariant("Format {0} is not supported",
										new Object[] { BitFlags.nameOf(JpegMarkerType.class, (long) segments1) }),
								new NotSupportedException());
					// Reaching EOI before any SOS means the stream holds no scan data.
					case -39: {
						throw new AppFailure("Cannot parse file.", new IoFailure("Not enough data in stream."));
					}
					// SOS ends the walk. Only JPEG-LS reads the scan header here; for other frames
					// it is left unread in the source.
					case -38:
						// JPEG-LS frames carry their own scan header.
						if (stream1.getFrameHeader().getMarkerType() == -9) {
							stream1.setScanHeader(ScanHeader.readHeader(jpeg, stream1.getFrameHeader()));
						}
						flag3 = true;
						break;
					// Only the first APP0 is parsed; later ones are skipped by length.
					case -32:
						if (jfif == null) {
							jfif = JfifHeader.read(jpeg);
						} else {
							skipSegment(jpeg);
						}
						break;
					case -31: {
						try {
							// Once both Exif and XMP have been found, further APP1 segments are
							// skipped. Until then, a later Exif segment replaces the earlier
							// result, and the same holds for XMP.
							if (exif != null && xmp != null) {
								skipSegment(jpeg);
								break;
							}
							StreamEncoder[] exifHolder = { exif };
							XmpSerializer[] xmpHolder = { xmp };
							int[] lengthHolder = { 0 };
							jpeg.readUnsignedShort(lengthHolder);
							// The stored length counts its own two bytes: 0x0010 means 14 payload
							// bytes. A stored value below 2 is rejected.
							int segmentLength = lengthHolder[0] - 2;
							if (segmentLength < 0) {
								throw new AppFailure("Cannot parse file.",
										new IoFailure("Invalid segment length."));
							}
							MemoryStream segmentData = new MemoryStream();
							int remaining = segmentLength;
							// A read may return fewer bytes than asked, so the loop continues
							// until the payload is complete. A read of zero or fewer bytes means
							// the stream was truncated.
							while (remaining > 0) {
								byte[] buffer = new byte[remaining];
								if (!jpeg.hasBytes()) {
									throw new AppFailure("Cannot parse file.",
											new IoFailure("Not enough data in stream."));
								}
								int read = jpeg.read(buffer, 0, remaining);
								if (read <= 0) {
									throw new AppFailure("Cannot parse file.",
											new IoFailure("Not enough data in stream."));
								}
								segmentData.write(buffer, 0, read);
								remaining -= read;
							}
							segmentData.seek(0L, 0);
							// 29 bytes cover the XMP namespace identifier with its terminator, and
							// 6 bytes cover the Exif header. A segment of 29 bytes or fewer only
							// gets the 6-byte check, so it can never match as XMP.
							int headerLength = (int) segmentData.getLength() > 29 ? 29 : 6;
							byte[] headerBytes = new byte[headerLength];
							segmentData.read(headerBytes, 0, headerLength);
							String header = TextCodec.getInstance().decode(headerBytes, 0, headerLength);
							if (StringUtils2.startsWith(header, "Exif")) {
								try {
									// The TIFF structure holding the Exif tags begins at offset 6,
									// right after the Exif header.
									BinaryReader tiffReader = ExifReader.readFromBytes(segmentData.toArray(), 6);
									exifHolder[0] = ExifReader.readExif(tiffReader);
									if (exifHolder[0] != null) {
										TypeUtil.as(tiffReader, FastBinaryReader.class);
									}
								} catch (RuntimeException e) {
									// A failing Exif parse is only logged, leaving exifHolder
									// unchanged.
									app.core.runtime.platform.system.lib.Contracts.MapEntry.serializable(StringUtils2.concat("Exception on JpegLoader.GetMetadata: ", e.toString()));
								}
							} else if (StringUtils2.startsWith(header, "http://ns.adobe.com/xap/1.0/")) {
								// The XMP packet is everything after the 29-byte identifier.
								byte[] xmpBytes = new byte[(int) segmentData.getLength() - 29];
								segmentData.seek(29L, 0);
								segmentData.read(xmpBytes, 0, xmpBytes.length);
								String xmpString = TextCodec.getInstance().decode(xmpBytes);
								xmpHolder[0] = new XmpParser(xmpString).getDocument();
							}
							exif = exifHolder[0];
							xmp = xmpHolder[0];
						} catch (RuntimeException e) {
							// A truncated segment or a bad length ends the parse; a metadata
							// failure is only logged.
							if (e instanceof AppFailure && e.getCause() instanceof IoFailure) {
								throw e;
							}
							app.core.runtime.platform.system.lib.Contracts.MapEntry.error("Error!");
							app.core.runtime.platform.system.lib.Contracts.MapEntry.leaf(e.toString(), e);
						}
						break;
					}
					// APP2 segments are handed to the ICC chunk collector, which builds up the
					// profile buffer that later frame markers read.
					case -30:
						decodeContext.readChunks(jpeg);
						break;
					// APP14 holds the Adobe transform flag that detectColorType consults; a later
					// one replaces the earlier one.
					case -18:
						adobe = AdobeMarker.read(jpeg);
						break;
					// Only the last COM segment survives; its bytes become the title after the
					// walk.
					case -2: {
						int[] lengthHolder = { 0 };
						jpeg.readUnsignedShort(lengthHolder);
						int commentLength = lengthHolder[0] - 2;
						if (commentLength < 0) {
							throw new AppFailure("Cannot parse file.",
									new IoFailure("Invalid segment length."));
						}
						comment = new byte[commentLength];
						for (int i = 0; i < commentLength; i++) {
							int[] byteHolder = { 0 };
							jpeg.readUnsignedByte(byteHolder);
							comment[i] = (byte) byteHolder[0];
						}
						break;
					}
					// 0xF7 is a JPEG-LS frame. It follows the same color-type steps but uses
					// BlockDecoder, and an unknown color type throws without a message.
					case -9: {
						stream1.setSegmentData(FrameHeader.readHeader(jpeg, (byte) -9));
						info.setHeight(stream1.getFrameHeader().getStride() & 0xffff);
						info.setDepth(stream1.getFrameHeader().getPitch() & 0xffff);
						PathData icc = TypeUtil.lookup(imageState, PathData.class);
						int ycck;
						if (icc != null) {
							ycck = mapTypeCode(icc.getCount());
						} else {
							ycck = detectColorType(stream1.getFrameHeader(), adobe, jfif, decodeContext.getProfileBuffer(),
									exif, xmp);
						}
						byte precision = stream1.getFrameHeader().getPrecision();
						PixelFormat pixelFormat;
						switch (ycck) {
							case 0:
								pixelFormat = PixelFormat.ofIndexed(precision & 0xff);
								break;
							case 1:
							case 2:
								pixelFormat = PixelFormat.ofGray(precision & 0xff);
								ycck = 1;
								break;
							case 3:
								pixelFormat = PixelFormat.ofRgb(precision & 0xff);
								break;
							case 4:
								pixelFormat = PixelFormat.ofCmyk(precision & 0xff);
								break;
							case 5:
								pixelFormat = PixelFormat.ofYcck(precision & 0xff);
								break;
							default:
								throw new NotSupportedException();
						}

						BlockDecoder decoder = new BlockDecoder();
						decoder.setValue(scope);
						decoder.setModel(stream1);
						decoder.setDepth(ycck);
						decoder.setStream(new ImageMetadata());
						decoder.getStream().setColorSpace(null);
						decoder.getStream().setWidth(0);
						decoder.getStream().setPreviewImage(null);
						decoder.getStream().setQuality((stream1.getFrameHeader().getPrecision()
								& 0xFF) * stream1.getFrameHeader().getComponents().length
								* (stream1.getFrameHeader().getStride() & 0xffff));
						decoder.getStream().setProfile(pixelFormat);
						info.setPixels(new ComponentCodec(decoder, icc));
						info.getHeader().setValue(scope);
						info.setWidth(ycck);

						long endStreamPosition = decodeContext.getProfileBuffer().getLength();
						if (endStreamPosition > 0L) {
							decodeContext.getProfileBuffer().seek(0L, 0);
							info.setInput(new BufferedResource(decodeContext.getProfileBuffer()));
							info.setReader(IccProfiles.loadSrgbProfile());
						}
						break;
					}
					// LSE segment: it skips the length, reads the type, then reads five 16-bit
					// values in the order MAXVAL, T1, T2, T3 and RESET.
					case -8: {
						// JPEG-LS preset parameters segment
						jpeg.skip(2);
						int[] typeHolder = { 0 };
						jpeg.readUnsignedByte(typeHolder);
						int lseType = typeHolder[0];
						// Only type 1, the preset coding parameters, is accepted; the message
						// shows the type as two hex digits.
						if (lseType != 1) {
							throw new AppFailure(StringUtils2.concat("Unknown/unsupported LSE type ",
									UnsignedBytes.format((byte) lseType, "X2"), " encountered. Only X'01' is supported."));
						}
						JpegLsParameters parameters = new JpegLsParameters();
						int[] valueHolder = { 0 };
						jpeg.readUnsignedShort(valueHolder);
						parameters.setMaxValue(valueHolder[0]);
						jpeg.readUnsignedShort(valueHolder);
						parameters.setThreshold1(valueHolder[0]);
						jpeg.readUnsignedShort(valueHolder);
						parameters.setThreshold2(valueHolder[0]);
						jpeg.readUnsignedShort(valueHolder);
						parameters.setThreshold3(valueHolder[0]);
						jpeg.readUnsignedShort(valueHolder);
						parameters.setReset(valueHolder[0]);
						stream1.setLseParameters(parameters);
						break;
					}
					// Any other marker is skipped by its length field, but its offset stays in the
					// marker map.
					default:
						skipSegment(jpeg);
						break;
				}
			}
			info.setSegments(segments);
			info.setJfifSegment(jfif);
			info.setExifData(exif);
			info.setXmpPacket(xmp);
			// Without a COM segment the title is never set.
			if (comment != null) {
				info.setTitle(TextCodec.getInstance().decode(comment));
			}
			return info;
		}
	}

	/**
	 * Picks a color type code from 0 to 5 by trying rules in a fixed order: JFIF, then the Adobe
	 * transform, then component count and ids, then chroma sampling. For example, 4 components
	 * with Adobe transform 2 give 5 (YCCK), while 3 components with ids 1, 2 and 3 and no markers
	 * give 3 (RGB).
	 */
	private static int detectColorType(FrameHeader frameHeader, AdobeMarker adobeMarker,
			JfifHeader jfifSegment, ByteStream stream, StreamEncoder exifSegment,
			XmpSerializer jpegBlockTable) {
		FrameComponent[] components = frameHeader.getComponents();
		int nComponent = frameHeader.getComponents().length;
		// With JFIF present, 1 or 3 components decide at once; other counts fall through to the
		// Adobe and sampling rules.
		if (jfifSegment != null) {
			if (nComponent == 1) {
				return 0;
			}
			if (nComponent == 3) {
				return 3;
			}
		}
		// Once an Adobe marker is present, there is no fallback: a transform and component count
		// pair not listed below throws JpegColorModelException.
		if (adobeMarker != null)
		{
			if ((adobeMarker.getTransform() & 0xFF) == 2 &&
					nComponent == 4) {
				return 5;
			}
			if ((adobeMarker.getTransform() & 0xFF) == 1 && nComponent == 3) {
				return 3;
			}
			// 0 - Unknown (RGB or CMYK), 1 - YCbCr, 2 - YCCK
			if ((adobeMarker.getTransform() & 0xFF) == 0) {
				if (nComponent == 1) {
					return 0;
				}
				if (nComponent == 3) {
					return 2;
				}
				if (nComponent == 4) {
					return 4;
				}
			}
			throw new JpegColorModelException(null, stream, frameHeader, jfifSegment, exifSegment, adobeMarker);
		}

		if (nComponent == 1) {
			return 0;
		}
		// Component ids 1, 2 and 3 select 3, and ids 'R', 'G' and 'B' select 2; other ids go on to
		// the sampling check.
		if (nComponent == 3) {
			if ((components[0].getId() & 0xFF) == 1 && (components[1].getId() & 0xFF) == 2 &&
					(components[2].getId() & 0xFF) == 3) {
				return 3;
			}
			if ((components[0].getId() & 0xFF) == 'R' && (components[1].getId() & 0xFF) == 'G' &&
					(components[2].getId() & 0xFF) == 'B') {
				return 2;
			}
		}

		// Any component sampled above 1 in either direction counts as subsampled. For example, a
		// 2x2 luma component makes 3 components return 3 and 4 components return 5.
		boolean subsampled = false;
		for (int i = 0; i < nComponent; i++) {
			if ((components[i].getHSampling() & 0xFF) > 1 ||
					(components[i].getVSampling() & 0xFF) > 1) {
				subsampled = true;
				break;
			}
		}
		if (subsampled) {
			if (nComponent == 3) {
				return 3;
			} else {
				if (nComponent == 4) {
					return 5;
				}
			}
		} else {
			if (nComponent == 3) {
				return 2;
			} else {
				if (nComponent == 4) {
					return 4;
				}
			}
		}

		// Counts other than 1, 3 or 4 that reach this point have no color type.
		throw new JpegColorModelException(null, stream, frameHeader, jfifSegment, exifSegment, adobeMarker);

	}

	/**
	 * Reads two bytes from the current position, which advances the stream, and matches them
	 * against SOI (0xFF 0xD8).
	 */
	static boolean isJpegStart(SubStream stream) {
		int n1 = stream.readByte();
		int n2 = stream.readByte();
		return n1 == 0xFF && n2 == 0xD8;
	}

	/**
	 * Stores the next byte in b[0] and returns true. At end of stream, where readByte gives -1, it
	 * stores 0 and returns false.
	 */
	private static boolean readByte(SubStream stream, byte[] b) {
		int ret = stream.readByte();
		if (ret == -1) {
			b[0] = 0;
			return false;
		} else {
			b[0] = (byte) ret;
			return true;
		}
	}

	/**
	 * Scans for the SOS marker and returns true with the stream just past its code. It returns
	 * false when a pass begins at or beyond the end, and throws when the end is reached after a
	 * marker other than SOS.
	 */
	static boolean findStartOfScan(SubStream stream) {
		while (true) {
			long curPos = stream.getPosition();
			long lengthNew = stream.getLength();
			if (curPos >= lengthNew) {
				return false;
			}

			byte[] b = { 0 };
			boolean failed = !readByte(stream, b);
			byte lastByte = b[0];
			byte marker = -1;
			scan: {
				if (!failed) {
					// Bytes before the next 0xFF are discarded.
					while ((lastByte & 0xFF) != 0xFF) {
						failed = !readByte(stream, b);
						lastByte = b[0];
						if (failed) {
							break scan;
						}
					}
					byte next;
					// Skips fill bytes before the marker code.
					do {
						failed = !readByte(stream, b);
						next = b[0];
						if (failed) {
							break scan;
						}
					} while (next == -1);
					// Only codes defined in JpegMarkerType count as markers. An unknown code
					// leaves marker at -1, and the next two bytes are still read as a length.
					if (BitFlags.hasValue(TypeUtil.classOf(JpegMarkerType.class), next)) {
						marker = next;
					}
				}
			}
			if (marker == -38) {
				return true;
			}

			if (stream.getPosition() >= stream.getLength()) {
				break;
			}
			// The big-endian length includes itself: bytes 0x00 0x10 give 16 - 2 = 14, and the
			// stream seeks 14 bytes ahead relative to the current position.
			int len = ((stream.readByte() << 8) | stream.readByte()) - 2;
			stream.seek(len, 1);
		}
		throw new ImageFormatException("Incorrect file format");
	}

	/**
	 * Shared frame setup for 0xC0 to 0xC2. It sets height and depth from the frame header,
	 * resolves the color type, builds a ProgressiveJpegDecoder inside a ComponentCodec, and
	 * attaches the ICC profile if one was collected.
	 */
	private static void setupScanComponents(BlockInfo info, ImageState imageState, DecodeContext context, ByteStream profile,
			AdobeMarker adobe, JfifHeader jfif, StreamEncoder exif, XmpSerializer xmp, MemoryScope scope) {
		info.setHeight(context.getFrameHeader().getStride() & 0xffff);
		info.setDepth(context.getFrameHeader().getPitch() & 0xffff);
		PathData patch = TypeUtil.lookup(imageState, PathData.class);
		int ycck;
		// A PathData in the image state overrides detection, and its count is passed through
		// mapTypeCode.
		if (patch != null) {
			ycck = mapTypeCode(patch.getCount());
		} else {
			ycck = detectColorType(context.getFrameHeader(), adobe, jfif, profile, exif, xmp);
		}
		byte precision = context.getFrameHeader().getPrecision();
		PixelFormat pixelFormat;
		switch (ycck) {
			case 0:
				pixelFormat = PixelFormat.ofIndexed(precision & 0xff);
				break;
			case 1:
			case 2:
				pixelFormat = PixelFormat.ofGray(precision & 0xff);
				// Codes 1 and 2 share the gray format, and the stored depth is normalized to 1.
				ycck = 1;
				break;
			case 3:
				pixelFormat = PixelFormat.ofRgb(precision & 0xff);
				break;
			case 4:
				pixelFormat = PixelFormat.ofCmyk(precision & 0xff);
				break;
			case 5:
				pixelFormat = PixelFormat.ofYcck(precision & 0xff);
				break;
			default:
				throw new NotSupportedException();
		}

		ProgressiveJpegDecoder scanner = new ProgressiveJpegDecoder();
		scanner.setModel(context);
		scanner.setDepth(ycck);
		scanner.setStream(new ImageMetadata());
		scanner.getStream().setColorSpace(null);
		scanner.getStream().setWidth(0);
		scanner.getStream().setPreviewImage(null);
		// Bytes per row, rounded up to whole bytes.
		scanner.getStream().setQuality(((precision & 0xFF) * context.getFrameHeader().getComponents().length
				* (0xffff & context.getFrameHeader().getStride()) + 7) / 8);
		scanner.getStream().setProfile(pixelFormat);
		info.setPixels(new ComponentCodec(scanner, patch));
		info.getHeader().setValue(scope);
		info.setWidth(ycck);
		// The profile only covers APP2 chunks read before this frame marker.
		if (profile.getLength() > 0L) {
			profile.seek(0L, 0);
			info.setInput(new BufferedResource(profile));
			info.setReader(IccProfiles.loadSrgbProfile());
		}
	}

	/**
	 * Reads the two-byte length, which includes itself, and skips the remainder: a length of 18
	 * skips 16 bytes.
	 */
	private static void skipSegment(BufferedSource source) {
		int[] lengthHolder = { 0 };
		source.readUnsignedShort(lengthHolder);
		source.skip(lengthHolder[0] - 2);
	}

	/**
	 * Returns the offsets recorded for that marker in stream order, or null when the marker never
	 * occurred.
	 */
	public static IntArrayList lookupSegment(byte identifer, HashDictionary<Byte, IntArrayList> dic) {
		IntArrayList[] v2 = {null};
		dic.tryGetValue(identifer, v2);
		return v2[0];
	}

	/**
	 * Decodes through createInfo, so each resolve also replaces the shared segment cache.
	 */
	@Override
	public final Image2 resolve(SubStream stream, ImageState document) {
		return createInfo(stream, document, getValue());
	}

	@Override
	public final void setValue(MemoryScope ex) {
		options = ex;
	}

	@Override
	public final MemoryScope getValue() {
		MemoryScope r = options;
		if (r != null) {
			return r;
		}
		return MemoryScope.ROOT;
	}

	/**
	 * Exposes a JpegImage's Exif and XMP resources as region bounds, reading them at call time
	 * rather than copying them at construction.
	 */
	static final class ImageRegionBounds implements RegionBounds {
		private JpegImage image;

		ImageRegionBounds(JpegImage exifInfo) {
			image = exifInfo;
		}

		@Override
		public final BufferedResource getLowerBound() {
			return image.getExifData();
		}

		@Override
		public final boolean isEmpty() {
			return image.isMetadataEnabled();
		}

		@Override
		public final BufferedResource getUpperBound() {
			return image.getXmpData();
		}
	}
}
