/*
 * Part of the stand-in for the androidx activity AAR: keeps the contracts and callbacks that an
 * activity or fragment registered, under request codes of their own, and hands a returned result
 * to the one that asked for it.
 */
package androidx.activity.result;

import android.content.Intent;
import android.util.SparseArray;

import androidx.activity.result.contract.ActivityResultContract;

public final class ResultRegistry {
    /** The activity or fragment that starts the intents; it is asked for its context at launch. */
    public interface Starter {
        android.content.Context context();

        void start(Intent intent, int requestCode);
    }

    private static final int FIRST_REQUEST_CODE = 0xA000;

    private final SparseArray<Entry<?, ?>> mEntries = new SparseArray<>();
    private final Starter mStarter;

    public ResultRegistry(Starter starter) {
        mStarter = starter;
    }

    public <I, O> ActivityResultLauncher<I> register(ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        final int requestCode = FIRST_REQUEST_CODE + mEntries.size();
        mEntries.put(requestCode, new Entry<>(contract, callback));
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                mStarter.start(contract.createIntent(mStarter.context(), input), requestCode);
            }
        };
    }

    /** Returns false when the request code is not one of this registry's. */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        Entry<?, ?> entry = mEntries.get(requestCode);
        if (entry == null) {
            return false;
        }
        entry.deliver(resultCode, data);
        return true;
    }

    private static final class Entry<I, O> {
        final ActivityResultContract<I, O> contract;
        final ActivityResultCallback<O> callback;

        Entry(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
            this.contract = contract;
            this.callback = callback;
        }

        void deliver(int resultCode, Intent data) {
            callback.onActivityResult(contract.parseResult(resultCode, data));
        }
    }
}
