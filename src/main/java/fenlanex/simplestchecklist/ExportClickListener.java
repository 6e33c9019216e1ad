package fenlanex.simplestchecklist;

import android.view.View;

/**
 * Hides the keyboard first, then shows position 1, where ShowFirstItemClickListener uses 0.
 */
final class ExportClickListener implements View.OnClickListener {
    final MainActivity activity;

    ExportClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(View v) {
        AppUtils.hideKeyboard(MainActivity.currentActivity);
        MainActivity.startVoiceRecognition(this.activity, 1);
    }
}
