/*
 * Renders MainActivity as the app starts, lays its window out at 480 by 800, saves it as a PNG and
 * checks that tv_main_per is shown. Native graphics mode makes the drawing produce real pixels.
 */
package hk.gardetro.com.myh_love;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/** The start command (README): the replacement server, then MainActivity, drawn to target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        View v = main.getWindow().getDecorView();
        // Exact measure specs and layout give the decor view the bitmap's 480 × 800 size before it
        // is drawn.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 has no effect; the path is relative to the
            // working directory.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_main_per).getVisibility());
    }
}
