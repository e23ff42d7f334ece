/*
 * Shared base of the wallpaper tests. Before each test it starts the HTTPS wallpaper server once
 * per JVM and makes the JVM's default HTTPS connections trust it. It then points
 * MyApp.wallpaperJsonUrl at the server's catalog and registers MediaProvider under the "media"
 * authority. That order matters: the trust store is read from server.root, so the server must
 * exist first. The static helpers poll the main looper while worker threads run, pick starts out
 * of an activity's queue, walk view trees and open the preview screen. addImage and decode write
 * and read real JPEG bytes through the streams that MediaProvider registers on insert.
 */
package com.lanravik.ilock.lockios.wallpaper;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.astuetz.PagerSlidingTabStrip;
import com.lanravik.ilock.lockios.R;
import com.lanravik.ilock.lockios.rm.MyApp;
import com.lanravik.ilock.lockios.wallpaper.fragment.WallpaperFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import wallpaperserver.WallpaperServer;

/**
 * Shared set-up of the wallpaper tests: the loopback wallpaper server (trusted by this JVM, with
 * MyApp.wallpaperJsonUrl pointing at it), a MediaStore provider for authority "media" backed by
 * files, and helpers to wait for worker threads and find views.
 */
public abstract class WallpaperHarness {

    /**
     * Static, so one server outlives each test instance and is reused by every later test in the
     * JVM. Files written under its root by one test stay there for the rest of the run.
     */
    static WallpaperServer server;
    /**
     * A new provider for each test, so rows and ids start afresh even though the server's files do
     * not.
     */
    MediaProvider media;

    @Before
    public void startServer() throws Exception {
        // Created only on the first test; port 0 lets the system choose a free port.
        if (server == null) {
            server = WallpaperServer.start(Files.createTempDirectory("wallpaper-server").toFile(), 0);
        }
        // Runs on every test, after the server exists, because it reads trust.p12 from
        // server.root.
        trustInThisJvm();
        // Reset on every test, so a test that points the URL elsewhere leaves the next one
        // unaffected.
        MyApp.wallpaperJsonUrl = server.url("/wallpapers.json");
        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /**
     * HTTPS connections made by default in this JVM trust the server's certificate (the same as
     * starting the JVM with trust.p12 as its trust store).
     */
    static void trustInThisJvm() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        // The store file is closed before the factory uses the loaded KeyStore.
        try (InputStream in = new FileInputStream(new File(server.root, "trust.p12"))) {
            trust.load(in, WallpaperServer.PASSWORD.toCharArray());
        }
        // SunJSSE is named explicitly; the test classes turn Conscrypt off, so the JDK's own TLS
        // provider is the one doing the connecting.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        // Null key managers mean no client certificate is offered; only the trust side is set, and
        // null randomness takes the default.
        context.init(null, tmf.getTrustManagers(), null);
        // Affects HttpsURLConnection objects created after this call; connections opened earlier
        // keep their factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /** Idles the main looper (its clock too) until the condition holds; workers run meanwhile. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 15 seconds of real time; when it passes, the test fails with "timed out"
        // instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advancing the looper by 20 ms of fake time runs posted and delayed main-thread work.
            // The 10 ms real sleep gives background threads wall time before the condition is
            // tested again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** The next start of the given screen class or action; other starts are skipped. */
    static Intent started(Activity activity, String screen) throws InterruptedException {
        // One-slot array, so the lambda can hand its match out of waitUntil.
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            // Drains starts in order and discards the ones for other targets; a discarded start is
            // gone for later calls too.
            while ((next[0] = shadowOf(activity).getNextStartedActivity()) != null) {
                // An explicit intent is matched by class name and an implicit one by its action,
                // so every started intent is expected to carry one of the two.
                String target = next[0].getComponent() != null ? next[0].getComponent().getClassName() : next[0].getAction();
                if (target.equals(screen)) {
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /**
     * Depth-first, parent before children, with the root itself included when it matches.
     */
    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    static List<String> tabTitles(ActivityWallpaper activity) {
        List<String> titles = new ArrayList<>();
        // Tab titles are the text views found inside each PagerSlidingTabStrip, in tree order.
        for (PagerSlidingTabStrip strip : find(activity.getWindow().getDecorView(), PagerSlidingTabStrip.class)) {
            for (TextView tab : find(strip, TextView.class)) {
                titles.add(tab.getText().toString());
            }
        }
        return titles;
    }

    static void tapTab(ActivityWallpaper activity, String title) {
        for (TextView tab : find(activity.getWindow().getDecorView(), TextView.class)) {
            // Only text views whose grandparent is the strip count as tabs, so other text with the
            // same words is never clicked.
            if (tab.getParent().getParent() instanceof PagerSlidingTabStrip && tab.getText().toString().equals(title)) {
                tab.performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The grid of the page for a category link, once its page is shown and holds count items. */
    static RecyclerView grid(ActivityWallpaper activity, String link, int count) throws InterruptedException {
        RecyclerView[] grid = new RecyclerView[1];
        waitUntil(() -> {
            // Every poll rescans the fragments and picks the WallpaperFragment whose ARG_POSITION
            // argument equals the link and whose view exists.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof WallpaperFragment && f.getView() != null
                        && link.equals(f.requireArguments().getString("ARG_POSITION"))) {
                    grid[0] = f.getView().findViewById(R.id.rv);
                }
            }
            // Requires both the adapter count and at least one laid-out child, so callers can
            // click getChildAt right after this returns.
            return grid[0] != null && grid[0].getAdapter().getItemCount() == count && grid[0].getChildCount() > 0;
        });
        return grid[0];
    }

    /** Toolbar of the preview: 0 back, 2 set, 3 share, 4 download. */
    static View toolbarButton(ActivityShowWallpaper activity, int index) {
        // The first ShowWallpaperView in the window; its second child is the toolbar row, indexed
        // as the Javadoc lists.
        ShowWallpaperView view = find(activity.getWindow().getDecorView(), ShowWallpaperView.class).get(0);
        return ((LinearLayout) view.getChildAt(1)).getChildAt(index);
    }

    static ActivityShowWallpaper preview(String data) {
        // An explicit intent carrying the image string as "data_show_app"; setup() takes the
        // activity through create, start and resume before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShowWallpaper.class);
        intent.putExtra("data_show_app", data);
        return Robolectric.buildActivity(ActivityShowWallpaper.class, intent).setup().get();
    }

    static Bitmap decode(String uri) throws IOException {
        // Reads through the content resolver, so this provider's content URIs are served by the
        // streams registered on insert. A stream that is not an image fails the test with the URI
        // as the message.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(uri))) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            assertNotNull(uri, bitmap);
            return bitmap;
        }
    }

    /** Adds a solid JPEG of the given size to an album, as a camera or gallery app would. */
    Uri addImage(String album, int w, int h) throws IOException {
        ContentValues values = new ContentValues();
        // The provider keeps only the segment after the last slash as the album, so
        // "Pictures/Camera" is stored as "Camera".
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/" + album);
        Uri uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // One solid color, written as JPEG at quality 90 through the output stream that insert
        // registered for this URI.
        bitmap.eraseColor(0xFF3366CC);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return uri;
    }

    /** Stands for the system's media store: one row and one file per image, newest taken first. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Each row holds the id, the album name and the id again as a third column. New rows go in
         * at index 0.
         */
        final List<Object[]> rows = new ArrayList<>();
        /**
         * Ids start at 1 and are never reused, even after a delete.
         */
        private long nextId = 1;
        /** How long a query takes, as on a device with a large media store. */
        volatile long queryDelay;

        @Override
        public boolean onCreate() {
            return true;
        }

        String album(Uri uri) {
            for (Object[] row : rows) {
                // parseId returns a long that is boxed to Long, matching the Long stored in
                // row[0]; an id that is not held gives null.
                if (row[0].equals(ContentUris.parseId(uri))) {
                    return (String) row[1];
                }
            }
            return null;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            // The values must carry RELATIVE_PATH; the album is the text after its last slash.
            String path = values.getAsString(MediaStore.Images.Media.RELATIVE_PATH);
            long id = nextId++;
            // Inserted at the front so that queries list the newest image first.
            rows.add(0, new Object[]{id, path.substring(path.lastIndexOf('/') + 1), id});
            Uri item = ContentUris.withAppendedId(uri, id);
            // One cache file per id; it exists only once something has written to the output
            // stream.
            File file = new File(getContext().getCacheDir(), "media-" + id);
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            // Reads and writes of this exact URI are served from the file by the shadow resolver,
            // so openFile is never reached for held images.
            resolver.registerInputStreamSupplier(item, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    // The supplier cannot throw checked exceptions, so a missing file surfaces as
                    // UncheckedIOException.
                    throw new UncheckedIOException(e);
                }
            });
            resolver.registerOutputStreamSupplier(item, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
            return item;
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            try {
                // Sleeps while holding the monitor, so inserts and other queries wait behind a
                // slow query. The default delay is 0.
                Thread.sleep(queryDelay);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Any column other than _id and bucket_display_name gets the id from row[2].
                    // For example, the projection {"_id", "bucket_display_name", "x"} on row 5 of
                    // album Camera yields {5, "Camera", 5}.
                    values[i] = projection[i].equals("_id") ? row[0] : projection[i].equals("bucket_display_name") ? row[1] : row[2];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /** Only images this store does not hold get here: their streams are registered on insert. */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            throw new FileNotFoundException(uri.toString());
        }

        @Override
        public synchronized int delete(Uri uri, String selection, String[] args) {
            // Returns 1 when a row with that id existed and 0 otherwise; the registered streams
            // and the cache file stay behind.
            return rows.removeIf(row -> row[0].equals(ContentUris.parseId(uri))) ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports JPEG, whatever it points at.
            return "image/jpeg";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }
    }
}
