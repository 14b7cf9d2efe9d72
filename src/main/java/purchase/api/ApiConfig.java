/*
 * Bundles the environment, app id and app key that SubscriptionClient and SubscriptionApi read;
 * they are set only through the three-argument constructor and have no setters.
 */
package purchase.api;

/**
 * Configuration object for API SDK.
 * 
 */
public final class ApiConfig
{
    private int version;

    public final int getVersion()
    {
        return version;
    }

    private String appId;

    public final String getAppId()
    {
        return appId;
    }

    private String appKey;

    public final String getAppKey()
    {
        return appKey;
    }

    private Environment2 environment;

    public final Environment2 getEnvironment()
    {
        return environment;
    }

    public ApiConfig()
    {
        version = 0;
    }

    public ApiConfig(Environment2 environment, String appId, String appKey)
    {
        // Chaining to the no-argument constructor sets version to 0 before the other fields are
        // assigned.
        this();
        this.environment = environment;
        this.appId = appId;
        this.appKey = appKey;
    }

}
