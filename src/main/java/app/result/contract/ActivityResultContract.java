/*
 * Base type for contracts that turn an input into a launch Intent, and turn the returned Intent
 * and result code back into an output. Subclasses may also answer without any launch.
 */
package app.result.contract;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import java.util.Objects;

public abstract class ActivityResultContract<I, O> {

    public static final class ContractResult<T> {

        public final T value;

        public ContractResult(T value) {
            this.value = value;
        }
    }

    public abstract Intent createIntent(ComponentActivity context, Object input);

    /**
     * Returning null means no result is known before a launch. This default always returns null
     * once the context is non-null.
     */
    public ContractResult parseSynchronousResult(ComponentActivity context, Object input) {
        Objects.requireNonNull(context, "context");
        return null;
    }

    public abstract Object parseResult(Intent intent, int resultCode);
}
