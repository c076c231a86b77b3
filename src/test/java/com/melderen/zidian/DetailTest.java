/*
 * Tests for the character and word detail screens, the favourites list and sharing. Each test
 * opens a detail with a "bean" extra through openWithBean, which waits until the title is filled
 * or the screen finishes. The tests then read texts from the views and adapters, tap spans in the
 * meanings with tapLink, and use follow to check which screen a tap starts. Per these asserts, a
 * linked single character opens DetailHanZiActivity and a linked multi-character word opens
 * DetailCiYuActivity.
 */
package com.melderen.zidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Character and word details, favourites. */
public class DetailTest extends AppTestCase {

    /**
     * Reads the text of a view that is assumed to be a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void characterDetailShowsReadingsAndEncodedMeaningsWithLinks() {
        DetailHanZiActivity detail = openWithBean(DetailHanZiActivity.class, "媽");
        assertEquals("媽", text(detail, R.id.ziText));
        assertEquals("mā", text(detail, R.id.pinyinText));
        assertEquals("ㄇㄚ", text(detail, R.id.zhuyinText));
        assertEquals("部首 女  筆畫 13  倉頡 VSQF", text(detail, R.id.moreText));

        ExpandableListView meanings = detail.findViewById(R.id.expandableListView);
        assertEquals(View.VISIBLE, meanings.getVisibility());
        ExpandableListAdapter adapter = meanings.getExpandableListAdapter();
        // The group header shows zhuyin then pinyin, separated by two spaces.
        assertEquals("ㄇㄚ  mā", texts(adapter.getGroupView(0, true, null, meanings)).get(0));
        assertEquals(List.of("名詞"), texts(adapter.getChildView(0, 0, false, null, meanings)));
        // In the first group, child 0 is the part-of-speech label and child 1 is the first
        // numbered sense.
        View sense = adapter.getChildView(0, 1, false, null, meanings);
        assertEquals(List.of(" 1.", "稱呼母親。字從「女」、「馬」聲。如「媽媽」。"), texts(sense));

        // Terms quoted in 「」 inside a sense become links. The two-character 媽媽 leads to the word
        // screen and the single 馬 to the character screen.
        tapLink(sense.findViewById(R.id.explainText), "媽媽");
        assertEquals("媽媽", follow(detail, DetailCiYuActivity.class).getIntent().getStringExtra("bean"));
        tapLink(sense.findViewById(R.id.explainText), "馬");
        DetailHanZiActivity horse = follow(detail, DetailHanZiActivity.class);
        waitFor(() -> ((TextView) horse.findViewById(R.id.titleText)).length() > 0);
        ListView horseMeanings = horse.findViewById(R.id.expandableListView);
        // The idioms line is the last item of the meanings list, so it is read at count − 1.
        View footer = horseMeanings.getAdapter().getView(horseMeanings.getAdapter().getCount() - 1, null, horseMeanings);
        assertEquals(List.of("相關成語：馬到成功，一馬當先"), texts(footer));
    }

    @Test
    public void plainMeaningsLinkCharactersAndWordsAndListIdioms() {
        DetailHanZiActivity sky = openWithBean(DetailHanZiActivity.class, "天");
        // A character whose meaning is plain text shows refLayout rather than the expandable list.
        assertEquals(View.VISIBLE, sky.findViewById(R.id.refLayout).getVisibility());
        TextView meaning = sky.findViewById(R.id.meaningText);
        assertTrue(meaning.getText().toString(), meaning.getText().toString().startsWith("1.頭頂上的廣大空間。字從「一」、「大」。\n2."));
        tapLink(meaning, "大");
        assertEquals("大", follow(sky, DetailHanZiActivity.class).getIntent().getStringExtra("bean"));

        DetailHanZiActivity mouth = openWithBean(DetailHanZiActivity.class, "口");
        tapLink(mouth.findViewById(R.id.meaningText), "人口");
        assertEquals("人口", follow(mouth, DetailCiYuActivity.class).getIntent().getStringExtra("bean"));

        DetailHanZiActivity one = openWithBean(DetailHanZiActivity.class, "一");
        TextView idioms = one.findViewById(R.id.chengyuText);
        assertEquals("相關成語：一馬當先", idioms.getText().toString());
        // With checkActivities on, Robolectric throws for intents no activity resolves. The idiom
        // link therefore falls back to the install dialog instead of opening another app.
        shadowOf(one.getApplication()).checkActivities(true);
        tapLink(idioms, "一馬當先"); // opens the idiom dictionary app, or offers to install it
        assertEquals(one.getString(R.string.install_dict_hint),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void simplifiedCharacterLinksToItsTraditionalForm() {
        DetailHanZiActivity detail = openWithBean(DetailHanZiActivity.class, "马");
        TextView meaning = detail.findViewById(R.id.meaningText);
        // A simplified form's meaning is a single sense pointing at its traditional form, and that
        // form is tappable.
        assertEquals("  1.「馬」的簡化字。\n", meaning.getText().toString());
        tapLink(meaning, "馬");
        assertEquals("馬", follow(detail, DetailHanZiActivity.class).getIntent().getStringExtra("bean"));
    }

    @Test
    public void unknownCharacterIsNotFound() {
        // 銀 is not in the character table, even though the word 銀行 exists, so the screen shows
        // not_found and finishes.
        DetailHanZiActivity detail = openWithBean(DetailHanZiActivity.class, "銀");
        assertTrue(detail.isFinishing());
        assertEquals(detail.getString(R.string.not_found), lastToast());
    }

    @Test
    public void favouritesAreToggledInDetailsAndListedInCollect() {
        DetailHanZiActivity mother = openWithBean(DetailHanZiActivity.class, "媽");
        ImageButton collect = mother.findViewById(R.id.collectButton);
        // getCreatedFromResId identifies which drawable the button shows; decollect_xml means the
        // character is not yet a favourite.
        assertEquals(R.drawable.decollect_xml, shadowOf(collect.getDrawable()).getCreatedFromResId());
        collect.performClick();
        assertEquals(mother.getString(R.string.collect_success), lastToast());
        assertEquals(R.drawable.collect_xml, shadowOf(collect.getDrawable()).getCreatedFromResId());
        DetailCiYuActivity word = openWithBean(DetailCiYuActivity.class, "馬上");
        word.findViewById(R.id.collectButton).performClick();

        // The controller is kept so this same Collect screen can be paused and resumed after the
        // favourites are removed.
        ActivityController<CollectActivity> shown = open(CollectActivity.class, new Intent());
        CollectActivity favourites = shown.get();
        ListView list = favourites.findViewById(R.id.listView);
        List<String> rows = rows(list);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).startsWith("媽") && rows.get(1).startsWith("馬上"));
        // Row 1 is 馬上, so tapping it must open the word screen.
        shadowOf(list).performItemClick(1);
        assertEquals("馬上", follow(favourites, DetailCiYuActivity.class).getIntent().getStringExtra("bean"));

        // A second tap on the same button removes the favourite and shows decollect_success.
        collect.performClick();
        assertEquals(mother.getString(R.string.decollect_success), lastToast());
        word.findViewById(R.id.collectButton).performClick();
        CollectActivity empty = open(CollectActivity.class, new Intent()).get();
        waitFor(() -> empty.findViewById(R.id.hintText).getVisibility() == View.VISIBLE);
        // back on the list that showed them: it empties too
        shown.pause().resume();
        waitFor(() -> favourites.findViewById(R.id.hintText).getVisibility() == View.VISIBLE);
        // The reloaded list has no rows left, not just a visible hint.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void shareOffersTheCharactersText() {
        DetailHanZiActivity detail = openWithBean(DetailHanZiActivity.class, "媽");
        detail.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the character, its readings, radical, stroke count and Cangjie, then
        // the readings again and the numbered senses with the part of speech in brackets.
        assertTrue(shared, shared.startsWith("媽\n\nmā\nㄇㄚ\n\n部首：女\n筆畫：13\n倉頡：VSQF\n\nㄇㄚ\nmā\n\n[名]\n1.稱呼母親。"));

        // The more button leads to the settings screen, and follow fails if anything else starts.
        detail.findViewById(R.id.moreButton).performClick();
        follow(detail, SettingActivity.class);
    }

    @Test
    public void strokeButtonOpensStrokeOrderOnlyWhereThereIsOne() {
        DetailHanZiActivity detail = openWithBean(DetailHanZiActivity.class, "媽");
        // For a character with stroke data, the stroke screen hides its dictButton and titles
        // itself with the character.
        detail.findViewById(R.id.strokeButton).performClick();
        StrokeActivity stroke = follow(detail, StrokeActivity.class);
        assertEquals(View.GONE, stroke.findViewById(R.id.dictButton).getVisibility());
        assertEquals(stroke.getString(R.string.stroke_of_hanzi, "媽"), text(stroke, R.id.titleText));

        // 麼 has no stroke order, so the detail hides the stroke button altogether.
        DetailHanZiActivity none = openWithBean(DetailHanZiActivity.class, "麼");
        assertEquals(View.GONE, none.findViewById(R.id.strokeButton).getVisibility());
    }

    @Test
    public void wordDetailShowsMeaningWithLinksAndItsCharacters() {
        DetailCiYuActivity word = openWithBean(DetailCiYuActivity.class, "銀行");
        assertEquals("銀行", text(word, R.id.ziText));
        assertEquals("ㄧㄣˊ ㄏㄤˊ\nyín háng", text(word, R.id.pinyinText));
        ListView characters = word.findViewById(R.id.ziListView);
        // Row 0 of ziListView is the word's meaning as a linked TextView, and row 1 holds one cell
        // per character.
        TextView meaning = (TextView) characters.getAdapter().getView(0, null, characters);
        tapLink(meaning, "行");
        assertEquals("行", follow(word, DetailHanZiActivity.class).getIntent().getStringExtra("bean"));

        View row = characters.getAdapter().getView(1, null, characters);
        assertEquals(List.of("銀", "行"), texts(row));
        // Tapping the first character cell opens that character's detail.
        row.findViewById(R.id.ziText0).performClick();
        assertEquals("銀", follow(word, DetailHanZiActivity.class).getIntent().getStringExtra("bean"));

        word.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(word).getNextStartedActivity();
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("銀行\n\nyín háng\nㄧㄣˊ ㄏㄤˊ\n\n經營存款"));
    }
}
