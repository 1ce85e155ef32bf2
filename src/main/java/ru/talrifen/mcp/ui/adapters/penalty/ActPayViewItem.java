/*
 * Tagged list item that passes its string tag and the fixed value 36 to its base.
 */
package ru.talrifen.mcp.ui.adapters.penalty;

public class ActPayViewItem extends PenaltyGroupedListViewItem<String> {
	
	public ActPayViewItem(String tag) {
		super(tag, 36);
	}
	
}
