// Stand-in for the merged lambda posted to the focused view once the keyboard shows: it brings the view on screen.
package n0;

import android.graphics.Rect;
import android.view.View;

public final class v_2 implements Runnable {
    private final View view;

    public v_2(View view, int selector) {
        this.view = view;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        view.requestRectangleOnScreen(rect, false);
    }
}
