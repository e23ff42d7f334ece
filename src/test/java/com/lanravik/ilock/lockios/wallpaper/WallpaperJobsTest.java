/*
 * End-to-end runs of the wallpaper screens. Covered are the gallery tabs built from the server
 * catalog, the album page's pick, crop and save flow, opening a preview from a thumbnail, and the
 * preview's set, share, download and back buttons. Each test builds the real activity, clicks what
 * a user would, then waits through waitUntil, started or grid until worker threads and the main
 * looper produce the expected tab, toast, start or media row. Native graphics are on so that JPEGs
 * decode at real sizes. Conscrypt is off so HTTPS goes through the JSSE trust the harness
 * installs.
 */
package com.lanravik.ilock.lockios.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lanravik.ilock.lockios.R;
import com.lanravik.ilock.lockios.rm.MyApp;
import com.lanravik.ilock.lockios.service.ServiceControl;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import ads.InterstitialManager;
import app.util.ImageUtils;

/** The jobs of the wallpaper screens, each run from where the app starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WallpaperJobsTest extends WallpaperHarness {

    @Test
    public void galleryShowsMyWallpaperThenEachServerCategoryAsA3ColumnGrid() throws Exception {
        ActivityWallpaper activity = Robolectric.buildActivity(ActivityWallpaper.class).setup().get();
        // Tabs appear only once the catalog request has finished, so the wait precedes the exact
        // title check.
        waitUntil(() -> !tabTitles(activity).isEmpty());
        assertEquals(Arrays.asList("My wallpaper", "Nature", "City"), tabTitles(activity));
        // No progress bar is left anywhere in the window once the tabs are shown.
        assertTrue(find(activity.getWindow().getDecorView(), ProgressBar.class).isEmpty());

        tapTab(activity, "City");
        // Each category page is keyed by its link on the server; the City page is expected to hold
        // three items.
        RecyclerView grid = grid(activity, server.url("/wallpaper/city.json"), 3);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void galleryWithTheServerDownShowsOnlyMyWallpaper() throws Exception {
        // Binds a socket and closes it again to obtain a port with nothing listening, so the
        // catalog request cannot connect.
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        MyApp.wallpaperJsonUrl = "https://localhost:" + port + "/wallpapers.json";
        ActivityWallpaper activity = Robolectric.buildActivity(ActivityWallpaper.class).setup().get();
        waitUntil(() -> !tabTitles(activity).isEmpty());
        // A failed catalog still leaves the local tab.
        assertEquals(Collections.singletonList("My wallpaper"), tabTitles(activity));
    }

    @Test
    public void myWallpaperListsTheAlbumAndTheAddTilePicksCropsSavesAndOpensThePreview() throws Exception {
        // The album page is keyed by an empty link. Its count of 3 is the add tile plus the two
        // album images; the camera image is not listed.
        addImage("Launcher Wallpaper", 90, 160);
        Uri camera = addImage("Camera", 2400, 1200);
        addImage("Launcher Wallpaper", 90, 160);
        ActivityWallpaper activity = Robolectric.buildActivity(ActivityWallpaper.class).setup().get();
        RecyclerView grid = grid(activity, "", 3);

        // Child 0 is the add tile. It starts a chooser for a result that wraps a GET_CONTENT
        // request.
        grid.getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the chooser with the camera image's URI, as a picker would.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(camera));

        Intent cropRequest = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), cropRequest.getComponent().getClassName());
        // The real crop screen runs on the request; with no user input, the test expects it to
        // finish straight away with RESULT_OK.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadow.receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // The preview is opened with the content URI of the saved copy, which must belong to the
        // album.
        String saved = started(activity, ActivityShowWallpaper.class.getName()).getStringExtra("data_show_app");
        assertEquals("Launcher Wallpaper", media.album(Uri.parse(saved)));
        Bitmap bitmap = decode(saved);
        int maxX = cropRequest.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0);
        // For the 2400x1200 source, the width is the smaller of 2400 and the crop's MaxSizeX, and
        // the height is half of that to keep 2:1, each within one pixel.
        assertEquals(Math.min(2400, maxX), bitmap.getWidth(), 1);
        assertEquals(bitmap.getWidth() / 2, bitmap.getHeight(), 1);
        // The crop's output file must already be deleted once the image is saved.
        assertFalse(new File(cropRequest.<Uri>getParcelableExtra("com.yalantis.ucrop.OutputUri").getPath()).exists());
    }

    @Test
    public void aTapOnAThumbnailShowsTheInterstitialThenOpensThePreviewWithItsLink() throws Exception {
        ActivityWallpaper activity = Robolectric.buildActivity(ActivityWallpaper.class).setup().get();
        waitUntil(() -> tabTitles(activity).size() == 3);
        tapTab(activity, "Nature");
        RecyclerView grid = grid(activity, server.url("/wallpaper/nature.json"), 3);

        // An interstitial must already be loaded before the tap; after the tap the manager must
        // hold a different one.
        InterstitialAd ad = InterstitialManager.getInstance().interstitialAd;
        assertNotNull(ad);
        // Child 1 is Nature's second item, whose link is nature2.jpg.
        grid.getChildAt(1).performClick();
        Intent preview = started(activity, ActivityShowWallpaper.class.getName());
        assertNotSame(ad, InterstitialManager.getInstance().interstitialAd);
        assertEquals(server.url("/wallpaper/img/nature2.jpg"), preview.getStringExtra("data_show_app"));
    }

    @Test
    public void setDownloadsARemoteImageAndAppliesItAsLockScreenWallpaper() throws Exception {
        ActivityShowWallpaper activity = preview(server.url("/wallpaper/img/city2.jpg"));
        toolbarButton(activity, 2).performClick();
        // Set finishes off the main thread, so the test polls for the done toast.
        waitUntil(() -> activity.getString(R.string.done).equals(ShadowToast.getTextOfLatestToast()));

        SharedPreferences prefs = activity.getSharedPreferences("sharedpreferences", 0);
        assertEquals(3, prefs.getInt("wallpaper_ct", 0));
        // The applied path is stored under wallpaper_gallery, and the file must sit directly in
        // the folder that ensureWallpaperDir returns.
        File applied = new File(prefs.getString("wallpaper_gallery", ""));
        assertEquals(new File(ImageUtils.ensureWallpaperDir(activity)), applied.getParentFile());
        assertNotNull(BitmapFactory.decodeFile(applied.getPath()));
        // Applying also starts ServiceControl with a "data_id_notification" extra.
        Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ServiceControl.class.getName(), command.getComponent().getClassName());
        assertEquals(16, command.getIntExtra("data_id_notification", 0));
    }

    @Test
    public void shareHandsAContentUriToAChooserAndDownloadSavesIntoTheAlbumAfterTheVideo() throws Exception {
        ActivityShowWallpaper activity = preview(server.url("/wallpaper/img/nature1.jpg"));
        toolbarButton(activity, 3).performClick();
        // Share wraps ACTION_SEND in a chooser. Its stream is a content URI whose row belongs to
        // the album, so the image is saved before it is shared.
        Intent send = started(activity, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("Launcher Wallpaper", media.album(stream));

        ActivityShowWallpaper other = preview(server.url("/wallpaper/img/nature3.jpg"));
        // The row count is taken before download, so exactly one new saved copy can be counted.
        int before = media.rows.size();
        toolbarButton(other, 4).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Download asks first; btnWatch is the prompt's button that goes on to save.
        prompt.findViewById(R.id.btnWatch).performClick();
        waitUntil(() -> media.rows.size() > before && other.getString(R.string.complete).equals(ShadowToast.getTextOfLatestToast()));
        // The extra half second gives any second save time to land, so the exact count below would
        // also catch a duplicate row.
        Thread.sleep(500);
        assertEquals("one video, one saved copy", before + 1, media.rows.size());
        assertEquals("Launcher Wallpaper", media.album(Uri.parse(other.pathImage)));
        decode(other.pathImage);

        // Button 0 is back, and it finishes the preview.
        toolbarButton(other, 0).performClick();
        assertTrue(other.isFinishing());
    }
}
