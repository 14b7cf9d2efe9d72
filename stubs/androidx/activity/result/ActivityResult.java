/*
 * Stand-in for androidx.activity.result.ActivityResult (activity AAR): the result code and data
 * that a started activity sent back.
 */
package androidx.activity.result;

import android.content.Intent;

public final class ActivityResult {
    private final int mResultCode;
    private final Intent mData;

    public ActivityResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mData = data;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public Intent getData() {
        return mData;
    }
}
