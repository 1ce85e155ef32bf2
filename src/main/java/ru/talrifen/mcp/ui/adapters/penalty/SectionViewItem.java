/*
 * List item for one document section, flagged as a barrier, keeping the document's title and a
 * counter of penalties to pay that callers adjust as penalties change.
 */
package ru.talrifen.mcp.ui.adapters.penalty;

import ru.talrifen.mcp.document.DocumentUtility;
import ru.talrifen.mcp.model.Document;

public class SectionViewItem extends PenaltyGroupedListViewItem<Document> {

    int counter = 0;
    String name = "Авто1";

    public SectionViewItem(Document document) {
        super(document, LOGICAL_BARRIER | VIEW_DOCUMENT_SECTION);
        name = document.getTitle();
        // With no penalties the utility is not called and the counter stays 0.
        if (document.getPenalties().size() > 0) {
            counter = DocumentUtility.penaltiesToPaySize(document);
        }
    }

    public String getName() {
        return name;
    }

    public int getCounter() {
        return counter;
    }

    public void incrementCounter() {
        counter++;
    }

    /**
     * Stops at zero, so the counter never goes negative.
     */
    public void decrementCounter() {
        if (counter != 0)
            counter--;
    }

}
