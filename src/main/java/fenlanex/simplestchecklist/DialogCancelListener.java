/*
 * Cancel handler with an empty body, so cancelling the dialog it is set on runs no extra action.
 */
package fenlanex.simplestchecklist;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    DialogCancelListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onCancel(DialogInterface dialog) {
    }
}
