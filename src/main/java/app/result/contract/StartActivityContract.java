/*
 * Passes a caller-built Intent through unchanged, and wraps whatever comes back, together with its
 * result code, in an ActivityResult.
 */
package app.result.contract;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import java.util.Objects;

public final class StartActivityContract extends ActivityResultContract<Intent, androidx.activity.result.ActivityResult> {
    @Override
    public final Intent createIntent(ComponentActivity componentActivity, Object input) {
        Intent intent = (Intent) input;
        Objects.requireNonNull(componentActivity, "context");
        Objects.requireNonNull(intent, "input");
        return intent;
    }

    @Override
    public final Object parseResult(Intent intent, int resultCode) {
        // No check is made here: any result code, including a cancel, and a null intent are
        // wrapped as given.
        return new androidx.activity.result.ActivityResult(resultCode, intent);
    }
}
