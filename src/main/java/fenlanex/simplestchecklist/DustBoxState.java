package fenlanex.simplestchecklist;

/**
 * Dust box state while dragging; NONE means the box is hidden.
 */
public enum DustBoxState {
    NONE,
    CLOSE,
    OPEN
}
