/*
 * Unlike its siblings, forwards to an ImageParser owner: each handle call casts the argument to
 * GenerationContext and calls ImageParser.readImageList with the owner.
 */
package image.decoder;

import app.array2.FontParseError;
import codegen.context.GenerationContext;

final class EndChunkHandler extends FontParseError<GenerationContext> {
	private ImageParser owner;

	EndChunkHandler(ImageParser owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(Object args) {
		var context = (GenerationContext) args;

		ImageParser.readImageList(this.owner, context);
	}
}
