/*
 * Ignores the completed result it receives and, when a Task was supplied, runs that Task with the
 * filter captured at construction.
 */
package app.http.codec;

import image.png.util.Task;

final class CallbackNotifier
	extends AbstractResultHandler
{
	private ParameterAnnotationFilter target;
	private Task state;

	CallbackNotifier(ParameterAnnotationFilter target, Task state) {
		this.target = target;
		this.state = state;
	}

	@Override
	public final void handle(ParameterAnnotationFilter ar) {
		if (state != null)
			state.execute(target);
	}
}
