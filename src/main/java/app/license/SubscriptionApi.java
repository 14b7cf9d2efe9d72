/*
 * Builds request paths for the subscription service and hands each one to a SubscriptionClient.
 * Every path starts with the config's app sid, which the constructor reads once. Each of the three
 * operations formats its path with StringUtils2.formatInvariant and delegates to a single client
 * call, returning that call's result where it has one.
 */
package app.license;

import app.array2.StringUtils2;
import app.collections2.ResizableList;

final class SubscriptionApi {

	public SubscriptionApi(SubscriptionClient httpClient) {
		this.http = httpClient;
		// The base is read from getAppSid, so the sid string prefixes every path this instance
		// builds.
		this.baseUrl = httpClient.getConfig().getAppSid();
	}

	private final SubscriptionClient http;

	private final String baseUrl;

	public final StoreHolder getProduct(long productId) {
		String path = StringUtils2.formatInvariant("{0}/products/{1}", this.baseUrl, productId);
		return http.getSubscription(path);
	}

	public final SessionList searchSubscriptions(String productName, ResizableList<String> tag, Integer page,
			Integer pageSize, String appSid, String clientSecret) {
		// a known key prefix selects the site instead of the given product name
		String keyPrefix = appSid.toLowerCase();
		// The key is lower-cased first, so prefix matching ignores case. Checks run in order and
		// the first match wins, so the third prefix must stay ahead of the fourth, which it begins
		// with.
		if (keyPrefix.startsWith("asposeforcloud")) {
			productName = "asposeforcloud";
		} else if (keyPrefix.startsWith("groupdocsforcloud2")) {
			productName = "groupdocsforcloud2";
		} else if (keyPrefix.startsWith("conholdateforcloud")) {
			productName = "conholdateforcloud";
		} else if (keyPrefix.startsWith("conholdate")) {
			productName = "conholdate";
		}
		// The app sid and client secret are placed into the query string exactly as given to
		// formatInvariant.
		String path = StringUtils2.formatInvariant(
				"{0}/subscriptions/site-{1}?status={2}&pageNumber={3}&pageSize={4}&publicApiKey={5}&privateApiKey={6}",
				this.baseUrl, productName, (new String[] { StringUtils2.Empty })[0], null, null, appSid,
				clientSecret);
		return http.getPricingPlans(path);
	}

	public final void fetchItems(long spaceId, ProductList request) {
		// spaceId is formatted into the path, and request is handed unchanged to
		// updateSubscriptions.
		String path = StringUtils2.formatInvariant("{0}/subscriptions/{1}/items", this.baseUrl, spaceId);
		http.updateSubscriptions(path, request);
	}
}
