/*
 * Stand-in for androidx.fragment.app.Fragment (fragment AAR), built on the platform's
 * android.app.Fragment, which gives it its lifecycle, context, resources and startActivity. It adds
 * registerForActivityResult.
 */
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

public class Fragment extends android.app.Fragment {
    private final ResultRegistry mResultRegistry = new ResultRegistry(new ResultRegistry.Starter() {
        @Override
        public Context context() {
            return getContext();
        }

        @Override
        public void start(Intent intent, int requestCode) {
            startActivityForResult(intent, requestCode);
        }
    });

    /**
     * Registration is accepted at any time in this stub, whereas androidx Fragment throws
     * IllegalStateException once the fragment has been created.
     */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        return mResultRegistry.register(contract, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mResultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
