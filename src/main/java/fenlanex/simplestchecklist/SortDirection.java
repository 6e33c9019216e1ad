package fenlanex.simplestchecklist;

/**
 * Direction of a sort; NONE means no sort direction.
 */
public enum SortDirection {
    NONE,
    UP,
    DOWN
}
