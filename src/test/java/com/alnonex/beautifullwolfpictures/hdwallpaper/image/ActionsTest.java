/*
 * Drives the india screen's three action buttons and checks what each one leaves behind: the
 * system wallpaper being set, the image copied into Downloads with a MediaStore row, and a PNG
 * shared through a content URI. Each test launches through AppTestBase.launch and clicks a view by
 * id. Where the storage permission matters, the test calls onRequestPermissionsResult by hand to
 * play both the denied and the granted answer. Results are read back from the shadows of
 * WallpaperManager, the content resolver and the application's started-activity queue, and from
 * counters in the "steady" preferences.
 */
package com.alnonex.beautifullwolfpictures.hdwallpaper.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class ActionsTest extends AppTestBase {
    /**
     * Save and share both request this permission; each test either grants it up front or answers
     * the request itself.
     */
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void setWallpaperThenResultScreen() {
        india activity = launch().get();

        activity.findViewById(R.id.kanvar).performClick();

        // The shadow keeps the bitmap handed to WallpaperManager, so a non-null value means the
        // kanvar click set the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The "amazed" counter starts at 0 in each test's preferences, so one click leaves it at
        // 1.
        assertEquals(1, steady().getLong("amazed", 0));
        assertEquals(sucked.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveWithPermissionCopiesTheImageAndAddsAMediaRow() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        india activity = launch().get();

        // The permission is already granted, so both clicks run the save at once and "coarse" ends
        // at 2; only the first file found is compared below.
        activity.findViewById(R.id.supplied).performClick();
        activity.findViewById(R.id.supplied).performClick();

        File saved = savedFile();
        byte[] image;
        try (InputStream in = app.getResources().openRawResource(R.drawable.wolf_red)) {
            image = in.readAllBytes();
        }
        // The saved file must be a byte-for-byte copy of the raw wolf_red resource.
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
        // getInsertStatements lists inserts in order, so index 0 is the first save's row.
        ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(saved.getAbsolutePath(), row.getAsString(MediaStore.Images.Media.DATA));
        assertEquals("image/*", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals(2, steady().getLong("coarse", 0));
        assertEquals(sucked.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveAsksForPermissionAndFinishesOnlyWhenGranted() {
        india activity = launch().get();

        activity.findViewById(R.id.supplied).performClick();
        // With no prior grant, the click only requests WRITE, and nothing is saved until a result
        // arrives.
        assertEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A denial leaves Downloads empty. The grant that follows starts the save without another
        // click.
        activity.onRequestPermissionsResult(0, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(savedFileOrNull());

        activity.onRequestPermissionsResult(0, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertNotNull(savedFileOrNull());
    }

    @Test
    public void shareSendsThePngThroughTheFileProvider() {
        india activity = launch().get();

        activity.findViewById(R.id.licensed).performClick();
        assertEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The queue is cleared so that the null check below sees only activities started after the
        // denial.
        shadowOf(app).clearNextStartedActivities();
        activity.onRequestPermissionsResult(0, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getNextStartedActivity());
        activity.onRequestPermissionsResult(0, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName(), uri.getAuthority());
        // The URI's last segment names the shared file under the cache directory; the test checks
        // only that its parent folder was created.
        assertTrue(new File(app.getCacheDir(), uri.getLastPathSegment()).getParentFile().exists());
        // Without the read-grant flag, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private static File savedFile() {
        File file = savedFileOrNull();
        assertNotNull(file);
        return file;
    }

    private static File savedFileOrNull() {
        // Saves land two levels down: Downloads holds a folder, and that folder holds the image.
        // Null comes back if either level is missing or empty.
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        if (folders == null || folders.length == 0) return null;
        File[] files = folders[0].listFiles();
        return files == null || files.length == 0 ? null : files[0];
    }
}
