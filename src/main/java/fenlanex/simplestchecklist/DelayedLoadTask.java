package fenlanex.simplestchecklist;

import android.os.AsyncTask;

/**
 * The undo bar's countdown: waits five seconds off the UI thread, then ends the undo offer.
 */
final class DelayedLoadTask extends AsyncTask<Void, Integer, Void> {
    final MainActivity activity;

    DelayedLoadTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    // Accessor constructor used from MainActivity; the byte argument is ignored
    DelayedLoadTask(MainActivity mainActivity, byte unused) {
        this(mainActivity);
    }

    protected final Void doInBackground(Void... unused) {
        try {
            // An interrupt ends the wait early and is ignored, so loading still finishes.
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
