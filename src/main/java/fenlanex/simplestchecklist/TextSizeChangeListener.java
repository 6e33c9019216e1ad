/*
 * Seek bar listener for choosing a text size that previews each position as it changes. It updates
 * the label and resizes the list text at once, but neither stores nor saves the size;
 * TextSizeConfirmListener does that.
 */
package fenlanex.simplestchecklist;

import android.widget.SeekBar;
import android.widget.TextView;

final class TextSizeChangeListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;
    private final TextView label;

    TextSizeChangeListener(MainActivity mainActivity, TextView textView) {
        this.activity = mainActivity;
        this.label = textView;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seek bar progress 0 corresponds to text size 6
        int newSize = progress + 6;
        // Example: progress 10 shows "Text Size:16" and applies size 16 to listView through
        // setTextSizeRecursive.
        this.label.setText("Text Size:" + newSize);
        MainActivity.setTextSizeRecursive(MainActivity.listView, newSize);
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
