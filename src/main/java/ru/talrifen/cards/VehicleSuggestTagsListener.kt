/*
 * When tags are selected, steps the field's vehicle chooser back on the io scheduler, then
 * notifies the field's listener, if one is set, on the main thread. The provider must be a
 * ChooseVehicleUseCaseImpl or the cast throws. The subscription is added to the field's
 * disposables, and the selected tags are not read.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.carreference.suggest.VehicleSuggestField
import ru.tinkoff.mcp.domain.document.modification.ChooseVehicleUseCaseImpl
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action

internal class VehicleSuggestTagsListener(val suggestField: VehicleSuggestField) : TagEditWatcher.Listener {
    override fun onTagsSelected(tags: List<String>) {
        (suggestField.provider as ChooseVehicleUseCaseImpl)
            .stepBack()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action { suggestField.listener?.onStateChanged() })
            .let { suggestField.disposables.add(it) }
    }
}
