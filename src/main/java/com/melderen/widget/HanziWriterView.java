/*
 * Draws a Chinese character stroke by stroke. setHanziBean turns each stroke outline string into a
 * Path and each median point list into a polyline. startAnim then drives progress from 0 up to the
 * stroke count, and every frame onDraw fits the 1024 box into the largest centred square inside
 * the padding. Strokes already passed are filled with strokePaint and the rest with outlinePaint,
 * while the stroke in progress gets its median drawn up to the fraction reached, clipped to its
 * outline. setHanziBean must run before startAnim, because the animation length comes from the
 * stroke count.
 */
package com.melderen.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.melderen.zidian.R;
import com.melderen.zidian.bean.StrokeBean;
import com.melderen.zidian.db.MySPEdit;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 笔顺动画：按笔画顺序逐笔沿中线书写汉字
 * 笔画数据为SVG路径（M/L/Q/C/Z），坐标为1024见方、y轴向上、基线在900
 */
public class HanziWriterView extends View {

    /**
     * Side of the square coordinate box; onDraw divides the drawing size by it, so a 512 px square
     * gives scale 0.5.
     */
    private static final float BOX_SIZE = 1024f;
    private static final float BASELINE = 900f;
    /**
     * Width of the median line in box units; with round caps it covers the stroke's full width,
     * and onDraw clips it back to the outline.
     */
    private static final float MEDIAN_WIDTH = 140f;
    /**
     * Splits path data into single command letters and decimal numbers with an optional leading
     * minus; commas and spaces match neither alternative and are skipped.
     */
    private static final Pattern TOKEN = Pattern.compile("[A-Za-z]|-?[0-9]*\\.?[0-9]+");

    /**
     * Index i in strokes and in medians is the same stroke; onDraw pairs them by index.
     */
    private final List<Path> strokes = new ArrayList<>();
    private final List<Path> medians = new ArrayList<>();
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint medianPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * partPath and measure are reused on every frame for the current stroke's partial median;
     * partPath is reset before each use.
     */
    private final Path partPath = new Path();
    private final PathMeasure measure = new PathMeasure();
    private ValueAnimator animator;
    // 已写出的笔画数，小数部分为当前笔画的进度
    private float progress;

    public HanziWriterView(Context context) {
        this(context, null);
    }

    public HanziWriterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setColor(ContextCompat.getColor(context, R.color.gray_dddddd));
        strokePaint.setColor(ContextCompat.getColor(context, R.color.zongse));
        medianPaint.setColor(ContextCompat.getColor(context, R.color.zongse));
        medianPaint.setStyle(Paint.Style.STROKE);
        medianPaint.setStrokeWidth(MEDIAN_WIDTH);
        medianPaint.setStrokeCap(Paint.Cap.ROUND);
        medianPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Replaces both lists, then sets progress to the stroke count so the whole character shows
     * filled until startAnim runs. If the median JSON is malformed, the exception is printed and
     * medians keeps only the entries added before the failure. onDraw then skips the partial
     * median for strokes that have none.
     */
    public void setHanziBean(StrokeBean bean) {
        strokes.clear();
        medians.clear();
        for (String data : bean.getStrokeData()) {
            strokes.add(parsePath(data));
        }
        try {
            JSONArray array = new JSONArray(bean.getMedianData());
            for (int i = 0; i < array.length(); i++) {
                JSONArray points = array.getJSONArray(i);
                Path median = new Path();
                for (int j = 0; j < points.length(); j++) {
                    JSONArray point = points.getJSONArray(j);
                    // The first point of each median starts the subpath; later points are joined
                    // with straight lines.
                    if (j == 0) {
                        median.moveTo((float) point.getDouble(0), (float) point.getDouble(1));
                    } else {
                        median.lineTo((float) point.getDouble(0), (float) point.getDouble(1));
                    }
                }
                medians.add(median);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progress = strokes.size();
        invalidate();
    }

    /**
     * 从第一笔开始播放，每笔用时为设置中的速度
     */
    public void startAnim() {
        // Cancelling the previous animator stops two animators writing progress at once when the
        // animation is replayed.
        if (animator != null) {
            animator.cancel();
        }
        // Runs progress linearly from 0 to the stroke count, so each stroke gets an equal share;
        // e.g. 5 strokes at 600 ms per stroke last 3000 ms.
        animator = ValueAnimator.ofFloat(0, strokes.size());
        animator.setDuration((long) strokes.size() * MySPEdit.getInstance(getContext()).getAnimDuratuon());
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated value and redraws; the last value equals the
                // stroke count, which leaves every stroke filled and no partial median.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The character uses the largest square that fits inside the padding, centred along the
        // longer axis by the translate below.
        float size = Math.min(width, height);
        if (size <= 0 || strokes.isEmpty()) {
            return;
        }
        float scale = size / BOX_SIZE;
        canvas.save();
        canvas.translate(getPaddingLeft() + (width - size) / 2, getPaddingTop() + (height - size) / 2);
        // The negative y scale flips the box so y grows upward, and the translate by -BASELINE
        // maps box y 900 to the top edge. A point's screen y is (900 - y) * scale, so y = -124
        // lands on the bottom edge.
        canvas.scale(scale, -scale);
        canvas.translate(0, -BASELINE);
        // Example: progress 2.4 fills strokes 0 and 1, leaves the rest as outlines, and draws 40%
        // of median 2 below.
        int done = (int) progress;
        for (int i = 0; i < strokes.size(); i++) {
            canvas.drawPath(strokes.get(i), i < done ? strokePaint : outlinePaint);
        }
        // No partial stroke is drawn when progress is a whole number, when every stroke is done,
        // or when this stroke has no median.
        if (done < strokes.size() && done < medians.size() && progress > done) {
            // 当前笔画：以笔画轮廓为界，沿中线画出已写的部分
            measure.setPath(medians.get(done), false);
            partPath.reset();
            // startWithMoveTo true makes the extracted segment begin with its own moveTo at the
            // median's start.
            measure.getSegment(0, measure.getLength() * (progress - done), partPath, true);
            canvas.save();
            // The inner save/restore limits the clip to this one stroke, so the outer restore
            // still undoes only the transform.
            canvas.clipPath(strokes.get(done));
            canvas.drawPath(partPath, medianPaint);
            canvas.restore();
        }
        canvas.restore();
    }

    /**
     * Turns one outline string into a Path made of moveTo, lineTo, quadTo, cubicTo and close
     * calls.
     */
    private static Path parsePath(String data) {
        Path path = new Path();
        List<String> tokens = new ArrayList<>();
        Matcher matcher = TOKEN.matcher(data);
        while (matcher.find()) {
            tokens.add(matcher.group());
        }
        // Numbers that come before any command letter are read as a moveTo.
        char command = 'M';
        int i = 0;
        while (i < tokens.size()) {
            String token = tokens.get(i);
            if (Character.isLetter(token.charAt(0))) {
                // A letter only switches the mode; the numbers after it are consumed in groups
                // until the next letter, so repeated groups reuse the last command.
                command = Character.toUpperCase(token.charAt(0));
                if (command == 'Z') {
                    path.close();
                }
                i++;
                continue;
            }
            float[] v = new float[6];
            // Q takes a control point and an end point, C takes two control points and an end
            // point, and M and L take one point.
            int count = command == 'Q' ? 4 : command == 'C' ? 6 : 2;
            // A trailing group with too few numbers ends parsing; the segments read so far are
            // kept.
            if (i + count > tokens.size()) {
                break;
            }
            for (int j = 0; j < count; j++) {
                v[j] = Float.parseFloat(tokens.get(i + j));
            }
            i += count;
            if (command == 'M') {
                path.moveTo(v[0], v[1]);
                // Extra pairs after a moveTo become lineTo, e.g. "M 10 20 30 40 Z" gives
                // moveTo(10,20), lineTo(30,40), close.
                command = 'L';
            } else if (command == 'L') {
                path.lineTo(v[0], v[1]);
            } else if (command == 'Q') {
                path.quadTo(v[0], v[1], v[2], v[3]);
            } else if (command == 'C') {
                path.cubicTo(v[0], v[1], v[2], v[3], v[4], v[5]);
            }
        }
        return path;
    }
}
