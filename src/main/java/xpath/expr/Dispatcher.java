/*
 * The receiver behind a ValueSetter: it is handed each dispatch, with its input and the listener
 * the output goes to.
 */
package xpath.expr;

interface Dispatcher {
    void dispatch(Object input, DispatchListener output);
}
