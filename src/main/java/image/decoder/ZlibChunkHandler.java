/*
 * Adapts the base type's handle callback to its owner: the argument is cast to GenerationContext
 * and passed on to RecordDispatcher.readIndexedRecords.
 */
package image.decoder;

import app.array2.FontParseError;
import codegen.context.GenerationContext;

final class ZlibChunkHandler extends FontParseError<GenerationContext> {
	private RecordDispatcher owner;

	ZlibChunkHandler(RecordDispatcher owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(Object args) {
		var context = (GenerationContext) args;

		RecordDispatcher.readIndexedRecords(this.owner, context);
	}
}
