package fenlanex.simplestchecklist;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Handles a pick from the voice recognition candidates in the given recognition mode.
 */
final class CandidateChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final ArrayList choices;
    private final int recognitionMode;

    CandidateChoiceListener(MainActivity mainActivity, ArrayList choices, int recognitionMode) {
        this.activity = mainActivity;
        this.choices = choices;
        this.recognitionMode = recognitionMode;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The last choice starts recognition again in the same mode instead of inserting text
        if (which == this.choices.size() - 1) {
            MainActivity.startVoiceRecognition(this.activity, this.recognitionMode);
            return;
        }
        MainActivity.insertText((String) this.choices.get(which), this.recognitionMode);
        // Items and the last item id are saved only after an insert, not when the last choice is
        // picked.
        ItemStorage.saveItems(MainActivity.items);
        this.activity.saveLastItemId(MainActivity.lastItemId);
    }
}
