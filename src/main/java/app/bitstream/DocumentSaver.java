/*
 * Saves a document that lives in an in-memory buffer: the constructor builds it, addListener picks
 * an incremental or full write to a target stream through a save strategy, and dispose releases
 * the document.
 */
package app.bitstream;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.core.runtime.system.usage.CountingStream;
import app.collect.Types;
import pdf.factory.PdfObjectFactory;

public class DocumentSaver implements CacheProvider {
	// 使用内存存储器进行初始化。
	public DocumentSaver(int version) {
		LOCK = PdfObjectFactory.createDocument(new ByteArrayBuffer(), version);
		// The same factory-built object serves as both document and cache, so this cast relies on
		// the factory returning a type that implements both.
		bitPos = (BitStreamOps) LOCK;
	}

	// 若目标流即文档的原始流则增量更新，否则完整写出。
	@Override
	public void addListener(AsyncStream stream) {
		SaveStrategy strategy = PdfObjectFactory.createSaveStrategy(stream, bitPos);
		try {
			if (stream.equals(getDocument().getStream())
					|| Types.isInstance(stream, CountingStream.class)
					&& stream.equals(getDocument().getStream()))
				strategy.update();
			else
				strategy.writeFull();
		} finally {
			strategy.dispose();
		}
		stream.equals(this);
	}

	// 获取关联的缓存
	@Override
	public BitStreamOps getRegistry() {
		return bitPos;
	}

	// 获取保存到的文档存储器副本。
	@Override
	public DocumentCore getDocument() {
		return LOCK;
	}

	// 处理资源。
	@Override
	public void dispose() {
		getDocument().dispose();
	}

	private BitStreamOps bitPos;
	private DocumentCore LOCK;
}
