/*
 * Robolectric tests of the catalog sync that runs while Splash is shown, against the local
 * ContentServer. A first start must store frames, sticker and letter categories in the app's
 * SQLite tables. A later start with a changed catalog must replace them once DownloadService runs.
 * An unreadable catalog, or no network, must still end on MainActivity with nothing stored.
 * Downloads run on background threads, so the helpers poll with real sleeps while moving the main
 * looper's clock.
 */
package com.ixvovik.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ixvovik.photoeditor.activities.MainActivity;
import com.ixvovik.photoeditor.activities.Splash;
import com.ixvovik.photoeditor.adapter.DatabaseAdapter;
import com.ixvovik.photoeditor.services.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogSyncTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server starts only once per JVM; clearing overrides makes each test begin with the
        // files under stubs/server.
        ContentServer.start();
        ContentServer.overrides.clear();
    }

    /** Runs Splash until it has opened the home screen. */
    private Splash start() throws InterruptedException {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Up to 200 rounds of 50 ms real sleep plus 50 ms of looper time, about 10 s, waiting for
        // the first started activity.
        for (int i = 0; i < 200 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return splash;
    }

    private List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        SQLiteDatabase db = context.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        // Each row becomes its first three columns joined by "|", e.g. "Frame6.zip|0|2DEffetct".
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
            }
        }
        db.close();
        return rows;
    }

    private List<String> frames(String category) {
        return rows("SELECT DirName, LockFlag, CategoryName FROM TDPhotoFrames WHERE CategoryName = '" + category + "' ORDER BY ID");
    }

    @Test
    public void firstStartStoresCatalogAndLaterStartRefreshesIt() throws Exception {
        start();
        // The first start also reports a download to the server's setdownload endpoint.
        assertTrue(ContentServer.requests.contains("POST /appAdmin/index.php/api/setdownload"));
        List<String> frames = frames("2DEffetct");
        assertEquals(7, frames.size());
        // Rows are ordered by ID, so the sixth stub frame is unlocked (LockFlag 0) and the seventh
        // locked (1).
        assertEquals("Frame6.zip|0|2DEffetct", frames.get(5));
        assertEquals("Frame7.zip|1|2DEffetct", frames.get(6));
        assertEquals(2, frames("PhotoFrames").size());
        assertEquals(2, frames("3DEffetct").size());
        assertEquals("Love|1.png|1", rows("SELECT CategoryName, DirName, LockFlag FROM StickerCategories").get(0));
        assertEquals(2, rows("SELECT CategoryName, DirName, LockFlag FROM ABCCategories WHERE CategoryName = 'Letters'").size());

        // The override lists two new 2DEffetct frames, no PhotoFrames and a single sticker under
        // Love.
        ContentServer.overrides.put("/catalog/catalog.json", ("{\"2DEffetct\":[{\"2DEffetct\":\"New1.zip\"},{\"2DEffetct\":\"New2.zip\"}],"
                + "\"PhotoFrames\":[],\"3DEffetct\":[{\"3DEffetct\":\"Magic1.zip\"},{\"3DEffetct\":\"Magic2.zip\"}],"
                + "\"StickerCategories\":[{\"StickerCategories\":\"Love\",\"Sticker\":[{\"DirName\":\"3.png\"}]}],"
                + "\"ABCCategories\":[{\"ABCCategories\":\"Letters\",\"ABC\":[{\"DirName\":\"1.png\"},{\"DirName\":\"2.png\"}]}]}").getBytes());
        start();
        // Robolectric only records started services, so other intents are skipped until
        // DownloadService's, and that service is created by hand below.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (service != null && !service.getComponent().getClassName().equals(DownloadService.class.getName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(service);
        Robolectric.buildService(DownloadService.class, service).create();
        String stickers = "SELECT CategoryName, DirName, LockFlag FROM StickerCategories";
        // Waits until the sticker table holds exactly one row, the sign that the refresh has
        // written it.
        for (int i = 0; i < 200 && rows(stickers).size() != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The refreshed frames replace the old seven and are stored unlocked.
        assertEquals("[New1.zip|0|2DEffetct, New2.zip|0|2DEffetct]", frames("2DEffetct").toString());
        assertEquals(2, frames("3DEffetct").size());
        assertEquals("[Love|3.png|1]", rows(stickers).toString());
    }

    @Test
    public void firstStartWithUnreadableCatalogStillGoesHome() throws Exception {
        // a catalog that can't be read, or lacks its arrays, stores nothing and the start goes on
        String catalog = "/catalog/catalog.json";
        ContentServer.overrides.put(catalog, "not json".getBytes());
        start();
        ContentServer.overrides.put(catalog, "{}".getBytes());
        start();
        assertEquals(0, new DatabaseAdapter(context).getPIPMasterSize());
    }

    @Test
    public void offlineStartGoesHomeWithoutCatalog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionDetector report no connection, so Splash must skip
        // the catalog.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        assertEquals(0, new DatabaseAdapter(context).getPIPMasterSize());
    }
}
