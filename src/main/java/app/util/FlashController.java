/*
 * Tracks and flips the device torch through CameraManager. A torch callback registered in the
 * constructor keeps enabled current, and toggle sets the opposite mode on the first camera that
 * has a flash.
 */
package app.util;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * The torch of the first camera with a flash. enabled follows the system's torch state.
 */
public final class FlashController {
    public interface Callback {
    }

    public final CameraManager cameraManager;
    public boolean enabled;

    public FlashController(Context context, Callback callback) {
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
                @Override
                public void onTorchModeChanged(String cameraId, boolean on) {
                    // Torch changes on any camera, including ones made outside this class, land
                    // here, so the flag follows them too.
                    enabled = on;
                }
            }, null);
        } catch (Exception e) {
            // A failed registration is only logged, and enabled then changes only through toggle.
            e.printStackTrace();
        }
    }

    /**
     * Turns the torch on or off; without a camera with a flash, nothing changes.
     */
    public final void toggle() {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // FLASH_INFO_AVAILABLE can be null, and null counts as no flash.
                if (flash != null && flash) {
                    boolean on = !enabled;
                    cameraManager.setTorchMode(id, on);
                    // enabled is set right away, ahead of the callback. If setTorchMode throws,
                    // this line is skipped and enabled keeps its old value.
                    enabled = on;
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
