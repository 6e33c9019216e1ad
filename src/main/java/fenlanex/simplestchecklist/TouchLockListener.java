/*
 * Touch filter that consumes touches while MainActivity.dragging is true and lets them through to
 * the view otherwise.
 */
package fenlanex.simplestchecklist;

import android.view.MotionEvent;
import android.view.View;

final class TouchLockListener implements View.OnTouchListener {
    final MainActivity activity;

    TouchLockListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        return MainActivity.dragging;
    }
}
