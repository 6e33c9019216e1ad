/*
 * Dialog button handler that commits the seek bar position as the text size: it sets the shared
 * MainActivity.textSize and persists it through saveTextSize.
 */
package fenlanex.simplestchecklist;

import android.content.DialogInterface;
import android.widget.SeekBar;

final class TextSizeConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final SeekBar bar;

    TextSizeConfirmListener(MainActivity mainActivity, SeekBar seekBar) {
        this.activity = mainActivity;
        this.bar = seekBar;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Seek bar progress 0 corresponds to text size 6
        MainActivity.textSize = this.bar.getProgress() + 6;
        MainActivity.saveTextSize(this.activity, MainActivity.textSize);
    }
}
