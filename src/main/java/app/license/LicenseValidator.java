/*
 * Checks a metered subscription against a remote service and reports locally tracked usage to it,
 * keeping one shared validator that callers reach through getInstance. validate takes cost and
 * count from the UsageTracker singleton, fetches the subscription, reports the usage against
 * matching product items, and hands it back to the tracker when it was not reported. Failures are
 * tracked in two places: the tracker's countHolder records when server errors began, and this
 * object's failure streak decides when the shared instance is replaced by an InactiveLicense.
 */
package app.license;

import app.array2.DateTime;
import app.errors.web.WebException;
import app.http.codec.HttpWebResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LicenseValidator
{
    /**
     * Created eagerly; validate swaps it for an InactiveLicense when the subscription is not
     * active or failures persist, and getInstance then returns that replacement.
     */
    private static LicenseValidator instance = new LicenseValidator();
    private static final Object lock = new Object();
    /**
     * getLicenseState yields 1 only for the value 256, so this default of 4096 yields 0.
     */
    private int mode = 4096;
    private String subscriptionId;
    private String subscriptionKey;
    protected Environment2 serverType;
    protected String clientId;
    protected String clientSecret;
    private final Object monitor;
    /**
     * UTC milliseconds of the first failure in the current streak, or -1 when there is no streak.
     */
    private long firstFailureTime;
    private int failureCount;

    public LicenseValidator() {
        this.monitor = new Object();
        this.serverType = Environment2.PRODUCTION;
        this.clientId = "YOUR_CLIENT_ID";
        this.clientSecret = "YOUR_CLIENT_SECRET";
        this.firstFailureTime = -1L;
        this.failureCount = 0;
    }

    /**
     * Only the first session is examined: its app id is lowercased and matched by substring, so
     * "Active" passes; a null or empty list or a null app id gives false.
     */
    private static boolean hasActiveSubscription(final List<ClientSession> list) {
        String s = null;
        boolean active = false;
        if (list != null && !list.isEmpty() && list.get(0).getAppId() != null) {
            s = list.get(0).getAppId().toLowerCase();
            if (s.contains("active") || s.contains("trialing") || s.contains("billnotpaidontimeretrying")) {
                active = true;
            }
        }
        return active;
    }

    public static LicenseValidator getInstance() {
        synchronized (LicenseValidator.lock) {
            return LicenseValidator.instance;
        }
    }

    private static synchronized void setInstance(final LicenseValidator instance) {
        synchronized (LicenseValidator.lock) {
            LicenseValidator.instance = instance;
        }
    }

    public static int getLicenseState() {
        final LicenseValidator instance = getInstance();
        return (instance == null || instance.mode != 256) ? 0 : 1;
    }

    /**
     * Usage taken from the tracker is either reported or added back, so every exception path
     * returns it for the next round.
     */
    final void validate() {
        if (this.subscriptionId != null && this.subscriptionKey != null) {
            final UsageTracker tracker = UsageTracker.getInstance();
            final BigDecimal cost = tracker.takeCost();
            final long count = tracker.takeCount();
            // BigDecimal.equals also compares scale, so a cost of 0.00 does not take this early
            // return.
            if (cost.equals(BigDecimal.ZERO) && count == 0L) {
                return;
            }
            // the taken usage goes back to the tracker when it was not reported
            boolean restoreUsage;
            // this attempt counts towards deactivating the license
            boolean failed;
            // the service answered, so the tracker's first error time is cleared
            boolean answered;
            try
            {
                final ApiRequest apiRequest = new ApiRequest(this.serverType, this.clientId, this.clientSecret);
                final ArrayList<ClientSession> subscriptions = apiRequest.createClient().searchSubscriptions("Aspose", null, null, null, this.subscriptionId, this.subscriptionKey);
                // Returns before the usage restore and failure bookkeeping below, so neither runs
                // for an inactive subscription.
                if (!hasActiveSubscription(subscriptions)) {
                    setInstance(new InactiveLicense(this.serverType));
                    return;
                }
                if (subscriptions != null && !subscriptions.isEmpty() && subscriptions.get(0).getResults() != null && !subscriptions.get(0).getResults().isEmpty() && subscriptions.get(0).getResults().get(0).getResult() != null) {
                    SubscriptionProduct result = subscriptions.get(0).getResults().get(0).getResult();
                    // A store entry with the same product id replaces the result, so its items are
                    // matched below; with no store or no match the original result stays.
                    final StoreHolder store = apiRequest.createClient().getProduct(result.getId());
                    if (store != null) {
                        for (final SubscriptionProduct subscriptionProduct : store.getStore()) {
                            if (subscriptionProduct.getProductId() == result.getProductId()) {
                                result = subscriptionProduct;
                                break;
                            }
                        }
                    }
                    final PaletteItemList paletteItemList = new PaletteItemList();
                    for (final PaletteItem paletteItem : result.getItems()) {
                        final String label = paletteItem.getLabel();
                        if ((cost.compareTo(BigDecimal.ZERO) > 0 && label.equals("Processed Quantity")) || (count > 0L && label.equals("Credits"))) {
                            paletteItemList.add(paletteItem);
                        }
                    }
                    // A positive cost is required; with cost 0 and count 5 the "Credits" item is
                    // kept above, but nothing is sent and the count goes back to the tracker.
                    if (!paletteItemList.isEmpty() && cost.compareTo(BigDecimal.ZERO) > 0) {
                        final ProductList list = new ProductList();
                        for (final PaletteItem item : paletteItemList) {
                            UsageStats stats = null;
                            if (item.getLabel().equals("Processed Quantity")) {
                                stats = new UsageStats();
                                stats.setLimit(item.getSize());
                                stats.setCost(cost);
                                stats.setUsedCount(subscriptions.get(0).getExpiry());
                                stats.setBillable(true);
                            }
                            else {
                                if (!item.getLabel().equals("Credits")) {
                                    continue;
                                }
                                stats = new UsageStats();
                                stats.setLimit(item.getSize());
                                // The count travels in the cost field of the stats.
                                stats.setCost(BigDecimal.valueOf(count));
                                stats.setUsedCount(subscriptions.get(0).getExpiry());
                                stats.setBillable(true);
                            }
                            list.add(stats);
                        }
                        // Once this call returns without throwing, the taken usage counts as
                        // reported and is not restored.
                        apiRequest.createClient().fetchItems(subscriptions.get(0).getExpiry(), list);
                        restoreUsage = false;
                    }
                    else {
                        restoreUsage = true;
                    }
                }
                else {
                    restoreUsage = true;
                }
                answered = true;
                failed = false;
            }
            catch (ApiException ex) {
                restoreUsage = true;
                answered = false;
                failed = true;
                // A 500 is a failure only after server errors have lasted over 864000000000L
                // milliseconds since the time stored in tracker.countHolder[0]; earlier ones leave
                // failed false, which resets this object's streak below.
                if (ex.getErrorCode() == 500) {
                    tracker.flushLock.lock();
                    try {
                        final long millis = DateTime.utcNow().toMillis();
                        if (tracker.countHolder[0] == -1L) {
                            tracker.countHolder[0] = millis;
                        }
                        failed = (millis - tracker.countHolder[0] > 864000000000L);
                    }
                    finally {
                        tracker.flushLock.unlock();
                    }
                }
            }
            catch (WebException ex) {
                restoreUsage = true;
                answered = false;
                failed = true;
                // Handled like an ApiException with code 500 only for status 7 with an HTTP 500
                // response; any other web error is an immediate failure.
                if (ex.getStatus() == 7 && ex.getResponse() != null && ((HttpWebResponse)ex.getResponse()).getStatusCode() == 500) {
                    tracker.flushLock.lock();
                    try {
                        final long millis = DateTime.utcNow().toMillis();
                        if (tracker.countHolder[0] == -1L) {
                            tracker.countHolder[0] = millis;
                        }
                        failed = (millis - tracker.countHolder[0] > 864000000000L);
                    }
                    finally {
                        tracker.flushLock.unlock();
                    }
                }
            }
            catch (Exception ex) {
                restoreUsage = true;
                answered = false;
                failed = true;
            }
            if (restoreUsage) {
                tracker.addCost(cost, false);
                tracker.addCount(count, false);
            }
            synchronized (this.monitor) {
                if (failed) {
                    final long millis = DateTime.utcNow().toMillis();
                    if (this.firstFailureTime == -1L) {
                        this.firstFailureTime = millis;
                    }
                    ++this.failureCount;
                    // Both conditions are needed, so 11 failures inside the 864000000000L
                    // millisecond window do not deactivate the license.
                    if (millis - this.firstFailureTime > 864000000000L && this.failureCount > 10) {
                        setInstance(new InactiveLicense(this.serverType));
                    }
                }
                else {
                    this.firstFailureTime = -1L;
                    this.failureCount = 0;
                }
            }
            // Without an answer countHolder[0] stays set, so consecutive 500 errors keep measuring
            // from the same starting time.
            if (!answered) {
                return;
            }
            tracker.flushLock.lock();
            try {
                tracker.countHolder[0] = -1L;
            }
            finally {
                tracker.flushLock.unlock();
            }
        }
    }
}
