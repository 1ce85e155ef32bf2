package ru.talrifen.mcp.ui.adapters;

/**
 * A section header row whose payload is its name and whose type is LOGICAL_BARRIER | VIEW_SECTION,
 * with the section type serving as its id.
 */
public class DocumentSectionViewItem extends DocumentsListViewItem<String> {
    String name = "Автомобили";
    Integer sectionType = 0;

    public DocumentSectionViewItem(String name, Integer type) {
        super(name, LOGICAL_BARRIER | VIEW_SECTION);
        this.name = name;
        this.sectionType = type;
    }

    public String getName() {
        return name;
    }

    public Integer getSectionType() {
        return sectionType;
    }

    @Override
    public int getId() {
        return sectionType;
    }
}
