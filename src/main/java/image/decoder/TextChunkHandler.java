/*
 * Bridges the generic handle callback to RecordDispatcher.readExtraRecords with the owner, casting the untyped argument to
 * GenerationContext before the call.
 */
package image.decoder;

import app.array2.FontParseError;
import codegen.context.GenerationContext;

final class TextChunkHandler extends FontParseError<GenerationContext> {
	private RecordDispatcher owner;

	TextChunkHandler(RecordDispatcher owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(Object args) {
		var context = (GenerationContext) args;

		RecordDispatcher.readExtraRecords(this.owner, context);
	}
}
