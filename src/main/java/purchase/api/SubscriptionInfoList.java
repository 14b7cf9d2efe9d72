/*
 * Typed ListWrapper of SubscriptionInfo that is passed to fetchSubscriptionItems; adds no members.
 */
package purchase.api;

import app.lib.runtime.system.core.lang.collections.lists.ListWrapper;

public final class SubscriptionInfoList extends ListWrapper<SubscriptionInfo>
{
}
