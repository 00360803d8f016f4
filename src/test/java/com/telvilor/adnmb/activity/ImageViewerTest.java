/*
 * Exercises the image path of the thread screen against StandInServer. Tapping the root post's
 * thumbnail must start NativeWebviewImageBrowserActivity on the full image URL, and saving from
 * its menu must write exactly the bytes the server serves. Other tests cover saving without the
 * storage permission, a missing image, and an unusable disk cache. The thumbnail modes "cache" and
 * "off" are checked through the Glide request stored on the view. openThread and rootThumbnail
 * bring the root post's row to the top before each thumbnail check.
 */
package com.telvilor.adnmb.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.App;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.newactivity.ThreadDetailActivity;
import com.telvilor.adnmb.testing.Await;
import com.telvilor.adnmb.testing.ObjectBoxMachine;
import com.telvilor.adnmb.testing.StandInServer;
import com.telvilor.adnmb.tools.FileTools;
import com.telvilor.adnmb.tools.ImageFileLoader;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/** Issue 7: the image viewer, saving an image, and the thumbnail modes, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
    /**
     * Full URL of the root post's image. It is both what the viewer must load and the source
     * download() fetches as the reference bytes.
     */
    private static final String IMAGE_URL = StandInServer.API_HOST + "/image/2026-11-02/6a1f3c9e0b2d.png";
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void thumbnailOpensTheViewerOnTheImageAndSaveWritesItsBytes() throws Exception {
        // The thread is opened first so the thumbnail click goes through the real list row and its
        // intent.
        ThreadDetailActivity thread = openThread();
        ImageView thumb = rootThumbnail(thread);
        thumb.performClick();
        // The recorded intent is reused to build the viewer, so it gets exactly the extras the
        // thumbnail tap put in.
        Intent started = shadowOf(thread).getNextStartedActivity();
        assertEquals(NativeWebviewImageBrowserActivity.class.getName(), started.getComponent().getClassName());

        NativeWebviewImageBrowserActivity viewer = Robolectric.buildActivity(NativeWebviewImageBrowserActivity.class, started).setup().get();
        WebView webView = viewer.findViewById(R.id.webview);
        assertEquals(IMAGE_URL, shadowOf(webView).getLastLoadedUrl());

        // The permission is granted before the menu click, so the save runs without a permission
        // request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.action_save));
        // String.valueOf turns a missing toast text into "null", which fails the prefix test
        // instead of throwing.
        Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"), 50);
        File saved = new File(FileTools.getImageSavePath(), "adnmb_50000001-50000001.png");
        // The saved file must match byte for byte what a direct connection gets from the server.
        assertArrayEquals(download(IMAGE_URL), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void saveWithoutStoragePermissionAsksAndARefusalWritesNothing() {
        // Built without granting the storage permission, so the save click must end in a
        // permission request.
        NativeWebviewImageBrowserActivity viewer = viewer("image/2026-11-02/6a1f3c9e0b2d.png", "refused");
        shadowOf(viewer).clickMenuItem(R.id.action_save);
        assertArrayEquals(new String[]{STORAGE}, shadowOf(viewer).getLastRequestedPermission().requestedPermissions);
        // The request code is read back so the simulated results reach the same handler the
        // activity registered.
        int requestCode = shadowOf(viewer).getLastRequestedPermission().requestCode;
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // With the rationale flag true, a denial counts as an ordinary refusal. The activity
        // answers with a toast and no dialog.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        viewer.onRequestPermissionsResult(requestCode, new String[]{STORAGE}, denied);
        assertEquals("保存图片需要存储权限", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // With the rationale flag false, the same denial counts as permanent. The activity must
        // start EasyPermissions' settings-dialog holder activity.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        viewer.onRequestPermissionsResult(requestCode, new String[]{STORAGE}, denied);
        assertEquals("never ask again leads to the settings dialog", AppSettingsDialogHolderActivity.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        // Lets any background save that might have started finish, so the missing file proves
        // nothing was written, not merely that the write was slow.
        idle(500);
        assertFalse(new File(FileTools.getImageSavePath(), "adnmb_refused.png").exists());
    }

    @Test
    public void cacheModeLoadsNoUncachedThumbnailAndOffShowsNone() throws InterruptedException {
        // nothing cached yet: an earlier test may have loaded this thumbnail
        Glide glide = Glide.get(App.getInstance());
        // Glide rejects clearDiskCache on the main thread. It runs on a plain thread, and join
        // makes sure the disk cache is empty before the thread screen opens.
        glide.clearMemory();
        Thread clearDisk = new Thread(glide::clearDiskCache);
        clearDisk.start();
        clearDisk.join();
        // The wifi flag is cleared so the thumbnail mode alone decides what is loaded.
        App.getInstance().isWifi = false;
        Preferences.putLoadThumb("cache");
        ImageView thumb = rootThumbnail(openThread());
        assertEquals(View.VISIBLE, thumb.getVisibility());
        // Glide keeps its Request as the view's tag. In cache mode with nothing cached the request
        // must fail and leave the ColorDrawable placeholder.
        Await.until(() -> thumb.getTag() instanceof Request && ((Request) thumb.getTag()).isFailed(), 50);
        assertTrue(thumb.getDrawable() instanceof ColorDrawable);

        Preferences.putLoadThumb("off");
        ImageView hidden = rootThumbnail(openThread());
        assertEquals(View.GONE, hidden.getVisibility());
        // A null tag means Glide never attached a request to the view in off mode.
        assertNull("no load was asked for", hidden.getTag());
    }

    /**
     * Opens thread 50000001, whose root post carries IMAGE_URL. The ObjectBoxMachine check runs
     * first, before any activity is built.
     */
    private static ThreadDetailActivity openThread() {
        ObjectBoxMachine.assumeAvailable();
        Intent intent = new Intent().putExtra("thread_id", 50000001L);
        return Robolectric.buildActivity(ThreadDetailActivity.class, intent).setup().get();
    }

    /** The row of the thread's root post, which carries the image, brought to the top by a tap on the toolbar. */
    private static ImageView rootThumbnail(ThreadDetailActivity thread) {
        ListView list = thread.findViewById(R.id.lv);
        // More than one row means the thread's posts have arrived, not just a placeholder.
        Await.until(() -> list.getAdapter().getCount() > 1, 50);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // taps closer together than 0.5 s are dropped
        // The toolbar tap brings row 0, the root post, into the first child slot.
        thread.findViewById(R.id.toolbar).performClick();
        // Waits until that row has bound its thumbnail and tagged it with the image path, which
        // the click handler and the Glide checks rely on.
        Await.until(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.img_thumbnail) != null
                && list.getChildAt(0).findViewById(R.id.img_thumbnail).getTag(R.id.tag_image_path) != null, 50);
        return list.getChildAt(0).findViewById(R.id.img_thumbnail);
    }

    private static byte[] download(String url) throws Exception {
        // Proxy.NO_PROXY opens a direct connection, and try-with-resources closes the stream even
        // when reading fails.
        try (InputStream in = new URL(url).openConnection(Proxy.NO_PROXY).getInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Alternates 50 ms of main-looper time with 50 ms of real sleep. This way posted main-thread
     * work and background threads both advance; 500 ms gives about ten rounds.
     */
    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void anImageTheServerDoesNotHaveIsNotSaved() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        NativeWebviewImageBrowserActivity viewer = viewer("image/2026-11-02/missing.png", "missing");
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.action_save));
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null, 50);
        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(FileTools.getImageSavePath(), "adnmb_missing.png").exists());
    }

    @Test
    public void withoutADiskCacheTheImageIsSavedOverTheDirectConnection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Removes whatever sits at the disk cache path and puts a plain file there. The cache
        // directory can then not be opened, and the save must take the direct connection.
        File notADir = ImageFileLoader.build(app).getDiskCacheDir(app, "img_cache");
        FileUtils.deleteQuietly(notADir);
        assertTrue(notADir.createNewFile()); // the disk cache cannot be opened
        shadowOf(app).grantPermissions(STORAGE);
        NativeWebviewImageBrowserActivity viewer = viewer("image/2026-11-02/6a1f3c9e0b2d.png", "direct");
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.action_save));
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null, 50);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存到"));
        assertArrayEquals(download(IMAGE_URL), Files.readAllBytes(new File(FileTools.getImageSavePath(), "adnmb_direct.png").toPath()));
    }

    /**
     * Builds the viewer straight from the two extras. Judging by the assertions, a save lands as
     * adnmb_<fileName>.png under the image save path.
     */
    private static NativeWebviewImageBrowserActivity viewer(String imgPath, String fileName) {
        Intent intent = new Intent().putExtra("img_path", imgPath).putExtra("img_file_name", fileName);
        return Robolectric.buildActivity(NativeWebviewImageBrowserActivity.class, intent).setup().get();
    }
}
