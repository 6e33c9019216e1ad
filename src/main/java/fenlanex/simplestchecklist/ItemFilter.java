package fenlanex.simplestchecklist;

// filter type for listitems share
enum ItemFilter
{
	/**
	 * ShareActivity.itemFilters maps spinner positions to filters, not the ordinal.
	 */
	ALL,
	ONLY_UNCHECKED,
	ONLY_CHECKED
}
