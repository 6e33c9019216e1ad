/*
 * Dialog button handler that reapplies the stored MainActivity.textSize to listView, replacing any
 * unsaved preview that TextSizeChangeListener put on the list.
 */
package fenlanex.simplestchecklist;

import android.content.DialogInterface;

final class TextSizeApplyListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    TextSizeApplyListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.setTextSizeRecursive(MainActivity.listView, MainActivity.textSize);
    }
}
