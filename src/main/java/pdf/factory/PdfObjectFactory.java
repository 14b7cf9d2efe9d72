/*
 * Creates the PDF objects, readers, writers, encoders and savers of the object layer. A PDF object
 * is picked by its type code, the same code each object reports from typeCode and getType2:
 * 1 null, 2 string, 3 name, 4 comment, 5 boolean, 6 array, 7 dictionary, 8 indirect object,
 * 9 stream, 10 number, 11 cross-reference section with its trailer, 12 file header. Types that
 * live in a document (string, array, dictionary, indirect object, stream, section) take that
 * document; the others stand alone. Documents made here start with an empty catalog and page tree,
 * and are saved whole or as an incremental update.
 */
package pdf.factory;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import BelmeVia.ILil.BelmeVia.Ilii.handle.ObjectHandle;
import BelmeVia.ILil.BelmeVia.Ilii.handle.ObjectHandleImpl;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.BlockCore;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.CatalogNames;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Cell;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.NamesDictionary;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.NamesNode;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Page;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PageTreeNode;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PdfPage;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Rectangle2;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.RectangleBounds;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.AbstractValue;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.PdfImageResource;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.PdfIndexedColorSpace;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.DateValue;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Document;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.NameTree;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PdfArray;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PdfDate;
import app.arrays.Attributes;
import app.arrays.SystemArray;
import app.bitstream.BitStreamOps;
import app.bitstream.ByteCharHelper;
import app.bitstream.CacheProvider;
import app.bitstream.DocumentSaver;
import app.bitstream.DocumentCore;
import app.bitstream.PdfDocumentImpl;
import app.bitstream.SaveStrategy;
import app.bitstream.StreamSaveStrategy;
import app.font.model.AfmMetrics;
import app.font.model.CidType0Font;
import app.font.model.FontModel;
import app.font.model.NullFontHandler;
import app.font.model.TrueTypeFont;
import app.font.model.Type0Font;
import app.font.model.FontDictionary;
import font.table.TableSource3;
import app.font.model.Type1Font;
import app.pdf.core.engine.fonts.ParameterAnnotationFilter;
import app.document.model.DocumentInfo;
import app.document.model.DocumentInfoImpl;
import app.codec.number.ArrayHolder;
import app.codec.number.ArrayNode;
import app.codec.number.BlockInfo;
import app.codec.number.BooleanNode;
import app.codec.number.CosDocument;
import app.codec.number.CosIndirectObject;
import app.codec.number.DocumentContext;
import app.codec.number.DocumentContextImpl;
import app.codec.number.LazyStream;
import app.codec.number.LazyArray;
import app.codec.number.NullNode;
import app.codec.number.ObjectStream;
import app.codec.number.ObjectStreamImpl;
import app.codec.number.NumberValue;
import app.codec.number.PdfComment;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfHeader;
import app.codec.number.PdfLocatable;
import app.codec.number.PdfName2;
import app.codec.number.PdfNamed;
import app.codec.number.PdfNumber;
import app.codec.number.PdfObjectType;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import app.codec.number.PdfString2;
import app.codec.number.PdfStringModel;
import app.codec.number.PdfVersion;
import app.codec.number.WrappedDictionary;
import app.security.encryption.DictLookup;
import app.security.encryption.EncryptionSetup;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;
import app.stream.lexer.Chunk;
import app.stream.lexer.PdfDocument;
import app.stream.lexer.PdfOutputStream;
import app.stream.lexer.StreamTokenReader;
import codec.state.ArrayContextStack;
import colorspace.CalRgbColorSpace;
import colorspace.CmykIccColorSpace;
import app.pdf.pattern.ShadingPattern;
import colorspace.ColorSpaceModel;
import pdf.function2.ConcreteFunction;
import pdf.function2.PdfFunction;
import colorspace.DeviceNColorSpace;
import colorspace.GrayColorSpace;
import colorspace.IccBasedColorSpace;
import colorspace.IndexedColorSpace;
import colorspace.LabColorSpace;
import colorspace.LabLookupColorSpace;
import colorspace.LookupColorSpace64;
import colorspace.PatternColorSpace;
import colorspace.RgbIccColorSpace;
import colorspace.SeparationColorSpace;
import codec.state.CodecImpl;
import codec.state.ContextStack;
import codec.state.NodeEncoder;
import codec.state.TagHolder;
import codec.state.TagSink;
import lib.pdf.core.engine.filters.Filter2;
import lib.pdf.core.engine.filters.FilterChain;
import pdf.graphics.PdfUtils;
import pdf.stream.PdfRawStream;
import pdf.stream.PdfStream;
import pdf.reader.xref.XRefTable;
import pdf.reader.xref.XrefRegistry;
import solvadex.PdfDocumentSaver;
import solvadex.PdfSaveStep;
import app.pdf.pdfa.validation.Aes256Compliance;
import app.pdf.pdfa.validation.ComplianceLogAction;
import app.pdf.pdfa.validation.JbigStructCompliance;
import app.pdf.pdfa.validation.PassThroughCompliance;
import app.pdf.pdfa.validation.Pdf14Compliance;
import app.pdf.pdfa.validation.ParseCallback;
import app.pdf.pdfa.validation.PdfXCommandConverter;
import app.arrays.StringHelper;
import app.collect.Types;
import imaging.exceptions.ImagingBaseException;

public final class PdfObjectFactory {
	/**
	 * Every member is static, so the private constructor keeps the class from being instantiated.
	 */
	private PdfObjectFactory() {
	}

	// 载入对象类型表，使各类型码的名称 (Null、String、Name……Header) 先于任何对象登记。
	public static void initialize(int level) {
		// Passing true as the second argument of Class.forName runs the static initializers of
		// PdfObjectType at once, rather than when the class is first used.
		try {
			Class.forName(PdfObjectType.class.getName(), true, PdfObjectFactory.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			// The checked ClassNotFoundException is rethrown as an unchecked
			// IllegalStateException, so initialize declares no throws clause.
			throw new IllegalStateException(e);
		}
	}

	// 新建给定类型码的空对象；需要文档的类型在 document 为 null 时使用无文档的构造。
	public static PdfObject create(int typeCode, CosDocument document) {
		// Codes 2, 6, 7, 9 and 11 pass the document straight to their constructors even when it is
		// null. Only code 8 picks a different constructor for a null document. Codes 1, 3, 4, 5,
		// 10 and 12 ignore the document.
		switch (typeCode) {
		case 1:
			return new NullNode();
		case 2:
			return new PdfString2(document);
		case 3:
			return new PdfName2();
		case 4:
			return new PdfComment();
		case 5:
			return new BooleanNode();
		case 6:
			return new LazyArray(document);
		case 7:
			return new WrappedDictionary(document);
		case 8:
			// With no document the indirect object is built unowned: create(8, null) gives new
			// CosIndirectObject().
			return document == null ? new CosIndirectObject() : new CosIndirectObject(document);
		case 9:
			return new LazyStream(document);
		case 10:
			return new NumberValue();
		case 11:
			return new BlockInfo(document);
		case 12:
			// A blank header gets the string "PDF-1.0". Callers that need another header text go
			// through createHeader or createObject(12, value).
			return new PdfHeader("PDF-1.0");
		default:
			// Any code outside 1 to 12, such as 0 or 13, fails here, so a bad code surfaces when
			// the object is created.
			throw new IllegalArgumentException("Unknown object type: " + typeCode);
		}
	}

	public static PdfObject createObject(int typeCode, CosDocument document) {
		return create(typeCode, document);
	}

	// 带值的对象：文档值视为所属文档，其余值按类型码转换（数、名称、布尔、注释、文件头）。
	public static PdfObject createObject(int typeCode, Object value) {
		// A null value falls through to create with a null document, so createObject(3, null)
		// yields an empty name rather than an exception. A CosDocument value is taken as the
		// owning document, not as content.
		if (value == null || value instanceof CosDocument)
			return create(typeCode, (CosDocument) value);
		// Only codes 3, 4, 5, 10 and 12 accept a plain value. A document-bound code such as 2 or 7
		// with a non-document value throws IllegalArgumentException.
		switch (typeCode) {
		case 3:
			return new PdfName2(value.toString());
		case 4:
			return new PdfComment(value.toString());
		case 5:
			// The value must be a Boolean: passing the string "true" with code 5 raises
			// ClassCastException instead of being parsed.
			return new BooleanNode(((Boolean) value).booleanValue());
		case 10:
			// Any Number subclass is accepted because it is read through doubleValue, so an
			// Integer 7 arrives as the double 7.0.
			return new NumberValue(((Number) value).doubleValue());
		case 12:
			return new PdfHeader(value.toString());
		default:
			throw new IllegalArgumentException("Type " + typeCode + " takes no value");
		}
	}

	/**
	 * createObject(int), createBlank, createPlaceholder and createNode all give the document-free
	 * empty object for the code. For code 8 that is the unowned CosIndirectObject.
	 */
	public static PdfObject createObject(int typeCode) {
		return create(typeCode, null);
	}

	// 新建间接对象并登记到文档的交叉引用表。
	public static PdfStringModel createObject(CosDocument document, int objectNumber, int generation,
			PdfObject value) {
		return new CosIndirectObject(document, objectNumber, generation, value);
	}

	public static PdfObject createValue(int typeCode, Object value) {
		return createObject(typeCode, value);
	}

	public static PdfObject newObject(int typeCode, Object value) {
		return createObject(typeCode, value);
	}

	public static PdfObject createBlank(int typeCode) {
		return create(typeCode, null);
	}

	public static PdfObject createPlaceholder(int typeCode) {
		return create(typeCode, null);
	}

	public static PdfObject createInteger(int value) {
		return new NumberValue(value);
	}

	public static PdfObject createNode(int typeCode) {
		return create(typeCode, null);
	}

	public static PdfObject createDocumentNode(int typeCode, CosDocument document) {
		return create(typeCode, document);
	}

	public static PdfObject createTextNode(int typeCode, String text) {
		// The cast pins the call to the Object overload. A null text then goes to create with a
		// null document and gives an empty object of that type.
		return createObject(typeCode, (Object) text);
	}

	public static PdfNumber newNumber(double value) {
		return new NumberValue(value);
	}

	public static PdfNumber newInteger(int value) {
		return new NumberValue(value);
	}

	public static PdfNumber fromInt(int value) {
		return new NumberValue(value);
	}

	public static PdfNumber fromDouble(double value) {
		return new NumberValue(value);
	}

	public static PdfNumber wrapNumber(double value) {
		return new NumberValue(value);
	}

	public static PdfNumber createReal(double value) {
		return new NumberValue(value);
	}

	public static PdfObject newName(String name) {
		return new PdfName2(name);
	}

	public static ArrayNode newArray(CosDocument document) {
		return new LazyArray(document);
	}

	public static ArrayNode createArray(CosDocument document) {
		return new LazyArray(document);
	}

	// 由数值组成的数组。
	public static ArrayNode createNumberArray(CosDocument document, double[] values) {
		// The array belongs to document and values are added in order, so {0, 0, 612, 792} becomes
		// [0 0 612 792]. An empty values array gives an empty array, and a null one throws
		// NullPointerException in the loop.
		ArrayNode array = new LazyArray(document);
		for (double value : values)
			array.add(new NumberValue(value));
		return array;
	}

	public static ArrayNode createArray(CosDocument document, double[] values) {
		return createNumberArray(document, values);
	}

	public static PdfDictionary newDictionary(CosDocument document) {
		return new WrappedDictionary(document);
	}

	public static PdfDictionary createDictionary(CosDocument document) {
		return new WrappedDictionary(document);
	}

	// 流的参数字典，属于给定文档。
	public static PdfDictionary documentRef(CosDocument document) {
		return new WrappedDictionary(document);
	}

	public static PdfString createString(String text, CosDocument document, boolean hex) {
		return new PdfString2(document, text, hex);
	}

	public static PdfObject createString(int encodingType, CosDocument document, String text) {
		return new PdfString2(document, text, encodingType);
	}

	public static PdfNamed createName(String name, CosDocument document) {
		return new PdfName2(name);
	}

	// 逐项复制到同一文档中的新数组。
	public static ArrayNode wrapArray(CosDocument document, Iterable items) {
		// Each item is cast to PdfObject, so an Iterable holding anything else throws
		// ClassCastException partway through, after the earlier items were already added to an
		// array that is then lost.
		ArrayNode array = new LazyArray(document);
		for (Object item : items)
			array.add((PdfObject) item);
		return array;
	}

	// 由给定对象依次组成的新数组。
	public static ArrayNode createArray(CosDocument document, PdfObject[] items) {
		// Arrays.asList only views items, and the elements are added one by one. Reassigning slots
		// of the items array afterwards therefore does not change which elements the result holds.
		return wrapArray(document, java.util.Arrays.asList(items));
	}

	public static ArrayNode createArrayFromList(CosDocument document, Iterable items) {
		return wrapArray(document, items);
	}

	// 字典中尚未使用的名称：pattern 的 {0} 依次取 1、2、3……
	public static PdfNamed newUniqueName(PdfDictionary dictionary, String pattern) {
		// Counting starts at 1 and the first free candidate wins. With pattern "P{0}" and a
		// dictionary already holding P1 and P2, the loop tries P1, then P2, and returns P3.
		int n = 1;
		String name = pattern.replace("{0}", Integer.toString(n));
		// A null dictionary counts as empty, so the first candidate, e.g. "P1", is returned at
		// once.
		while (dictionary != null && dictionary.hasEntry(name)) {
			n++;
			name = pattern.replace("{0}", Integer.toString(n));
		}
		return new PdfName2(name);
	}

	public static PdfObject createString(String text, CosDocument document) {
		return new PdfString2(document, text);
	}

	// 读取对象流中的对象时，先按类型码建空对象。
	public static PdfObject readObject(int typeCode, CosDocument document) {
		return create(typeCode, document);
	}

	// 对象流中的对象登记为给定对象号和代号的间接对象。
	public static PdfStringModel storeObject(CosDocument document, int objectNumber, int generation,
			PdfObject value) {
		return new CosIndirectObject(document, objectNumber, generation, value);
	}

	public static PdfStringModel createIndirect(CosDocument document, int objectNumber, int generation,
			PdfObject value) {
		return new CosIndirectObject(document, objectNumber, generation, value);
	}

	public static PdfStringModel wrap(CosDocument document, int objectNumber, int generation, PdfObject value) {
		return new CosIndirectObject(document, objectNumber, generation, value);
	}

	// 复制的对象登记为文档中给定对象号和代号的新间接对象。
	public static PdfStringModel copyInto(CosDocument document, int objectNumber, int generation, PdfObject copy) {
		return new CosIndirectObject(document, objectNumber, generation, copy);
	}

	// 按对象号和代号从文档的交叉引用表取间接对象。
	public static PdfStringModel resolve(CosDocument document, int objectNumber, int generation) {
		// No document check is made: a null document throws NullPointerException. For an unknown
		// number, the result is whatever the cross-reference table's getObject returns.
		return document.getXref().getObject(objectNumber, generation);
	}

	// 以给定过滤器解码的数据流；data 为已编码的字节。
	public static PdfStream createStream(Filter2 filter, PdfDictionary parameters, byte[] data) {
		// data must already be encoded for filter. It is wrapped in a buffer as it stands, not
		// transformed here.
		return new PdfRawStream(filter, parameters, new ByteArrayBuffer(data));
	}

	// 文档中的流对象：data 按 filterCode 编码，indirect 时登记为新的间接对象。
	public static ArrayHolder createStream(CosDocument document, int filterCode, byte[] data, boolean indirect) {
		// The stream and its parameter dictionary are both bound to document before any data is
		// encoded.
		LazyStream stream = new LazyStream(document);
		PdfDictionary parameters = new WrappedDictionary(document);
		// The same parameter dictionary is handed to the transform and then attached to the
		// stream, so any entries the transform writes into it stay with the encoded bytes. The
		// FilterChain for the same filterCode is stored alongside them.
		byte[] encoded = PdfUtils.createFilter(filterCode).transform(data, parameters);
		stream.setValue(new PdfRawStream(FilterChain.create(filterCode), parameters, new ByteArrayBuffer(encoded)));
		if (indirect)
			new CosIndirectObject(document, document.getXref().getObjectNumberBase(), 0, stream);
		return stream;
	}

	public static ArrayHolder createStream(CosDocument document, int filterCode, byte[] data) {
		// This overload registers the stream as an indirect object; createStreamFromBytes and
		// applyStyleName pass false and do not.
		return createStream(document, filterCode, data, true);
	}

	public static ArrayHolder createStreamFromBytes(CosDocument document, int filterCode, byte[] data) {
		return createStream(document, filterCode, data, false);
	}

	// 字体程序、CMap、CIDSet 等的流对象，尚未登记为间接对象。
	public static ArrayHolder applyStyleName(CosDocument document, int filterCode, byte[] data) {
		return createStream(document, filterCode, data, false);
	}

	// 以给定字典为参数、尚无数据（不编码）的流，作为指定编号的新间接对象；给定的字典已是流时，直接登记该流。
	public static PdfStringModel createStreamObject(CosDocument document, int objectNumber, int generation,
			PdfDictionary parameters) {
		// A dictionary that is already a stream is registered as it stands. Its existing data and
		// filter are kept instead of being replaced by an empty stream.
		if (parameters instanceof ArrayHolder)
			return new CosIndirectObject(document, objectNumber, generation, parameters);
		LazyStream stream = new LazyStream(document);
		// Filter code 0 with an empty buffer: the new stream carries the given dictionary and no
		// bytes.
		stream.setValue(new PdfRawStream(FilterChain.create(0), parameters, new ByteArrayBuffer()));
		return new CosIndirectObject(document, objectNumber, generation, stream);
	}

	public static PdfStringModel attachStream(CosDocument document, int objectNumber, int generation, PdfObject stream) {
		return new CosIndirectObject(document, objectNumber, generation, stream);
	}

	public static PdfStringModel registerObject(CosDocument document, int objectNumber, int generation, PdfObject value) {
		return new CosIndirectObject(document, objectNumber, generation, value);
	}

	public static PdfNamed createNamedValue(PdfObject name) {
		return name.getNameObject();
	}

	// 页内容流的参数字典，属于页所在的文档。
	public static PdfDictionary pageReference(CosDocument page) {
		return new WrappedDictionary(page);
	}

	public static PdfStream createFilterParams(Filter2 filter, PdfDictionary parameters, byte[] data) {
		return createStream(filter, parameters, data);
	}

	public static ArrayHolder createContentHolder(CosDocument document, PdfStream content) {
		return new LazyStream(document, content);
	}

	public static PdfStringModel createStringModel(CosDocument document, int objectNumber, int generation,
			PdfObject value) {
		return new CosIndirectObject(document, objectNumber, generation, value);
	}

	// 没有可用的 DecodeParms 时使用的空参数字典。
	public static PdfDictionary createDefaultParams(PdfDictionary owner) {
		return new WrappedDictionary(owner);
	}

	/**
	 * Unlike the byte-array createStream, the data stays an AsyncStream and is not copied into a
	 * ByteArrayBuffer here.
	 */
	public static PdfStream buildStream(Filter2 filter, PdfDictionary parameters, AsyncStream data) {
		return new PdfRawStream(filter, parameters, data);
	}

	// 文档信息字典；文档还没有时新建一个间接字典并写入 trailer 的 Info。
	public static DocumentInfo createDocumentInfo(BitStreamOps document) {
		// Info is looked up on the document first, so repeated calls reuse one dictionary instead
		// of creating a new one each time.
		PdfStringModel info = document.getInfo();
		if (info == null) {
			// The new Info dictionary is made indirect, numbered from getObjectNumberBase with
			// generation 0, before it is stored.
			info = new CosIndirectObject(document, document.getXref().getObjectNumberBase(), 0,
					new WrappedDictionary(document));
			// Storing it on the document before returning is what lets a second call find it
			// through getInfo.
			document.setInfo(info);
		}
		// The caller edits the Info dictionary through this view. A new view object is built on
		// every call, over the same dictionary.
		return new DocumentInfoImpl(info.asDictionary());
	}

	public static DocumentInfo getDocumentInfo(BitStreamOps document) {
		return createDocumentInfo(document);
	}

	// 字典所属文档中的空字符串，用来承载写出的日期。
	public static PdfString getDateOptions(PdfDictionary dictionary) {
		return new PdfString2(dictionary);
	}

	// 把日期按 PDF 日期格式写入 destination。
	public static DateValue createDateValue(Attributes date, PdfString destination) {
		return new PdfDate(date, destination);
	}

	// 读取 PDF 日期字符串 (D:YYYYMMDDHHmmSSOHH'mm)。
	public static DateValue parseDate(PdfString text) {
		return new PdfDate(text);
	}

	public static PdfObject toPdfString(String text, PdfDictionary dictionary) {
		return new PdfString2(dictionary, text);
	}

	public static PdfObject createNull() {
		return new NullNode();
	}

	public static PdfNamed createName(String name) {
		return new PdfName2(name);
	}

	public static PdfObject createComment(String text) {
		return new PdfComment(text);
	}

	public static PdfObject createHeader(String header) {
		return new PdfHeader(header);
	}

	public static PdfVersion createVersion(String header) {
		return new PdfHeader(header);
	}

	public static PdfObject createNumber(double value) {
		return new NumberValue(value);
	}

	public static PdfObject createInt(int value) {
		return new NumberValue(value);
	}

	public static PdfObject createLong(long value) {
		return new NumberValue(value);
	}

	// 与原数组同属一个文档的空数组。
	public static PdfObject createCopy(LazyArray array) {
		return new LazyArray((CosDocument) array);
	}

	// 同一文档中的新间接对象，用给定对象号和代号，不带值。
	public static PdfObject createWithOwner(CosIndirectObject owner, int objectNumber, int generation) {
		return new CosIndirectObject(owner, objectNumber, generation);
	}

	public static PdfStringModel createIndirectObject(CosDocument document, int objectNumber, int generation) {
		return new CosIndirectObject(document, objectNumber, generation);
	}

	public static PdfStringModel createIndirectObject(CosDocument document, int objectNumber, int generation,
			PdfObject value) {
		return new CosIndirectObject(document, objectNumber, generation, value);
	}

	public static NodeEncoder createEncoder() {
		// Every encoder factory method here returns a new CodecImpl per call, so the factory never
		// hands one encoder to two callers.
		return new CodecImpl();
	}

	public static NodeEncoder encoder() {
		return new CodecImpl();
	}

	public static NodeEncoder nodeEncoder() {
		return new CodecImpl();
	}

	public static NodeEncoder getEncoder() {
		return new CodecImpl();
	}

	public static NodeEncoder getInstance() {
		return new CodecImpl();
	}

	public static NodeEncoder instance() {
		return new CodecImpl();
	}

	// 上下文栈的条目，编号为压入它的对象的类型码。
	public static TagSink createTagSink(int typeCode) {
		return new TagHolder(typeCode);
	}

	public static TagSink createTag(int typeCode) {
		return new TagHolder(typeCode);
	}

	public static DocumentContext createContext() {
		return new DocumentContextImpl();
	}

	public static ContextStack createContextStack() {
		return new ArrayContextStack();
	}

	// ownsSource 为 true 时，关闭读取器也关闭源流。
	public static ByteReader createReader(AsyncStream source, boolean ownsSource) {
		return new StreamTokenReader(source, 0, ownsSource);
	}

	/** The caller keeps the source: disposing the reader leaves it open. */
	public static ByteReader createReader(AsyncStream source) {
		return new StreamTokenReader(source, 0, false);
	}

	public static ByteWriter createWriter(AsyncStream target) {
		return new PdfOutputStream(target);
	}

	// 读取器的词法分析器；lenient 时数字、'<' 和 '%' 的候选更少。
	public static Chunk createChunk(ByteReader reader, CosDocument document, boolean lenient) {
		return new PdfDocument(reader, document, lenient);
	}

	public static XRefTable createXRefTable(CosDocument document, ByteReader reader) {
		return new XrefRegistry(document, reader);
	}

	public static PdfObject createParser(int typeCode, CosDocument document, XRefTable xref) {
		return new BlockInfo(xref, document);
	}

	// 对象流容器的解码视图。
	public static ObjectStream resolve(PdfStringModel container) {
		return new ObjectStreamImpl(container);
	}

	public static ObjectStream createObjectStream(PdfStringModel source) {
		return new ObjectStreamImpl(source);
	}

	// 内存或给定流上的新文档，PDF 次版本号 1 到 7。
	public static DocumentCore createDocument(AsyncStream stream, int minorVersion) {
		return new PdfDocumentImpl(stream, minorVersion);
	}

	public static void setDocumentVersion(PdfDocumentImpl document, String version) {
		document.setVersionString(version);
	}

	// 新文档得到只含空页树的目录，Root 写入其 trailer。
	public static void initDocument(PdfDocumentImpl document) {
		// The page tree is built before the catalog because the catalog's Pages entry must hold
		// the reference produced when the tree is made indirect.
		XRefTable xref = document.getXref();
		PdfDictionary pages = new WrappedDictionary(document);
		pages.putValue("Type", new PdfName2("Pages"));
		pages.putValue("Kids", new LazyArray(document));
		// In a page tree, Count is the number of leaf pages below the node. It is therefore 0
		// while Kids is empty, and adding a page has to change both.
		pages.putValue("Count", new NumberValue(0));
		// The page tree and then the catalog each take their number from getObjectNumberBase at
		// the time of their construction, both with generation 0.
		PdfStringModel pagesRef = new CosIndirectObject(document, xref.getObjectNumberBase(), 0, pages);
		PdfDictionary catalog = new WrappedDictionary(document);
		catalog.putValue("Type", new PdfName2("Catalog"));
		catalog.putValue("Pages", pagesRef);
		PdfStringModel root = new CosIndirectObject(document, xref.getObjectNumberBase(), 0, catalog);
		// Root points at the indirect catalog rather than the bare dictionary, so the trailer
		// stores a reference to it.
		document.getTrailer2().putValue("Root", root);
	}

	// 交叉引用段：包装文档的 trailer。
	public static PdfLocatable createSection(CosDocument document, PdfDictionary trailer) {
		// The given trailer becomes the section's value; no entries are copied.
		BlockInfo section = new BlockInfo(document);
		section.setValue(trailer);
		return section;
	}

	// 新交叉引用段的 trailer：复制文档已有 trailer 中除段落专属键以外的条目。
	public static PdfDictionary createTrailer(CosDocument document) {
		PdfDictionary trailer = new WrappedDictionary(document);
		// Copying happens only for a DocumentCore whose getXref2 is non-empty. Any other document,
		// or one with no cross-reference entries yet, gets an empty trailer.
		if (document instanceof DocumentCore && ((DocumentCore) document).getXref2().size() > 0) {
			PdfDictionary current = ((DocumentCore) document).getTrailer2();
			for (Object key : current.getKeys()) {
				String name = (String) key;
				// Keys that describe one section or one cross-reference stream are dropped. From a
				// trailer with Root, Info, ID, Size and Prev, only Root, Info and ID are carried
				// over.
				if (!"Prev".equals(name) && !"XRefStm".equals(name) && !"Size".equals(name)
						&& !"Type".equals(name) && !"W".equals(name) && !"Index".equals(name)
						&& !"Filter".equals(name) && !"DecodeParms".equals(name) && !"Length".equals(name))
					trailer.putValue(name, current.getValueOf(name));
			}
		}
		return trailer;
	}

	// 全量保存的交叉引用段覆盖文档交叉引用表的全部条目。
	public static PdfLocatable createLocatable(BitStreamOps document, PdfDictionary trailer) {
		// The entries are read from the document's whole cross-reference table through
		// toValueArray and wrapped by SystemArray.wrapVector before the section is built.
		return createLocatable(document, trailer,
				SystemArray.wrapVector(document.getXref().getXrefTable().toValueArray()));
	}

	public static PdfLocatable createLocatable(BitStreamOps document, PdfDictionary trailer, ICollection entries) {
		// This BlockInfo constructor takes the entries first, then the trailer, then the document.
		return new BlockInfo(entries, trailer, document);
	}

	// 文档的加密过滤器；trailer 中没有 Encrypt 时不加密。
	public static DictLookup createEncryption(CosDocument document, PdfDictionary trailer, String identifier) {
		return new EncryptionSetup(document, trailer, identifier);
	}

	public static SaveStrategy createSaveStrategy(AsyncStream stream, BitStreamOps document) {
		return new StreamSaveStrategy(stream, document);
	}

	public static PdfSaveStep createFullSaver(BitStreamOps document) {
		return new PdfDocumentSaver();
	}

	// 页树的根节点。
	public static PdfArray createPages(PdfStringModel pages) {
		// createPages, wrapNode and asPdfArray all build a BlockCore over the given indirect
		// object; only the declared return type differs.
		return new BlockCore(pages);
	}

	// 页树中的节点：中间节点或页叶子。
	public static NameTree wrapNode(PdfStringModel node) {
		return new BlockCore(node);
	}

	// 页叶子的属性（内容、页面框、资源、注释）。
	public static Cell newPageAttributes(NameTree page) {
		return new PdfPage(page);
	}

	// 页叶子的内容与资源的生成器。
	public static PdfIndexedColorSpace newResources(Page page) {
		return new PdfImageResource(page);
	}

	public static PdfDictionary newDictionaryFor(CosDocument document) {
		return new WrappedDictionary(document);
	}

	public static ResourceProvider wrapResources(PdfDictionary resources) {
		return new AbstractValue(resources);
	}

	// 四个数 [llx lly urx ury] 组成的矩形。
	public static RectangleBounds createRectangle(ArrayNode array) {
		return new Rectangle2(array);
	}

	public static NamesDictionary loadNames(PdfDictionary names) {
		return new CatalogNames(names);
	}

	public static NamesDictionary createNames(CosDocument document) {
		return new CatalogNames(document);
	}

	public static ObjectHandle loadOutlines(PdfStringModel outlines) {
		return new ObjectHandleImpl(outlines.asDictionary());
	}

	// 名称树的根节点。
	public static PageTreeNode wrap(PdfStringModel root) {
		return new NamesNode(root);
	}

	public static PdfStringModel makeIndirect(CosDocument document, int objectNumber, int generation, PdfObject value) {
		return new CosIndirectObject(document, objectNumber, generation, value);
	}

	// 设备颜色空间：1 灰度、2 RGB、4 CMYK。
	public static ColorSpaceModel getColorSpaceModel(int typeId) {
		// The ids are powers of two. This method accepts only 1, 2 and 4; any other id, including
		// ids that getColorSpaceModelFromArray accepts such as 256, throws
		// IllegalArgumentException.
		switch (typeId) {
		case 1:
			return new GrayColorSpace();
		case 2:
			return new RgbIccColorSpace();
		case 4:
			return new CmykIccColorSpace();
		default:
			throw new IllegalArgumentException("Not a device color space: " + typeId);
		}
	}

	public static ColorSpaceModel createDeviceSpace(int typeId) {
		return getColorSpaceModel(typeId);
	}

	// 按类型编号创建颜色空间：设备颜色空间同 getColorSpaceModel，512 是图案颜色空间，base 为其底层颜色空间，可为 null。
	public static ColorSpaceModel createColorSpace(int typeId, PdfObject base) {
		// The pattern check runs before the device lookup, so only 512, 1, 2 and 4 are accepted.
		// base is passed along unchecked, null included.
		if (typeId == 512) {
			return new PatternColorSpace(base);
		}
		return getColorSpaceModel(typeId);
	}

	public static ColorSpaceModel getColorSpaceModelByName(PdfNamed name) {
		// The name is mapped to a type id first. A name whose id is not 1, 2 or 4 throws here,
		// even if the array form would accept it.
		return getColorSpaceModel(ByteCharHelper.getColorSpaceType(name));
	}

	// 数组描述的颜色空间，按首项名称选择类别；colorSpace 是它在资源中的名称，可为 null。
	public static ColorSpaceModel getColorSpaceModelFromArray(ArrayNode array, PdfNamed colorSpace) {
		// Only the first element decides the class; the whole array goes to the constructor, which
		// reads the later elements. For example, an array whose first name maps to 256 becomes
		// IndexedColorSpace(array, colorSpace).
		int typeId = ByteCharHelper.getColorSpaceType(array.get(0).getNameObject());
		switch (typeId) {
		case 1:
		case 2:
		case 4:
			// An array whose first name maps to a device space gives the same object as the bare
			// name would.
			return getColorSpaceModel(typeId);
		case 16:
			return new LabLookupColorSpace(array, colorSpace);
		case 32:
			return new CalRgbColorSpace(array, colorSpace);
		case 64:
			return new LookupColorSpace64(array, colorSpace);
		case 128:
			// This is the one case that does not receive the array: its second element is taken as
			// a stream and passed on its own.
			return new DeviceNColorSpace(array.get(1).asStream(), colorSpace);
		case 256:
			return new IndexedColorSpace(array, colorSpace);
		case 512:
			return new IccBasedColorSpace(array, colorSpace);
		case 1024:
			return new LabColorSpace(array, colorSpace);
		case 2048:
			return new SeparationColorSpace(array, colorSpace);
		default:
			throw new IllegalArgumentException("Unknown color space");
		}
	}

	// 轴向（ShadingType 2）着色图案：coords 为 [x0 y0 x1 y1]，coordFunc 给出颜色，colorFunc 的系数作为
	// Background；图案以新的唯一名称登记到资源的 Pattern 子字典，名称写回 name[0]。
	public static ShadingPattern createShadingPattern(ResourceProvider resources, ColorSpaceModel colorSpace,
			pdf.function.FunctionBase colorFunc, PdfFunction coordFunc, double[] coords, PdfNamed[] name) {
		// resources is cast to CosDocument, so the provider must also be a document object or this
		// throws ClassCastException. Everything built below belongs to it.
		CosDocument document = (CosDocument) resources;
		PdfDictionary shading = new WrappedDictionary(document);
		shading.putValue("ShadingType", new NumberValue(2));
		PdfObject space = colorSpace.getBaseColorSpace();
		// A base color space, when the model has one, is written; otherwise the model's own color
		// space object is written.
		shading.putValue("ColorSpace", space != null ? space : (PdfObject) colorSpace.getColorSpace());
		shading.putValue("Coords", createNumberArray(document, coords));
		shading.putValue("Function", coordFunc);
		// Extend [true true] continues the end colors past both ends of the axis.
		ArrayNode extend = new LazyArray(document);
		extend.add(new BooleanNode(true));
		extend.add(new BooleanNode(true));
		shading.putValue("Extend", extend);
		// Background is written only when the coefficient count matches the color space. For an
		// RGB space with 3 components, coefficients of length 3 are written and length 1 is
		// skipped. A null colorFunc skips it too.
		if (colorFunc != null && colorFunc.getCoefficients().length == colorSpace.getComponentCount())
			shading.putValue("Background", createNumberArray(document, colorFunc.getCoefficients()));
		ShadingPattern pattern = new ShadingPattern(document, shading);
		PdfDictionary patterns = resources.getPatterns();
		// The Pattern subdictionary is created and stored only when getPatterns returns null, so
		// existing patterns stay in place.
		if (patterns == null) {
			patterns = new WrappedDictionary(document);
			resources.putValue("Pattern", patterns);
		}
		// The name is chosen against the patterns already present: if P1 is taken, the pattern
		// becomes P2.
		PdfNamed patternName = newUniqueName(patterns, "P{0}");
		patterns.putValue(patternName.getName(), pattern);
		// name must have at least one slot. The chosen name goes back through it because the
		// return value is the pattern.
		name[0] = patternName;
		return pattern;
	}

	// 指数插值函数（FunctionType 2），作为新的间接对象放入文档；range 为 null 时不写 Range。
	public static PdfFunction createFunction(CosDocument document, double[] domain, double exponent, double[] c0,
			double[] c1, double[] range) {
		// A type 2 function gives C0 + x^N (C1 − C0) over Domain, so C0 and C1 need equal lengths.
		// For example, domain [0 1], C0 [0], C1 [1] and N 1 map x to x.
		PdfDictionary dictionary = new WrappedDictionary(document);
		dictionary.putValue("FunctionType", new NumberValue(2));
		dictionary.putValue("Domain", createNumberArray(document, domain));
		dictionary.putValue("C0", createNumberArray(document, c0));
		dictionary.putValue("C1", createNumberArray(document, c1));
		dictionary.putValue("N", new NumberValue(exponent));
		if (range != null)
			dictionary.putValue("Range", createNumberArray(document, range));
		// The dictionary is made indirect with a number from getObjectNumberBase and generation 0.
		// The function wraps that indirect object, not the bare dictionary.
		PdfStringModel model = new CosIndirectObject(document, document.getXref().getObjectNumberBase(), 0,
				dictionary);
		return new ConcreteFunction(model);
	}

	public static NameTree asPdfArray(PdfStringModel pages) {
		return new BlockCore(pages);
	}

	// 文档信息等新字典的初值。
	public static PdfDictionary createReference(CosDocument document) {
		return new WrappedDictionary(document);
	}

	// 新文档的对象层，PDF 次版本号为 minorVersion。
	public static CacheProvider createProvider(int minorVersion) {
		return new DocumentSaver(minorVersion);
	}

	// 资源所属文档中的文本字符串，作为显示文本 (Tj) 的操作数。
	public static PdfString findState(String text, ResourceProvider resources) {
		return new PdfString2(resources, text);
	}

	// 图像集合中的原始条目：图像 XObject 的流本身，第一次取用时才包装成图像资源。
	public static PdfObject fromDictionary(ArrayHolder image) {
		// The same object is returned as received, with no copy or wrapping.
		return image;
	}

	// 标准字体 (index 为标准字体表的序号) 的度量数据。
	public static AfmMetrics loadFontProgram(int index) {
		// Each call builds a new AfmMetrics for index; createDescriptor does the same, so metrics
		// are loaded per call.
		return new AfmMetrics(index);
	}

	// 字体文档中的文本字符串，如字体描述符的 CharSet。
	public static PdfString createFontString(String text, CosDocument font) {
		return new PdfString2(font, text);
	}

	// 标准字体的字体描述符，数值取自其度量数据，作为字体文档中的新间接对象。Flags：Symbol 与
	// ZapfDingbats 为 Symbolic (4)，其余为 Nonsymbolic (32)；Courier 加 FixedPitch (1)，Times 加
	// Serif (2)，斜体角度不为 0 时加 Italic (64)。
	public static PdfStringModel createDescriptor(CosDocument font, int index) {
		// Worked flags: Courier-Bold gives 32 | 1 = 33. Times-Italic with a nonzero italic angle
		// gives 32 | 2 | 64 = 98. Symbol with a zero angle gives 4.
		AfmMetrics metrics = new AfmMetrics(index);
		String name = ByteCharHelper.baseFontFor(index);
		int flags = name.startsWith("Symbol") || name.startsWith("ZapfDingbats") ? 4 : 32;
		if (name.startsWith("Courier"))
			flags |= 1;
		if (name.startsWith("Times"))
			flags |= 2;
		if (metrics.getItalicAngle() != 0)
			flags |= 64;
		PdfDictionary descriptor = new WrappedDictionary(font);
		descriptor.putValue("Type", new PdfName2("FontDescriptor"));
		descriptor.putValue("FontName", new PdfName2(name));
		descriptor.putValue("Flags", new NumberValue(flags));
		int[] box = metrics.getFontBBox();
		// FontBBox is left out when the metrics have no box; otherwise its first four entries are
		// written in order.
		if (box != null)
			descriptor.putValue("FontBBox",
					createNumberArray(font, new double[] { box[0], box[1], box[2], box[3] }));
		descriptor.putValue("ItalicAngle", new NumberValue(metrics.getItalicAngle()));
		descriptor.putValue("Ascent", new NumberValue(metrics.getAscender()));
		descriptor.putValue("Descent", new NumberValue(metrics.getDescender()));
		descriptor.putValue("CapHeight", new NumberValue(metrics.getCapHeight()));
		descriptor.putValue("StemV", new NumberValue(metrics.getStdVW()));
		// The descriptor is numbered through the font document's cross-reference table with
		// generation 0. What is returned is the indirect wrapper, not the dictionary.
		return new CosIndirectObject(font, font.getXref().getObjectNumberBase(), 0, descriptor);
	}

	// 字体程序（TrueType）的字体描述符，属于 owner 字体；度量按每 em 1000 单位换算：FontBBox 取 head 的范围，
	// Ascent、Descent 与 CapHeight 取 hhea 的上升与下降。Flags 与 createDescriptor 的规则相同。
	public static app.font.model.FontDescriptor createFontDescriptor(TableSource3 font, FontModel owner) {
		font.table.Calculator metrics = font.getMetrics();
		// unitsPerEm is masked to an unsigned 32-bit value before dividing, so scale maps font
		// units to 1000 per em. At 2048 units per em, scale is about 0.488 and an xMax of 2048
		// becomes 1000.
		double scale = 1000.0 / (metrics.getUnitsPerEm() & 0xffffffffL);
		font.table.BoundingBox box = metrics.newContext();
		// A font with no name gets "", and so only the Nonsymbolic flag 32.
		String name = font.getName() == null ? "" : font.getName();
		int flags = name.startsWith("Symbol") || name.startsWith("ZapfDingbats") ? 4 : 32;
		if (name.startsWith("Courier"))
			flags |= 1;
		if (name.startsWith("Times"))
			flags |= 2;
		// Spaces are removed for FontName, so "Arial Bold" becomes "ArialBold". The bounding box
		// is scaled corner by corner with the same factor.
		return new app.font.model.FontDescriptor(owner, createName(name.replace(" ", "")), flags,
				createNumberArray(owner, new double[] { box.xMin * scale, box.yMin * scale, box.xMax * scale, box.yMax * scale }),
				newNumber(0), newNumber(metrics.apply(1000)), newNumber(metrics.inverse(1000)),
				newNumber(metrics.apply(1000)), newNumber(0));
	}

	// CID 字体新建的 CIDSystemInfo：Adobe-Identity-0。
	public static app.font.model.MetricsSource createSystemInfo(CosDocument font) {
		return new app.font.model.AdobeIdentitySystemInfo(font);
	}

	// 字体字典中已有的 CIDSystemInfo。
	public static app.font.model.MetricsSource readSystemInfo(CosDocument font, PdfObject value) {
		return new app.font.model.AdobeIdentitySystemInfo(value.asStringModel());
	}

	// 由字体程序在文档中新建的 CID 字体，作为 Type0 字体的后代字体。
	public static FontDictionary getFontSource(CosDocument document, TableSource3 font) {
		return new CidType0Font(document, font);
	}

	// 以给定后代字体新建的 Type0 字体 (Identity-H)。
	public static FontModel createTypeFont(FontDictionary descendant) {
		return new Type0Font(descendant);
	}

	// 文档中新建的标准 14 字体 (Type1)，index 为标准字体表的序号。
	public static FontModel createBase14Font(CosDocument document, int index) {
		return new ParameterAnnotationFilter(document, index);
	}

	// 字体字典的字体模型，按 Subtype 选择类别；不是字体字典或 Subtype 未知时返回 null。
	public static FontModel createFontModel(PdfStringModel font) {
		PdfDictionary dictionary = font.asDictionary();
		// A missing dictionary or a missing Subtype returns null before any lookup, so callers
		// must treat null as an unsupported font.
		if (dictionary == null || !dictionary.hasEntry("Subtype"))
			return null;
		PdfNamed subtype = dictionary.getValueOf("Subtype").getNameObject();
		// A Subtype that is present but yields no name object also gives null.
		if (subtype == null)
			return null;
		// Type1 and MMType1 share one model, as do CIDFontType0 and CIDFontType2. Type3 goes to
		// NullFontHandler.
		switch (subtype.getName()) {
		case "Type0":
			return new Type0Font(font);
		case "TrueType":
			return new TrueTypeFont(font);
		case "Type1":
		case "MMType1":
			return new Type1Font(font);
		case "Type3":
			return new NullFontHandler(font);
		case "CIDFontType0":
		case "CIDFontType2":
			return new CidType0Font(font);
		default:
			return null;
		}
	}

	public static Document createCatalog(PdfStringModel root) {
		// The fully qualified name is needed because PdfDocumentImpl from app.bitstream is
		// imported under the same simple name.
		return new BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PdfDocumentImpl(root);
	}

	// 按格式码（PdfAConformance 的值）选出检查并转换文档的处理者：8 至 12（v_1_3 至 v_1_7）逐版降低版本并写日志，
	// 14 至 16 为 PDF/X；PDF/A 与 PDF/UA（0 至 7、13）的检查器不在库中，与其他未知码一样抛出异常。
	// 版本逐级降低时一步的处理者，format 为这一步的目标版本（8 至 11，即 v_1_3 至 v_1_6）：降到 1.6 时把 AES 256
	// 加密换成 AES 128，降到 1.5 时无需改动，降到 1.4 时去掉对象压缩、交叉引用流与 JPX，降到 1.3 时去掉 JBIG2 与结构树。
	public static ParseCallback create(int format) {
		// Each call returns a new handler for a single step; format 9, for example, gives
		// Pdf14Compliance. Codes outside 8 to 11, 12 included, throw ImagingBaseException.
		switch (format) {
		case 11:
			return new Aes256Compliance();
		case 10:
			return new PassThroughCompliance();
		case 9:
			return new Pdf14Compliance();
		case 8:
			return new JbigStructCompliance();
		default:
			// The boxed code fills the {0} placeholder, so the message names the rejected format.
			throw new ImagingBaseException(StringHelper.formatMessage("Unknown pdf format {0}", Types.boxInt(format)));
		}
	}

	public static ParseCallback getValidator(int format) {
		// Codes 8 to 12 give a new ComplianceLogAction and codes 14 to 16 a new
		// PdfXCommandConverter on each call. Code 13 and codes below 8 reach the default and
		// throw.
		switch (format) {
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			return new ComplianceLogAction();
		case 14:
		case 15:
		case 16:
			return new PdfXCommandConverter();
		default:
			throw new ImagingBaseException(StringHelper.formatMessage("Unknown pdf format {0}", Types.boxInt(format)));
		}
	}
}
