/*
 * Holds an open PDF document read from a stream: the constructor wires a reader, a cross-reference
 * table, a trailer and a list of cross-reference sections, and the getters read trailer entries
 * through that list. The first section wraps the trailer built here; later sections are consulted
 * only for Info. Catalog and page tree are built lazily and cached, and dispose closes the reader
 * and drops references.
 */
package app.bitstream;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.StringHelper;
import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.DocumentContext;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfLocatable;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import app.codec.number.PdfVersion;
import app.security.encryption.DictLookup;
import app.stream.lexer.ByteReader;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StreamTextReader;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Document;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.NameTreeEntry;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PdfArray;
import pdf.factory.PdfObjectFactory;
import pdf.reader.xref.XRefEntry;
import app.codec.number.BlockInfo;
import pdf.reader.xref.XRefTable;

public final class PdfDocumentImpl implements BitStreamOps, DocumentCore {
	// 为给定流和PDF次版本号（1到7）构造文档。
	public PdfDocumentImpl(AsyncStream stream, int minorVersion) {
		// Only minor versions 1 through 7 are accepted; e.g. 4 yields the header "PDF-1.4" and the
		// version string "1.4".
		if (minorVersion <= 0 || minorVersion > 7)
			throw new ArgumentOutOfRangeException("version");
		this.stream = stream;
		context = PdfObjectFactory.createContext();
		// The reader is assigned inside this call, so it exists before the cross-reference table
		// that reads through it.
		xrefTable = PdfObjectFactory.createXRefTable(this,
				reader = PdfObjectFactory.createReader(stream, true));
		xrefSections = new ObjectList();
		LOCK = PdfObjectFactory.createVersion(StringHelper.formatMessage(
				"PDF-1.{0}", minorVersion));
		trailer = PdfObjectFactory.createTrailer(this);
		PdfObjectFactory.setDocumentVersion(this,
				StringHelper.formatMessage("1.{0}", minorVersion));
		// The section holding the trailer goes in at index 0, which getTrailer, getTrailer2 and
		// getCrypto read; initDocument runs last, once every field is set.
		xrefSections.addItem(PdfObjectFactory.createSection(this, trailer));
		PdfObjectFactory.initDocument(this);
	}

	@Override
	public final String getVersionString() {
		return version;
	}

	private String version = "";

	// 设置版本字符串，如 "1.4"。
	public final void setVersionString(String value) {
		version = value;
	}

	@Override
	public final CosDocument getParentDocument() {
		return this;
	}

	// 从流的指定位置读取数据，读取后恢复原位置。
	public final int readAt(byte[] serializableByteArray, int startIndex,
			int readOffset, int size) {
		// The position is saved and restored so sequential reads elsewhere are not moved; because
		// the offset is an int, only positions up to Integer.MAX_VALUE can be addressed.
		long pos = reader.getPosition();
		reader.seek(startIndex, 0);
		int read = reader.readRaw(serializableByteArray, readOffset, size);
		reader.seek(pos, 0);
		return read;
	}

	// 获取文档的加密字典（Trailer.Encrypt)；若未加密，则返回NULL。
	@Override
	public final PdfDictionary getEncryption() {
		PdfObject encrypt = getTrailer2().getValueOf("Encrypt");
		if (encrypt != null)
			return encrypt.asDictionary();
		return null;
	}

	// 以检测文件是否兼容PDF/A.
	@Override
	public final boolean isPdfA() {
		if (getCatalog().getMetadata() != null) {
			// The whole metadata stream is read to text and searched for the pdfaid:part marker; a
			// document without metadata gives false.
			return StringHelper.contains(new StreamTextReader(getCatalog()
					.getMetadata().getContent().getDecodedData()).readToEnd(),
					"pdfaid:part");
		}
		return false;
	}

	// 返回文档上下文的Trailer字典
	@Override
	public final PdfDictionary getTrailer() {
		return ((PdfLocatable) xrefSections.getItem(0)).getTrailer();
	}

	// 检索Trailer中的ID。
	@Override
	public final ArrayNode getIDs() {
		PdfObject id = getTrailer2().getValueOf("ID");
		if (id != null)
			return id.toArray();
		return null;
	}

	@Override
	public final PdfVersion getCosDoc() {
		return LOCK;
	}

	// 获取页面树，首次访问时创建。
	@Override
	public final PdfArray getPages() {
		// Built once from the catalog's Pages entry and reused afterwards.
		if (pages == null) {
			pages = PdfObjectFactory.createPages(getCatalog().getTarget().asDictionary()
					.getValueOf("Pages").asStringModel());
		}
		return pages;
	}

	// 关闭读取器并释放引用。
	@Override
	public final void dispose() {

		// After disposal most getters return null or fail; a repeated call skips closing because
		// reader is then null.
		if (reader != null)
			reader.close();
		LOCK = null;
		xrefTable = null;
		reader = null;
		xrefSections = null;
		catalog = null;
		pages = null;
		getEnumValue = null;
		stream = null;
		context = null;

	}

	@Override
	public final DocumentContext getContext() {
		return context;
	}

	// 获取有关当前文档的流信息。
	@Override
	public final AsyncStream getStream() {
		return stream;
	}

	// 获取交叉引用表。
	@Override
	public final ObjectList getXref2() {
		return xrefSections;
	}

	@Override
	public final void setInfo(PdfStringModel info) {
		// Null removes the Info entry rather than storing a null value.
		if (info != null)
			getTrailer2().putEntry("Info", info);
		else
			getTrailer2().remove("Info");
	}

	@Override
	public final PdfDictionary getTrailer2() {
		// The trailer field is set in the constructor, so the first section is used only if it is
		// null.
		if (trailer != null)
			return trailer;
		return ((PdfLocatable) xrefSections.getItem(0)).getError();
	}

	// 获取交叉引用表。
	@Override
	public final XRefTable getXref() {
		return xrefTable;
	}

	// 获取Info条目，依次查找各交叉引用段的Trailer。
	@Override
	public final PdfStringModel getInfo() {
		PdfObject info = getTrailer2().getValueOf("Info");
		// An entry counts only if its value is non-null; otherwise later sections are searched
		// from index 1 in list order, and null means none had one.
		if (info != null && info.getValue() != null)
			return info.asStringModel();
		for (int i = 1; i < xrefSections.size(); i++) {
			info = ((PdfLocatable) xrefSections.getItem(i)).getError()
					.getValueOf("Info");
			if (info != null && info.getValue() != null)
				return info.asStringModel();
		}
		return null;
	}

	// 读取加密信息期间暂时关闭读取器上下文的加密处理。
	@Override
	public final DictLookup getCrypto() {
		// Decryption is switched off so the encryption data is read as stored, and the previous
		// flag is restored in finally even if reading throws.
		boolean flag = reader.getContext().isLocked();
		try {
			reader.getContext().setLocked(false);
			return ((PdfLocatable) xrefSections.getItem(0)).getCrypto();
		} finally {
			reader.getContext().setLocked(flag);
		}
	}

	// 获取SourceAccess。
	@Override
	public final NameTreeEntry getSourceAccess() {
		return getEnumValue;
	}

	// 获取文档的目录/
	@Override
	public final Document getCatalog() {
		// Cached after the first success; if Root is absent nothing is cached and the lookup
		// repeats on the next call.
		if (catalog == null) {
			PdfObject root = getTrailer2().getValueOf("Root");
			if (root != null)
				catalog = PdfObjectFactory.createCatalog(root.asStringModel());
		}
		return catalog;
	}

	// 设置文件的修改状态。
	@Override
	public final void setModified(boolean value) {
		modified = value;
	}

	@Override
	public final boolean isModified() {
		return modified;
	}

	// The newest cross-reference section (the one startxref points at) is a classic table rather
	// than a cross-reference stream.
	@Override
	public final boolean isClassicXref() {
		if (xrefSections.size() == 0)
			return true;
		Object newest = xrefSections.getItem(0);
		return !(newest instanceof BlockInfo) || !((BlockInfo) newest).isStreamMode();
	}

	// Some object of the document is stored inside an object stream.
	@Override
	public final boolean hasObjectStreams() {
		for (XRefEntry entry : xrefTable.getXrefTable().toValueArray()) {
			if (entry.isCompressed())
				return true;
		}
		return false;
	}

	// 文件中位置最前的对象是带 Linearized 键的字典时，文档是线性化的。
	@Override
	public final boolean isLinearized() {
		XRefEntry first = null;
		for (XRefEntry entry : xrefTable.getXrefTable().toValueArray()) {
			if (entry.getInUseFlag() != 1 && entry.getObjectNumber() > 0 && !entry.isCompressed()
					&& (first == null || entry.getOffset() < first.getOffset()))
				first = entry;
		}
		if (first == null)
			return false;
		PdfStringModel object = xrefTable.readObject(first);
		return object != null && object.asDictionary() != null
				&& object.asDictionary().hasEntry("Linearized");
	}

	// 文档的流可写时才重建元数据。
	@Override
	public final boolean isWritable() {
		return stream != null && stream.canWrite();
	}

	// 读取时宽松处理，保存时无法加载的对象直接略去。
	@Override
	public final boolean isStrict() {
		return false;
	}

	private AsyncStream stream;
	private DocumentContext context;
	private PdfVersion LOCK;

	// 交叉引用段列表。
	private ObjectList xrefSections;
	// 标准xref表。
	private XRefTable xrefTable;
	// 文件的目录。
	private Document catalog;
	// 如果编辑了文档的任何部分，则设置下面的标志为真。
	private boolean modified;
	private PdfDictionary trailer;

	private ByteReader reader;
	// 名称树
	private NameTreeEntry getEnumValue;
	// 页面树。如有必要只创建第一次。
	private PdfArray pages;
}
