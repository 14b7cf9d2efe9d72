/*
 * Entry point that stores an ApiConfig built from the environment and the app credentials, then
 * creates SubscriptionApi instances that all share that config.
 */
package purchase.api;

public final class PurchaseApi
{
    private ApiConfig config;

    public PurchaseApi(Environment2 environment, String appId, String appKey)
    {
        this.config = new ApiConfig(environment, appId, appKey);
        switch (environment.getValue())
        {
            case 0: // Environment2.LOCAL
                environment = Environment2.LOCAL;
                break;
            case 1: // Environment2.QA
                environment = Environment2.QA;
                break;
            case 2: // Environment2.STAGING
                environment = Environment2.STAGING;
                break;
            case 3: // Environment2.PRODUCTION
                environment = Environment2.PRODUCTION;
                break;
        }
    }

    public final SubscriptionApi createSubscriptionApi()
    {
        // Each call builds a new SubscriptionClient, but every one reads the single config created
        // in the constructor.
        return new SubscriptionApi(new SubscriptionClient(this.config));
    }
}
