/*
 * Writes a document to a stream: the public constructor checks the document and wraps the stream
 * in a writer with encryption on, then writeFull moves the writer to offset 0 and update moves it
 * to the end of the stream before handing it to a saver, and dispose closes the writer.
 */
package app.bitstream;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.NullArgumentException;
import app.stream.lexer.ByteWriter;
import solvadex.ObjectStreamDocumentSaver;
import pdf.factory.PdfObjectFactory;

public class StreamSaveStrategy implements SaveStrategy {
	// 构造函数
	public StreamSaveStrategy(AsyncStream s,
			BitStreamOps persistenceManagerStructure) {
		// Delegating first runs the null check before any writer is created, so a null document
		// fails without opening the stream.
		this(persistenceManagerStructure);
		this.session = PdfObjectFactory.createWriter(s);
		session.getContext().setLocked(true);
	}

	// 构造函数
	private StreamSaveStrategy(BitStreamOps persistenceManagerStructure) {
		if (persistenceManagerStructure == null)
			throw new NullArgumentException("structure");
		this.bitPos = persistenceManagerStructure;
	}

	// Persistence Manager 上下文
	public BitStreamOps getContext3() {
		return bitPos;
	}

	private BitStreamOps bitPos;

	private ByteWriter session;

	@Override
	public void writeFull() {
		session.seek(0L, 0);
		PdfObjectFactory.createFullSaver(getContext3()).save(session, getContext3());
	}

	// 清理内存和附加资源
	@Override
	public void dispose() {
		session.close();
	}

	// 将文档的内容作为增量更新写入流。
	@Override
	public void update() {
		session.seek(0L, 2);
		new ObjectStreamDocumentSaver().save(session, getContext3());
	}
}
