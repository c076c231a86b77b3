/*
 * Walks tabs 1 to 6 of the main screen and checks each list's rows and where a click leads.
 * Radical groups open BuShouSearchResultActivity, and syllable rows on the pinyin and zhuyin tabs
 * open their result screens. The stroke tab opens StrokeActivity, and cangjie input opens
 * CangJieSearchResultActivity. The history tab lists opened entries newest first and deletes them.
 * Pages come from the base class's tab helper, rows are read with rows, and reached screens with
 * follow.
 */
package com.melderen.zidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The radical, pinyin, zhuyin, stroke-order, cangjie and history tabs. */
public class TabsTest extends AppTestCase {

    /** Puts a finger down on a slide bar at the given letter's row. */
    private static void touch(View slideBar, int index, int count) {
        // The y of the middle of row index when the bar is split into count equal rows, e.g. index
        // 13 of 23 on a 460 px bar gives 13.5 × 460 / 23 = 270.
        float y = (index + 0.5f) * slideBar.getHeight() / count;
        // Only ACTION_DOWN is sent; there is no MOVE or UP, so the floating letter is checked
        // while the finger is still down.
        slideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
    }

    @Test
    public void radicalTabGroupsByStrokesAndListsARadicalsCharacters() {
        MainActivity main = startMain();
        // Page 1 is itself the ListView of radicals grouped by stroke count.
        ListView radicals = (ListView) tab(main, 1);
        List<String> rows = rows(radicals);
        assertEquals("1畫  一  丨", rows.get(0));
        assertEquals("2畫  二  人", rows.get(1));
        assertEquals("11畫  麻", rows.get(rows.size() - 1));

        // Row 3 holds the 4-stroke radicals; a fresh row view from the adapter has its "心" link
        // tapped.
        TextView fourStrokes = (TextView) radicals.getAdapter().getView(3, null, radicals);
        tapLink(fourStrokes, "心");
        BuShouSearchResultActivity result = follow(main, BuShouSearchResultActivity.class);
        // Results come grouped under stroke-count headers, each header followed by its characters.
        assertEquals(List.of("4畫", "心 ㄒㄧㄣ  xīn 部首 心  筆畫 4  部外筆畫 0", "9畫", "思 ㄙ  sī 部首 心  筆畫 9  部外筆畫 5"),
                rows(result.findViewById(R.id.listView)));
        assertEquals(View.VISIBLE, result.findViewById(R.id.slideBar).getVisibility());
    }

    @Test
    public void radicalWithOneCharacterOpensIt() {
        startMain();
        // "网" has only one character, so the result screen finishes and opens 罵 directly.
        BuShouSearchResultActivity result = Robolectric.buildActivity(BuShouSearchResultActivity.class,
                new Intent().putExtra("zi", "网")).setup().get();
        waitFor(result::isFinishing);
        assertEquals("罵", shadowOf(result).getNextStartedActivity().getStringExtra("bean"));
    }

    @Test
    public void pinyinTabHasLetterHeadersAndOpensASyllablesCharacters() {
        MainActivity main = startMain();
        View page = tab(main, 2);
        ListView list = page.findViewById(R.id.listView);
        List<String> rows = rows(list);
        assertEquals("B", rows.get(0));
        // Header rows are single letters; m + 1 is the syllable row under "M".
        int m = rows.indexOf("M");
        assertEquals("mā má mǎ mà ma", rows.get(m + 1));

        View slideBar = page.findViewById(R.id.slideBar);
        // The bar has 23 letters with M at index 13; touching it shows "M" and scrolls the list to
        // that header.
        touch(slideBar, 13, 23);
        assertEquals("M", ((TextView) page.findViewById(R.id.float_letter)).getText().toString());
        waitFor(() -> list.getFirstVisiblePosition() == m);

        // pinyin3 is the third reading in the row, mǎ, as the result title confirms.
        list.getAdapter().getView(m + 1, null, list).findViewById(R.id.pinyin3).performClick();
        PinYinSearchResultActivity result = follow(main, PinYinSearchResultActivity.class);
        assertEquals(main.getString(R.string.sm_pinyin_title, "mǎ"), result.titleText.getText().toString());
        List<String> found = rows(result.findViewById(R.id.listView));
        // Characters are grouped by stroke count: 马 under 3 and 馬 under 10.
        assertEquals("3畫", found.get(0));
        assertTrue(found.get(1), found.get(1).startsWith("马"));
        assertEquals("10畫", found.get(2));
        assertTrue(found.get(3), found.get(3).startsWith("馬"));
    }

    @Test
    public void zhuyinTabHasInitialHeadersAndOpensAReadingsCharacters() {
        MainActivity main = startMain();
        View page = tab(main, 3);
        ListView list = page.findViewById(R.id.listView);
        List<String> rows = rows(list);
        assertEquals("ㄅ", rows.get(0));
        assertTrue(rows.contains("韻"));
        int m = rows.indexOf("ㄇ");
        assertEquals("ㄇㄚ ㄇㄚˊ ㄇㄚˇ ㄇㄚˋ ˙ㄇㄚ", rows.get(m + 1));

        // pinyin4 here is ㄇㄚˋ, which has one character, so the result screen finishes and opens 罵.
        list.getAdapter().getView(m + 1, null, list).findViewById(R.id.pinyin4).performClick();
        ZhuYinSearchResultActivity result = follow(main, ZhuYinSearchResultActivity.class);
        waitFor(result::isFinishing);
        assertEquals("罵", shadowOf(result).getNextStartedActivity().getStringExtra("bean"));
    }

    @Test
    public void strokeTabOpensTheStrokeOrderOfATypedOrListedCharacter() {
        MainActivity main = startMain();
        View page = tab(main, 4);
        ListView library = page.findViewById(R.id.listView);
        // The stroke tab lists 41 characters; row 0's text is passed on as the "word" extra.
        assertEquals(41, rows(library).size());
        shadowOf(library).performItemClick(0);
        Intent listed = shadowOf(main).getNextStartedActivity();
        assertEquals(StrokeActivity.class.getName(), listed.getComponent().getClassName());
        assertEquals(rows(library).get(0), listed.getStringExtra("word"));
        assertTrue(listed.getBooleanExtra("isFromMainStroke", false));

        page.findViewById(R.id.searchButton).performClick();
        // An empty field starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        ((EditText) page.findViewById(R.id.inputEdit)).setText("媽");
        page.findViewById(R.id.searchButton).performClick();
        StrokeActivity stroke = follow(main, StrokeActivity.class);
        assertEquals(View.VISIBLE, stroke.findViewById(R.id.dictButton).getVisibility());
    }

    @Test
    public void cangjieTabSearchesTheUpperCaseCode() {
        MainActivity main = startMain();
        View page = tab(main, 5);
        page.findViewById(R.id.searchButton).performClick();
        assertEquals(main.getString(R.string.search_empty_hint), lastToast());

        ((EditText) page.findViewById(R.id.inputEdit)).setText("nl");
        page.findViewById(R.id.searchButton).performClick();
        CangJieSearchResultActivity result = follow(main, CangJieSearchResultActivity.class);
        List<String> rows = rows(result.findViewById(R.id.listView));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).startsWith("引") && rows.get(1).startsWith("弔"));
    }

    @Test
    public void historyTabListsNewestFirstAndDeletes() throws InterruptedException {
        // The controller is kept so the main screen can be paused and resumed, after which the
        // history page shows the new entries.
        ActivityController<MainActivity> controller = startMainController();
        MainActivity main = controller.get();
        View page = tab(main, 6);
        ListView history = page.findViewById(R.id.listView);
        // The hint shows while the history is empty.
        assertEquals(View.VISIBLE, page.findViewById(R.id.hintText).getVisibility());

        openWithBean(DetailHanZiActivity.class, "媽");
        Thread.sleep(1100); // the history keeps times to the second
        openWithBean(DetailCiYuActivity.class, "馬上");
        controller.pause().resume();
        waitFor(() -> rows(history).size() == 2);
        // Newest first: 馬上 was opened after 媽.
        assertEquals(List.of("馬上", "媽"), rows(history));

        shadowOf(history).performItemClick(1);
        assertEquals("媽", follow(main, DetailHanZiActivity.class).getIntent().getStringExtra("bean"));

        // Long-pressing row 0 (馬上) deletes that entry; the listener is called directly, with a
        // null view.
        history.getOnItemLongClickListener().onItemLongClick(history, null, 0, 0);
        waitFor(() -> rows(history).equals(List.of("媽")));
        // Clearing empties the list, and the empty hint comes back.
        page.findViewById(R.id.clearButton).performClick();
        waitFor(() -> rows(history).isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.hintText).getVisibility());
    }
}
