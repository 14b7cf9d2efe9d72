package app.engine.core.model.base;

/**
 * Base of the function objects that are handed to an algorithm and called by it, as
 * BrentSolver.Function is.
 */
public abstract class DelegateBase {
}
