/*
 * Holds one subscription's record: id, active flag, expiry value and a DotNetDecimal cart amount,
 * plus name, code and description, which have getters but no setters here. The cart object is
 * created once in the constructor and never replaced, so getCart returns the same live instance
 * every time.
 */
package purchase.api;

import app.arrays.DotNetDecimal;

/**
 * Represents subscription.
 * 
 */
public final class SubscriptionInfo
{
    private long id;

    public final long getId()
    {
        return id;
    }

    public final void setId(long value)
    {
        id = value;
    }

    private String name;

    public final String getName()
    {
        return name;
    }

    private boolean active;

    public final boolean isActive()
    {
        return active;
    }

    public final void setActive(boolean value)
    {
        active = value;
    }

    private long expiresAt;

    public final long getExpiresAt()
    {
        return expiresAt;
    }

    public final void setExpiresAt(long value)
    {
        expiresAt = value;
    }

    private String code;

    public final String getCode()
    {
        return code;
    }

    private String description;

    public final String getDescription()
    {
        return description;
    }

    private DotNetDecimal cart;

    public SubscriptionInfo()
    {
        cart = new DotNetDecimal();
    }

    public final void copyTo(DotNetDecimal result)
    {
        // Calls copyValueTo on result with this object's cart as the argument; the cart reference
        // itself is never swapped.
        result.copyValueTo(cart);
    }

    public final DotNetDecimal getCart()
    {
        return cart;
    }

}
