// Stand-in for the lambda LoginActivity posts to the focused view once the keyboard shows: it brings the view on screen.
package runnables;

import android.graphics.Rect;
import android.view.View;

public final class BringOnScreenRunnable implements Runnable {
    private final View view;

    public BringOnScreenRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        view.requestRectangleOnScreen(rect, false);
    }
}
