/*
 * Scroll listener that dismisses any pending undo as soon as the list starts moving, whether by
 * touch drag or by fling.
 */
package fenlanex.simplestchecklist;

import android.widget.AbsListView;

final class ScrollCollapseListener implements AbsListView.OnScrollListener {
    final MainActivity activity;

    ScrollCollapseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // The idle state is ignored.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
            MainActivity.dismissUndo();
        }
    }

    /**
     * Left empty on purpose; only changes of scroll state matter, not the scroll positions
     * reported here.
     */
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
