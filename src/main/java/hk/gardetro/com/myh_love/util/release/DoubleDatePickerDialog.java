/*
 * Builds a dialog holding a start and an end DatePicker, stacked vertically in a scroll view and
 * both set to the same initial date. The dialog is its own click listener for both buttons. Only
 * 确定 reads the pickers and passes both dates to the callback, with months zero-based as DatePicker
 * reports them.
 */
package hk.gardetro.com.myh_love.util.release;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 两个日期选择（开始日期、结束日期）的对话框
 * 点“确定”把两个 DatePicker 和各自的年、月（从0开始）、日交给 OnDateSetListener
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private final DatePicker mDatePicker_start;
    private final DatePicker mDatePicker_end;
    private final OnDateSetListener mCallBack;

    /**
     * 日期选择完成的回调
     */
    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear,
                       int startDayOfMonth, DatePicker endDatePicker, int endYear,
                       int endMonthOfYear, int endDayOfMonth);
    }

    /**
     * @param theme 对话框主题，0 为默认主题
     * @param monthOfYear 月份，从0开始
     * @param calendarViewShown 是否显示日历视图，false 只显示年月日滚轮
     */
    public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year,
                                  int monthOfYear, int dayOfMonth, boolean calendarViewShown) {
        super(context, theme);
        mCallBack = callBack;

        setTitle("选择日期");
        // Both buttons go to onClick below, and AlertDialog closes itself after either one, so 取消
        // needs no handling of its own.
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tv_start = new TextView(context);
        tv_start.setText("开始日期");
        layout.addView(tv_start);
        mDatePicker_start = new DatePicker(context);
        mDatePicker_start.setCalendarViewShown(calendarViewShown);
        // No change listener is attached, so the pickers are read only when 确定 is pressed.
        mDatePicker_start.init(year, monthOfYear, dayOfMonth, null);
        layout.addView(mDatePicker_start);
        TextView tv_end = new TextView(context);
        tv_end.setText("结束日期");
        layout.addView(tv_end);
        mDatePicker_end = new DatePicker(context);
        mDatePicker_end.setCalendarViewShown(calendarViewShown);
        mDatePicker_end.init(year, monthOfYear, dayOfMonth, null);
        layout.addView(mDatePicker_end);

        // Two full pickers can be taller than the screen, and the ScrollView keeps the end picker
        // reachable.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        setView(scrollView);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            // Clearing focus commits any value still being typed into a picker's text field before
            // getYear, getMonth and getDayOfMonth read it.
            mDatePicker_start.clearFocus();
            mDatePicker_end.clearFocus();
            // The callback must not be null by the time 确定 is pressed; a month of 0 here means
            // January.
            mCallBack.onDateSet(mDatePicker_start, mDatePicker_start.getYear(),
                    mDatePicker_start.getMonth(), mDatePicker_start.getDayOfMonth(),
                    mDatePicker_end, mDatePicker_end.getYear(), mDatePicker_end.getMonth(),
                    mDatePicker_end.getDayOfMonth());
        }
    }
}
