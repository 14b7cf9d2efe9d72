/*
 * Mutable box for one SubscriptionProduct; getResult returns null until setResult is called, then
 * whatever value was last set.
 */
package app.license;

final class ResultHolder {
	public ResultHolder() {
	}

	private SubscriptionProduct result;

	public final void setResult(SubscriptionProduct value) {
		this.result = value;
	}

	public final SubscriptionProduct getResult() {
		return this.result;
	}
}
