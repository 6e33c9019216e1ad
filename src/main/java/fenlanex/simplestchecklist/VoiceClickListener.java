package fenlanex.simplestchecklist;

import android.view.View;

/**
 * Clears any pending undo, then starts voice recognition in mode 0 (add an item).
 */
final class VoiceClickListener implements View.OnClickListener {
    final MainActivity activity;

    VoiceClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(View v) {
        MainActivity.dismissUndo();
        MainActivity.startVoiceRecognition(this.activity, 0);
    }
}
