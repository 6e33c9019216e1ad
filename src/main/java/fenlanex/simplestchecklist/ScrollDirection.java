package fenlanex.simplestchecklist;

/**
 * Direction of the drag auto-scroll; NONE means no direction yet.
 */
public enum ScrollDirection {
    NONE,
    UP,
    DOWN
}
