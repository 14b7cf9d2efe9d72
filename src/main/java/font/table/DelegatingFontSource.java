/*
 * A StreamHandler that forwards the logger, state holder, source, stack and subroutine calls to a
 * wrapped handler, leaving only writeName for subclasses to define. The forwarding methods are
 * final, so subclasses cannot change the delegation.
 */
package font.table;

abstract class DelegatingFontSource implements StreamHandler {
	private StreamHandler wrapped;
	
	public DelegatingFontSource(StreamHandler handler) {
		this.wrapped = handler;
	}
	
	@Override
	public final ExceptionLogger getLogger() {
		return this.wrapped.getLogger();
	}
	
	@Override
	public final StateHolder getState() {
		return this.wrapped.getState();
	}
	
	@Override
	public final void run(ByteStream source) {
		this.wrapped.run(source);
	}
	
	@Override
	public final PostScriptStack getStack() {
		return this.wrapped.getStack();
	}
	
	public abstract void writeName(String name);
	
	@Override
	public final SubroutineTable getSubroutines() {
		return this.wrapped.getSubroutines();
	}
}
