package fenlanex.simplestchecklist;

import android.widget.AbsListView;

/**
 * Dismisses the undo bar as soon as the list starts to scroll.
 */
final class ScrollCollapseListener implements AbsListView.OnScrollListener {
    final MainActivity activity;

    ScrollCollapseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // 1 and 2 are the AbsListView touch-scroll and fling states; idle (0) is ignored.
        if (scrollState == 1 || scrollState == 2) {
            MainActivity.dismissUndo();
        }
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
