/*
 * Tells DiffUtil how two DriverLicenseUi lists differ: rows are the same item when their license
 * series numbers match, and are unchanged when both name and isValidFio match.
 */
package ru.talrifen.cards

import androidx.recyclerview.widget.DiffUtil

class DatasetDiffCallback(@JvmField val oldDataset: List<DriverLicenseUi>,
                          @JvmField val newDataset: List<DriverLicenseUi>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldDataset.size

    override fun getNewListSize(): Int = newDataset.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int)
            : Boolean = oldDataset[oldItemPosition].driverLicense.seriesNumber == newDataset[newItemPosition].driverLicense.seriesNumber

    /**
     * Only these two fields are compared, so a row whose other fields change but whose name and
     * validity stay equal is not rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int)
            : Boolean = oldDataset[oldItemPosition].let { old ->
        newDataset[newItemPosition].let { new ->
            old.name == new.name && old.isValidFio == new.isValidFio
        }
    }

}
