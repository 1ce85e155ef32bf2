/*
 * Drives a step-by-step choice of a vehicle: maker, then model, year, autobox, engine and gearbox,
 * each picked from candidates the vehicle gateway returns for the current step. State keeps the
 * current step and the chosen properties in step order, so a property's index equals its step's
 * ordinal. enterFilterForProperty runs the lookup on the worker scheduler and publishes the
 * candidates on the output scheduler through currentListPropertiesToSelect. selectProperty records
 * a choice, drops any later choices, advances the step and notifies carChangedListener.
 * switchProperty and removeLastProperty move back to an earlier step, and the last three steps
 * share one cached list of modifications for the chosen model and year.
 */
package ru.tinkoff.tisdk

import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import ru.tinkoff.tisdk.carreference.gateway.vehicle.VehicleGateway
import ru.tinkoff.tisdk.carreference.model.Autobox
import ru.tinkoff.tisdk.carreference.model.Engine
import ru.tinkoff.tisdk.carreference.model.Gearbox
import ru.tinkoff.tisdk.carreference.model.Maker
import ru.tinkoff.tisdk.carreference.model.Model
import ru.tinkoff.tisdk.carreference.model.Modification
import ru.tinkoff.tisdk.carreference.model.VehicleProperties
import ru.tinkoff.tisdk.carreference.model.VehicleProperty
import ru.tinkoff.tisdk.carreference.model.Year
import com.google.common.base.Preconditions

internal class ChooseVehiclePropertiesUseCaseImpl internal constructor(
        private val vehicleGateway: VehicleGateway,
        private val workerScheduler: Scheduler,
        private val outputScheduler: Scheduler

) : ChooseVehiclePropertiesUseCase {

    /**
     * Ordinals follow the selection order, so MAKER is 0 and GEARBOX is 5. A property of step s
     * sits at index s.ordinal in selectedProperties, and TERMINATE (6) means all six are chosen.
     */
    internal enum class Step {
        MAKER, MODEL, YEAR, AUTOBOX, ENGINE, GEARBOX,
        TERMINATE
    }

    /**
     * Holds the modifications last loaded for one model id and year, so the autobox, engine and
     * gearbox steps can filter them without asking the gateway again.
     */
    internal inner class ModificationCache {
        private var year: Int = 0
        private val cache = mutableListOf<Modification>()
        private var modelId = ""

        /**
         * An empty cache always counts as changed, so the first call loads. A gateway result that
         * is empty is also fetched again on every call.
         */
        private fun isChange(modelId: String, year: Int): Boolean =
                cache.isEmpty() || modelId != this.modelId || year != this.year

        private fun saveCache(modifications: List<Modification>, modelId: String, year: Int) {
            cache.clear()
            cache.addAll(modifications)
            this.modelId = modelId
            this.year = year
        }

        /**
         * Reads model and year from the current selection, so it must only run once both are
         * chosen, otherwise the !! throws. It returns the cache's own list, which a later reload
         * clears and refills in place.
         */
        fun getModifications(): List<Modification> {
            val properties = asProperties(state.selectedProperties)
            val modelId = properties.model!!.id
            val year = properties.year!!.intValue
            if (isChange(modelId, year)) {
                val modifications = vehicleGateway.queryModifications(modelId, year)
                saveCache(modifications, modelId, year)
            }
            return cache
        }
    }


    /**
     * With no listener set, showProperties notifications are skipped.
     */
    override var carChangedListener: CarChangedListener? = null

    /**
     * Selection state shared by all public methods; the lookup reads it on the worker scheduler
     * and the selection methods change it.
     */
    internal class State {
        var step = Step.MAKER
        /**
         * Kept in step order with no gaps: selectProperty and switchProperty only truncate it or
         * append the property of the next step.
         */
        var selectedProperties: List<VehicleProperty> = emptyList()
        /**
         * When true, a lookup that yields exactly one candidate selects it automatically.
         * switchProperty turns it off and selectProperty turns it back on.
         */
        var autoTransition: Boolean = true
    }

    private val state = State()

    private var enterFilterForPropertyDisposable: Disposable? = null
    private val modificationCache = ModificationCache()

    /**
     * PublishSubject replays nothing, so a subscriber sees only candidate lists emitted after it
     * subscribes.
     */
    private val _currentListPropertiesToSelect: PublishSubject<List<VehicleProperty>> = PublishSubject.create()

    private fun asList(vehicle: VehicleProperties): List<VehicleProperty> {
        return listOfNotNull(vehicle.maker, vehicle.model, vehicle.year, vehicle.autobox, vehicle.engine, vehicle.gearbox)
    }

    private fun asProperties(properties: List<VehicleProperty>): VehicleProperties {
        // Takes the first property of each type; a type absent from the list gives a null field.
        val maker = properties.firstOrNull { it is Maker } as Maker?
        val model = properties.firstOrNull { it is Model } as Model?
        val year = properties.firstOrNull { it is Year } as Year?
        val autobox = properties.firstOrNull { it is Autobox } as Autobox?
        val engine = properties.firstOrNull { it is Engine } as Engine?
        val gearbox = properties.firstOrNull { it is Gearbox } as Gearbox?
        return VehicleProperties(maker, model, year, autobox, engine, gearbox)
    }

    private fun asStep(property: VehicleProperty): Step {
        return when (property) {
            is Maker -> Step.MAKER
            is Model -> Step.MODEL
            is Year -> Step.YEAR
            is Autobox -> Step.AUTOBOX
            is Engine -> Step.ENGINE
            is Gearbox -> Step.GEARBOX
        }
    }

    private fun dispatchShowProperties() {
        carChangedListener?.showProperties(state.selectedProperties)
    }

    // Returns the matching elements, or the whole list when nothing matches.
    private fun <T> List<T>.filterOrAll(predicate: (T) -> Boolean): List<T> {
        val filtered = this.filter(predicate)
        return filtered.ifEmpty { this }
    }

    /**
     * Builds the candidates for state.step, using earlier choices as query keys. A missing earlier
     * choice makes a !! throw, which reaches the error handler in enterFilterForProperty as an
     * empty list.
     */
    private fun getNextProperties(search: String): List<VehicleProperty> {
        val properties = asProperties(state.selectedProperties)
        val propertyCarList: List<VehicleProperty> = when (state.step) {
            Step.MAKER -> vehicleGateway.queryMakers(search)
            Step.MODEL -> vehicleGateway.queryModels(search, properties.maker!!.id)
            // Years are matched on their toString() text. If no year contains the search,
            // filterOrAll returns every year rather than none.
            Step.YEAR -> vehicleGateway.queryYears(properties.model!!.id).filterOrAll { it.toString().contains(search) }
            Step.AUTOBOX -> {
                // Keeps one entry per autobox id from the modifications of the chosen model and
                // year, then narrows the list by name.
                modificationCache.getModifications()
                        .distinctBy { it.autobox.id }
                        .filterOrAll { it.autobox.name.contains(search) }
                        .map { it.autobox }
            }
            Step.ENGINE -> {
                // Keeps only modifications with the chosen autobox before deduplicating engines by
                // id.
                modificationCache.getModifications().filter {
                    properties.autobox!! == it.autobox
                }.distinctBy { it.engine.id }
                        .filterOrAll { it.engine.name.contains(search) }
                        .map { it.engine }
            }
            Step.GEARBOX -> {
                // Gearboxes come only from modifications that match both the chosen engine and the
                // chosen autobox.
                modificationCache.getModifications().filter {
                    val engine = properties.engine!!
                    engine == it.engine && properties.autobox!! == it.autobox
                }.distinctBy { it.gearbox.id }
                        .filterOrAll { it.gearbox.name.contains(search) }
                        .map { it.gearbox }
            }

            // There is no further step, so nothing is offered.
            Step.TERMINATE -> emptyList()
        }

        return propertyCarList
    }

    /**
     * Maps a property to the step that follows it; Gearbox leads to TERMINATE.
     */
    private fun getNextStep(property: VehicleProperty): Step {
        return when (property) {
            is Maker -> Step.MODEL
            is Model -> Step.YEAR
            is Year -> Step.AUTOBOX
            is Autobox -> Step.ENGINE
            is Engine -> Step.GEARBOX
            is Gearbox -> Step.TERMINATE
        }
    }

    /**
     * Maps a property to the step that must already be chosen before it. TERMINATE here marks
     * Maker, which needs none.
     */
    private fun getPrevStep(property: VehicleProperty): Step {
        return when (property) {
            is Maker -> Step.TERMINATE
            is Model -> Step.MAKER
            is Year -> Step.MODEL
            is Autobox -> Step.YEAR
            is Engine -> Step.AUTOBOX
            is Gearbox -> Step.ENGINE
        }
    }

    private fun getStep(property: VehicleProperty): Step {
        return when (property) {
            is Maker -> Step.MAKER
            is Model -> Step.MODEL
            is Year -> Step.YEAR
            is Autobox -> Step.AUTOBOX
            is Engine -> Step.ENGINE
            is Gearbox -> Step.GEARBOX
        }
    }

    override fun enterFilterForProperty(filterString: String) {
        val disposable = Single.fromCallable {
            getNextProperties(filterString)
        }
                .subscribeOn(workerScheduler)
                .observeOn(outputScheduler)
                .subscribe(
                        { nextProperties ->
                            // A single candidate is selected right away, and that advances the
                            // step. This runs on the output scheduler, like every other change of
                            // the selection. It is switched off after switchProperty, so the user
                            // can re-pick a value that has only one option.
                            if (state.autoTransition && nextProperties.size == 1) {
                                selectProperty(nextProperties.first())
                            }
                            // Candidates are published even after an automatic selection, so the
                            // list reflects the step that was queried, not the new step.
                            _currentListPropertiesToSelect.onNext(nextProperties)
                        },
                        { _currentListPropertiesToSelect.onNext(listOf()) }
                )


        // Disposing the previous query stops its result from being handled, so a slower earlier
        // search cannot replace the candidates of this newer one.
        enterFilterForPropertyDisposable?.run {
            if (!this.isDisposed) {
                this.dispose()
            }
        }
        enterFilterForPropertyDisposable = disposable
        // Observers get an empty list each time a new filter is entered; the query's own result
        // comes through the subscription above.
        _currentListPropertiesToSelect.onNext(listOf())
    }

    override val currentListPropertiesToSelect: Observable<List<VehicleProperty>>
        get() = _currentListPropertiesToSelect

    override fun getSelectedVehicle(): VehicleProperties = asProperties(state.selectedProperties)

    /**
     * Only a leading run of non-null properties is kept. With a maker and a year but no model, the
     * selection becomes just the maker.
     */
    override fun init(properties: VehicleProperties?) {
        properties?.run {
            val list = mutableListOf<VehicleProperty>()
            if (maker != null) {
                list.add(maker)
                if (model != null) {
                    list.add(model)
                    if (year != null) {
                        list.add(year)
                        if (autobox != null) {
                            list.add(autobox)
                            if (engine != null) {
                                list.add(engine)
                                if (gearbox != null) {
                                    list.add(gearbox)
                                }
                            }
                        }

                    }
                }
            }
            state.selectedProperties = list
        } ?: run {
            state.selectedProperties = listOf()
        }
        // The step becomes the one after the last kept property, e.g. maker and model give YEAR.
        // An empty or null input starts at MAKER.
        state.step = state.selectedProperties.lastOrNull()?.let { getNextStep(it) } ?: Step.MAKER
    }

    // Удаление последнего выбранного значения. Чтобы отменить ранее сделанный проход.
    override fun removeLastProperty() {
        // There is nothing to remove from an empty selection.
        if (state.selectedProperties.isEmpty()) return

        // step.ordinal equals the size when the step is the next one to choose, so the last
        // property, at ordinal - 1, is removed. After switchProperty the step points at a chosen
        // property, and that one is removed instead. E.g. [Maker, Model, Year] with step AUTOBOX
        // (3) calls switchProperty(2, true), leaving [Maker, Model] and step YEAR.
        switchProperty(if ((state.step.ordinal == state.selectedProperties.size)) state.step.ordinal - 1 else state.step.ordinal, true)
    }

    // Выбрать новое значение для текущего шага и перейти на следующий.
    override
    fun selectProperty(selectedProperty: VehicleProperty) {
        // Throws IllegalStateException unless the step before the new property's step is already
        // chosen; picking a Year needs a Model.
        with(getPrevStep(selectedProperty)) {
            if (this != Step.TERMINATE) {
                state.selectedProperties.firstOrNull { getStep(it) == this }
                        ?: throw IllegalStateException("no previous step selected")
            }
        }


        // Drops the value at this step and every later one. E.g. [Maker, Model, Year] with a new
        // Model keeps only [Maker] before the new Model is appended.
        state.selectedProperties = state.selectedProperties.filterIndexed { i, _ ->
            i < asStep(selectedProperty).ordinal
        }
        // Re-enables the automatic selection that switchProperty turned off.
        state.autoTransition = true
        state.selectedProperties = state.selectedProperties.toMutableList().apply { add(selectedProperty) }
        state.step = getNextStep(selectedProperty)
        dispatchShowProperties()
    }

    // Отправка событий в интерфейс
    override fun start() {
        dispatchShowProperties()
    }

    // Переключиться на шаг, на котором изменялось значение.  `После select` переход на  Следующий шаг.
    override fun switchProperty(index: Int) {
        // Keeps the selection intact. The values from this step onward are replaced only when
        // selectProperty is called.
        switchProperty(index, false)
    }

    private fun switchProperty(propertyIndex: Int, clearSelection: Boolean) {
        // An index outside the selection throws from the list lookup before the check below runs.
        val step = asStep(state.selectedProperties[propertyIndex])
        // Guava throws IllegalArgumentException when the property's step ordinal is not inside the
        // selection, which happens only if the list is out of step order.
        Preconditions.checkArgument(state.selectedProperties.size > step.ordinal)

        // With clearSelection, the property at this step and all after it are removed, so the step
        // then points at the next one to choose.
        if (clearSelection) {
            state.selectedProperties = state.selectedProperties.filterIndexed { i, _ -> i < step.ordinal }
        }

        state.step = step
        // Auto-selection stays off until the next selectProperty, so a single-candidate list does
        // not pick itself for the step just reopened.
        state.autoTransition = false
    }
}
