/*
 * Click handler that switches the screen back to LIST mode without reading the editor text, unlike
 * SaveItemClickListener.
 */
package fenlanex.simplestchecklist;

import android.view.View;

final class ShowListClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShowListClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(View v) {
        MainActivity.setEditMode(ScreenMode.LIST);
    }
}
