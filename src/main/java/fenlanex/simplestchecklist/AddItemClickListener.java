/*
 * Add button handler: clears any pending undo first, then switches the screen to ADD mode.
 */
package fenlanex.simplestchecklist;

import android.view.View;

final class AddItemClickListener implements View.OnClickListener {
    final MainActivity activity;

    AddItemClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(View v) {
        MainActivity.dismissUndo();
        MainActivity.setEditMode(ScreenMode.ADD);
    }
}
