package fenlanex.simplestchecklist;

import android.view.View;

/**
 * Clears any pending undo, then starts voice recognition in mode 0 (add an item).
 */
final class ShowFirstItemClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShowFirstItemClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(View v) {
        MainActivity.dismissUndo();
        MainActivity.startVoiceRecognition(this.activity, 0);
    }
}
