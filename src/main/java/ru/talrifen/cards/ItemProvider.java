package ru.talrifen.cards;

import java.util.List;

/**
 * Gives a list adapter the items it shows.
 */
public interface ItemProvider {

    List<ListItem> getItems();
}
