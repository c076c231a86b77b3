/*
 * Checks the stroke-order screen: its HanziWriterView writes the character's strokes at the chosen
 * speed, its dictionary button, and characters that have no stroke data. Native graphics mode
 * makes drawing into a Bitmap yield real pixels. inked counts the pixels in the stroke colour.
 * watch samples that count once per Choreographer frame while it advances the main looper's clock.
 * writtenAfter finds the time at which an animation has written the whole character again.
 */
package com.melderen.zidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melderen.widget.HanziWriterView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import java.time.Duration;

/** The stroke-order screen and its animation. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokeTest extends AppTestCase {

    /** How many pixels of the character are written (in the strokes' colour). */
    private static int inked(View writer) {
        // Uses the view's laid-out size; createBitmap throws if the width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(writer.getWidth(), writer.getHeight(), Bitmap.Config.ARGB_8888);
        writer.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int ink = ContextCompat.getColor(writer.getContext(), R.color.zongse);
        int count = 0;
        for (int pixel : pixels) {
            // Only exact ARGB matches count, so anti-aliased edge pixels blended with the
            // background are left out.
            if (pixel == ink) {
                count++;
            }
        }
        return count;
    }

    /** Does the action, then watches the view frame by frame for the given time: {ms since, ink} a frame. */
    private static List<long[]> watch(View writer, Runnable action, long millis) {
        List<long[]> frames = new ArrayList<>();
        long start = SystemClock.uptimeMillis();
        // Posted before the action runs so that the first frame after it is sampled; each callback
        // posts itself again until millis have passed, so frames holds one {elapsed ms, ink} pair
        // per frame.
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                frames.add(new long[]{SystemClock.uptimeMillis() - start, inked(writer)});
                if (SystemClock.uptimeMillis() - start < millis) {
                    Choreographer.getInstance().postFrameCallback(this);
                }
            }
        });
        action.run();
        // Nothing runs in real time: advancing the looper clock by millis runs the frames and the
        // animation in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return frames;
    }

    /** When the writing, once started from nothing, shows the whole character again; it only grows. */
    private static long writtenAfter(List<long[]> frames, int whole) {
        boolean started = false;
        long written = 0;
        for (long[] frame : frames) {
            // Writing counts as started once the ink falls below a tenth of the whole, e.g. below
            // 500 for a whole of 5000 (integer division).
            started |= frame[1] < whole / 10;
            if (started && frame[1] == whole) {
                return frame[0];
            }
            if (started) {
                // Allows a drop of up to a hundredth of the whole, e.g. 50 pixels for a whole of
                // 5000, between frames.
                assertTrue("what is written stays", frame[1] >= written - whole / 100); // edges are smoothed
                written = frame[1];
            }
        }
        // Reached when the ink never dips below a tenth or never gets back to the full count.
        throw new AssertionError("not written again");
    }

    @Test
    public void writesTheStrokesOneAfterAnotherAtTheChosenSpeed() {
        // A 16 ms frame delay makes the sampled times advance in steps of about 16 ms.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        StrokeActivity stroke = open(StrokeActivity.class,
                new Intent().putExtra("word", "田").putExtra("isFromMainStroke", true)).get();
        HanziWriterView writer = stroke.findViewById(R.id.hanzi_writer_view);
        // Before any watching, the screen shows the whole character; that count is the target used
        // below.
        int whole = inked(writer);
        assertTrue(whole > 0);

        // the screen starts writing 100 ms after it shows, at the default speed: 5 strokes of 500 ms
        List<long[]> fast = watch(writer, () -> { }, 3000);
        // 100 ms + 5 × 500 ms = 2600 ms; the 100 ms window leaves room for frame steps.
        long fastDone = writtenAfter(fast, whole);
        assertTrue(fastDone + " ms", fastDone >= 2600 && fastDone < 2700);
        // Takes the first frame in 1116–1131 ms, just past 100 + 2 × 500 = 1100; part of the
        // character but not all of it is written.
        long twoStrokes = fast.stream().filter(f -> f[0] >= 1100 + 16 && f[0] < 1100 + 32).findFirst().get()[1];
        assertTrue(twoStrokes > whole / 5 && twoStrokes < whole * 4 / 5);

        List<long[]> slow = watch(writer, () -> stroke.findViewById(R.id.slowRadio).performClick(), 8000);
        long slowDone = writtenAfter(slow, whole);
        // At the slow speed the whole character is written again within 7500–7600 ms of the click.
        assertTrue(slowDone + " ms", slowDone >= 7500 && slowDone < 7600);

        // The replay button keeps the slow speed chosen before, so the same window applies.
        List<long[]> replay = watch(writer, () -> stroke.findViewById(R.id.play_hanzi_anim).performClick(), 8000);
        long replayDone = writtenAfter(replay, whole);
        assertTrue(replayDone + " ms", replayDone >= 7500 && replayDone < 7600);
    }

    @Test
    public void dictionaryButtonOpensTheCharacter() {
        StrokeActivity stroke = open(StrokeActivity.class,
                new Intent().putExtra("word", "田").putExtra("isFromMainStroke", true)).get();
        stroke.findViewById(R.id.dictButton).performClick();
        assertEquals("田", follow(stroke, DetailHanZiActivity.class).getIntent().getStringExtra("bean"));

        // strokes of a character the dictionary has no entry for: shown, without the button
        MainActivity.sqliteDatabase.execSQL("DELETE FROM hanzi WHERE zi='田'");
        StrokeActivity strokesOnly = open(StrokeActivity.class,
                new Intent().putExtra("word", "田").putExtra("isFromMainStroke", true)).get();
        // The strokes still show without the entry; only the dictionary button is hidden.
        assertFalse(strokesOnly.isFinishing());
        assertEquals(View.GONE, strokesOnly.findViewById(R.id.dictButton).getVisibility());
    }

    @Test
    public void characterWithoutStrokesSaysSo() {
        // Neither of these characters has stroke data; for each, the screen finishes and the toast
        // names it.
        for (String word : new String[]{"麼", "銀"}) {
            StrokeActivity stroke = open(StrokeActivity.class,
                    new Intent().putExtra("word", word).putExtra("isFromMainStroke", true)).get();
            assertTrue(stroke.isFinishing());
            assertEquals(stroke.getString(R.string.no_stroke_hint, word), lastToast());
        }
    }
}
