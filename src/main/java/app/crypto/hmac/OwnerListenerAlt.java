/*
 * Forwards each element given to execute to the static AbstractValue.dispatchElement, passing the
 * owner captured at construction.
 */
package app.crypto.hmac;

import app.arrays.ElementHandle;
import app.arrays.Node2;

final class OwnerListenerAlt extends Node2
{
    private AbstractValue owner;

    OwnerListenerAlt(AbstractValue owner)
    {
        this.owner = owner;
    }

    @Override
    public final void execute(ElementHandle value)
    {
        AbstractValue.dispatchElement(this.owner, value);
    }
}
