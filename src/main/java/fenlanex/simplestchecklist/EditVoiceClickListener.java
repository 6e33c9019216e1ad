package fenlanex.simplestchecklist;

import android.view.View;

/**
 * Hides the keyboard first, then starts voice recognition in mode 1 (insert into the editor),
 * where VoiceClickListener uses mode 0.
 */
final class EditVoiceClickListener implements View.OnClickListener {
    final MainActivity activity;

    EditVoiceClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(View v) {
        AppUtils.hideKeyboard(MainActivity.currentActivity);
        MainActivity.startVoiceRecognition(this.activity, 1);
    }
}
