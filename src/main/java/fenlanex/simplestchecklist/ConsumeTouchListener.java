/*
 * Touch handler that reports every event as consumed, so the view it is set on never gets touches
 * for its own handling.
 */
package fenlanex.simplestchecklist;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    ConsumeTouchListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
