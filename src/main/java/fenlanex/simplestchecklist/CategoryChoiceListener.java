package fenlanex.simplestchecklist;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Handles a pick from the category list for the item at position.
 */
final class CategoryChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final ArrayList choices;
    private final int position;

    CategoryChoiceListener(MainActivity mainActivity, ArrayList arrayList, int i) {
        this.activity = mainActivity;
        this.choices = arrayList;
        this.position = i;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The last choice starts recognition again in the same mode instead of inserting text
        if (which == this.choices.size() - 1) {
            MainActivity.startVoiceRecognition(this.activity, this.position);
            return;
        }
        MainActivity.insertText((String) this.choices.get(which), this.position);
        // Items and the last item id are saved only after an insert, not when the last choice is
        // picked.
        ItemStorage.saveItems(MainActivity.items);
        this.activity.saveLastItemId(MainActivity.lastItemId);
    }
}
