/*
 * Turns a GDI comment payload into a list of child elements when the payload begins with the
 * signature below, and returns null otherwise.
 */
package app.records.chain;

import app.bits.fields.Element2;
import wmf.cache.RecordCache;
import app.file.ByteSink;
import app.emf.comment.GdiCommentRecord;
import app.codec.registry.RecordReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

import java.util.List;

public class RecordParser {
	public static List<Element2> parseChildren(GdiCommentRecord commentRecord) {
		ByteSink byteSink = new ByteSink(commentRecord.getPayload());
		BinaryReader binaryReader = new BinaryReader(byteSink);
		int i = binaryReader.readInt32();
		List<Element2> iterator = null;
		// 0x2B464D45, the "EMF+" signature
		if (i == 726027589) {
			RecordCache recordCache = new RecordCache();
			// The same ByteSink the signature was just read through is handed to RecordReader,
			// which fills the cache from it up to the comment's payload size.
			new RecordReader(recordCache, byteSink).readRecords(commentRecord.getPayloadSize());
			iterator = recordCache.getRecords();
		}

		return iterator;
	}

}
