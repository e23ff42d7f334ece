/*
 * Requests a set of runtime permissions and reports one grant flag per permission name.
 * createIntent packs the names into a request Intent. parseSynchronousResult answers without a
 * launch when the array is empty or every permission is already held. parseResult reads back the
 * names and grant codes and builds them into a map. Inputs arrive as Object and are cast to
 * String[], so an input of another type fails with ClassCastException.
 */
package app.result.contract;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class RequestPermissionsContract extends ActivityResultContract<String[], Map<String, Boolean>> {
    @Override
    public final Intent createIntent(ComponentActivity componentActivity, Object input) {
        String[] permissions = (String[]) input;
        Objects.requireNonNull(componentActivity, "context");
        Objects.requireNonNull(permissions, "input");
        // The names go under the same extra key that parseResult later reads back.
        Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
        Objects.requireNonNull(putExtra, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
        return putExtra;
    }

    @Override
    public final ActivityResultContract.ContractResult parseSynchronousResult(ComponentActivity componentActivity, Object input) {
        String[] permissions = (String[]) input;
        Objects.requireNonNull(componentActivity, "context");
        Objects.requireNonNull(permissions, "input");
        // With no permissions, answers at once with an empty map and never launches.
        boolean isEmpty = permissions.length == 0;
        if (isEmpty) {
            return new ActivityResultContract.ContractResult(Collections.emptyMap());
        }
        int length = permissions.length;
        boolean allGranted = true;
        // Stops at the first permission not yet held, since one such permission is enough to need
        // the request.
        for (int index = 0; index < length; index++) {
            String permission = permissions[index];
            if (ContextCompat.checkSelfPermission(componentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            // Sizes the map from the permission count, with 16 as the lowest capacity.
            int capacity = CollectionHelpers.mapCapacity(permissions.length);
            if (capacity < 16) {
                capacity = 16;
            }
            LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
            int length2 = permissions.length;
            int index = 0;
            // Every name maps to true, in array order. A duplicate name keeps a single entry.
            while (index < length2) {
                linkedHashMap.put(permissions[index], Boolean.TRUE);
                index++;
            }
            return new ActivityResultContract.ContractResult(linkedHashMap);
        }
        // Null here means at least one permission is missing, so no result is known before the
        // request runs.
        return null;
    }

    @Override
    public final Object parseResult(Intent intent, int resultCode) {
        Map emptyMap = Collections.emptyMap();
        // A cancelled request or a missing intent yields an empty map.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return emptyMap;
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        // Both arrays are needed. If either is absent, the result is empty rather than partial.
        if (intArrayExtra == null || stringArrayExtra == null) {
            return emptyMap;
        }
        ArrayList arrayList = new ArrayList(intArrayExtra.length);
        // PERMISSION_GRANTED is 0, so grant codes [0, -1] become [true, false]. Each code stands
        // for the name at the same index.
        for (int grantResult : intArrayExtra) {
            arrayList.add(Boolean.valueOf(grantResult == PackageManager.PERMISSION_GRANTED));
        }
        // The names and flags are passed to zip and then toMap to build the returned map.
        return CollectionHelpers.toMap(CollectionHelpers.zip(Arrays.asList(stringArrayExtra), arrayList));
    }
}
