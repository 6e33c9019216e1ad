package fenlanex.simplestchecklist;

// format for listitems share
enum ShareFormat
{
	/**
	 * ShareActivity.formatTypes maps spinner positions to formats, not the ordinal.
	 */
	COMMA, // one line withn item separated with comma
	LINE_BREAK, // each item separated with line break
	WITH_CHECK_STATE // each item separated with line break and prefixed with the checked state
}
