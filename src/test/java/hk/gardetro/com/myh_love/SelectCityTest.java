/*
 * Tests the city picker opened from the members grid. openPicker taps the city button, takes the
 * intent the fragment started for a result and builds ActivitySelectCity from it. back hands the
 * picker's result code and intent to MainActivity and waits for the grid to refill. pickerIntent
 * links the two, so each openPicker must come before its back. Tests seed members with a city, tag
 * their names with a fresh number, and pick a city by list row, submitted search text, located
 * city or letter bar.
 */
package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import hk.gardetro.com.myh_love.activity.ActivitySelectCity;
import hk.gardetro.com.myh_love.city.MyLetterListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** tv_choose_city → ActivitySelectCity → back in Fragment_pal the grid shows that city's members. */
public class SelectCityTest extends MembersScreens {

    /**
     * Set by openPicker and reused by back, so the result is delivered against the same request
     * the fragment made.
     */
    private Intent pickerIntent;

    /** Taps 选择城市 and opens the picker the fragment starts, its list loaded. */
    private ActivitySelectCity openPicker(MainActivity main) {
        main.findViewById(R.id.tv_choose_city).performClick();
        ShadowActivity.IntentForResult started = shadowOf((Activity) main).getNextStartedActivityForResult();
        pickerIntent = started.intent;
        assertEquals(ActivitySelectCity.class.getName(), pickerIntent.getComponent().getClassName());
        ActivitySelectCity picker = Robolectric.buildActivity(ActivitySelectCity.class, pickerIntent).setup().get();
        // The adapter is set some time after setup, so the picker is returned only once it has
        // one.
        waitFor(() -> list(picker).getAdapter() != null);
        return picker;
    }

    private static ListView list(Activity picker) {
        return (ListView) picker.findViewById(R.id.list_view);
    }

    private static String row(Activity picker, int i) {
        ListView l = list(picker);
        // Builds row i through the adapter instead of reading a child view, so rows scrolled out
        // of sight can be read too.
        return ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.name)).getText().toString();
    }

    /** The picker has finished: its result goes back to MainActivity and the grid is loaded anew. */
    private void back(MainActivity main, ActivitySelectCity picker) {
        assertTrue(picker.isFinishing());
        // A reload shows up as a different adapter object; keeping the old one lets the wait tell
        // the refilled grid from the stale one.
        Object before = grid(main).getAdapter();
        shadowOf((Activity) main).receiveResult(pickerIntent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        waitFor(() -> grid(main).getAdapter() != before);
    }

    @Test
    public void aRowOfTheListShowsThatCitysMembers() {
        String tag = newTel();
        store().set(newMember(newTel(), "pw", "上海人" + tag, 0, 0), "city", "上海");
        store().set(newMember(newTel(), "pw", "北京人" + tag, 0, 0), "city", "北京");
        MainActivity main = openMain();
        ActivitySelectCity picker = openPicker(main);
        assertEquals("上海", row(picker, 0));
        list(picker).performItemClick(null, 0, 0);
        // 99 is the result code the picker sets for a clicked row; back passes it on unchanged.
        assertEquals(99, shadowOf(picker).getResultCode());
        back(main, picker);

        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_choose_city)).getText().toString());
        assertEquals("上海人" + tag, names(main).get(0));
        assertEquals("上海", text(cell(main, 0), R.id.tv_pal_city));
        // The 北京 member must be left out of the grid, not just ranked lower.
        assertFalse(names(main).contains("北京人" + tag));
    }

    @Test
    public void aTypedCityWithNoMatchIsSubmitted() {
        String tag = newTel();
        store().set(newMember(newTel(), "pw", "漠河人" + tag, 0, 0), "city", "漠河");
        MainActivity main = openMain();
        ActivitySelectCity picker = openPicker(main);
        type(picker, R.id.sh, "漠河");
        // With no city matching, li is shown and the list is empty; but_submit then sends the
        // typed text as the city.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.li).getVisibility());
        assertEquals(0, list(picker).getAdapter().getCount());
        picker.findViewById(R.id.but_submit).performClick();
        back(main, picker);

        assertEquals("漠河人" + tag, names(main).get(0));
    }

    @Test
    public void theSearchBoxNarrowsTheListAndARowOfItIsPicked() {
        MainActivity main = openMain();
        ActivitySelectCity picker = openPicker(main);
        int all = list(picker).getAdapter().getCount();
        type(picker, R.id.sh, "州");
        int n = list(picker).getAdapter().getCount();
        // One character matches several cities but not all: n is over 1 and under the full count.
        assertTrue(n > 1 && n < all);
        for (int i = 0; i < n; i++) {
            assertTrue(row(picker, i).contains("州"));
        }
        assertEquals(View.GONE, picker.findViewById(R.id.li).getVisibility());
        // Typing a name with no match, then clearing the box, must bring back every row and hide
        // li again.
        type(picker, R.id.sh, "漠河");
        type(picker, R.id.sh, "");
        assertEquals(all, list(picker).getAdapter().getCount());
        assertEquals(View.GONE, picker.findViewById(R.id.li).getVisibility());

        type(picker, R.id.sh, "苏州");
        assertEquals(1, list(picker).getAdapter().getCount());
        list(picker).performItemClick(null, 0, 0);
        assertEquals("苏州", shadowOf(picker).getResultIntent().getStringExtra("lngCityName"));
    }

    @Test
    public void theLocatedCityIsPicked() {
        String tag = newTel();
        store().set(newMember(newTel(), "pw", "伊宁人" + tag, 0, 0), "city", "伊宁市");
        // LocationClient reports the city in baidu.city, so the located city is 伊宁; the finally
        // block clears it so later tests get the default 深圳.
        System.setProperty("baidu.city", "伊宁");
        try {
            MainActivity main = openMain();
            ActivitySelectCity picker = openPicker(main);
            assertEquals("伊宁", ((TextView) picker.findViewById(R.id.lng_city)).getText().toString());
            picker.findViewById(R.id.lng_city_lay).performClick();
            back(main, picker);
            // The member's city is 伊宁市 while the pick is 伊宁, so a city name also matches with 市 on
            // the end.
            assertEquals("伊宁人" + tag, names(main).get(0));
        } finally {
            System.clearProperty("baidu.city");
        }
    }

    /** Touches letter i of the bar ("#", A..Z: W is 23) and lifts the finger. */
    private static void touchLetter(ActivitySelectCity picker, int i) {
        MyLetterListView bar = (MyLetterListView) picker.findViewById(R.id.MyLetterListView01);
        // At height zero every touch would land at y 0, so the bar must already be laid out.
        assertTrue(bar.getHeight() > 0);
        // The bar is split into 27 equal bands and y is the middle of band i: with a height of
        // 540, i = 23 gives 540 × 23.5 / 27 = 470.
        float y = bar.getHeight() * (i + 0.5f) / 27;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap on that band.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
    }

    /** The window of its own that shows the touched letter. */
    private static TextView overlay() {
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        // The letter window is found among the window manager's root views as the one whose root
        // is a TextView; with none, the result is null.
        for (String name : g.getViewRootNames()) {
            if (g.getRootView(name) instanceof TextView) {
                return (TextView) g.getRootView(name);
            }
        }
        return null;
    }

    /** The letter shows over the list, and in a search the letter jumps within the cities found. */
    @Test
    public void theLetterBarJumpsToItsLetter() {
        MainActivity main = openMain();
        ActivitySelectCity picker = openPicker(main);
        touchLetter(picker, 23);
        // The jump scrolls the list, so the test waits until the first visible row has moved past
        // 0.
        waitFor(() -> list(picker).getFirstVisiblePosition() > 0);
        assertEquals("武汉", row(picker, list(picker).getFirstVisiblePosition()));
        assertEquals("W", overlay().getText().toString());
        assertTrue(overlay().isShown());

        type(picker, R.id.sh, "州");
        // During a search the list holds only the cities found, so F lands on 福州 among them.
        touchLetter(picker, 6); // F
        waitFor(() -> true);
        assertEquals("福州", row(picker, list(picker).getFirstVisiblePosition()));
    }

    /** A city name with or without 市 matches; picking a city again starts its pages again; an empty page ends them. */
    @Test
    public void aCitysPagesStartAgainForASecondPickAndEnd() throws Exception {
        String tag = newTel();
        for (int i = 0; i < 11; i++) {
            // Eleven members share one city ending in 市, one more than the 10 names on a page.
            store().set(newMember(newTel(), "pw", "城民" + tag + "-" + i, 0, 0), "city", "城" + tag + "市");
        }
        MainActivity main = openMain();
        for (int pick = 0; pick < 2; pick++) {
            ActivitySelectCity picker = openPicker(main);
            // The search text has no 市, yet it must still reach the city that has one.
            type(picker, R.id.sh, "城" + tag);
            picker.findViewById(R.id.but_submit).performClick();
            back(main, picker);
            // Each pick shows only the first page of 10, even though the first pick had gone on to
            // load the 11th.
            assertEquals(10, names(main).size());
            if (pick == 0) {
                scrollToEnd(main);
                waitFor(() -> names(main).size() == 11);
            }
        }
        scrollToEnd(main);
        assertEquals("正在获取更多数据...", ShadowToast.getTextOfLatestToast());
        waitFor(() -> names(main).size() == 11);
        // Member 0, made first, is the eleventh name, on the second page.
        assertEquals("城民" + tag + "-0", names(main).get(10));

        scrollToEnd(main);
        // The page after the last is empty, so it toasts and adds no names.
        waitFor(() -> "没有更多的信息了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, names(main).size());
    }
}
