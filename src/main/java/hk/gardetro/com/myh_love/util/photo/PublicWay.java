/*
 * Process-wide static state: a mutable int starting at 9 and a shared list of Activity references.
 */
package hk.gardetro.com.myh_love.util.photo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
    public static int num =9;
    public static List<Activity> activityList = new ArrayList<Activity>();
}
