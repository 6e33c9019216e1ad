package fenlanex.simplestchecklist;

import android.os.AsyncTask;

/**
 * The undo bar's countdown: waits five seconds off the UI thread, then ends the undo offer.
 */
final class UndoTimerTask extends AsyncTask<Void, Integer, Void> {
    final MainActivity activity;

    UndoTimerTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    protected final Void doInBackground(Void... unused) {
        try {
            // An interrupt ends the wait early and is ignored.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
        }
        return null;
    }

    /**
     * Runs on the UI thread, so the MainActivity views can be touched here.
     */
    protected final void onPostExecute(Void aVoid) {
        MainActivity.dismissUndo();
        MainActivity.hideUndoBar(true);
    }
}
