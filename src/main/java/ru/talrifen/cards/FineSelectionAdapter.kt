/*
 * RecyclerView adapter over a flat list that mixes document group rows and fine rows, where each
 * fine points to its group through selectionGroupItemUi. Selection lives in each item's selectable
 * flag. View holders report clicks to the private itemListener, which first updates those flags
 * and notifies the changed rows, then forwards the event to the external clickListener. setItems
 * replaces the whole list and reports that the selection is cleared. All binding happens in the
 * payload overload of onBindViewHolder.
 */
package ru.talrifen.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.tinkoff.mcp.domain.fine.Fine

class FineSelectionAdapter(
    val clickListener: SelectionListener
) : RecyclerView.Adapter<SelectionViewHolder>() {

    interface SelectionListener {
        fun onItemSelected(item: FinesListItem, isSelected: Boolean)
        fun onSelectionCleared()
    }

    // Обновляет выбор внутри адаптера и передаёт событие дальше
    private val itemListener: SelectionListener

    // Текущие данные
    var items: List<FinesListItem> = emptyList()
        /**
         * The list can be replaced only through setItems, which also redraws the rows and notifies
         * clickListener.
         */
        private set

    /**
     * This value is passed to every holder at bind time. Changing it does not notify the adapter,
     * so rows show the new value only after their next bind.
     */
    var selectable: Boolean = false

    // Получить выбранные штрафы
    fun getSelectedFines(): List<Fine> = items
        .filter { it is FinesListItem.FineItem && it.selectable }
        .map { (it as FinesListItem.FineItem).fine }

    /**
     * getItemViewType only produces 1 and 2, so reaching the else branch means an unknown view
     * type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
        val inflater = android.view.LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_ITEM -> {
                val itemView = inflater.inflate(R.layout.list_item_selection_fine, parent, false)
                SelectionViewHolder.ItemViewHolder(itemView)
            }
            TYPE_GROUP -> {
                val groupView = inflater.inflate(R.layout.list_item_selection_doc, parent, false)
                SelectionViewHolder.GroupViewHolder(groupView)
            }
            else -> throw IllegalStateException()
        }
    }

    /**
     * The super call reaches the empty two-argument overload, so binding happens only here. The
     * cast succeeds because getItemViewType chose the holder type from the same item. The last
     * argument tells the holder whether this bind carries payloads.
     */
    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        when (holder) {
            is SelectionViewHolder.ItemViewHolder -> {
                val item = items[position] as FinesListItem.FineItem
                holder.bindItem(item, selectable, itemListener, payloads.isNotEmpty())
            }
            is SelectionViewHolder.GroupViewHolder -> {
                val item = items[position] as FinesListItem.DocumentsItem
                holder.bindGroupItem(item, selectable, itemListener, payloads.isNotEmpty())
            }
        }
    }

    /**
     * Left empty on purpose: the payload overload does all binding, and its super call lands here.
     */
    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        // no-op
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is FinesListItem.DocumentsItem -> TYPE_GROUP
            is FinesListItem.FineItem -> TYPE_ITEM
        }
    }

    /**
     * Redraws every row and tells clickListener the selection is cleared, without touching the
     * selectable flags of the new items.
     */
    fun setItems(value: List<FinesListItem>) {
        items = value
        notifyDataSetChanged()
        clickListener.onSelectionCleared()
    }

    fun updateSelection(item: FinesListItem, selected: Boolean) {
        // Fines are matched to the group by instance identity, not equality. The group row's own
        // flag is not changed in this branch.
        if (item is FinesListItem.DocumentsItem) {
            // Выбираем все вложенные штрафы
            items.forEachIndexed { index, current ->
                if (current is FinesListItem.FineItem) {
                    if (current.selectionGroupItemUi === item) {
                        current.selectable = selected
                        notifyItemChanged(index)
                    }
                }
            }
        } else if (item is FinesListItem.FineItem) {
            // Выбираем документ, если все его вложенные штрафы выбраны
            val group = item.selectionGroupItemUi
            // A fine counts toward its group only after the group row has been seen in the list.
            // If the group is absent, allSelected stays true. For example, with the group at index
            // 0 and fines at 1 and 2: selecting fine 1 while fine 2 is unselected gives false, and
            // selecting both gives true.
            var parentIndex = -1
            var allSelected = true

            items.forEachIndexed { index, current ->
                if (current === group && parentIndex == -1) {
                    parentIndex = index
                }
                if (current is FinesListItem.FineItem) {
                    if (current.selectionGroupItemUi === group && parentIndex != -1) {
                        allSelected = allSelected && current.selectable
                    }
                }
            }

            // The group row is flipped and rebound only when its computed state differs from its
            // current one, which avoids needless redraws.
            if (allSelected != group.selectable) {
                group.selectable = allSelected
                notifyItemChanged(parentIndex)
            }
        }
    }

    companion object {
        private const val TYPE_GROUP = 2
        private const val TYPE_ITEM = 1
    }

    /**
     * updateSelection runs before the event is forwarded, so the adapter's flags are already
     * current when clickListener sees the event.
     */
    init {
        itemListener = object : SelectionListener {
            override fun onItemSelected(item: FinesListItem, isSelected: Boolean) {
                updateSelection(item, isSelected)
                clickListener.onItemSelected(item, isSelected)
            }

            override fun onSelectionCleared() {
                clickListener.onSelectionCleared()
            }
        }
    }

}
