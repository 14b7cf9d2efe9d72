/*
 * A small document built over any byte reader. The constructor creates an XrefRegistry on the
 * reader, a parser of kind 11 over that registry, and a context from the factory. The trailer and
 * crypto come from the parser, the registry serves as the cross-reference table, and the document
 * is its own parent.
 */
package app.codec.number;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.security.encryption.DictLookup;
import app.stream.lexer.ByteReader;
import pdf.factory.PdfObjectFactory;
import pdf.reader.xref.XRefTable;
import pdf.reader.xref.XrefRegistry;

/**
	迷你文档,由任意 ByteReader 建立,使用 {@link XrefRegistry} 作为交叉引用表.
*/
public final class NumberReader implements CosDocument
{
	private XrefRegistry tokenizer;
	private PdfLocatable parser;
	private DocumentContext context;

	/** 构造一个 0 长度的文档 . */
	public NumberReader()
	{
		// With no input, a factory reader over an empty ByteArrayBuffer is used.
		this( PdfObjectFactory.createReader( new ByteArrayBuffer(),true) );
	}
	/**
		由给定的输入建立文档.
		@param ps to parse .
	*/
	public NumberReader(ByteReader ps)
	{
		tokenizer = new XrefRegistry(this,ps);
		parser = (PdfLocatable)PdfObjectFactory.createParser(11,this,tokenizer);
		context = PdfObjectFactory.createContext();
	}


	@Override
	public final String getVersionString(){return "";}
	@Override
	public final CosDocument getParentDocument(){return this;}
	@Override
	public final PdfDictionary getTrailer(){return parser.getTrailer();}
	@Override
	public final DocumentContext getContext(){return context;}
	@Override
	public final XRefTable getXref(){return tokenizer;}
	@Override
	public final DictLookup getCrypto(){return parser.getCrypto();}

}
