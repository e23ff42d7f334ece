// Stand-in for the AppUpdater library (not served by any registry): looks up the app's latest
// version. No store can be asked here, so the latest version known is the installed one, and the
// answer is "no newer version".
package updater;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class LoadTask {
    private final Context context;
    private final TaskCallback callback;

    /**
     * fromUtils and source are ignored, unlike AppUpdater, where the source chooses where the
     * latest version is looked up.
     */
    public LoadTask(Context context, Boolean fromUtils, int source, TaskCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void execute(Void... params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String installed = installedVersion();
            callback.onVersion(installed, installed);
        });
    }

    private String installedVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
