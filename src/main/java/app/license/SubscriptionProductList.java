/*
 * Typed list of SubscriptionProduct values, adding no behaviour to ArrayList.
 */
package app.license;

import java.util.ArrayList;

final class SubscriptionProductList extends ArrayList<SubscriptionProduct> {
}
