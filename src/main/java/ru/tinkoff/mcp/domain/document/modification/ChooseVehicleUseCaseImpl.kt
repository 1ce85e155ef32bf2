/*
 * Runs a step-by-step vehicle picker in which each step (maker, model, year, autobox, engine,
 * gearbox) queries VehicleGateway for candidates and commits one PropertyCar into an EnumMap keyed
 * by Step. searchProperties lists candidates for the current step and pushes them to
 * searchResults. selectProperty commits one candidate, drops any later commits, advances the step
 * and publishes the commits. setVehicle rebuilds the funnel by replaying a Vehicle through
 * clearInput and selectProperty, while confirmVehicle and confirmVehicleName copy the current
 * input into the chosen fields. All of this reads and writes one StateImpl that restoreState can
 * swap out, and the three modification steps share ModificationCache.
 */
package ru.tinkoff.mcp.domain.document.modification

import java.util.EnumMap

import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseUseCase
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import ru.talrifen.cards.ChooseVehicleUseCase
import io.reactivex.Completable
import io.reactivex.Observable
import ru.talrifen.cards.ConfigValidator
import io.reactivex.Scheduler
import io.reactivex.Single
import ru.talrifen.cards.UiState
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.mcp.domain.document.VehicleColor
import ru.tinkoff.tisdk.carreference.gateway.vehicle.VehicleGateway
import ru.tinkoff.tisdk.carreference.model.Autobox
import ru.tinkoff.tisdk.carreference.model.Engine
import ru.tinkoff.tisdk.carreference.model.Gearbox
import ru.tinkoff.tisdk.carreference.model.Maker
import ru.tinkoff.tisdk.carreference.model.Model
import ru.tinkoff.tisdk.carreference.model.Modification
import ru.tinkoff.tisdk.carreference.model.Year
import ru.tinkoff.tisdk.utils.switchToNullIfEmpty

/**
 * Юзкейс выбора авто.
 */
class ChooseVehicleUseCaseImpl(
  private val vehicleGateway: VehicleGateway,
  private val vehicleNameValidator: ConfigValidator,
  threadScheduler: Scheduler,
  postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), ChooseVehicleUseCase {

  /**
   * Кэш модификаций (коробка, двигатель, трансмиссия) для выбранной модели и года
   */
  inner class ModificationCache {
    /**
     * Model id and year of the last query; together with a non-empty list they decide whether a
     * cached result can be reused.
     */
    var cachedModelId = ""
    var cachedYear = 0
    val modifications: MutableList<Modification> = ArrayList()
    /**
     * On the JVM this getter is named loadModifications instead of getModifications.
     */
    @JvmName("loadModifications")
    fun getModifications(): List<Modification> {
      // Model and year must already be committed, or the !! throws NullPointerException.
      val model = _state.model!!
      val modelId = model.id
      val year = _state.year!!

      // Reloads when the model or the year differs from the cached pair: with model A and 2015
      // cached, asking for A and 2016 queries again. An empty result is never reused, so it is
      // queried again on each call.
      if (modifications.isEmpty() || modelId != cachedModelId || year.toInt() != cachedYear) {
        // This local shadows the field, so the field is reached through this.
        val modifications = vehicleGateway.queryModifications(modelId, year)
        this.modifications.clear()
        this.modifications.addAll(modifications)
        cachedModelId = modelId
        cachedYear = year.toInt()
      }
      // Outside the if block this name refers to the field, so the call returns the cache's own
      // mutable list.
      return modifications
    }

  }

  /**
   * Стейт юзкейса выбора авто.
   */
  class StateImpl : State {
    /**
     * Исходное авто, переданное при инициализации
     */
    var initialVehicle: Vehicle = Vehicle()

    /**
     * Подтверждённое (выбранное) авто
     */
    var chosenVehicle: Vehicle = Vehicle()

    /**
     * Шаг в воронке вопросов
     */
    var step: Step = Step.MAKER
    /**
     * Текущие коммиченные на этапе выполнения воронки данные
     */
    var selectedProperties: EnumMap<Step, PropertyCar> = EnumMap(Step::class.java)

    /**
     * Цвет машины
     */
    var color: VehicleColor? = null

    /**
     * Автоматический переход на следующий шаг при однозначном выборе
     */
    var autoTransition = true

    /**
     * Имена машины: исходное, подтверждённое и выбранное
     */
    var initialVehicleName: String? = null
    var chosenVehicleName: String? = null

    var selectedVehicleName: String? = null

    /**
     * Нужно ли всегда валидировать имя авто; иначе пустое имя считается допустимым
     */
    var isNeedValidateVehicleName: Boolean = true
    /**
     * Each getter casts the payload of that step's commit, so a payload of another type throws
     * ClassCastException.
     */
    val maker: Maker?
      get() = selectedProperties[Step.MAKER]?.payload as Maker?
    val model: Model?
      get() = selectedProperties[Step.MODEL]?.payload as Model?
    val year: Int?
      get() = (selectedProperties[Step.YEAR]?.payload as Year?)?.intValue
    val autoBox: Autobox?
      get() = selectedProperties[Step.AUTO_BOX]?.payload as Autobox?
    val engine: Engine?
      get() = selectedProperties[Step.ENGINE]?.payload as Engine?
    val gearBox: Gearbox?
      get() = selectedProperties[Step.GEAR_BOX]?.payload as Gearbox?
  }

  /**
   * Only the reference is volatile, so a swap by restoreState is visible to other threads; the
   * fields inside StateImpl are plain vars.
   */
  @Volatile
  private var _state: StateImpl = StateImpl()
  /**
   * The inner class reads _state on every call, so it follows state swaps.
   */
  private val modificationCache: ModificationCache = ModificationCache()

  /**
   * BehaviorSubject replays the latest list to new subscribers, and toSerialized allows onNext
   * from several threads.
   */
  override val searchResults: Subject<List<PropertyCar>> = BehaviorSubject.create<List<PropertyCar>>().toSerialized()
  private val selectedPropertiesSubject: Subject<List<PropertyCar>> =
    BehaviorSubject.create<List<PropertyCar>>().toSerialized()
  /**
   * Exposes the subject only as an Observable, so callers cannot emit into it.
   */
  override val selectedProperties: Observable<List<PropertyCar>>
    get() = selectedPropertiesSubject

  /**
   * Returns the live state object, which later calls keep mutating.
   */
  override fun currentState(): State = _state

  /**
   * The name is stored whether or not it is valid; a valid name yields Loading and an invalid one
   * yields Idle.
   */
  override fun selectVehicleName(name: String): Single<UiState> = Single.fromCallable {
    _state.selectedVehicleName = name
    if (isVehicleNameValid()) UiState.Loading else UiState.Idle
  }

  /**
   * Needs maker, model, year and autobox, otherwise check throws IllegalStateException, which is
   * delivered as an error of the Completable.
   */
  override fun confirmVehicle(): Completable = Completable.fromAction {
    check(isVehicleComplete())
    _state.chosenVehicle = getCurrentVehicle()
  }

  override fun confirmVehicleName(): Completable = Completable.fromAction {
    check(isVehicleNameValid())
    _state.chosenVehicleName = _state.selectedVehicleName
  }

  /**
   * Resets only the funnel and color; names, chosen vehicle and autoTransition keep their values.
   */
  override fun clearInput(): Completable = Completable.fromAction {
    _state.step = Step.MAKER
    _state.selectedProperties.clear()
    _state.color = null
    publishSelectedProperties(emptyList())
  }

  override fun getChosenVehicle(): Vehicle = _state.chosenVehicle

  override fun getChosenVehicleName(): String? = _state.chosenVehicleName

  override fun getCurrentVehicleSingle(): Single<Vehicle> = Single.fromCallable { getCurrentVehicle() }

  /**
   * Engine and gearbox are optional for a complete vehicle.
   */
  override fun isVehicleComplete(): Boolean =
    _state.maker != null && _state.model != null && _state.year != null && _state.autoBox != null

  /**
   * Both names pass through switchToNullIfEmpty before they are compared.
   */
  override fun hasNameChanged(): Boolean =
    _state.selectedVehicleName.switchToNullIfEmpty() != _state.initialVehicleName.switchToNullIfEmpty()

  /**
   * When validation is not required, a null or empty name passes without calling the validator.
   */
  override fun isVehicleNameValid(): Boolean =
    if (_state.isNeedValidateVehicleName) vehicleNameValidator.isValid(_state.selectedVehicleName)
    else _state.selectedVehicleName.isNullOrEmpty() || vehicleNameValidator.isValid(_state.selectedVehicleName)

  /**
   * Builds a new Vehicle from the commits, so any step that is not committed stays null.
   */
  private fun getCurrentVehicle(): Vehicle {
    val vehicle = Vehicle()
    vehicle.maker = _state.maker
    vehicle.model = _state.model
    vehicle.year = _state.year
    vehicle.autobox = _state.autoBox
    vehicle.engine = _state.engine
    vehicle.gearbox = _state.gearBox
    vehicle.color = _state.color
    return vehicle
  }

  /**
   * Example: with three commits and the step at ordinal 3, stepIndex drops to 2, that step becomes
   * current, and only commits with ordinal 0 and 1 are kept.
   */
  override fun stepBack(): Completable = Completable.fromAction {
    if (_state.selectedProperties.size == 0) return@fromAction

    var stepIndex = _state.step.ordinal
    // When the step sits just past the last commit, the index is moved back onto that commit.
    // Otherwise, for example after goToStep, the current step's own commit is dropped.
    if (stepIndex == _state.selectedProperties.size) {
      //нельзя идти дальше, чем коммиченные шаги
      stepIndex--
    }
    // Turning autoTransition off keeps the next search from re-committing a single candidate at
    // once.
    switchProperty(Step.values()[stepIndex])

    val backMap = LinkedHashMap<Step, PropertyCar>()
    for ((key, value) in _state.selectedProperties) {
      if (key.ordinal < Step.values()[stepIndex].ordinal) {
        backMap[key] = value
      }
    }
    _state.selectedProperties = backMap.toEnumMap()
  }

  /**
   * defer reads chosenVehicle at subscription time, so the value set by initializeVehicle earlier
   * in the chain is the one replayed.
   */
  override fun updateSelectedState(): Completable = Completable.defer { setVehicle(_state.chosenVehicle) }

  /**
   * A null state is ignored, and a State that is not a StateImpl throws ClassCastException; the
   * restored commits are republished.
   */
  override fun restoreState(state: State?) {
    if (state != null) {
      _state = state as StateImpl
      val selectedProperties = _state.selectedProperties.values.toList()
      selectedPropertiesSubject.onNext(selectedProperties)
    }
  }

  /**
   * A null vehicle becomes an empty Vehicle, and the initial name also becomes the chosen and the
   * selected name before the vehicle is replayed into the funnel.
   */
  override fun initializeVehicle(vehicle: Vehicle?, name: String?): Completable =
    Completable.fromAction {
      _state.initialVehicle = vehicle ?: Vehicle()
      _state.initialVehicleName = name

      _state.chosenVehicle = _state.initialVehicle
      _state.chosenVehicleName = _state.initialVehicleName
      _state.selectedVehicleName = _state.initialVehicleName
    }.andThen(updateSelectedState())

  override fun selectColor(color: VehicleColor): Completable = Completable.fromAction {
    _state.color = color
  }

  override fun searchProperties(filterString: String): Single<List<PropertyCar>> {
    return Single.fromCallable {
      val properties = when (_state.step) {
        Step.MAKER -> vehicleGateway.queryMakers(filterString).map { PropertyCar(it.name, it, Step.MAKER) }
        Step.MODEL -> {
          // The MODEL step needs a committed maker.
          val maker = _state.maker!!
          vehicleGateway.queryModels(filterString, maker.id).map { PropertyCar(it.name, it, Step.MODEL) }
        }
        Step.YEAR -> {
          val years = vehicleGateway.queryYears(_state.model!!.id)
          // Years are matched as text: on 2015 and 2019 the filter "20" keeps both, while "99"
          // matches none and returns every year.
          val filteredYears = years.filter { it.toString().contains(filterString) }.ifEmpty { years }
          filteredYears.map { PropertyCar(it.toString(), it, Step.YEAR) }
        }
        Step.AUTO_BOX -> {
          // distinctBy keeps the first modification for each autobox id; the name match is
          // case-sensitive, and when nothing matches the whole list is returned.
          val modifications = modificationCache.getModifications().distinctBy { it.autobox.id }
          modifications
            .filter { it.autobox.name.contains(filterString) }
            .ifEmpty { modifications }
            .map { PropertyCar(it.autobox.name, it.autobox, Step.AUTO_BOX) }
        }
        Step.ENGINE -> {
          val modifications = modificationCache.getModifications().distinctBy { it.engine.id }
          modifications
            .filter { it.engine.name.contains(filterString) }
            .ifEmpty { modifications }
            .map { PropertyCar(it.engine.name, it.engine, Step.ENGINE) }
        }
        Step.GEAR_BOX -> {
          val modifications = modificationCache.getModifications().distinctBy { it.gearbox.id }
          modifications
            .filter { it.gearbox.name.contains(filterString) }
            .ifEmpty { modifications }
            .map { PropertyCar(it.gearbox.name, it.gearbox, Step.GEAR_BOX) }
        }
        // Past the last step there is nothing left to offer.
        Step.TERMINATE -> emptyList<PropertyCar>()
      }
      // A single candidate is committed at once, including one reached through the no-match
      // fallback; subscribe runs fromAction on this thread, so the step has already advanced when
      // the list returns.
      if (_state.autoTransition && properties.size == 1) {
        selectProperty(properties[0]).subscribe()
      }
      return@fromCallable properties
    }.doOnSuccess { searchResults.onNext(it) }
      .doOnError { searchResults.onNext(emptyList()) }
      .doOnSubscribe { searchResults.onNext(emptyList()) }
  }

  override fun selectProperty(selectedProperty: PropertyCar): Completable = Completable.fromAction {
    if (selectedProperty.step.ordinal != 0) {
      // Any step past the first needs a commit one ordinal lower, otherwise IllegalStateException
      // is thrown.
      checkNotNull(_state.selectedProperties.keys.firstOrNull { it.ordinal == selectedProperty.step.ordinal - 1 }) {
        "no previous step selected"
      }
    }
    // Commits up to this step's ordinal are kept and this step is overwritten, so choosing a new
    // model while commits run through ENGINE keeps only the maker and the new model.
    val propertyMap = LinkedHashMap<Step, PropertyCar>()
    for ((key, value) in _state.selectedProperties) {
      if (key.ordinal <= selectedProperty.step.ordinal) {
        propertyMap[key] = value
      }
    }
    _state.selectedProperties = propertyMap.toEnumMap()
    _state.selectedProperties[selectedProperty.step] = selectedProperty
    _state.autoTransition = true
    // TERMINATE maps to itself, so committing at the end never moves further.
    _state.step = when (selectedProperty.step) {
      Step.MAKER -> Step.MODEL
      Step.MODEL -> Step.YEAR
      Step.YEAR -> Step.AUTO_BOX
      Step.AUTO_BOX -> Step.ENGINE
      Step.ENGINE -> Step.GEAR_BOX
      Step.GEAR_BOX -> Step.TERMINATE
      Step.TERMINATE -> Step.TERMINATE
    }
    // An EnumMap iterates by ordinal, so the published list is in step order.
    selectedPropertiesSubject.onNext(_state.selectedProperties.asSequence().map(Map.Entry<Step, PropertyCar>::value).toList())
  }

  /**
   * The target step must already be committed.
   */
  override fun goToStep(step: Step): Completable = Completable.fromAction {
    switchProperty(step)
  }

  override fun setVehicle(vehicle: Vehicle): Completable = clearInput()
    .andThen(Completable.fromAction {
      // subscribe runs each commit at once on this thread, so the steps are filled in order.
      fun fillStep(name: String, infoData: Any, step: Step) {
        selectProperty(PropertyCar(name, infoData, step)).subscribe()
      }

      // Заполняет шаги по порядку до первого отсутствующего свойства
      fun fillSteps() {
        // Filling stops at the first missing or blank property, and later properties are ignored
        // even when they are set.
        val maker = vehicle.maker
        if (maker == null || maker.name.isBlank()) return
        fillStep(maker.name, maker, Step.MAKER)
        val model = vehicle.model
        if (model == null || model.name.isBlank()) return
        fillStep(model.name, model, Step.MODEL)
        val year = vehicle.year ?: return
        fillStep(year.toString(), Year(year), Step.YEAR)
        val autobox = vehicle.autobox
        if (autobox == null || autobox.name.isBlank()) return
        fillStep(autobox.name, autobox, Step.AUTO_BOX)
        val engine = vehicle.engine
        if (engine == null || engine.name.isBlank()) return
        fillStep(engine.name, engine, Step.ENGINE)
        val gearbox = vehicle.gearbox
        if (gearbox == null || gearbox.name.isBlank()) return
        fillStep(gearbox.name, gearbox, Step.GEAR_BOX)
      }

      fillSteps()

      // Color is set after the replay, and the final commits are published again once all steps
      // are filled.
      _state.color = vehicle.color
      publishSelectedProperties(_state.selectedProperties.asSequence().map(Map.Entry<Step, PropertyCar>::value).toList())
    })

  private fun publishSelectedProperties(selectedProperties: List<PropertyCar>) {
    selectedPropertiesSubject.onNext(selectedProperties)
  }

  private fun switchProperty(step: Step) {
    // The step's presence among the commits is passed to AppUtils.checkState.
    AppUtils.checkState(_state.selectedProperties.containsKey(step))

    _state.step = step
    _state.autoTransition = false
  }

  /**
   * EnumMap(Map) throws IllegalArgumentException for an empty map that is not an EnumMap, so an
   * empty map gets the constructor that takes the class.
   */
  private fun MutableMap<Step, PropertyCar>.toEnumMap(): EnumMap<Step, PropertyCar> =
    if (isEmpty()) EnumMap(Step::class.java) else EnumMap(this)

}
