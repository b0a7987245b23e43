/*
 * A vertical index bar that draws the 27 entries of letters in equal-height rows and maps a
 * touch's y position to a row. dispatchTouchEvent updates choose, reports each newly touched
 * letter to the listener and redraws, and onDraw paints the chosen row red. Lifting the finger
 * clears the highlight without a callback.
 */
package hk.gardetro.com.myh_love.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右边的字母索引条：从上到下画 # 和 A-Z，
 * 手指按下或滑动到某个字母时，把这个字母交给 OnTouchingLetterChangedListener
 */
public class MyLetterListView extends View {

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    /**
     * -1 means no letter is highlighted; any other value is an index into letters.
     */
    private int choose = -1;// 当前选中的字母
    private Paint paint = new Paint();

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 540 px tall view gives 20 px rows and 16 px text, and any leftover
        // pixels at the bottom stay empty.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setAntiAlias(true);
            paint.setTextSize(singleHeight * 0.8f);
            paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits at the bottom of row i, so y is 20, 40 and so on for 20 px rows.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Scales y to the letter count: y = 100 on a 540 px view gives 100 / 540 × 27 = 5, which
        // is "E". A y just above the top truncates to 0, and a y at or below the bottom gives 27
        // or more and is rejected.
        int index = (int) (event.getY() / getHeight() * letters.length);// 点到的字母
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Fires only when the letter changes, so a drag within one row reports it once.
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    // A listener must be set before touches arrive, as this call is made without a
                    // null check.
                    onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
        }
        // Consuming every event keeps MOVE and UP coming to this view for the whole gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * 字母变化时的回调
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
