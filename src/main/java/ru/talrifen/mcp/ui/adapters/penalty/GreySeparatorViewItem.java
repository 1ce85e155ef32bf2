/*
 * Tagged list item that passes its string tag and the fixed value 34 to its base.
 */
package ru.talrifen.mcp.ui.adapters.penalty;

public class GreySeparatorViewItem extends PenaltyGroupedListViewItem<String> {
	
	public GreySeparatorViewItem(String tag) {
		super(tag, 34);
	}
}
