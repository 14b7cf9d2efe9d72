/*
 * Captures the environment, client id and token in one ApiConfig at construction; each
 * createClient call wraps that same config in a new SubscriptionClient and SubscriptionApi.
 */
package app.license;

final class ApiRequest {

	public ApiRequest(Environment2 environment, String clientId, String token) {
		request = new ApiConfig(environment, clientId, token);
	}

	private ApiConfig request;

	public final SubscriptionApi createClient() {
		return new SubscriptionApi(new SubscriptionClient(request));
	}
}
