/*
 * Adapts the base type's handle callback to its owner: the untyped argument is cast to
 * GenerationContext and passed on to RecordDispatcher.readDataRecords.
 */
package image.decoder;

import app.array2.FontParseError;
import codegen.context.GenerationContext;

final class ColorChunkHandler extends FontParseError<GenerationContext> {
	private RecordDispatcher owner;

	ColorChunkHandler(RecordDispatcher owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(Object args) {
		var context = (GenerationContext) args;

		RecordDispatcher.readDataRecords(this.owner, context);
	}
}
