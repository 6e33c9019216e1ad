package fenlanex.simplestchecklist;

/**
 * Holds no state; each run just calls MainActivity.autoScroll().
 */
final class RefreshRunnable implements Runnable {
    RefreshRunnable() {
    }

    public final void run() {
        MainActivity.autoScroll();
    }
}
