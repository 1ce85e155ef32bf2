package ru.talrifen.cards;

/**
 * Full view of the newer list field (NewSimpleListSmartField).
 */
public class NewListViewDelegate extends ListViewDelegate {

    /**
     * Adds nothing; all behaviour comes from ListViewDelegate.
     */
    public NewListViewDelegate(ListSmartField<?> field) {
        super(field);
    }
}
