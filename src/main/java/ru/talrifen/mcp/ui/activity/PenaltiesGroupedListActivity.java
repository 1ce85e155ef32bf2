package ru.talrifen.mcp.ui.activity;

import ru.talrifen.mcp.offers.MarkerOfferCheckable;
import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;

/**
 * The older version's list of fines grouped by document, named as a screen that offers may be shown
 * on. Its callers that open the fines list open the program's main screen (fines tab) instead.
 */
public class PenaltiesGroupedListActivity extends McpBaseActivity implements MarkerOfferCheckable {
}
