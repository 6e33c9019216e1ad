/*
 * Undo action: makes MainActivity.undoItems the live item list, rebuilds the list adapter around
 * it, refreshes the list and hides the undo bar.
 */
package fenlanex.simplestchecklist;

import android.view.View;

final class ResetListClickListener implements View.OnClickListener {
    final MainActivity activity;

    ResetListClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(View v) {
        MainActivity.items = MainActivity.undoItems;
        // A new adapter is needed because the previous one was constructed over the old list
        // object, not the restored one.
        MainActivity.adapter = new CheckListAdapter(this.activity, MainActivity.items, MainActivity.listView);
        MainActivity.listView.setAdapter(MainActivity.adapter);
        MainActivity.refreshList();
        MainActivity.hideUndoBar(false);
    }
}
