/*
 * Holds the tag entries of one TIFF image directory and exposes typed getters and setters over
 * them, keyed by numeric tag ids. Every write goes through putInts, putLongs or putRational, which
 * pick or reuse an entry of the right data type via getOrCreateEntry and then store it with
 * addEntry. Reads go through getEntry and cast the stored entry or its value. Entries live both in
 * a map for lookup and in a list that keeps first-insertion order, each guarded by its own lock. A
 * per-tag cache of long arrays is emptied by every addEntry, and createCodec picks a validator
 * from mode, compression and photometric interpretation.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import app.array2.MathOps;
import app.array2.StringUtils2;
import app.array2.Convert;
import app.array2.TypeBase;
import app.array2.ObjectArray;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.arrays.TypeUtil;
import app.render.factory.BlockEncoderFactory;
import app.render.factory.DitherEncoderFactory;
import app.render.factory.RowEncoderFactory;
import app.tiff.validation.PhotometricValidator;
import app.tiff.validation.BaselineValidator;
import app.tiff.validation.SingleSampleValidator;
import app.tiff.validation.TiffValidator;
import app.tiff.validation.TripleSampleValidator;
import app.tiff.validation.YCbCrTiffValidator;
import app.tiff.value.StringValue;
import app.tiff.value.UshortArrayValue;
import app.tiff.value.UnsignedIntArrayValue;
import app.tiff.value.UnsignedRationalArrayValue;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point3;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ArgbPalette;
import image.jpeg.Rational;
import image.jpeg.TiffDataType;
import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.imaging.core.formats.registry.BoxFactory;
import image.png.util.BitFlags;
import app.tiff.tags.CompressionTag;
import app.tiff.tags.ExtraSamplesTag;
import app.tiff.tags.PhotometricTag;
import app.tiff.tags.PlanarConfigTag;
import app.tiff.tags.ResolutionUnitTag;
import app.errors2.SizeException;
import app.file.ByteSink;

/**
 * TIFF directory
 */
public class TiffDirectory extends ImageOptions
{
	/**
	 * Lookup by tag id; addEntry and removeEntry change it only while holding both the entryList
	 * and entries locks.
	 */
	private final HashDictionary<Integer,TiffDataType> entries;
	/**
	 * Entries in the order their tag ids were first added; getEntries and the copy constructor
	 * read from it.
	 */
	private final ResizableList<TiffDataType> entryList;
	/**
	 * Results of getLongArray per tag id, null results included; consulted only while cacheValid
	 * is true.
	 */
	private final HashDictionary<Integer,long[]> cachedLongs;
	/**
	 * Every constructor sets 18761; only setByteOrder and the copy constructor change it.
	 */
	private int byteOrder;
	/**
	 * Passed to the palette built in getColorSpace and taken from the palette given to
	 * setColorSpace.
	 */
	private boolean associatedAlpha;
	private boolean modified;
	private Color2 tagFactory;
	/**
	 * 100 * 0x100000 gives 104857600; kept as set and carried over by the copy constructor.
	 */
	private int maxImageBytes;
	/**
	 * Chooses the validator in createCodec, where 0 selects the baseline one; the constructors
	 * here set 1 or copy the source's value.
	 */
	private int mode;
	/**
	 * Cleared by addEntry, setEntries and removeEntry, and set by getLongArray after it stores a
	 * result.
	 */
	private boolean cacheValid;

	/**
	 * Creates a new instance of the {@link TiffDirectory} class.
	 * 
	 * @param tiffMode
	 *            The mode.
	 */
	public TiffDirectory(int tiffMode)
	{
		this(tiffMode, 18761);
	}

	/**
	 * Creates a new instance of the {@link TiffDirectory} class.
	 * 
	 * @param tiffMode
	 *            The mode.
	 * @param byteOrder
	 *            The byte order; not used, the byte order is always set to 18761.
	 */
	private TiffDirectory(int tiffMode, int byteOrder)
	{
		// The collections must exist before the switch below, because every setter it calls writes
		// through addEntry.
		this.entries = new HashDictionary<Integer,TiffDataType>();
		this.entryList = new ResizableList<TiffDataType>();
		this.cachedLongs = new HashDictionary<Integer,long[]>();
		this.byteOrder = 18761;
		this.modified = false;
		this.tagFactory = Color2.fromIndex164();
		this.maxImageBytes = 100 * 0x100000;
		this.mode = 1;
		this.cacheValid = false;

		// Written first so every mode has a photometric entry. Modes that need another value
		// overwrite it, and since putInts reuses the same short entry, the tag keeps its first
		// list position.
		this.setPhotometricInterpretation(0);
		// Each mode fixes compression, photometric interpretation and bits per sample.
		// setBitsPerSample also writes the sample count, so mode 2 ends with three samples and
		// modes 3, 4, 9 and 15 with four. Any other mode keeps only photometric 0, and
		// getCompression then reads its default 1.
		switch (tiffMode)
		{
			case 1:
			{
				this.setCompression(5);
				break;
			}
			case 2:
			{
				this.setCompression(5);
				this.setPhotometricInterpretation(2);
				this.setBitsPerSample(new int[]
				{
					8,
					8,
					8
				});
				break;
			}
			case 7:
			{
				this.setCompression(8);
				break;
			}
			// No break here: mode 3 sets compression 5 and then runs the mode 9 steps, so it
			// differs from mode 9 only by that compression entry.
			case 3:
			{
				this.setCompression(5);
			}
			case 9:
			{
				this.setPhotometricInterpretation(2);
				this.setBitsPerSample(new int[]
				{
					8,
					8,
					8,
					8
				});
				// Four samples with one extra-samples value; getBitsPerSample reads the length of
				// this tag when it pads a short bits array.
				this.setExtraSamples(2);
				break;
			}
			case 4:
			{
				this.setCompression(5);
				this.setPhotometricInterpretation(5);
				this.setBitsPerSample(new int[]
				{
					8,
					8,
					8,
					8
				});
				break;
			}
			case 5:
			{
				this.setCompression(3);
				break;
			}
			case 6:
			{
				this.setCompression(4);
				break;
			}
			case 8:
			{
				this.setCompression(8);
				this.setPhotometricInterpretation(2);
				this.setBitsPerSample(new int[]
				{
					8,
					8,
					8
				});
				break;
			}
			case 10:
			{
				this.setCompression(2);
				break;
			}
			case 12:
			{
				this.setCompression(7);
				this.setPhotometricInterpretation(6);
				this.setBitsPerSample(new int[]
				{
					8,
					8,
					8
				});
				break;
			}
			case 11:
			{
				this.setCompression(7);
				this.setPhotometricInterpretation(2);
				this.setBitsPerSample(new int[]
				{
					8,
					8,
					8
				});
				break;
			}
			case 14:
			{
				this.setPhotometricInterpretation(2);
				this.setBitsPerSample(new int[]
				{
					8,
					8,
					8
				});
				break;
			}
			case 15:
			{
				this.setPhotometricInterpretation(2);
				this.setBitsPerSample(new int[]
				{
					8,
					8,
					8,
					8
				});
				this.setExtraSamples(2);
				break;
			}
			default:
			{
				break;
			}
		}
		// Assigned again after the switch; none of the setters above touch it.
		this.byteOrder = 18761;
	}

	/**
	 * Initializes a new instance of the {@link TiffDirectory} class.
	 * 
	 * @param source
	 *            The source directory to create copy from.
	 */
	public TiffDirectory(TiffDirectory source)
	{
		// super copies the base options; the entry collections are then built fresh, so the copy
		// shares no map or list with the source.
		super(source);
		this.entries = new HashDictionary<Integer,TiffDataType>();
		this.entryList = new ResizableList<TiffDataType>();
		this.cachedLongs = new HashDictionary<Integer,long[]>();
		this.byteOrder = 18761;
		this.modified = false;
		this.tagFactory = Color2.fromIndex164();
		this.maxImageBytes = 100 * 0x100000;
		this.mode = 1;
		this.cacheValid = false;

		// addEntries stores entry.copy() of each source entry in the source's list order, so later
		// edits to either directory do not reach the other's stored objects.
		this.addEntries(source.entryList.toArray(new TiffDataType[] {}));
		this.byteOrder = source.byteOrder;
		this.associatedAlpha = source.associatedAlpha;
		this.modified = source.modified;
		// tagFactory was just created above, so copyTo fills this instance's own object instead of
		// sharing the source's.
		source.tagFactory.copyTo(this.tagFactory);
		this.maxImageBytes = source.maxImageBytes;
		this.mode = source.mode;
		if (source.getSource() != null)
		{
			this.setSource(source.getSource());
		}
		// setMetadata here also rewrites tags 282 and 283 from the metadata's X and Y, so when
		// metadata is present the resolution entries copied above are replaced.
		if (source.getMetadata() != null)
		{
			this.setMetadata(source.getMetadata());
		}
		if (source.getListener() != null)
		{
			this.setListener(source.getListener());
		}
		if (source.getDecoder() != null)
		{
			this.setDecoder(source.getDecoder());
		}
		// transform is an inherited field, assigned directly so the copy refers to the same
		// object.
		this.transform = source.transform;
	}

	/**
	 * Initializes a new instance of the {@link TiffDirectory} class.
	 * 
	 * @param entriesToAdd
	 *            The entries to add.
	 */
	public TiffDirectory(TiffDataType[] entriesToAdd)
	{
		this.entries = new HashDictionary<Integer,TiffDataType>();
		this.entryList = new ResizableList<TiffDataType>();
		this.cachedLongs = new HashDictionary<Integer,long[]>();
		this.byteOrder = 18761;
		this.modified = false;
		this.tagFactory = Color2.fromIndex164();
		this.maxImageBytes = 100 * 0x100000;
		this.mode = 1;
		this.cacheValid = false;

		// Checked after the fields are set, so a null array throws before any entry is added; a
		// null element fails later, inside addEntries on entry.copy().
		if (entriesToAdd == null)
			throw new ArgumentNullException("tags");
		this.addEntries(entriesToAdd);
	}

	/**
	 * Adds copies of the entries.
	 * 
	 * @param tagsToAdd
	 *            The entries to add.
	 */
	private void addEntries(TiffDataType[] tagsToAdd)
	{
		// Stores the result of copy() for each entry rather than the caller's object.
		for (TiffDataType entry : tagsToAdd)
		{
			this.addEntry(entry.copy());
		}
	}

	/**
	 * Gets the first short value of a tag.
	 * 
	 * @param tagId
	 *            The tag identifier.
	 * @param defaultValue
	 *            The default value.
	 * @return Tag value.
	 */
	private int getShortTag(int tagId, int defaultValue)
	{
		// castTo is applied to the entry itself, so only an entry that is a UshortArrayValue
		// counts; any other entry type, a missing tag or an empty array gives defaultValue. The
		// first value comes back unmasked, which is why the public getters apply & 0xffff.
		UshortArrayValue value = TypeUtil.castTo(this
				.getEntry(tagId), UshortArrayValue.class);
		if (value != null && value.getShortValues() != null
				&& value.getShortValues().length > 0)
		{
			return value.getShortValues()[0];
		}
		return defaultValue;
	}

	/**
	 * Gets the first value of a tag as a long.
	 * 
	 * @param tagId
	 *            The tag identifier.
	 * @param defaultValue
	 *            The default value.
	 * @return Tag value.
	 */
	private long getLongTag(int tagId, long defaultValue)
	{
		// Unlike getShortTag, this reads entry.getValue() and accepts any entry whose value is an
		// array, converting the first element with Convert.toInt64Object. A missing tag, a
		// null value or an empty array yields defaultValue.
		TiffDataType entry = this.getEntry(tagId);
		if (entry != null)
		{
			if (entry.getValue() != null)
			{
				if (entry.getValue().getClass().isArray())
				{
					if (ObjectArray.wrapVector(entry.getValue())
							.getLength() > 0)
					{
						return Convert.toInt64Object(
								ObjectArray.wrapVector(entry.getValue())
										.getValueAt(0));
					}
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Gets the long array tag.
	 * 
	 * @param tagId
	 *            The tag identifier.
	 * @return Tag value.
	 */
	private long[] getLongs(int tagId)
	{
		// Null, not an empty array, when the tag is missing or its value is not an array; an
		// array of length 0 gives an empty array.
		long[] result = null;
		TiffDataType entry;

		entry = this.getEntry(tagId);
		if (entry != null && entry.getValue() != null && entry.getValue().getClass().isArray())
		{
			ObjectArray value = ObjectArray.wrapVector(entry.getValue());
			int length = value.getLength();
			result = new long[length];
			for (int i = 0; i < length; i++)
			{
				result[i] = Convert.toInt64Object(value.getValueAt(i));
			}
		}

		return result;
	}

	/**
	 * Gets the short array tag.
	 * 
	 * @param tagId
	 *            The tag identifier.
	 * @return Tag value.
	 */
	private int[] getIntArray(int tagId)
	{
		int[] result = null;
		TiffDataType entry = this.getEntry(tagId);
		if (entry != null)
		{
			// The entry itself must be a UshortArrayValue; any other entry type gives null, just
			// as a missing tag does.
			UshortArrayValue value = TypeUtil.castTo(entry, UshortArrayValue.class);
			if (value != null)
			{
				result = value.getShortValues();
			}
		}
		return result;
	}

	/**
	 * Puts the integer array tag.
	 * 
	 * @param tagId
	 *            The tag identifier.
	 * @param value
	 *            The value to set.
	 */
	private void putInts(int tagId, int[] value)
	{
		// getOrCreateEntry reuses the existing entry for tagId when its data type matches what
		// this factory makes; otherwise it removes that entry and hands back the fresh one.
		// addEntry then stores the result, and a reused tag id keeps its list position. The cast
		// assumes the factory makes UshortArrayValue entries.
		BoxFactory usdf = new DitherEncoderFactory();
		UshortArrayValue entryValue = (UshortArrayValue) this.getOrCreateEntry(tagId, usdf);
		entryValue.setShortValues(value);
		this.addEntry(entryValue);
	}

	/**
	 * Puts the long array tag, stored as shorts when every value fits in 16 bits.
	 * 
	 * @param tagId
	 *            The tag identifier.
	 * @param value
	 *            The value.
	 * @param alwaysWriteOneValue
	 *            Not used.
	 */
	private void putLongs(int tagId, long[] value, boolean alwaysWriteOneValue)
	{
		// Finds the largest value compared as unsigned 32 bits, so a negative long such as -1
		// ranks as 0xffffffff and forces the wide path.
		long maxValue = 0L;
		for (int i = 0; i < value.length; i++)
		{
			if ((value[i] & 0xffffffffL) > (maxValue & 0xffffffffL))
			{
				maxValue = value[i];
			}
		}
		// Example: {300, 1200} has maximum 1200, so it is stored through putInts as 16-bit values,
		// while {70000} exceeds 65535 and goes to the branch below. An empty array leaves the
		// maximum at 0 and stores an empty short entry.
		if ((maxValue & 0xffffffffL) <= 65535L)
		{
			int[] values = new int[value.length];
			for (int i = 0; i < value.length; i++)
			{
				values[i] = (int) value[i];
			}
			TiffDataType entry = this.getEntry(tagId);
			// An existing entry of any data type other than 3 is dropped first, so the short entry
			// replaces it instead of a wider entry being reused.
			if (entry != null && entry.getDataType() != 3)
			{
				this.removeEntry(tagId);
			}

			this.putInts(tagId, values);
			return;
		}
		TiffDataType entry = this.getEntry(tagId);
		// Likewise, an entry whose data type is not 4 is removed before the wide entry is fetched
		// or created.
		if (entry != null && entry.getDataType() != 4)
		{
			this.removeEntry(tagId);
		}
		BoxFactory udf = new RowEncoderFactory();
		UnsignedIntArrayValue entryValue = (UnsignedIntArrayValue) this.getOrCreateEntry(tagId, udf);
		// The long array goes to the entry as given; the narrowing above applies only to the short
		// path.
		entryValue.setData(value);
		this.addEntry(entryValue);
	}

	/**
	 * Puts the rational.
	 * 
	 * @param tagId
	 *            The tag identifier.
	 * @param type
	 *            The type.
	 * @param value
	 *            The rational value.
	 */
	private void putRational(int tagId, TypeBase type, Rational value)
	{
		// Wraps the single value in a one-element array; a null value is stored as {null}, which
		// getRational then returns as null.
		Rational[] tagValue = new Rational[] { value };
		BoxFactory rdf = new BlockEncoderFactory();
		UnsignedRationalArrayValue entryValue = (UnsignedRationalArrayValue) this
				.getOrCreateEntry(tagId, rdf);
		entryValue.setData(tagValue);
		this.addEntry(entryValue);
	}

	/**
	 * Gets the first rational value of a tag.
	 * 
	 * @param tagId
	 *            The tag identifier.
	 * @return Rational value or null.
	 */
	private Rational getRational(int tagId)
	{
		// Only the first element is read; a missing tag, another entry type or an empty array
		// gives null.
		UnsignedRationalArrayValue value = TypeUtil.castTo(this.getEntry(tagId), UnsignedRationalArrayValue.class);
		if (value != null && value.getData() != null && value.getData().length > 0)
		{
			return value.getData()[0];
		}
		return null;
	}

	/**
	 * Gets the existing tag of the same data type or creates a new one.
	 * 
	 * @param tagId
	 *            The tag identifier.
	 * @param entryFactory
	 *            The entry factory.
	 * @return {@link TiffDataType}.
	 */
	private TiffDataType getOrCreateEntry(int tagId, BoxFactory entryFactory)
	{
		TiffDataType result = null;

		// The factory's entry is made up front to learn the data type to compare against. It is
		// returned only when no entry can be reused and is not stored here, so the caller must
		// pass it to addEntry.
		TiffDataType newEntry = entryFactory.create(tagId);
		synchronized (this.entryList)
		{
			if (this.entries.containsKey(tagId))
			{
				TiffDataType entry = this.entries.get(tagId);
				// A mismatching entry leaves the map at once, so the tag is absent until the
				// caller adds the returned entry.
				if (entry.getDataType() != newEntry.getDataType())
				{
					this.removeEntry(tagId);
				}
				else
				{
					result = entry;
				}
			}
		}

		if (result != null)
			return result;

		return newEntry;
	}

	/**
	 * Gets the image length.
	 * 
	 * @return UInt32.
	 */
	public final long getImageLength()
	{
		return this.getLongTag(257, 0);
	}

	/**
	 * Sets the image length.
	 * 
	 * @param value
	 *            The UInt32 value.
	 */
	public final void setImageLength(long value)
	{
		// putLongs picks the form from the value: 480 is stored as a short, 100000 as an unsigned
		// int.
		this.putLongs(257, new long[] { value }, false);
	}

	/**
	 * Sets the image width.
	 * 
	 * @param value
	 *            The UInt32 value.
	 */
	public final void setImageWidth(long value)
	{
		this.putLongs(256, new long[] { value }, false);
	}

	/**
	 * Gets the image width.
	 * 
	 * @return UInt32.
	 */
	public final long getImageWidth()
	{
		return this.getLongTag(256, 0);
	}

	/**
	 * Gets the rows per strip.
	 * 
	 * @return UInt32.
	 */
	public final long getRowsPerStrip()
	{
		// With no rows-per-strip entry, 0xffffffffL, the largest unsigned 32-bit value, is
		// returned.
		return this.getLongTag(278, 0xffffffffL);
	}

	/**
	 * Sets the rows per strip.
	 * 
	 * @param value
	 *            UInt32.
	 */
	public final void setRowsPerStrip(long value)
	{
		this.putLongs(278, new long[] { value }, false);
	}

	/**
	 * Sets the strip byte counts.
	 * 
	 * @param value
	 *            The byte counts.
	 */
	public final void setStripByteCounts(long[] value)
	{
		this.putLongs(279, value, false);
	}

	/**
	 * Gets the strip byte counts.
	 * 
	 * @return Byte count array or null.
	 */
	public final long[] getStripByteCounts()
	{
		// Not cached; getLongArray offers the cached form of the same read.
		return this.getLongs(279);
	}

	/**
	 * Sets the strip byte offsets.
	 * 
	 * @param value
	 *            The value.
	 */
	public final void setStripOffsets(long[] value)
	{
		this.putLongs(273, value, false);
	}

	/**
	 * Gets the strip byte offsets.
	 * 
	 * @return The byte offset array or null.
	 */
	public final long[] getStripOffsets()
	{
		return this.getLongs(273);
	}

	/**
	 * Sets the compression.
	 * 
	 * @param value
	 *            The value.
	 */
	public final void setCompression(int value)
	{
		// Passing typeOf(CompressionTag.class) makes setTag throw ArgumentOutOfRangeException,
		// before anything is written, for a value that BitFlags.hasValue rejects for that type.
		this.setTag(259, TypeUtil.typeOf(CompressionTag.class), value);
	}

	/**
	 * Gets the compression.
	 * 
	 * @return UInt16.
	 */
	public final int getCompression()
	{
		return this.getShortTag(259, 1) & 0xffff;
	}

	/**
	 * Sets the photometric interpretation.
	 * 
	 * @param value
	 *            The value.
	 */
	public final void setPhotometricInterpretation(int value)
	{
		this.setTag(262, TypeUtil.typeOf(PhotometricTag.class), value);
	}

	/**
	 * Gets the photometric interpretation.
	 * 
	 * @return UInt16
	 */
	public final int getPhotometricInterpretation()
	{
		return this.getShortTag(262, 0) & 0xffff;
	}

	/**
	 * Sets the tag value.
	 * 
	 * @param tagId
	 *            The tag identifier.
	 * @param type
	 *            The enum type.
	 * @param value
	 *            The value.
	 */
	private void setTag(int tagId, TypeBase type, int value)
	{
		// A null type, as setBitsPerSample passes for tag 277, skips the check, so any value is
		// stored.
		if (type != null && !BitFlags.hasValue(type, value))
			throw new ArgumentOutOfRangeException("value", "The value is not defined.");
		this.putInts(tagId, new int[] { value });
	}

	/**
	 * Sets the bits per sample.
	 * 
	 * @param value
	 *            The value.
	 */
	public final void setBitsPerSample(int[] value)
	{
		if (value == null)
			throw new ArgumentNullException("value");
		if (value.length == 0)
			throw new ArgumentOutOfRangeException("value", "At least single array value must be specified.");
		// Tag 258 takes the per-sample bits and tag 277, which getSamplesPerPixel reads, takes
		// their count; e.g. {8, 8, 8, 8} stores 4 samples.
		this.putInts(258, value);
		this.setTag(277, null, value.length & 0xffff);
	}

	/**
	 * Gets the bits per sample.
	 * 
	 * @return int array.
	 */
	public final int[] getBitsPerSample()
	{
		// Without the tag a single 1-bit sample is assumed.
		int[] result = this.getIntArray(258);
		if (result == null)
		{
			result = new int[] { 1 };
		}
		else
		{
			// Padding happens only when fewer values are stored than samples per pixel and the
			// photometric interpretation is 2 or 6; otherwise the stored array is returned as is.
			if (result.length < (this.getSamplesPerPixel() & 0xffff))
			{
				if (this.getPhotometricInterpretation() == 2 || this.getPhotometricInterpretation() == 6)
				{
					int nc = this.getSamplesPerPixel() & 0xffff;
					int[] arr = new int[nc];
					System.arraycopy(result, 0, arr, 0, result.length);
					// The last extraCount slots are set to 8, where extraCount is the length of
					// the tag 338 array. Example: stored {8,8,8}, 4 samples and one extra-samples
					// value give {8,8,8,8}; slots between the stored values and the extra ones
					// stay 0.
					int extraCount = 0;
					TiffDataType extra = this.getEntry(338);
					if (TypeUtil.isOfType(extra, UshortArrayValue.class))
					{
						UshortArrayValue ushortData = TypeUtil.castTo(extra, UshortArrayValue.class);
						if (ushortData.getShortValues() != null)
						{
							extraCount = ushortData.getShortValues().length;
						}
					}
					while (extraCount > 0)
					{
						arr[nc - extraCount] = 8;
						extraCount--;
					}
					result = arr;
				}
			}
		}
		return result;
	}

	/**
	 * Sets the x resolution.
	 * 
	 * @param value
	 *            The value.
	 */
	public final void setXResolution(Rational value)
	{
		this.putRational(282, null, value);
	}

	/**
	 * Sets the y resolution.
	 * 
	 * @param value
	 *            The value.
	 */
	public final void setYResolution(Rational value)
	{
		this.putRational(283, null, value);
	}

	/**
	 * Gets the x resolution.
	 * 
	 * @return Non-signed rational.
	 */
	public final Rational getXResolution()
	{
		return this.getRational(282);
	}

	/**
	 * Gets the y resolution.
	 * 
	 * @return Non-signed rational.
	 */
	public final Rational getYResolution()
	{
		return this.getRational(283);
	}

	/**
	 * Gets the resolution unit.
	 * 
	 * @return UInt16.
	 */
	public final int getResolutionUnit()
	{
		return this.getShortTag(296, 2) & 0xffff;
	}

	/**
	 * Sets the resolution unit.
	 * 
	 * @param value
	 *            The value.
	 */
	public final void setResolutionUnit(int value)
	{
		this.setTag(296, TypeUtil.typeOf(ResolutionUnitTag.class), value);
	}

	/**
	 * Gets the predictor.
	 * 
	 * @return UInt16.
	 */
	public final int getPredictor()
	{
		return this.getShortTag(317, 1) & 0xffff;
	}

	/**
	 * Gets the samples per pixel.
	 * 
	 * @return UInt16.
	 */
	public final int getSamplesPerPixel()
	{
		// Unlike the other short getters this value is not masked; setBitsPerSample writes it
		// already masked.
		return this.getShortTag(277, 1);
	}

	/**
	 * Gets the fill order.
	 * 
	 * @return UInt16.
	 */
	public final int getFillOrder()
	{
		return this.getShortTag(266, 1) & 0xffff;
	}

	/**
	 * Determines whether this instance has an entry with the specified tag identifier.
	 * 
	 * @param tagId
	 *            The tag identifier.
	 * @return <c>true</c> if the entry exists.
	 */
	public final boolean hasEntry(int tagId)
	{
		boolean result = false;
		// The map lock keeps this check from running while addEntry or removeEntry is changing the
		// map.
		synchronized (this.entries)
		{
			result = this.entries.containsKey(tagId);
		}
		return result;
	}

	/**
	 * Gets the entry by the specified tag identifier.
	 * 
	 * @param tagId
	 *            The tag identifier.
	 * @return TiffEntry or null.
	 */
	public final TiffDataType getEntry(int tagId)
	{
		TiffDataType result = null;
		synchronized (this.entries)
		{
			if (this.entries.containsKey(tagId))
			{
				result = this.entries.get(tagId);
			}
		}
		return result;
	}

	/**
	 * Gets the long tag as a UInt32 array, cached until the entries change.
	 * 
	 * @param tagId
	 *            The tag identifier.
	 * @return The UInt32 array or null.
	 */
	public final long[] getLongArray(int tagId)
	{
		// A cached array is returned only while cacheValid is true and the tag has been looked up
		// before; otherwise getLongs reads the entry and stores its result, even null. Two calls
		// for tag 273 with no addEntry between them return the same array instance, so changing
		// that array changes what later calls see.
		synchronized (this.cachedLongs)
		{
			long[] r;
			if (this.cacheValid && this.cachedLongs.containsKey(tagId))
			{
				r = this.cachedLongs.get(tagId);
			}
			else
			{
				r = this.getLongs(tagId);
				// Setting the flag after a single lookup is enough, because addEntry clears the
				// whole map together with the flag.
				this.cacheValid = true;
				this.cachedLongs.put(tagId, r);
			}
			return r;
		}
	}

	/**
	 * Gets the bits per pixel.
	 * 
	 * @return Bits per pixel.
	 */
	public final int getBitsPerPixel()
	{
		// Sums the masked per-sample bits: {8,8,8} gives 24, and a missing tag gives 1 through the
		// default in getBitsPerSample.
		int result = 0;
		int[] array = this.getBitsPerSample();
		if (array != null)
		{
			for (int i = 0; i < array.length; i++)
			{
				result += array[i] & 0xffff;
			}
		}
		return result;
	}

	/**
	 * Gets the color space of image.
	 * 
	 * @return {@link TextLayout2}.
	 */
	@Override
	public TextLayout2 getColorSpace()
	{
		TextLayout2 result = null;
		// Tag 320 holds the reds, then the greens, then the blues, each a third of the array.
		int[] value = this.getColorMap();
		if (value != null)
		{
			boolean proportionalValues = false;
			// Any entry above 255 marks the map as 16-bit; every entry is then reduced to its high
			// byte, e.g. 0xFF00 becomes 255 and 0x8000 becomes 128.
			for (int i = 0; i < value.length; i++)
			{
				if ((value[i] & 0xffff) > 255)
				{
					proportionalValues = true;
					break;
				}
			}
			int[] palette = value;
			if (proportionalValues)
			{
				int[] proportional = new int[value.length];
				for (int i = 0; i < proportional.length; i++)
				{
					proportional[i] = ((value[i] & 0xffff) >> 8) & 0xff & 0xffff;
				}
				palette = proportional;
			}
			// Example: 768 values give 256 colors; color i takes red from palette[i], green from
			// palette[i + 256] and blue from palette[512 + i], packed as ARGB with alpha 0xff.
			// Fewer than three values give a null color space.
			int paletteLength = palette.length / 3;
			if (paletteLength > 0)
			{
				int[] values = new int[paletteLength];
				for (int i = 0; i < paletteLength; i++)
				{
					values[i] = 0xff000000 | (palette[i] & 0xff) << 16
							| (palette[i + paletteLength] & 0xff) << 8
							| palette[(paletteLength << 1) + i] & 0xff;
				}
				result = new ArgbPalette(values, this.associatedAlpha);
			}
		}
		return result;
	}

	/**
	 * Sets the palette colors.
	 * 
	 * @param value
	 *            The vector of palette colors: array length must be 3 *
	 *            (2^^BitsPerSample); the reds come first, then the greens,
	 *            then the blues.
	 */
	public final void setColorMap(int[] value)
	{
		if (value == null)
			throw new ArgumentNullException("value");
		// The map is accepted only for one sample per pixel with bits defined, and only at exactly
		// 3 * 2^bits values: 4 bits need 48 values, 8 bits need 768.
		int samplesPerPixel = this.getSamplesPerPixel();
		if ((samplesPerPixel & 0xffff) != 1)
			throw new SizeException("The color map may be defined for samples per pixel equal to 1 only.");
		int bitsPerPixel = this.getBitsPerPixel();
		if (bitsPerPixel == 0)
			throw new SizeException("The bits per sample are not defined.");
		// The pow result is rounded back to int for the exact length comparison.
		int values2 = TypeUtil.roundToInt(MathOps.pow(2.0, bitsPerPixel) * 3.0);
		if (value.length != values2)
			throw new ArgumentOutOfRangeException("value", "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");
		this.putInts(320, value);
	}

	/**
	 * Gets the palette colors.
	 * 
	 * @return See setColorMap.
	 */
	public final int[] getColorMap()
	{
		return this.getIntArray(320);
	}

	/**
	 * Gets the extra samples.
	 * 
	 * @return UInt16.
	 */
	public final int getExtraSamples()
	{
		return this.getShortTag(338, 0) & 0xffff;
	}

	/**
	 * Determines whether the extra samples tag holds a value.
	 * 
	 * @return <c>true</c> if the extra samples are defined.
	 */
	public final boolean hasExtraSamples()
	{
		// 65535 serves as the absent marker, so a stored first value of 65535 also reads as not
		// defined.
		return 65535 != (this.getShortTag(338, 65535) & 0xffff);
	}

	/**
	 * Sets the extra samples.
	 * 
	 * @param value
	 *            The value.
	 */
	public final void setExtraSamples(int value)
	{
		this.setTag(338, TypeUtil.typeOf(ExtraSamplesTag.class), value);
	}

	/**
	 * Gets the text of tag 333 (ink names).
	 * 
	 * @return The text or null.
	 */
	public final String getInkNames()
	{
		// A non-ASCII entry under tag 333 gives null, as a missing one does.
		StringValue value = TypeUtil.castTo(this.getEntry(333), StringValue.class);
		return value != null ? (String) value.getValue() : null;
	}

	/**
	 * Determines if the directory is modified.
	 * 
	 * @return <c>true</c> if modified.
	 */
	public final boolean isModified()
	{
		return this.modified;
	}

	/**
	 * Gets the planar configuration.
	 * 
	 * @return UInt16.
	 */
	public final int getPlanarConfiguration()
	{
		return this.getShortTag(284, 1) & 0xffff;
	}

	/**
	 * Sets the planar configuration; the stored value is always 1.
	 * 
	 * @param value
	 *            The value.
	 */
	public final void setPlanarConfiguration(int value)
	{
		// The constant 1 still goes through the PlanarConfigTag check in setTag, like the other
		// enum tags.
		this.setTag(284, TypeUtil.typeOf(PlanarConfigTag.class), 1);
	}

	/**
	 * Adds the tag into directory.
	 */
	public final void addEntry(TiffDataType tagToAdd)
	{
		// The cache is cleared before the null check, so even a call that throws drops the cached
		// arrays.
		synchronized (this.cachedLongs)
		{
			this.cacheValid = false;
			this.cachedLongs.clear();
		}

		if (tagToAdd == null)
		{
			throw new ArgumentNullException("tagToAdd");
		}

		synchronized (this.entryList)
		{
			synchronized (this.entries)
			{
				// Locks are taken entryList first, then entries, as in setEntries and removeEntry.
				// The list gains an item only for a tag id not yet in the map, while the map
				// always takes the new entry.
				if (!this.entries.containsKey(tagToAdd.getTagId()))
				{
					this.entryList.add5(tagToAdd);
				}
				this.entries.put(
						tagToAdd.getTagId(),
						tagToAdd);
			}
		}
	}

	/**
	 * Sets the entries.
	 * 
	 * @param entries
	 *            The entries.
	 */
	public final void setEntries(TiffDataType[] entries)
	{
		synchronized (this.entryList)
		{
			synchronized (this.entries)
			{
				// Both collections are emptied under both locks; the nested addEntry calls take
				// the same monitors again, which Java allows for the thread already holding them.
				this.entryList.clear();
				this.entries.clear();
				if (entries != null)
				{
					for (int i = 0; i < entries.length; i++)
					{
						// Entries are stored as given, not copied as in the constructors; a null
						// element throws from addEntry midway and leaves the earlier ones stored.
						this.addEntry(entries[i]);
					}
				}
			}
		}
		synchronized (this.cachedLongs)
		{
			this.cacheValid = false;
			this.cachedLongs.clear();
		}
	}

	/**
	 * Removes the entry with the specified tag identifier.
	 */
	private boolean removeEntry(int tagId)
	{
		boolean result = false;

		synchronized (this.entryList)
		{
			synchronized (this.entries)
			{
				// The result is true only when the map held the tag id.
				if (this.entries.containsKey(tagId))
				{
					TiffDataType entry = this.entries.get(tagId);
					this.entries.removeAt(tagId);
					this.entryList.contains2(entry);
					result = true;
				}
			}
		}
		if (result)
		{
			synchronized (this.cachedLongs)
			{
				this.cacheValid = false;
				this.cachedLongs.clear();
			}
		}
		return result;
	}

	/**
	 * Gets the byte order.
	 * 
	 * @return short.
	 */
	public final int getByteOrder()
	{
		return this.byteOrder;
	}

	/**
	 * Sets the byte order.
	 * 
	 * @param value
	 *            The value.
	 */
	public final void setByteOrder(int value)
	{
		this.byteOrder = value;
	}

	/**
	 * Gets array of TIFF directory entries.
	 * 
	 * @return {@link TiffDataType}[].
	 */
	public final TiffDataType[] getEntries()
	{
		synchronized (this.entryList)
		{
			// Entries come back in first-insertion order, read under the list lock.
			return this.entryList.toArray(new TiffDataType[] {});
		}
	}

	/**
	 * Gets the entries, as getEntries gives them.
	 * 
	 * @return {@link TiffDataType}[].
	 */
	public final TiffDataType[] getTags()
	{
		return this.getEntries();
	}

	/**
	 * Determines if an entry with the tag identifier exists, as hasEntry does.
	 * 
	 * @param tagId
	 *            The tag identifier.
	 * @return <c>true</c> if the entry exists.
	 */
	public final boolean containsTag(int tagId)
	{
		return this.hasEntry(tagId);
	}

	/**
	 * Gets the UInt32 values of a tag, as getLongArray gives them.
	 * 
	 * @param tagId
	 *            The tag identifier.
	 * @return The UInt32 array or null.
	 */
	public final long[] getLongValues(int tagId)
	{
		return this.getLongArray(tagId);
	}

	/**
	 * Gets the photometric interpretation, as getPhotometricInterpretation gives it.
	 * 
	 * @return The photometric interpretation.
	 */
	public final int getPhotometric()
	{
		return this.getPhotometricInterpretation();
	}

	/**
	 * Sets the photometric interpretation, as setPhotometricInterpretation does.
	 * 
	 * @param value
	 *            The value.
	 */
	public final void setPhotometric(int value)
	{
		this.setPhotometricInterpretation(value);
	}

	/**
	 * Gets the image height, as getImageLength gives it.
	 * 
	 * @return The image height.
	 */
	public final long getImageHeight()
	{
		return this.getImageLength();
	}

	/**
	 * Gets the most bytes one allocation may take, as getMaxImageBytes gives it.
	 * 
	 * @return Maximum image size in bytes.
	 */
	public final int getMemoryLimit()
	{
		return this.getMaxImageBytes();
	}

	/**
	 * Determines if the strip offsets tag (273) is present.
	 * 
	 * @return <c>true</c> if the entry exists.
	 */
	public final boolean hasStripOffsets()
	{
		return this.hasEntry(273);
	}

	/**
	 * Determines if the strip byte counts tag (279) is present.
	 * 
	 * @return <c>true</c> if the entry exists.
	 */
	public final boolean hasStripByteCounts()
	{
		return this.hasEntry(279);
	}

	/**
	 * Gets the number of strips: the count of strip offsets, or 0 when there are none.
	 * 
	 * @return The strip count.
	 */
	public final int getStripCount()
	{
		long[] offsets = this.getStripOffsets();
		return offsets != null ? offsets.length : 0;
	}

	/**
	 * Sets the Y cb CR subsampling.
	 * 
	 * @param value
	 *            The value.
	 */
	public final void setYCbCrSubsampling(int[] value)
	{
		// Nothing is checked on write; getYCbCrSubsampling checks the values when they are read.
		this.putInts(530, value);
	}

	/**
	 * Gets the YCbCr subsampling.
	 * 
	 * @return Array of subsampling.
	 */
	public final int[] getYCbCrSubsampling()
	{
		int[] result = this.getIntArray(530);
		if (result == null)
		{
			// An absent tag defaults to {2, 2}.
			result = new int[] { 2, 2 };
		}

		if (result.length != 2)
			throw new SizeException("Invalid field length. YCbCrSubsampling field must consist of two values.");
		// Each factor must be 1, 2 or 4, and the vertical one may not exceed the horizontal: {2,
		// 1} and {4, 4} pass, while {1, 2} and {3, 1} throw SizeException.
		if ((result[0] & 0xffff) != 1 && (result[0] & 0xffff) != 2 && (result[0] & 0xffff) != 4
				|| (result[1] & 0xffff) != 1 && (result[1] & 0xffff) != 2 && (result[1] & 0xffff) != 4)
			throw new SizeException(StringUtils2.formatInvariant("Invalid YCbCrSubsampling value [{0},{1}]", result[0], result[1]));
		if ((result[1] & 0xffff) > (0xffff & result[0]))
			throw new SizeException(
					StringUtils2.formatInvariant("YCbCrSubsampleVert={0} shall always be less than or equal to YCbCrSubsampleHoriz={1}", result[1], result[0]));
		return result;
	}

	/**
	 * Sets the color map from the specified palette; removes the color map when the palette is null or empty.
	 * 
	 * @param value
	 *            The {@link TextLayout2}.
	 */
	@Override
	public void setColorSpace(TextLayout2 value)
	{
		// A null or empty palette removes tag 320 and leaves associatedAlpha unchanged.
		if (value == null || value.getLength() == 0)
		{
			this.removeEntry(320);
			return;
		}

		int[] colors = value.getBreaks();
		int length = value.getLength();
		// Bits per pixel must be set first because they fix the table size: 8 bits give 256
		// entries and a 768-value array.
		int bits = this.getBitsPerPixel();
		if (bits == 0)
		{
			throw new SizeException("The bits per sample are not defined. Please specify the BitsPerSample first.");
		}
		int entriesCount = TypeUtil.roundToInt(MathOps.pow(2.0, bits));
		int[] arr = new int[entriesCount * 3];

		// Palette colors beyond 2^bits are dropped and missing ones leave zeros, so the array
		// always has the length setColorMap demands.
		int count = MathOps.minInt(length, entriesCount);
		for (int index = 0; index < count; index++)
		{
			// Each ARGB color is split into its red, green and blue bytes and alpha is dropped;
			// 0xFF336699 stores 0x33, 0x66 and 0x99.
			int c = colors[index];
			// red component
			arr[index] = (byte)((c >> 16) & 255) & 0xff;
			// green component
			arr[index + entriesCount] = (byte)((c >> 8) & 255) & 0xff;
			// blue component
			arr[((entriesCount << 1) + index)] = (byte)(c & 255) & 0xff;
		}
		// setColorMap still enforces one sample per pixel and can throw here, before
		// associatedAlpha is updated.
		this.setColorMap(arr);
		this.associatedAlpha = value.isWrapped();
	}

	/**
	 * Sets the metadata and takes the X and Y resolution from it.
	 * 
	 * @param value
	 *            The value to set.
	 */
	@Override
	public void setMetadata(Point3 value)
	{

		// The base metadata is stored first; X and Y then become whole-number rationals after
		// TypeUtil.toLong, e.g. an X of 300 becomes 300/1.
		super.setMetadata(value);
		if (value != null)
		{
			this.setXResolution(new Rational(TypeUtil.toLong(value.getX()),1L));
			this.setYResolution(new Rational(TypeUtil.toLong(value.getY()),1L));
		}
		else
		{
			// With null metadata both resolution tags are overwritten by an entry holding one null
			// rational, which getXResolution and getYResolution read back as null.
			this.setXResolution(null);
			this.setYResolution(null);
		}
	}

	/**
	 * Gets the metadata.
	 * 
	 * @return The {@link Point3}.
	 */
	@Override
	public Point3 getMetadata()
	{
		return super.getMetadata();
	}

	/**
	 * Chooses a validator and calls validate(false) on it, returning nothing. Mode 0 selects the
	 * baseline validator; compression 7 with photometric 1, 2 or 6 selects a dedicated one; every
	 * other case uses the general TiffValidator.
	 */
	public final void createCodec()
	{
		PhotometricValidator baseValidator;
		if (this.mode == 0)
		{
			baseValidator = new BaselineValidator(this);
		}
		else
		{
			if (this.getCompression() == 7)
			{
				int key = this.getPhotometricInterpretation();
				if (key == 1)
				{
					baseValidator = new SingleSampleValidator(this);
					baseValidator.validate(false);
					return;
				}
				else if (key == 2)
				{
					baseValidator = new TripleSampleValidator(this);
					baseValidator.validate(false);
					return;
				}
				else if (key == 6)
				{
					baseValidator = new YCbCrTiffValidator(this);
					baseValidator.validate(false);
					return;
				}
			}
			// Compression 7 with any other photometric value also reaches the general validator.
			baseValidator = new TiffValidator(this);
		}
		baseValidator.validate(false);
	}

	/**
	 * Gets the tag factory.
	 * 
	 * @return The {@link Color2}.
	 */
	public final Color2 getTagFactory()
	{
		// Returns the field itself; the copy constructor is where a separate instance is made.
		return this.tagFactory;
	}

	/**
	 * Gets the maximum image size.
	 * 
	 * @return Maximum image size in bytes.
	 */
	public final int getMaxImageBytes()
	{
		return this.maxImageBytes;
	}

	/**
	 * Gets the mode.
	 * 
	 * @return The mode.
	 */
	public final int getMode()
	{
		return this.mode;
	}

	@Override
	protected final Object newInstance()
	{
		// Cloning goes through the copy constructor, so entries are copied one by one.
		return new TiffDirectory(this);
	}

	/**
	 * Gets the t4 options.
	 * 
	 * @return UInt32 value.
	 */
	public final long getT4Options()
	{
		// Only an UnsignedIntArrayValue entry under tag 292 is read; its first value is masked to
		// unsigned, and anything else gives 0.
		UnsignedIntArrayValue value = TypeUtil.castTo(this.getEntry(292), UnsignedIntArrayValue.class);
		if (value != null && value.getData() != null && value.getData().length > 0)
			return value.getData()[0] & 0xffffffffL;
		return 0;
	}

	/**
	 * Gets the ICC profile.
	 * 
	 * @return Byte stream that provides ICC profile data or null if no profile data available.
	 */
	public final ByteSink getIccProfile()
	{
		ByteSink r = null;
		// Each element of the tag 34675 array is converted to a byte and the bytes are wrapped in
		// a ByteSink; a missing tag or a non-array value gives null, while an empty array gives a
		// sink over zero bytes.
		TiffDataType entry = this.getEntry(34675);
		byte[] value = null;
		if (entry != null && entry.getValue() != null && entry.getValue().getClass().isArray())
		{
			ObjectArray array = ObjectArray.wrapVector(entry.getValue());
			value = new byte[array.getLength()];
			for (int i = 0; i < array.getLength(); i++)
			{
				value[i] = (byte) Convert.toInt32(array.getValueAt(i));
			}
		}
		if (value != null)
		{
			r = new ByteSink(value);
		}
		return r;
	}

	/**
	 * Gets the YCbCr coefficients.
	 *
	 * Only defined when the photometric interpretation is 6; if the tag is missing the
	 * defaults are returned:
	 *                      coefficient Luma Red = 0.299;
	 *                      coefficient Luma Green = 0.587;
	 *                      coefficient Luma Blue = 0.114;
	 *
	 * @return Rational array of coefficients, or null for other photometric interpretations.
	 */
	public final Rational[] getYCbCrCoefficients()
	{
		Rational[] result = null;
		// For any other photometric interpretation null is returned without reading tag 529.
		if (this.getPhotometricInterpretation() == 6)
		{
			UnsignedRationalArrayValue item = TypeUtil.castTo(this.getEntry(529), UnsignedRationalArrayValue.class);
			if (item != null)
			{
				Rational[] data = item.getData();
				if (data != null)
				{
					if (data.length > 0)
					{
						// The stored array is copied, so replacing items in the result does not
						// change the entry's array.
						result = new Rational[data.length];
						System.arraycopy(data, 0, result, 0, data.length);
					}
				}
			}
			if (result == null)
			{
				// The defaults are returned directly and never reach the length check below.
				Rational red = new Rational(299L,1000L);
				Rational green = new Rational(587L,1000L);
				Rational blue = new Rational(114L,1000L);
				return new Rational[] { red, green, blue };
			}
			else
			{
				// A stored array must hold exactly three coefficients; two values, for instance,
				// throw SizeException.
				if (result.length != 3)
				{
					throw new SizeException("Invalid count of rational coefficient values. Must be equal to 3.");
				}
			}
		}
		return result;
	}
}
