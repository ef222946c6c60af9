/*
 * Draws on XxtPaintView by feeding it touch events, then checks its stroke list savePath through
 * undo, redo, saving to a PNG and freeing memory.
 */
package calnofen.xiaoxiaotu.com.advance.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class XxtPaintViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One stroke is a down, a move to the midpoint and an up, 10 ms apart, all at height y; each
     * finished stroke adds one entry to savePath.
     */
    private static void stroke(XxtPaintView view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void strokesAreUndoneRedoneAndSavedToAFile() throws Exception {
        XxtPaintView view = new XxtPaintView(RuntimeEnvironment.getApplication());
        // Both strokes, x 10 to 90 at y 20 and 60, lie inside this 100x100 canvas.
        view.initCanvas(100, 100);
        view.setBgColor(Color.TRANSPARENT);
        stroke(view, 10, 90, 20);
        stroke(view, 10, 90, 60);
        assertEquals(2, view.savePath.size());

        view.undo();
        assertEquals(1, view.savePath.size());
        view.redo();
        // The second redo has nothing left to restore, so the count stays at 2 rather than going
        // to 3.
        view.redo();
        assertEquals(2, view.savePath.size());

        File file = new File(folder.getRoot(), "paint/paint_1.png");
        // The paint subfolder does not exist yet, so a true result means the save also created it.
        assertTrue(view.SaveCanvasFile(file.getPath(), 0, Color.WHITE, null));
        assertTrue(file.length() > 0);

        // Once the canvas memory is freed there is nothing left to save.
        view.clearMemory();
        assertFalse(view.SaveCanvasFile(new File(folder.getRoot(), "paint_2.png").getPath(), 0, Color.WHITE, null));
        // Freeing memory also empties the stroke list.
        assertEquals(0, view.savePath.size());
    }
}
