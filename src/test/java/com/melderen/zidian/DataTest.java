/*
 * Tests that favourites and reading history survive a process restart and a database upgrade. Each
 * test makes favourites through the detail screens' collect buttons, then uses restartProcess,
 * which keeps settings and database files but clears the app's singletons. The upgrade test marks
 * the database as needing an update and checks that deleted data comes back while favourites and
 * history stay.
 */
package com.melderen.zidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melderen.zidian.db.MySPEdit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The database's life: favourites and history across starts and upgrades. */
public class DataTest extends AppTestCase {

    /**
     * Keeps only the first space-separated token of each Collect row, e.g. "媽 mā …" becomes "媽".
     */
    private static List<String> favourites() {
        ListView list = open(CollectActivity.class, new Intent()).get().findViewById(R.id.listView);
        List<String> rows = rows(list);
        rows.replaceAll(row -> row.split(" ")[0]);
        return rows;
    }

    @Test
    public void favouritesStayAtTheNextStart() throws Exception {
        openWithBean(DetailHanZiActivity.class, "媽").findViewById(R.id.collectButton).performClick();
        restartProcess();
        startMain();
        assertEquals(List.of("媽"), favourites());
    }

    @Test
    public void upgradeRecopiesTheDatabaseAndKeepsFavouritesAndHistory() throws Exception {
        openWithBean(DetailHanZiActivity.class, "媽").findViewById(R.id.collectButton).performClick();
        openWithBean(DetailCiYuActivity.class, "馬上").findViewById(R.id.collectButton).performClick();
        // Deleting a word mimics an older bundled database. After the upgrade it must reappear
        // (checked when 人口 is opened below).
        MainActivity.sqliteDatabase.execSQL("DELETE FROM ciyu WHERE name='人口'"); // an older version's data
        restartProcess();

        // a user of an older version: not the first use, the database version not yet updated (the default)
        MySPEdit settings = MySPEdit.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(settings.getIsFirstUse());
        // Setting the flag makes the next MainActivity start take the upgrade path; the flag must
        // be cleared once that is done.
        settings.setMannulUpdateDBVersion(true);
        MainActivity main = startMain();
        assertFalse(settings.getMannulUpdateDBVersion());

        assertTrue(openWithBean(DetailCiYuActivity.class, "人口").findViewById(R.id.ziListView).getVisibility() == View.VISIBLE);
        assertEquals(List.of("媽", "馬上"), favourites());
        View history = tab(main, 6);
        List<String> read = rows(history.findViewById(R.id.listView));
        // The history tab (index 6) must still list the favourites read before the upgrade and the
        // word read after it.
        assertTrue(read.toString(), read.containsAll(List.of("媽", "馬上", "人口")));
    }
}
