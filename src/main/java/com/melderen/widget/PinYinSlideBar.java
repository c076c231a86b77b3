/*
 * Draws a fixed column of 23 Latin initials, each in an equal slice of the view's height, and
 * turns a finger's y position into one of those initials. Press, move and release update the
 * selected slot and the background flag and report the label through OnTouchLetterChangeListenner,
 * while onDraw reads the same flag to tint the bar during a touch. Text color follows the day or
 * night setting from MySPEdit.
 */
package com.melderen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melderen.zidian.R;
import com.melderen.zidian.db.MySPEdit;
import com.melderen.zidian.utils.DensityUtil;

/**
 * 首字母列表的侧滑
 */
public class PinYinSlideBar extends View {

    private Paint paint = new Paint();
    private boolean showBg = false;
    private int choose = -1;
    private OnTouchLetterChangeListenner listenner;
    /**
     * The array order is the on-screen order from top to bottom, and the slot math in onDraw and
     * dispatchTouchEvent both use its length.
     */
    private String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "P", "J", "K", "L", "S", "M", "N", "O", "Q", "R", "T", "W", "X", "Y", "Z"};
    private Context context;

    public PinYinSlideBar(Context context) {
        super(context);
        this.context = context;
    }

    public PinYinSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // 重写,绘制字母列表
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
		int width = getWidth();
		// A 460-pixel bar gives 460 / 23 = 20 pixels per letter.
		int height = getHeight() / letters.length;
        if (showBg) {//判断是否需要显示背景,如果是则绘制背景
            canvas.drawColor(Color.parseColor("#ffebedf2"));
        }
        for (int i = 0; i < letters.length; i++) {
            //白天模式是黑色字母,夜间模式则是浅灰色
            if(MySPEdit.getInstance(context).getIsDayMode()){
                paint.setColor(Color.BLACK);
            } else {
                paint.setColor(ContextCompat.getColor(context, R.color.zongse));
            }
            paint.setAntiAlias(true);
            paint.setTextSize(DensityUtil.dipToPixels(getContext(),12));
            float xPos = width * 0.5f - paint.measureText(letters[i]) * 0.5f;
            // The baseline sits at the bottom of each slot: with 20-pixel slots "A" is drawn at y
            // = 20 and "Z" at y = 460.
            float yPos = height + height * i;
            canvas.drawText(letters[i], xPos, yPos, paint);
			paint.reset();//恢复画笔状态



        }
    }

    // 根据手指位置选中字母并通知监听者
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = true;

        // 根据点击的y坐标划分该点击的字母
        int index = (int) (event.getY() / getHeight() * letters.length);

        // With a 460-pixel bar, y = 230 gives 230 / 460 * 23 = 11.5, truncated to 11, which is
        // "L". choose is copied first so the comparisons below see the slot from before this
        // event.
        int tempChoose = choose;

        switch (event.getAction()) {
            // 点击Bar按下的操作
            case MotionEvent.ACTION_DOWN:
                // 该标志 控制 hanzi 背景的显示
                showBg = true;
                if (tempChoose != index) {//如果点击位置已经选择过了,那么不需要重新选择
                    if (listenner != null && index >= 0 && index < letters.length) {
                        choose = index;
                        listenner.onTouchLetterChange(true, letters[choose]);
                        invalidate();
                    }
                }
                break;
            // 在Bar中滑动的操作
            case MotionEvent.ACTION_MOVE:
                if (tempChoose != index) {
                    // Moves report showBg, which is true after a press, and they fire only when
                    // the slot changes and a listener is set.
                    if (listenner != null && index >= 0 && index < letters.length) {
                        choose = index;
                        listenner.onTouchLetterChange(showBg, letters[choose]);
                        invalidate();
                    }
                }
                break;
            // 手指抬起时的操作
            case MotionEvent.ACTION_UP:
                showBg = false;
                choose = -1;
                if (listenner != null) {
                    // The final index decides the label: 0 or less reports "A", past the end
                    // reports "Z", otherwise the letter under the finger.
                    if (index <= 0) {
                        // 标签悬浮title的 文字
                        listenner.onTouchLetterChange(false, "A");
                    } else if (index > 0 &&index<letters.length) {
                        listenner.onTouchLetterChange(false, letters[index]);
                    } else if (index >= letters.length) {
                        listenner.onTouchLetterChange(false, "Z");
                    }
                }
                invalidate();
                break;
        }
        // Always true, so every event sent to the bar is consumed here.
        return result;
    }

    // 设置接口
    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listenner) {
        this.listenner = listenner;
    }

    // 该接口的实现在Activity中,由Activity中的代码控制byPinYin导航列表文字的显示
    public interface OnTouchLetterChangeListenner {
        /**
         * isTouched is true on press and on moves after a press, and false on release.
         */
        void onTouchLetterChange(boolean isTouched, String letter);
    }
}
