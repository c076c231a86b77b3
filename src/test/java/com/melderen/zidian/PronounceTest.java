/*
 * Checks that each pronounce button starts playback of the right raw sound, on the character
 * detail screen, on the per-reading list screen and on the stroke screen. A @Before hook gives
 * every Robolectric MediaPlayer a fixed media info and records each new player's shadow in
 * players, in creation order. lastPlayed then reads only the newest player, so each assertion is
 * about the most recent click. Sounds are compared by resource entry name, such as "ma1".
 */
package com.melderen.zidian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melderen.zidian.bean.HanZiBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The pronounce button and PronounceActivity play the readings' sounds. */
public class PronounceTest extends AppTestCase {

    /**
     * Shadows of the MediaPlayers created during one test, oldest first; JUnit makes a new
     * instance, and so a new list, for each test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void listenToPlayers() {
        // Every source reports a 200 ms duration and no preparation delay, so the shadow player
        // can start whatever sound the app picks.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Set before any screen opens, so that players built by the clicks below are caught.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private String lastPlayed() {
        // With no player created this throws IndexOutOfBoundsException; otherwise it asserts that
        // the newest player was started, not just prepared, and maps its raw resource id back to a
        // name such as "hang2".
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(player.getSourceResId());
    }

    @Test
    public void oneReadingPlaysItsSound() {
        DetailHanZiActivity detail = openWithBean(DetailHanZiActivity.class, "媽");
        detail.findViewById(R.id.pronounceButton).performClick();
        assertEquals("ma1", lastPlayed());
    }

    @Test
    public void severalReadingsOpenARowForEachThatPlaysIt() {
        // "行" has two readings, so the button opens PronounceActivity instead of playing a sound
        // at once.
        DetailHanZiActivity detail = openWithBean(DetailHanZiActivity.class, "行");
        detail.findViewById(R.id.pronounceButton).performClick();
        PronounceActivity pronounce = follow(detail, PronounceActivity.class);
        assertEquals("行", ((HanZiBean) pronounce.getIntent().getSerializableExtra("bean")).getZi());
        ListView list = pronounce.findViewById(R.id.listView);
        // One row for each reading, showing zhuyin, a comma, then pinyin.
        assertEquals(List.of("ㄒㄧㄥˊ, xíng", "ㄏㄤˊ, háng"), rows(list));

        // Tapping row 1 plays that reading and shows the hint image on its row only; getView with
        // a null convertView builds a fresh row from the adapter's current state.
        shadowOf(list).performItemClick(1);
        assertEquals("hang2", lastPlayed());
        View marked = list.getAdapter().getView(1, null, list).findViewById(R.id.pronounceHintImage);
        assertEquals(View.VISIBLE, marked.getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.pronounceHintImage).getVisibility());
        shadowOf(list).performItemClick(0);
        assertEquals("xing2", lastPlayed());
    }

    @Test
    public void strokeScreenPronouncesToo() {
        // The stroke screen takes the character as a "word" string extra, not as a bean.
        StrokeActivity stroke = open(StrokeActivity.class, new Intent().putExtra("word", "田")).get();
        stroke.findViewById(R.id.pronounceButton).performClick();
        assertEquals("tian2", lastPlayed());
    }
}
