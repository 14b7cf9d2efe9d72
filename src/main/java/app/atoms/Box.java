/*
 * Models one chunk of a tagged binary container format as a node in a tree. Each box reads its
 * four-character type name and, unless it is a container, a byte-swapped size. It then hands the
 * reader to its subclass's parseContent. The static create method picks the subclass for a chunk
 * type code, and findAll walks the resulting tree to gather boxes of a given class. The reader,
 * parent and document context stay with the box so subclasses can go back to the data later.
 */
package app.atoms;

import app.array2.ObjectArray;
import app.array2.StringUtils2;
import chunk.ids.ChunkId;
import codec.EndianReader;
import app.arrays.TypeUtil;
import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;
import image.png.util.BitFlags;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;

import java.lang.reflect.Array;

abstract public class Box extends DisposableResource 
 {
	
	public Box()
	 {
	 }
	
	
    private String typeName;
	public String getTypeName()
	 {
		return typeName;
	 }
	
	
	
	protected Box(EndianReader reader, Box parent, MultiPageDocument context)
	 {
		this.reader = reader;
		this.parent = parent;
		this.context = context;
		// All of this runs inside the base constructor, so isContainer, getTypeCode and
		// parseContent execute before the subclass's field initializers; a subclass field with an
		// explicit initializer would overwrite whatever parseContent stored in it.
		if (this.reader != null)
		 {
			
			// The offset is four bytes back from where the reader stands on entry; for example,
			// position 16 gives offset 12.
			this.offset = this.reader.getPosition() - 4;
			
			
			String name = this.reader.readFixedString(4);
					if (!StringUtils2.equalsOrSame(this.typeName , name))
			 {
				this.typeName = name;
			 }
			
			// Container boxes carry no size field of their own
			if (!this.isContainer())
			 {
				// A negative value is rejected before it is stored, so getSize never returns a
				// negative number; containers skip this and keep size 0.
				int _size = this.reader.readSwappedInt();
				if (_size < 0)
				 {
					throw new IllegalArgumentException("Invalid chunk size: " + _size);
				 }
				if (this.size != _size)
				 {
					this.size = _size;
				 }
			 }
			// After construction the reader is left wherever parseContent stops.
			this.parseContent(this.reader);
		 }
	 }
	
	
	
	// Returns the box itself if it matches the filter, otherwise the matching boxes found below it
    private <T extends Box> T[] collectMatching(Box current, Class<?> filter)
	 {
		// A matching box is returned alone and its children are not searched. Otherwise,
		// containers are searched depth-first in child order and any other box yields an empty
		// array. Arrays are created with filter as their element type so the generic cast holds
		// for the caller.
		T[] result = null;
		if (TypeUtil.matches(current , filter))
		 {
			result = (T[])Array.newInstance(filter, 1);
			result[0] = (T)current;
		    return result;
		 }
		else
		 {
			
			if (!(current instanceof ContainerAtom))
			 {
				result = (T[])Array.newInstance(filter, 0);
			    return result;
			 }
			else
			 {
				ResizableList<T> list = new ResizableList<T>();
				ContainerAtom container = (ContainerAtom)current;
				for (Box child : container.getChildren())
				 {
					list.addRange(collectMatching(child, filter));
				 }
				result = list.toArray((T[])Array.newInstance(filter, 0));
			    return result;
			 }
		 }
	 }
	
	private MultiPageDocument context;
	public MultiPageDocument getContext()
	 {
		return this.context;
	 }
	
	
	private EndianReader reader;
	public EndianReader getReader()
	 {
		return this.reader;
	 }
	
	private Box parent;
	
	private long offset;
	
	private int size;
	
	protected abstract void parseContent(EndianReader reader);
	
	// Picks the box class that parses the given chunk type code
	public static Box create(EndianReader reader, MultiPageDocument context, Box parent, int verb)
	 {
		// Each branch constructs its box at once, so creating a box also consumes its bytes from
		// the reader; any code not listed falls through to UnknownEntry.
		Box result = null;
	
		if (verb == ChunkId.FORM)
		 {
			result = new ContainerAtom(reader, parent, context);
		 }
		else if (verb == ChunkId.FORM_DJVM)
		 {
			result = new SkipEntry(reader, parent, context);
		 }
		else if (verb == ChunkId.FORM_DJVU)
		 {
			result = new ListBox(reader, parent, context);
		 }
		else if (verb == ChunkId.FORM_DJVI)
		 {
			result = new EmptyEntry(reader, parent, context);
		 }
		else if (verb == ChunkId.FORM_THUM)
		 {
			result = new EmptyBox(reader, parent, context);
		 }
		else if (verb == ChunkId.DIRM)
		 {
			result = new IndexedEntry(reader, parent, context);
		 }
		else if (verb == ChunkId.NAVM)
		 {
			result = new OffsetEntry(reader, parent, context);
		 }
		else if (verb == ChunkId.ANTA)
		 {
			result = new ListEntry(reader, parent, context);
		 }
		else if (verb == ChunkId.ANTZ)
		 {
			result = new ExtendedBox(reader, parent, context);
		 }
		else if (verb == ChunkId.TXTA)
		 {
			result = new PairEntry(reader, parent, context);
		 }
		else if (verb == ChunkId.TXTZ)
		 {
			result = new NestedBox(reader, parent, context);
		 }
		else if (verb == ChunkId.DJBZ)
		 {
			result = new LazyRefEntry(reader, parent, context);
		 }
		else if (verb == ChunkId.SJBZ)
		 {
			result = new ReferenceEntry(reader, parent, context);
		 }
		else if (verb == ChunkId.FG44)
		 {
			result = new PayloadBox(reader, parent, context);
		 }
		else if (verb == ChunkId.BG44)
		 {
			result = new LazyAtom(reader, parent, context);
		 }
		else if (verb == ChunkId.TH44)
		 {
			result = new LongBox(reader, parent, context);
		 }
		else if (verb == ChunkId.WMRM)
		 {
			result = new LongAtom(reader, parent, context);
		 }
		else if (verb == ChunkId.FGBZ)
		 {
			result = new LinkEntry(reader, parent, context);
		 }
		else if (verb == ChunkId.INFO)
		 {
			result = new MetricEntry(reader, parent, context);
		 }
		else if (verb == ChunkId.INCL)
		 {
			result = new StringBox(reader, parent, context);
		 }
		else if (verb == ChunkId.BGJP)
		 {
			result = new FreeAtom(reader, parent, context);
		 }
		else if (verb == ChunkId.FGJP)
		 {
			result = new IntBox(reader, parent, context);
		 }
		else if (verb == ChunkId.SMMR)
		 {
			result = new UnsupportedBox(reader, parent, context);
		 }
		else
		{result = new UnknownEntry(reader, parent, context);} 
		return result;
	 }
	
	
	public String getTypeKey()
	 {
		// Built from the name BitFlags.nameOf gives for this box's code, upper-cased, with
		// underscores changed to colons; for example, form_djvu becomes FORM:DJVU.
		return StringUtils2.replace(StringUtils2. toUpper(BitFlags.nameOf(ChunkId.class,getTypeCode())) , "_" , ":");
	 }
	
	
	abstract public int getTypeCode();
	
	// Looks up a type code by its constant name, ignoring case and the "form_" prefix
	public static int findTypeCode(String key)
	 {
		// Matching strips the form_ prefix from each lower-cased name, so both djvu and DJVU would
		// match a FORM_DJVU constant; the first match in name order wins, and no match returns
		// ChunkId.UNKNOWN.
		key = StringUtils2.toLower(key);
		String[] mask = BitFlags.getNames(TypeUtil.typeOf(ChunkId.class));
		ObjectArray values = BitFlags.getValueSet(TypeUtil.typeOf(ChunkId.class));
		for (int i = 0; i < mask.length; i++)
		 {
			// Values are cast to Long, so the value set must hold Long entries at the same indexes
			// as the names.
			Long value = (Long)values.getValueAt(i);
			if (StringUtils2.equalsOrSame (StringUtils2. replace(StringUtils2. toLower(mask[i]) , "form_" , StringUtils2.Empty) , key))
			 {
				return value.intValue();
			 }
		 }
		return ChunkId.UNKNOWN;
	 }
	
	
	@Override
 public String toString()
	 {
		return StringUtils2.formatInvariant("N:{0}; O:{1};", getTypeKey(),offset);
	 }
	
	
	public boolean isContainer()
	 {
		// Only these four form codes count as containers; because the test goes through
		// getTypeCode, the code a subclass returns decides whether the constructor reads a size.
		return this.getTypeCode() == ChunkId.FORM_DJVU 
				|| (this.getTypeCode() == ChunkId.FORM_DJVI 
				|| (this.getTypeCode() == ChunkId.FORM_THUM 
				|| (this.getTypeCode() == ChunkId.FORM_DJVM)));
	 }	
	
	
	public <TItem extends Box> TItem[] findAll(Class<?> filter)
	 {
		return this.collectMatching(this, filter);
	 }

	public int getSize() {
		return size;
	}
	public long getOffset() {
		return offset;
	}
	
	public Box getParent()
	 {
		return this.parent;
	 }
 }
