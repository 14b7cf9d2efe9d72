/*
 * Forwards each handle call to RecordDispatcher.readModeRecords with the owner, after casting the argument to
 * GenerationContext; any other argument type throws ClassCastException.
 */
package image.decoder;

import app.array2.FontParseError;
import codegen.context.GenerationContext;

final class InfoChunkHandler extends FontParseError<GenerationContext> {
	private RecordDispatcher owner;

	InfoChunkHandler(RecordDispatcher owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(Object args) {
		var context = (GenerationContext) args;

		RecordDispatcher.readModeRecords(this.owner, context);
	}
}
