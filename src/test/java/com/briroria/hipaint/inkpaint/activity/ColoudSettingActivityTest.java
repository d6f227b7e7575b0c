/*
 * Exercises the cloud backup screen under Robolectric against a drive client whose files live in a
 * temporary folder named by the huawei.drive.dir property. Its capacity and upload chunk delay are
 * also set by properties. Helpers write work files under the app's root and set the name stored in
 * the works table of inkpaint.db, so a backup or restore can be traced. Further helpers seed drive
 * folders and files, and wait for background jobs by idling the main looper until a condition
 * holds. The tests cover switching backup on and off, backing up, restoring a chosen backup,
 * cancelling an upload, the filter on listed backups, the space check, and a failed restore
 * putting the old works back.
 */
package com.briroria.hipaint.inkpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.briroria.hipaint.common.base.FileTool;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.common.base.ZipUtil;
import com.briroria.hipaint.inkpaint.R;
import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.drive.hms.CredentialManager;
import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class ColoudSettingActivityTest {
    /**
     * A drive entry with this mime type is treated as a folder when seeding.
     */
    private static final String FOLDER = "application/vnd.huawei-apps.folder";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private java.io.File driveDir;

    @Before
    public void setUp() throws Exception {
        // Resetting the static preference store and the refresh flag keeps one test's backup state
        // and restore result out of the next.
        SharedPreferenceUtil.mPreferences = null;
        WelcomeActivity.isImportWorksNeedRefresh = false;
        // Each test gets an empty drive folder, so counts of its entries start at zero.
        driveDir = tmp.newFolder("drive");
        System.setProperty("huawei.drive.dir", driveDir.getPath());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so the capacity and chunk delay set by one test are
        // cleared before the next.
        System.clearProperty("huawei.drive.dir");
        System.clearProperty("huawei.drive.capacity");
        System.clearProperty("huawei.drive.chunkDelayMs");
    }

    // ---- helpers ----

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds, idling the main looper each round so results
        // posted from background threads reach the views, and fails the test on timeout.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private ColoudSettingActivity open(boolean on) throws InterruptedException {
        // The stored on/off state is written before the screen is built, because the screen shows
        // that state on creation; when on, the wait for both layouts marks the sign-in and the
        // list load as done.
        SharedPreferenceUtil.getInstance(app).setHuaweiCloudyBackupState(on);
        ColoudSettingActivity a = Robolectric.buildActivity(ColoudSettingActivity.class).setup().get();
        if (on) {
            awaitLoaded(a);
        }
        return a;
    }

    private static void awaitLoaded(ColoudSettingActivity a) throws InterruptedException {
        await(() -> a.iv_cloudy_backup_huawei_onoff_layout.getVisibility() == View.VISIBLE
                && a.iv_cloudy_backup_layout.getVisibility() == View.VISIBLE);
    }

    private static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    private static java.io.File work(String rel) {
        // Maps a path relative to the works root to a file; an empty path gives the root folder
        // itself.
        return new java.io.File(FileTool.getFileFullPathName(FileTool.getRoot() + "/" + rel));
    }

    private static void write(String rel, String text) throws Exception {
        java.io.File f = work(rel);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
    }

    /** Every file of the work folder, relative path to content. */
    private static Map<String, String> works() throws Exception {
        // Takes a snapshot from relative path to byte content, sorted by path, so two snapshots
        // compare equal only when every name and every byte match.
        Path root = work("").toPath();
        Map<String, String> files = new TreeMap<>();
        try (Stream<Path> s = Files.walk(root)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                files.put(root.relativize(p).toString(), Arrays.toString(Files.readAllBytes(p)));
            }
        }
        return files;
    }

    private java.io.File db() {
        return app.getDatabasePath("inkpaint.db");
    }

    private void setDbName(String name) {
        // Replaces the works table's rows with one holding the given name, creating the database
        // and table when missing.
        try (SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db(), null)) {
            d.execSQL("CREATE TABLE IF NOT EXISTS works (name TEXT)");
            d.execSQL("DELETE FROM works");
            d.execSQL("INSERT INTO works VALUES (?)", new Object[]{name});
        }
    }

    private String dbName() {
        // Opens the database read-only and returns the single name stored in it.
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db().getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.stringForQuery(d, "SELECT name FROM works", null);
        }
    }

    private static List<String> names(ColoudSettingActivity a) {
        List<String> names = new ArrayList<>();
        for (File f : a.restoreFilesList) {
            names.add(f.getFileName());
        }
        return names;
    }

    private static java.io.File[] localArchives() {
        // These are the .dat archives left in the app's file folder; every backup and restore test
        // expects none to remain.
        return new java.io.File(FileTool.getFilePath("", "", false)).listFiles((d, n) -> n.endsWith(".dat"));
    }

    private Drive drive() {
        // The client uses the credential of the signed-in user, so a screen must have signed in
        // before any seeding.
        return new Drive.Builder(CredentialManager.getInstance().getCredential(), app).build();
    }

    private String seedFolder() throws Exception {
        return drive().files().create(new File().setFileName("HiPaint").setMimeType(FOLDER)).execute().getId();
    }

    private void seed(String folderId, String name, byte[] content, String... settings) throws Exception {
        // The settings are read as key, value pairs: with none, the file gets no app settings at
        // all, and an odd trailing key is dropped. A null folder id leaves the file outside any
        // folder.
        Map<String, String> map = null;
        if (settings.length > 0) {
            map = new HashMap<>();
            for (int i = 0; i + 1 < settings.length; i += 2) {
                map.put(settings[i], settings[i + 1]);
            }
        }
        java.io.File f = tmp.newFile();
        Files.write(f.toPath(), content);
        File meta = new File().setFileName(name).setMimeType("application/octet-stream").setAppSettings(map);
        if (folderId != null) {
            meta.setParentFolder(Collections.singletonList(folderId));
        }
        drive().files().create(meta, new FileContent("application/octet-stream", f)).execute();
    }

    private void backUp(ColoudSettingActivity a) throws InterruptedException {
        // Counts the rows first, then waits until one more is listed and the start button shows
        // again, which marks both the upload and the list refresh as done.
        int rows = a.restoreFilesList.size();
        a.iv_cloudy_backup_start.performClick();
        await(() -> a.restoreFilesList.size() == rows + 1 && a.iv_cloudy_backup_start.getVisibility() == View.VISIBLE);
    }

    private void restoreRow(ColoudSettingActivity a, int row) throws InterruptedException {
        // Taps a row and checks that only that row shows its restore button; it then taps that
        // button, confirms the dialog and waits for the progress view to hide.
        ListView list = a.iv_cloudy_backup_history;
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(i == row ? View.VISIBLE : View.GONE, list.getChildAt(i).findViewById(R.id.iv_restore).getVisibility());
        }
        list.getChildAt(row).findViewById(R.id.iv_restore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        await(() -> a.iv_pr.getVisibility() == View.GONE);
    }

    // ---- jobs ----

    @Test
    public void opensInTheStoredState() throws Exception {
        // With backup off only the off switch shows, and the backup section stays hidden.
        ColoudSettingActivity off = open(false);
        assertEquals(View.GONE, off.findViewById(R.id.iv_cloudy_backup_huawei_on).getVisibility());
        assertEquals(View.VISIBLE, off.findViewById(R.id.iv_cloudy_backup_huawei_off).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.iv_cloudy_backup_layout).getVisibility());

        // With backup on, an empty drive and no capacity property, the quota reads 0.00GB out of
        // 5GB.
        ColoudSettingActivity on = open(true);
        assertEquals(View.VISIBLE, on.iv_cloudy_backup_huawei_on.getVisibility());
        assertEquals(View.VISIBLE, on.iv_cloudy_size_layout.getVisibility());
        assertEquals("0.00GB/5GB", on.iv_cloudy_huawei_size.getText().toString());
    }

    @Test
    public void turnOnSignsInAndShowsQuotaAndBackupsTurnOffHides() throws Exception {
        // 3L << 30 is 3 × 1,073,741,824 bytes, which the screen shows as 3GB.
        System.setProperty("huawei.drive.capacity", String.valueOf(3L << 30));
        ColoudSettingActivity a = open(false);
        a.iv_cloudy_backup_huawei_off.performClick();
        awaitLoaded(a);
        assertTrue(SharedPreferenceUtil.getInstance(app).getHuaweiCloudyBackupState());
        assertEquals("0.00GB/3GB", a.iv_cloudy_huawei_size.getText().toString());
        assertEquals(View.VISIBLE, a.iv_cloudy_backup_layout.getVisibility());
        assertEquals(View.GONE, a.iv_waiting.getVisibility());

        // Switching off stores false and hides the quota and backup sections again.
        a.iv_cloudy_backup_huawei_on.performClick();
        assertFalse(SharedPreferenceUtil.getInstance(app).getHuaweiCloudyBackupState());
        assertEquals(View.VISIBLE, a.iv_cloudy_backup_huawei_off.getVisibility());
        assertEquals(View.GONE, a.iv_cloudy_size_layout.getVisibility());
        assertEquals(View.GONE, a.iv_cloudy_backup_layout.getVisibility());
    }

    @Test
    public void backUpNowUploadsTheZippedWorksAndRefreshesTheList() throws Exception {
        write("Projects/p1/layer0.png", "pixels");
        // The Cache folder is written so that the test can check that a backup removes it from the
        // work folder.
        write("Cache/tmp.bin", "cache");
        setDbName("first");
        ColoudSettingActivity a = open(true);
        backUp(a);
        assertEquals(app.getString(R.string.cloudy_backup_ok), toast());
        assertEquals(app.getString(R.string.uploading) + " 100%", a.iv_hint.getText().toString());
        // The name is Backup_ followed by groups of four, two, two and six digits joined by
        // underscores, ending in .dat.
        assertTrue(names(a).get(0).matches("Backup_\\d{4}_\\d\\d_\\d\\d_\\d{6}\\.dat"));
        assertEquals(Map.of("isAppBackupData", "true", "dataVersion", "1"), a.restoreFilesList.get(0).getAppSettings());
        // The backup copies the database into the work folder, and the copy keeps the name set
        // before the backup.
        assertEquals("first", dbNameIn(work("inkpaint.db")));
        assertFalse(work("Cache").exists());
        assertEquals(0, localArchives().length);
        assertEquals(1, a.iv_cloudy_backup_history.getChildCount());
        assertEquals(names(a).get(0).replace(".dat", ""),
                ((android.widget.TextView) a.iv_cloudy_backup_history.getChildAt(0).findViewById(R.id.iv_name_txt)).getText().toString());
    }

    private static String dbNameIn(java.io.File f) {
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.stringForQuery(d, "SELECT name FROM works", null);
        }
    }

    @Test
    public void restoreBringsBackTheWorksOfTheChosenBackup() throws Exception {
        write("Projects/p1/layer0.png", "pixels one");
        write("Projects/p2/info.json", "{\"name\":\"two\"}");
        setDbName("first");
        ColoudSettingActivity a = open(true);
        backUp(a);
        Map<String, String> first = works();

        write("Projects/p1/layer0.png", "pixels changed");
        write("Projects/p3/new.png", "new work");
        FileTool.deleteFile(work("Projects/p2"));
        setDbName("second");
        backUp(a);
        // The second backup changes one file, adds one and removes one, so the work folder now
        // differs from the first snapshot.
        assertNotEquals(first, works());

        restoreRow(a, 1); // newest first: row 1 is the first backup
        // Restoring the older row brings back the first snapshot exactly, including removing p3,
        // along with the database name; it also sets the refresh flag and leaves no old_ copy of
        // the root.
        assertEquals(first, works());
        assertEquals("first", dbName());
        assertTrue(WelcomeActivity.isImportWorksNeedRefresh);
        assertEquals(app.getString(R.string.downloading) + " 100%", a.iv_hint.getText().toString());
        assertFalse(new java.io.File(FileTool.getFileFullPathName("old_" + FileTool.getRoot())).exists());
        assertEquals(0, localArchives().length);
    }

    @Test
    public void cancelStopsTheUploadAndBackIsRefusedMeanwhile() throws Exception {
        write("Projects/p1/layer0.png", "pixels");
        ColoudSettingActivity a = open(true);
        // A 5 second delay on each chunk keeps the upload running, and the wait ends once a .part
        // file appears in the drive folder.
        System.setProperty("huawei.drive.chunkDelayMs", "5000");
        a.iv_cloudy_backup_start.performClick();
        await(() -> driveDir.list((d, n) -> n.endsWith(".part")).length > 0);

        // Both back routes are ignored while the upload runs.
        a.iv_back.performClick();
        a.onBackPressed();
        assertFalse(a.isFinishing());

        // Cancelling reports failure and brings back the start button, and it leaves only the
        // folder's entry in the drive; back then works again.
        a.iv_close_progress.performClick();
        await(() -> a.iv_pr.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.cloudy_backup_fail), toast());
        assertEquals(View.VISIBLE, a.iv_cloudy_backup_start.getVisibility());
        assertEquals(1, driveDir.list().length); // only the HiPaint folder's metadata
        assertEquals(0, localArchives().length);

        a.iv_back.performClick();
        assertTrue(a.isFinishing());
    }

    // ---- rules ----

    @Test
    public void listKeepsOnlyAppBackupsUpToDataVersion1NewestFirstOverAllPages() throws Exception {
        open(true); // signs in
        String folder = seedFolder();
        byte[] b = {1};
        // A seed is listed only when it is a .dat file in the backup folder, marked
        // isAppBackupData true, and its dataVersion is missing, empty, 0 or 1. Version 2, unmarked
        // files, files with no settings, other extensions and files outside the folder are
        // dropped.
        seed(folder, "v1.dat", b, "isAppBackupData", "true", "dataVersion", "1");
        seed(folder, "noversion.dat", b, "isAppBackupData", "true");
        seed(folder, "emptyversion.dat", b, "isAppBackupData", "true", "dataVersion", "");
        seed(folder, "v2.dat", b, "isAppBackupData", "true", "dataVersion", "2");
        seed(folder, "notbackup.dat", b, "isAppBackupData", "false", "dataVersion", "1");
        seed(folder, "nosettings.dat", b);
        seed(folder, "other.zip", b, "isAppBackupData", "true", "dataVersion", "1");
        seed(null, "inroot.dat", b, "isAppBackupData", "true", "dataVersion", "1");
        // Newest first: the ten p files in reverse creation order come ahead of the three kept
        // seeds, which also appear in reverse order.
        List<String> expected = new ArrayList<>(Arrays.asList("emptyversion.dat", "noversion.dat", "v1.dat"));
        for (int i = 0; i < 10; i++) { // more than one page of 10
            seed(folder, "p" + i + ".dat", b, "isAppBackupData", "true", "dataVersion", "0");
            expected.add(0, "p" + i + ".dat");
        }
        ColoudSettingActivity a = open(true);
        assertEquals(expected, names(a));
    }

    @Test
    public void backUpIsRefusedWithoutSpaceForTheArchivePlus10MB() throws Exception {
        write("Projects/p1/layer0.png", "pixels");
        // 10 MiB plus 64 bytes leaves less room than the archive needs plus the 10 MiB margin, so
        // nothing is uploaded and the drive folder stays empty.
        System.setProperty("huawei.drive.capacity", String.valueOf(10L * 1024 * 1024 + 64));
        ColoudSettingActivity a = open(true);
        a.iv_cloudy_backup_start.performClick();
        await(() -> a.iv_pr.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.cloudy_space_full), toast());
        assertEquals(0, driveDir.list().length);
        // The user can try again or switch backup off.
        assertEquals(View.VISIBLE, a.iv_cloudy_backup_start.getVisibility());
        assertEquals(View.VISIBLE, a.iv_cloudy_backup_huawei_onoff_layout.getVisibility());
    }

    @Test
    public void restoreOfABadArchivePutsTheOldWorksAndDatabaseBack() throws Exception {
        write("Projects/p1/layer0.png", "pixels");
        setDbName("current");
        ColoudSettingActivity a = open(true);
        Map<String, String> current = works();
        String folder = seedFolder();
        // an archive without a database in it, and one that is no zip at all
        java.io.File other = tmp.newFolder("HiPaint");
        Files.write(new java.io.File(other, "x.png").toPath(), "other".getBytes());
        // The first seeded archive is a real zip holding only an image, so it carries no database;
        // the second is plain bytes that are no zip at all.
        java.io.File zip = ZipUtil.doZipFilesWithPassword(other, tmp.getRoot() + "/nodb.dat", "YOUR_BACKUP_ZIP_PASSWORD");
        seed(folder, "nodb.dat", Files.readAllBytes(zip.toPath()), "isAppBackupData", "true", "dataVersion", "1");
        seed(folder, "broken.dat", "no zip".getBytes(), "isAppBackupData", "true", "dataVersion", "1");
        // Switching backup off and on again reloads the list, so both seeded archives show.
        a.iv_cloudy_backup_huawei_on.performClick();
        a.iv_cloudy_backup_huawei_off.performClick();
        awaitLoaded(a);
        assertEquals(2, a.restoreFilesList.size());

        // After each failed restore, the works, the database name and the absence of an old_ copy
        // must all match the state from before the restore.
        for (int row = 0; row < 2; row++) {
            restoreRow(a, row);
            assertEquals(current, works());
            assertEquals("current", dbName());
            assertFalse(new java.io.File(FileTool.getFileFullPathName("old_" + FileTool.getRoot())).exists());
        }
    }
}
