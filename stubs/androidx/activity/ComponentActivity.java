/*
 * Stand-in for androidx.activity.ComponentActivity (activity AAR): an Activity that can register
 * for activity results.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

public class ComponentActivity extends Activity {
    private final ResultRegistry mResultRegistry = new ResultRegistry(new ResultRegistry.Starter() {
        @Override
        public Context context() {
            return ComponentActivity.this;
        }

        @Override
        public void start(Intent intent, int requestCode) {
            startActivityForResult(intent, requestCode);
        }
    });

    /**
     * Registration works at any time here; the library's ComponentActivity throws
     * IllegalStateException when registering after the activity has started.
     */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        return mResultRegistry.register(contract, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mResultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
