/*
 * A ListView whose hidden header is revealed by pulling down while the list is at its top.
 * onTouchEvent moves through the four state constants: a pull lowers the header by half the finger
 * travel, and a release past the header height calls OnRefreshListenerHeader.onRefresh and holds
 * the header open in REFRESHING. onRefreshCompleteHeader then resets the header to DONE, and every
 * event still reaches ListView so normal scrolling keeps working.
 */
package hk.gardetro.com.myh_love.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可以下拉刷新的ListView：在顶部下拉超过头部高度后松开，显示“正在刷新...”并回调onRefresh()，
 * 刷新完成后调用onRefreshCompleteHeader()收起头部
 */
public class DropdownListView extends ListView {
    private static final int DONE = 0;// 头部收起
    private static final int PULL_TO_REFRESH = 1;// 下拉中，未超过头部高度
    private static final int RELEASE_TO_REFRESH = 2;// 下拉超过头部高度，松开即刷新
    private static final int REFRESHING = 3;// 正在刷新

    private LinearLayout headerView;// 头部，用负的上边距收起
    private TextView headerText;
    /**
     * Header height in pixels, from 50 dp: at density 2 this is 100 px, which is also the pull
     * distance that reaches RELEASE_TO_REFRESH.
     */
    private int headerHeight;
    private int state = DONE;
    private float startY;
    private boolean isRecord;
    private OnRefreshListenerHeader refreshListenerHeader;

    public DropdownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (50 * density);
        headerView = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setText("下拉刷新");
        headerView.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        // A top padding of minus the height pushes the header fully out of view; the touch code
        // varies this padding to reveal it.
        headerView.setPadding(0, -headerHeight, 0, 0);
        // The false flag makes the header row not selectable, so it acts only as an indicator.
        addHeaderView(headerView, null, false);
    }

    /**
     * 下拉刷新的回调
     */
    public interface OnRefreshListenerHeader {
        void onRefresh();
    }

    public void setOnRefreshListenerHead(OnRefreshListenerHeader refreshListenerHeader) {
        this.refreshListenerHeader = refreshListenerHeader;
    }

    /**
     * 刷新完成，收起头部
     */
    public void onRefreshCompleteHeader() {
        // Until this is called after a refresh, state stays REFRESHING and the move handling
        // ignores every later pull.
        state = DONE;
        headerText.setText("下拉刷新");
        headerView.setPadding(0, -headerHeight, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull can only start when the header row is the first visible position, that
                // is, when the list is scrolled to its top.
                if (getFirstVisiblePosition() == 0) {
                    isRecord = true;
                    startY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Also starts recording partway through a gesture, for a drag that scrolled the
                // list back to the top after ACTION_DOWN.
                if (!isRecord && getFirstVisiblePosition() == 0) {
                    isRecord = true;
                    startY = ev.getY();
                }
                if (isRecord && state != REFRESHING) {
                    // Halving the travel makes the header lag the finger: a 240 px drag gives 120,
                    // which with a 100 px header means RELEASE_TO_REFRESH and a top padding of 20.
                    int distance = (int) ((ev.getY() - startY) / 2);
                    if (distance > 0) {
                        state = distance >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                        headerText.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
                        headerView.setPadding(0, distance - headerHeight, 0, 0);
                    } else if (state != DONE) {
                        state = DONE;
                        headerView.setPadding(0, -headerHeight, 0, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a release past the threshold refreshes; a shorter pull just collapses, and
                // a release while REFRESHING leaves the header open.
                if (state == RELEASE_TO_REFRESH) {
                    state = REFRESHING;
                    headerText.setText("正在刷新...");
                    headerView.setPadding(0, 0, 0, 0);
                    if (refreshListenerHeader != null) {
                        refreshListenerHeader.onRefresh();
                    }
                } else if (state == PULL_TO_REFRESH) {
                    state = DONE;
                    headerView.setPadding(0, -headerHeight, 0, 0);
                }
                isRecord = false;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
