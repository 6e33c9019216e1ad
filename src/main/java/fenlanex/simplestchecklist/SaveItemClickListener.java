/*
 * Save button handler that either adds a new item or updates the edited one from the editor text,
 * then returns the screen to LIST mode.
 */
package fenlanex.simplestchecklist;

import android.text.TextUtils;
import android.view.View;

final class SaveItemClickListener implements View.OnClickListener {
    final MainActivity activity;

    SaveItemClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(View v) {
        String newTextValue = MainActivity.editText.getText().toString();
        // TextUtils.isEmpty is true only for null or zero length, so an empty editor saves
        // nothing, while whitespace such as " " is still saved.
        if (TextUtils.isEmpty(newTextValue)) {
            MainActivity.setEditMode(ScreenMode.LIST);
            return;
        }
        if (MainActivity.editMode == ScreenMode.ADD) {
            MainActivity.addItem(newTextValue);
        } else {
            MainActivity.updateEditingItemText(newTextValue);
        }
        MainActivity.setEditMode(ScreenMode.LIST);
    }
}
