/*
 * Stateless runnable that calls MainActivity.autoScroll each time it runs.
 */
package fenlanex.simplestchecklist;

final class AutoScrollRunnable implements Runnable {
    AutoScrollRunnable() {
    }

    public final void run() {
        MainActivity.autoScroll();
    }
}
