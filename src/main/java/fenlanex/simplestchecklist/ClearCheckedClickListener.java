/*
 * Clear-checked button handler that removes every completed item from the shared
 * MainActivity.items list and refreshes the list view. Before removing anything, it hands a copy
 * of the full list to the undo bar.
 */
package fenlanex.simplestchecklist;

import android.view.View;

import java.util.ArrayList;

final class ClearCheckedClickListener implements View.OnClickListener {
    final MainActivity activity;

    ClearCheckedClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(View v) {
        // The clone is taken before any removal, so the undo bar receives the checked items too.
        // ArrayList.clone is shallow, so the ListItem objects themselves are shared with the live
        // list.
        MainActivity.showUndoBar(this.activity, (ArrayList) MainActivity.items.clone());
        int i = 0;
        while (i < MainActivity.items.size()) {
            if (((ListItem) MainActivity.items.get(i)).completed) {
                MainActivity.items.remove(i);
                // Stepping back after a removal stops the item that shifted into index i from
                // being skipped. For example, with checked items at 0 and 1, both are removed.
                i--;
            }
            i++;
        }
        MainActivity.refreshList();
    }
}
