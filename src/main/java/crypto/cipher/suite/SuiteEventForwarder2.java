/*
 * Task that keeps its AbstractValue owner and, when executed, hands that owner and the state to
 * AbstractValue.dispatch.
 */
package crypto.cipher.suite;

import image.png.util.Content;
import image.png.util.Task;

final class SuiteEventForwarder2 extends Task
{
    SuiteEventForwarder2(AbstractValue parent) { owner = parent; }
    private AbstractValue owner;

    @Override
    public final void execute(Content stateInfo)
    { AbstractValue.dispatch(owner, stateInfo); }
}
