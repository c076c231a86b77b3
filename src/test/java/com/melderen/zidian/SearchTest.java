/*
 * Drives the search tab into MainSearchResultActivity and checks which rows
 * DBManager.getListByMain gives for pinyin, number, wildcard and exact keys. The private search
 * helper opens the result screen directly with a "searchKey" extra. It reduces each outcome to a
 * short list: the first token of every row, "opens X" when the screen finished after starting one
 * match, or "finished" when it ended with nothing to show. Tests that use it call startMain first.
 */
package com.melderen.zidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The search tab and DBManager.getListByMain's rules. */
public class SearchTest extends AppTestCase {

    @Test
    public void searchTabListsCharactersAndWordsAndOpensTheChosenOne() {
        MainActivity main = startMain();
        View page = tab(main, 0);
        ((EditText) page.findViewById(R.id.inputEdit)).setText(" 銀行 ");
        page.findViewById(R.id.searchButton).performClick();
        MainSearchResultActivity result = follow(main, MainSearchResultActivity.class);
        ListView list = result.findViewById(R.id.listView);
        List<String> rows = rows(list);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("行 ㄒㄧㄥˊ  ㄏㄤˊ  xíng  háng 部首 行  筆畫 6  部外筆畫 0"));
        assertTrue(rows.get(1), rows.get(1).startsWith("銀行"));

        // Position 1 is the word row, so it opens DetailCiYuActivity rather than the character
        // screen.
        shadowOf(list).performItemClick(1);
        DetailCiYuActivity word = follow(result, DetailCiYuActivity.class);
        assertEquals("銀行", ((android.widget.TextView) word.findViewById(R.id.ziText)).getText().toString());
    }

    @Test
    public void emptyFieldOnlyHints() {
        MainActivity main = startMain();
        View page = tab(main, 0);
        page.findViewById(R.id.searchButton).performClick();
        assertEquals(main.getString(R.string.search_empty_hint), lastToast());
        // Null means the empty field started no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Characters (or words) listed for a search, or what happened instead. */
    private static List<String> search(String key) {
        MainSearchResultActivity result = Robolectric.buildActivity(MainSearchResultActivity.class,
                new Intent().putExtra("searchKey", key)).setup().get();
        ListView list = result.findViewById(R.id.listView);
        // Polls until the list has an adapter or the screen has finished, whichever comes first.
        waitFor(() -> list.getAdapter() != null || result.isFinishing());
        List<String> found = new ArrayList<>();
        if (result.isFinishing()) {
            Intent next = shadowOf(result).getNextStartedActivity();
            // A finished screen that started something passes the single match as a "bean" string;
            // one that started nothing found no match.
            found.add(next == null ? "finished" : "opens " + next.getStringExtra("bean"));
        } else {
            for (String row : rows(list)) {
                // A row begins with the character or word before its first space, e.g. "行 ㄒㄧㄥˊ
                // ..." gives "行".
                found.add(row.split(" ")[0]);
            }
        }
        return found;
    }

    @Test
    public void mainSearchRules() {
        startMain();
        assertEquals(List.of("媽", "麻", "馬", "罵", "嗎", "马"), search("ma"));
        // A tone digit narrows "ma" to 馬 and 马, while "ma0" leaves one match, which opens at once.
        assertEquals(List.of("馬", "马"), search("ma3"));
        assertEquals(List.of("opens 嗎"), search("ma0"));
        assertEquals(List.of("媽", "嗎"), search("13"));
        assertEquals(List.of("天", "尺", "引", "弔"), search("4-1"));
        assertEquals(List.of("opens 罵"), search("15-10"));
        assertEquals(List.of("馬", "馬上"), search("馬%"));
        assertEquals(List.of("馬", "馬上"), search("馬％"));
        // "%" and the full-width "％" both match 馬 and 馬上, while "馬_" matches only 馬上, which then
        // opens directly.
        assertEquals(List.of("opens 馬上"), search("馬_"));
        assertEquals(List.of("opens 媽"), search("媽"));
    }

    @Test
    public void nothingFoundSaysSo() {
        startMain();
        // One key of each form that matches nothing; each must finish the screen and show the
        // not-found toast.
        for (String key : new String[]{"zzz", "xing3", "20", "1-20", "小"}) {
            assertEquals(key, List.of("finished"), search(key));
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.search_not_found), lastToast());
        }
    }
}
