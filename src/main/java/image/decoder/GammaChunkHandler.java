/*
 * Forwards each handle call to RecordDispatcher.readStatRecords with the owner, after casting the argument to
 * GenerationContext; any other argument type throws ClassCastException.
 */
package image.decoder;

import app.array2.FontParseError;
import codegen.context.GenerationContext;

final class GammaChunkHandler extends FontParseError<GenerationContext> {
	private RecordDispatcher owner;

	GammaChunkHandler(RecordDispatcher owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(Object args) {
		var context = (GenerationContext) args;

		RecordDispatcher.readStatRecords(this.owner, context);
	}
}
