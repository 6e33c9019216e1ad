/*
 * Screen states; SaveItemClickListener creates an item only in ADD.
 */
package fenlanex.simplestchecklist;

public enum ScreenMode {
    LIST,
    ADD,
    EDIT
}
