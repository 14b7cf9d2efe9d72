/*
 * Mutable usage record for a plan and period: used count, limit, billable flag, currency and cost.
 * Count, limit, billable and cost have setters. Plan name, period name and currency have only
 * getters, and cost starts at BigDecimal.ZERO rather than null.
 */
package app.license;

import java.math.BigDecimal;

final class UsageStats {
	private long usedCount;

	public final long getUsedCount() {
		return this.usedCount;
	}

	public final void setUsedCount(long value) {
		this.usedCount = value;
	}

	private String planName;

	private String periodName;

	private long limit;

	/** The id of the product item the usage is reported for; setLimit stores it. */
	public final long getProductItemId() {
		return this.limit;
	}

	public final void setLimit(long value) {
		this.limit = value;
	}

	private boolean billable;

	public final boolean isBillable() {
		return this.billable;
	}

	public final void setBillable(boolean value) {
		this.billable = value;
	}

	public final String getPeriodName() {
		return this.periodName;
	}

	public final String getPlanName() {
		return this.planName;
	}

	private String currency;

	public final String getCurrency() {
		return this.currency;
	}

	private BigDecimal cost = BigDecimal.ZERO;

	/**
	 * Accepts null, which replaces the ZERO default, so getCost can then return null.
	 */
	public final void setCost(BigDecimal value) {
		cost = value;
	}

	public final BigDecimal getCost() {
		return this.cost;
	}
}
