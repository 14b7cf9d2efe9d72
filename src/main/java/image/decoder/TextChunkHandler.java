/*
 * Bridges the generic handle callback to the owner's textInfo, casting the untyped argument to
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

		this.owner.textInfo(context);
	}
}
