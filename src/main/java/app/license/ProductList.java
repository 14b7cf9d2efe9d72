/*
 * An empty list type that holds UsageStats entries and adds no behavior.
 */
package app.license;

import java.util.ArrayList;

final class ProductList extends ArrayList<UsageStats>
{
}
