/*
 * Keeps the form's field list, read from the Fields entry of the catalog dictionary, and lets
 * callers look fields up by dotted name, iterate them, copy them into arrays and place new fields
 * on pages. The constructor fills fieldList from the Fields array and builds the default-resources
 * helper when DR exists. registerField and addFieldToPage then append to both the PDF Fields array
 * and fieldList, so the two stay in step. ensureAcroForm runs before each write so that a
 * dictionary and a Fields array exist, and fieldMap is the name cache shared by getField,
 * lookupField and findFieldByName.
 */
package app.layout;

import app.arrays.IndexOutOfRangeError;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IIndexedList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.CosIndirectObject;
import app.codec.number.LazyArray;
import app.codec.number.NumberValue;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfString2;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import app.collect.Types;
import java.util.HashMap;
import java.util.Iterator;
import pdf.factory.PdfObjectFactory;
import pdf.graphics.PdfUtils;

public final class AcroForm implements ICollection {
	private Object LOCK = new Object();

	SignatureContext document;
	XfaSupport pathContext;
	private PageResources helper = null;
	private ColorResolver defaultsCache = null;

	private Object fieldsLock = new Object();
	/**
	 * Holds either built WidgetAnnotation objects, added by registerField, or raw PdfObject
	 * entries, added by the constructor; FieldIterator wraps the raw ones when it reaches them.
	 */
	private IIndexedList fieldList = new ObjectList();
	private HashMap fieldMap = new HashMap();

	/**
	 * Walks fieldList by an index that starts at -1; hasNext is what advances the index, so it
	 * must be called before every next.
	 */
	static final class FieldIterator implements ResettableIterator {
		private int index = -1;
		private SignatureContext document;
		private IIndexedList fields;

		public FieldIterator(SignatureContext document, IIndexedList fields) {
			this.document = document;
			this.fields = fields;
		}

		@Override
		public final boolean hasNext() {
			if (ElementHelper.isIndexValid((PdfDocumentBase) document, this.index + 2))
				return false;

			this.index++;
			return this.index < fields.size();
		}

		@Override
		public final Object next() {
			ElementHelper.advance((PdfDocumentBase) document, this.index + 1);
			// Entries that are not widgets are treated as indirect references and wrapped by
			// FormField.createField on every visit; the wrapper is not stored back, so each
			// pass builds new objects.
			WidgetAnnotation field = Types.cast(fields.get(this.index), WidgetAnnotation.class);
			if (field == null) {
				CosIndirectObject reference = Types.cast(fields.get(this.index), CosIndirectObject.class);
				return FormField.createField(reference, this.document);
			}

			return field;
		}

		@Override
		public final void remove() {
			// Fields are only added through registerField or addFieldToPage, never removed while
			// iterating.
			throw new java.lang.UnsupportedOperationException();
		}

		@Override
		public final void reset() {
			this.index = -1;
		}
	}

	public AcroForm(SignatureContext document) {
		this.document = document;
		// With no catalog dictionary nothing is loaded, and helper and pathContext stay null.
		if (document.getCryptoContext().getCatalog().getAcroForm() != null) {
			if (this.document.getCryptoContext().getCatalog().getAcroForm().hasEntry("Fields")
					&& !this.document.getCryptoContext().getCatalog().getAcroForm().getEntry("Fields").isNull()) {
				ArrayNode fields = this.document.getCryptoContext().getCatalog().getAcroForm()
						.getEntry("Fields").toArray();
				if (fields != null && fields.getCount() > 0) {
					for (PdfObject field : (Iterable<PdfObject>) fields) {
						this.fieldList.add(field);
					}
				}
			}
			
			if (this.document.getCryptoContext().getCatalog().getAcroForm().hasEntry("DR")) {
				this.helper = PageResources.forDefaultResources(this);
			}
			
			this.pathContext = new XfaSupport(document);
		}
	}

	/**
	 * Splits at the first dot, so "a.b.c" gives the head "a" and the rest "b.c". The cache is
	 * tried for the head first, resolving the rest through its child, and then for the whole name.
	 * Otherwise every field is scanned, caching each partial name seen: a head match that ignores
	 * trailing backslashes hands the rest to getChild, an exact full-name match returns the field,
	 * and fields named with a leading "#" are searched for the full name as a child. Returns null
	 * when nothing matches.
	 */
	static WidgetAnnotation lookupField(String fieldName, HashMap nameCache, ICollection fields) {

		String name = null;
		String rest = "";
		int index = PdfUtils.indexOfChar(fieldName, '.');
		if (index != (-1)) {
			name = PdfUtils.substringLength(fieldName, 0, index);
			rest = PdfUtils.substringLength(fieldName, index + 1, fieldName.length() - index - 1);
		} else {
			name = fieldName;
		}

		WidgetAnnotation cached = getCachedField(nameCache, name);
		if (cached != null && cached instanceof FormField)
			// Resolve the rest of the path through the cached parent
			return Types.cast(cached, FormField.class).getChild(rest);

		cached = getCachedField(nameCache, fieldName);
		if (cached != null)
			return cached;

		for (FormField field : (ICollection<FormField>) fields) {

			nameCache.put(field.getPartialName(), field);

			// Trailing backslashes are ignored on both sides, so a field named "Name\\" matches
			// the head "Name".
			if (stripTrailingBackslashes(field.getPartialName()).equals(stripTrailingBackslashes(name))) {
				nameCache.put(name, field);
				return field.getChild(rest);
			}

			if (field.getPartialName().equals(fieldName)) {
				nameCache.put(fieldName, field);
				return field;
			}

			if (field.getPartialName().startsWith("#")) {
				FormField child = Types.cast(field.getChild(fieldName), FormField.class);
				if (child != null)
					return child;
			}

		}

		return null;
	}

	/**
	 * A cached FormField is returned only while its current partial name still equals the key,
	 * so the entry of a field that was renamed reads as a miss; other cached objects are returned
	 * as stored.
	 */
	private static WidgetAnnotation getCachedField(HashMap nameCache, String name) {
		WidgetAnnotation cached = null;
		if (nameCache.containsKey(name)) {
			cached = Types.cast(nameCache.get(name), WidgetAnnotation.class);

			if (cached instanceof FormField) {
				if (!Types.cast(cached, FormField.class).getPartialName().equals(name))
					cached = null;

			}

		}

		return cached;
	}

	/**
	 * "ab\\\\" becomes "ab"; an empty string, or one made only of backslashes, ends up empty.
	 */
	private static String stripTrailingBackslashes(String fieldName) {
		while (fieldName.length() > 0 && fieldName.charAt(fieldName.length() - 1) == '\\')
			fieldName = StringHelper.remove(fieldName, fieldName.length() - 1, 1);

		return fieldName;
	}

	/**
	 * When the catalog has no dictionary, a new one is created, registered as an indirect object
	 * numbered by the current xref size, and stored under "AcroForm". An empty Fields array is
	 * then added unless the existing Fields entry resolves to an array, either directly or through
	 * its indirect target.
	 */
	private void ensureAcroForm() {
		PdfDictionary acroForm = document.getCryptoContext().getCatalog().getAcroForm();
		if (acroForm == null) {
			acroForm = new WrappedDictionary(Types.cast(document.getCryptoContext().getCatalog(), CosDocument.class));
			PdfStringModel acroFormRef = PdfObjectFactory.createObject(
					Types.cast(document.getCryptoContext().getCatalog(), CosDocument.class),
					document.getCryptoContext().getCatalog().getXref().getObjectNumberBase(), 0, acroForm);

			document.getCryptoContext().getCatalog().asDictionary().putValue("AcroForm", acroFormRef);
		}

		PdfObject fieldsEntry = document.getCryptoContext().getCatalog().getAcroForm()
				.getEntry("Fields");
		ArrayNode fieldsArray = null;
		if (fieldsEntry != null) {
			if (fieldsEntry.isArray())
				fieldsArray = Types.cast(fieldsEntry, ArrayNode.class);

			if (fieldsEntry.isReference()) {
				PdfObject target = Types.cast(fieldsEntry.asStringModel().getValue(), PdfObject.class);
				fieldsArray = target.toArray();
			}

		}

		if (fieldsArray == null)
			acroForm.putValue("Fields",
					new LazyArray(Types.cast(document.getCryptoContext().getCatalog(), CosDocument.class)));

	}

	public final SignatureContext getDocument() {
		return this.document;
	}

	@Override
	public final Object getSyncRoot() {
		return this.LOCK;
	}

	/**
	 * Returns early when an entry in Fields has the same offset as the field's indirect reference,
	 * so a field is never listed twice. Otherwise the existing T names are collected and the
	 * field's T is made unique by a numeric suffix: with "Name" and "Name1" taken, it becomes
	 * "Name2".
	 */
	public final void registerField(FormField field) {
		ensureAcroForm();

		ArrayNode fields = document.getCryptoContext().getCatalog().getAcroForm().getEntry("Fields")
				.toArray();
		String baseName = field.getDict().getEntry("T").asText().getEncoding();
		NetHashtable names = new NetHashtable();
		for (PdfStringModel existing : (Iterable<PdfStringModel>) (Iterable) fields) {
			if (existing.getObjectNumber() == field.getAnnotationDict().getObjectNumber())
				return;

			if (!existing.asDictionary().hasEntry("T"))
				continue;

			names.set(existing.asDictionary().getEntry("T").asText().getEncoding(), 1);
		}

		String uniqueName = baseName;
		int suffix = 1;
		// The first test uses baseName unchanged; suffixes start at 1 only after a clash.
		while (names.get3(uniqueName) != null) {
			uniqueName = StringHelper.concatAll(baseName, suffix);
			suffix++;
		}

		if (!uniqueName.equals(baseName))
			field.getDict().putEntry("T",
					new PdfString2(Types.cast(field.getDict(), CosDocument.class), uniqueName));

		fields.add(field.getAnnotationDict());
		fieldList.add(field);
	}

	public final FormField getField(String fullName) {
		// ElementHelper.setAttributes gets fieldMap before lookupField uses it as the name cache
		// over this collection.
		ElementHelper.setAttributes((PdfDocumentBase) document, fieldMap);
		return (FormField) lookupField(fullName, fieldMap, this);

	}

	@Override
	public final void copyTo(SystemArray array, int offset) {
		ObjectList list = new ObjectList();
		// Only Object[] or FormField[] targets are accepted; the cast inside the loop also
		// requires every iterated item to be a FormField.
		if (Types.typeOf(SystemArray.getRawArray(array).getClass()) != Types.typeOf(Object[].class)
				&& Types.typeOf(SystemArray.getRawArray(array).getClass()) != Types.typeOf(FormField[].class))
			throw new OutOfRangeException("Array can be only Object[] or Field[].");

		Iterator enumerator = iterator();
		while (enumerator.hasNext())
			list.addItem((FormField) enumerator.next());

		ElementHelper.addItem((PdfDocumentBase) document, list);
		list.copyToArray(array, offset);
	}

	/**
	 * pageNumber is 1-based and is checked against the page count before anything is written.
	 */
	public final FormField addFieldToPage(FormField field, String name, int pageNumber) {

		/* Check the parameters' validity */
		if (pageNumber <= 0 || pageNumber > document.getCryptoContext().getPages().getCount().intValue())
			throw new IndexOutOfRangeError(
					"Invalid index: pageNumber should be in the range [1..n] where n equals to the pages count.");

		/* Ensure the AcroForm structure */
		ensureAcroForm();
		if (document.getCryptoContext().getCatalog().getAcroForm().getEntry("Fields")
				.toArray() == null)
			throw new java.lang.IllegalStateException(
					"Document has invalid structure: Fields entry in AcroForm must be array, but isn't.");

		/* Get the target page */
		PageWrapper page = document.getPages().getPage(pageNumber);

		/* Copy the field into this document when it sits on another page */
		if (!page.equals(field.getPage())) {
			CosDocument doc = document.getCryptoContext().getCatalog().getCosDocument();
			PageCopier copier = new PageCopier(doc);
			// The P and Parent keys are skipped, so the copy keeps no links to the source page or
			// its parent; both are set again below.
			copier.setSkipKeys(new String[] { "P", "Parent" });
			PdfDictionary nd = copier.copy(field.getDict()).asDictionary();
			field = Types.cast(FormField.createField(
					PdfObjectFactory.createObject(doc, doc.getXref().getObjectNumberBase(), 0, nd), document),
					FormField.class);

			/* Point the copied kids of a button back to their parent */
			if (field instanceof ButtonField) {
				// Parent was dropped from the copied kids, so each button kid is pointed at the
				// new field's indirect reference.
				Iterator _enum = field.iterator();
				while (_enum.hasNext()) {
					WidgetAnnotation kid = (WidgetAnnotation) _enum.next();
					kid.getDict().putEntry("Parent", field.getAnnotationDict());
				}

			}

			// link the page
			field.getDict().putEntry("P", Types.cast(page.pageDict, PdfStringModel.class));

			/* Do the same for the kids */
			if (field instanceof ButtonField) {
				Iterator _enum = field.iterator();
				while (_enum.hasNext()) {
					PdfAnnotation kid = (WidgetAnnotation) _enum.next();
					kid.getDict().putEntry("P", Types.cast(page.pageDict, PdfStringModel.class));

					// The page's kids array is created on first use.
					if (page.pageDict.getAnnots().getArray() == null)
						page.pageDict.getAnnots()
								.setArray(new LazyArray(Types.cast(page.pageDict, CosDocument.class)));

					page.pageDict.getAnnots().getArray().add(kid.getAnnotationDict());
				}

			}

		}

		field.setPage(new PageWrapper(page.pageDict));
		if (name != null)
			field.setPartialName(name);

		/* Auto-generate name if necessary */
		if ("".equals(field.getPartialName()) || field.getPartialName() == null
				|| getField(field.getPartialName()) != null) {
			String baseName = field.getPartialName();
			if (baseName == null || "".equals(baseName))
				baseName = "field_";

			for (int suffix = 1;; suffix++) {
				boolean used = false;
				Iterator _enum = iterator();
				while (_enum.hasNext()) {
					FormField f = (FormField) _enum.next();
					if (f.getPartialName().equals(PdfUtils.concatObjects(baseName, suffix))) {

						used = true;
						break;
					}

				}

				if (!used) {
					field.setPartialName(StringHelper.concatAll(baseName, suffix));
					break;
				}

			}

		}

		/* Add it as a kid and as a field to the list */
		PdfStringModel ref = field.getAnnotationDict();
		if (page.pageDict.getAnnots().getArray() == null)
			page.pageDict.getAnnots()
					.setArray(new LazyArray(page.pageDict));

		// The reference goes on the page before registerField runs, and registerField may still
		// change T if another Fields entry has the same name.
		page.pageDict.getAnnots().getArray().add(ref);
		registerField(field);

		/* Set the signature flags if they are missing */
		if (field instanceof SignatureField
				&& !document.getCryptoContext().getCatalog().getAcroForm().hasEntry("SigFlags"))
			document.getCryptoContext().getCatalog().getAcroForm()
					.putEntry("SigFlags", new NumberValue(1d));

		/* Make the field's document THIS document */
		field.document = document;

		return field;
	}

	@Override
	public final ResettableIterator iterator_2() {
		return new FieldIterator(document, fieldList);
	}

	@Override
	public final Iterator iterator() {
		return iterator_2();
	}

	/**
	 * Matches exact partial names only, with no dot splitting, and caches a hit in fieldMap.
	 */
	final FormField findFieldByName(String name) {
		FormField f = Types.cast(getCachedField(fieldMap, name), FormField.class);
		if (f == null) {
			Iterator _enum = iterator();
			while (_enum.hasNext()) {
				FormField f2 = (FormField) _enum.next();
				if (f2.getPartialName().equals(name)) {

					fieldMap.put(name, f2);
					f = f2;
					break;
				}

			}

		}

		return f;
	}

	public final PageResources getHelper() {
		return this.helper;
	}

	/**
	 * Builds helper once. If DR is missing it is created with an empty Font dictionary, and then
	 * the font table maps "Helv" to "Helvetica".
	 */
	final void initDefaults() {
		if (this.helper == null) {
			ensureAcroForm();
			if (!document.getCryptoContext().getCatalog().getAcroForm().hasEntry("DR")) {
				PdfDictionary resources = new WrappedDictionary(
						Types.cast(document.getCryptoContext().getCatalog(), CosDocument.class));
				resources.putValue("Font",
						new WrappedDictionary(Types.cast(document.getCryptoContext().getCatalog(), CosDocument.class)));
				document.getCryptoContext().getCatalog().getAcroForm()
						.putValue("DR", resources);
			}

			this.helper = PageResources.forDefaultResources(this);
			this.helper.getFontTable().addType1Font("Helv", "Helvetica");
		}

	}

	// ICollection implementation;
	@Override
	public final int size() {
		return this.fieldList.size();
	}

	/**
	 * Passes a null name, so the field keeps its own partial name unless it is empty or already
	 * taken.
	 */
	public final void addToPage(FormField field, int pageNumber) {
		this.addFieldToPage(field, null, pageNumber);
	}

}
