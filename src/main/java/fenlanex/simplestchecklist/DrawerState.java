package fenlanex.simplestchecklist;

/**
 * Drawer state; NONE means no state has been set.
 */
public enum DrawerState {
    NONE,
    CLOSE,
    OPEN
}
