// Stand-in for uCrop's crop screen (not served): no crop frame; it scales the input image to fit
// within the requested maximum size, keeping its aspect, and writes it as JPEG to the output Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";

    /**
     * Finishes at once with no crop screen; uCrop shows a crop view and returns only when the user
     * confirms or backs out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(EXTRA_OUTPUT_URI);
        int maxX = intent.getIntExtra(EXTRA_MAX_SIZE_X, 0);
        int maxY = intent.getIntExtra(EXTRA_MAX_SIZE_Y, 0);
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(input)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + input);
            }
            float scale = 1f;
            if (maxX > 0 && maxY > 0) {
                scale = Math.min(1f, Math.min((float) maxX / bitmap.getWidth(), (float) maxY / bitmap.getHeight()));
            }
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            try (OutputStream out = "file".equals(output.getScheme())
                    ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IllegalStateException("write failed: " + output);
                }
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            // Every failure ends as RESULT_CANCELED with no extras; uCrop reports errors with
            // UCrop.RESULT_ERROR and the throwable in an extra.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
