/*
 * Stores a rule's property declarations in insertion order, each with its property index, value
 * and important flag. indexMap maps a property index to that declaration's position in the list,
 * so lookups avoid scanning and a repeated property keeps its original position. Property ids
 * become indexes through the style sheet's getRuleIndex, and getRuleText turns indexes back into
 * names for the serialized form.
 */
package app.html.engine.core.css.internal.cssom;

import app.array2.StringUtils2;
import app.collections2.List2;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import app.layout.model.PropertyId;
import app.model.node.StringRef;
import app.model.node.CodedItem;
import app.encoding.TextBuilder;
import tables.KeyedMap;

import java.util.Iterator;

public abstract class DeclarationBlock implements StringRef {
	
	/**
	 * One stored declaration; index is the property index used as the key in indexMap.
	 */
	static class Declaration {
		private boolean	important;
		private int index; 
		private CodedItem value;

		public final int getIndex() {
			return index;
		} 

		public final void setIndex(int index) {
			this.index = index;
		}

		public final void setImportant(boolean value) {
			this.important = value;
		}

		public final boolean isImportant() {
			return important;
		}

		public final void setValue(CodedItem value) {
			this.value = value;
		}

		public final CodedItem getValue() {
			return value;
		}

		/**
		 * Yields the value text of each declaration in list order; removal is not supported.
		 */
		public static class DeclarationIterator implements ObjectIterator {
			private ObjectIterator<Declaration> delegate;

			public DeclarationIterator(List2<Declaration> declarations) {
				this.delegate = declarations.iterator_2();
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}

			public String nextText() {
				return delegate.next().getValue().toString();
			}


			@Override
			public void dispose() {
				 delegate.dispose();
				
			}


			@Override
			public boolean hasNext() {
				
				return delegate.hasNext();
			}

			@Override
			public Object next() {
				return nextText();
			}


		}

		

		
	}

	private StyleSheet styleSheet; 
	private ResizableList<Declaration> declarations;
	/**
	 * Built with -1, which getProperty treats as "no declaration at this index".
	 */
	private KeyedMap<Integer, Integer> indexMap;

	
	protected DeclarationBlock(StyleSheet styleSheet) {
		this.styleSheet  = styleSheet;
		// The list is sized from the style sheet's rule count.
		var maxId        = styleSheet.getRuleCount();
		this.declarations = new ResizableList<Declaration>(maxId);
		this.indexMap     = new KeyedMap<Integer, Integer>(-1);
	}

	/**
	 * Writes each declaration as "name: value", adds " !important" when flagged, ends it with ";"
	 * and separates declarations by one space. For example, two declarations give "a: 1; b: 2
	 * !important;". An empty block gives the empty string.
	 */
	public String getCssText() {
		if (this.size() == 0) {
			return StringUtils2.Empty;
		}

		Declaration d1 = declarations.get(0);
		TextBuilder b = new TextBuilder();
		b.appendFormat("{0}: {1}",
			styleSheet.getRuleName(d1.getIndex()),
			d1.getValue());

		if (d1.isImportant()) {
			b.append(" !important");
		}

		b.append(";");
		for (int i = 1, n = this.size(); i < n; i++) {
			Declaration dec = declarations.get(i);
			b.appendFormat(" {0}: {1}",
			styleSheet.getRuleName(dec.getIndex()),
			dec.getValue());
			if (dec.isImportant()) {
				b.append(" !important");
			}
			b.append(";");
		}

		return b.toString();
	}

	

	/**
	 * Gets the length.
	 */
	public int size() {
		return declarations.size();
	}

	/**
	 * Gets the property with the given ID.
	 */
	public CodedItem getProperty(PropertyId id) {
		// The id is turned into the same property index that setProperty stores under; an index
		// with no entry maps to -1 and gives null.
		int key = styleSheet.getRuleIndex(id);
		int index = indexMap.get(key );
		if (index == -1) {
			return null;
		}

		Declaration decl = declarations.get(index);
		return decl.getValue();
	}

	@Override
	public ObjectIterator<String> iterator_2() {
		return new Declaration.DeclarationIterator(declarations);
	}


	@Override
	public Iterator iterator() {
		return iterator_2();
	}

	@Override
	public String toString() {
		return this.getCssText();
	}

	/**
	 * Adds the declaration for the given property index, or replaces the existing one.
	 */
	public void setProperty(int index, CodedItem value,boolean important) {
		Declaration dec = new Declaration();
		dec.setImportant(important );
		dec.setIndex(index);		
		dec.setValue(value);

		// A new index is appended and its position recorded. A repeated index overwrites the slot
		// at its recorded position, so for properties set in the order a, b, a, the list keeps a
		// then b and the last value set for a.
		if (!indexMap.containsKey(index)) {
			declarations.add(dec);
			indexMap.put(index, declarations.size() - 1);

		} else {
			int pos = indexMap.get(index);
			declarations.set(pos, dec);
		}
	}
}
