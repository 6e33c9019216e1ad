package fenlanex.simplestchecklist;

// storage of a listitem
public final class ListItem
{
	/**
	 * -1 until an id is assigned.
	 */
	public long id = -1;
	
	public boolean completed = false;
	
	public String text = "";
}
