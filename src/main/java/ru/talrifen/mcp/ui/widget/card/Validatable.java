package ru.talrifen.mcp.ui.widget.card;

/**
 * Implemented by views that check their own input when asked.
 */
public interface Validatable {
	
	/**
	 * @return true if view is valid and false otherwise
	 */
	boolean validate();

}
