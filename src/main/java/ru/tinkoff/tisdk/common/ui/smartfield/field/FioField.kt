/*
 * Full-name input field whose text holds last name, first name and patronymic in that order,
 * separated by spaces. It keeps those parts and a gender next to the text, and steers a
 * SubjectSuggestProvider toward the part being typed. A picked suggest either fills every part at
 * once (SubjectSuggest) or fills one part and moves desiredNamePart from LAST to FIRST to MIDDLE.
 * Editing the text re-splits it, points desiredNamePart at the changed part and filters only the
 * word being typed. This extra state goes to and from a Parcel in the same order.
 */
package ru.tinkoff.tisdk.common.ui.smartfield.field

import android.os.Parcel
import android.os.Parcelable
import android.text.InputType
import ru.talrifen.cards.SuggestItem
import ru.talrifen.cards.FormField
import ru.talrifen.cards.SuggestProvider
import ru.talrifen.cards.FieldValidator
import ru.tinkoff.tcscore.smartfields.api.fields.PreqStringSmartField
import ru.tinkoff.tisdk.fq.smartfield.DaDataNamesSuggestProvider
import ru.tinkoff.tisdk.fq.smartfield.SubjectSuggest
import ru.tinkoff.tisdk.fq.smartfield.SubjectSuggestProvider
import ru.tinkoff.tisdk.subject.Subject
import ru.tinkoff.tisdk.utils.CommonUtils

class FioField : PreqStringSmartField() {

    private var firstName: String? = null
    private var lastName: String? = null
    private var patronymic: String? = null
    /**
     * Holds GENDER_MALE, GENDER_FEMALE or null. It is set from a picked suggest or restoreFio and
     * cleared when editing goes back to the last name.
     */
    var gender: String? = null
        private set

    private var suggestCallback: SuggestCallback? = null
    /**
     * The name part the next picked suggest fills. It starts at LAST and is copied to the provider
     * whenever it changes.
     */
    private var desiredNamePart = DaDataNamesSuggestProvider.NamePart.LAST

    /**
     * Picked parts are written with a trailing space (e.g. "IVANOV "), so the value is not
     * trimmed.
     */
    override fun checkNeedToTrimValue(): Boolean = false

    /**
     * The value is set in onSuggestPicked instead.
     */
    override fun pickValueBySuggest() {
        // do nothing
    }

    init {

        info.suggestProvider = "full_name_provider"
        info.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS

        addValidator(FioValidator())
    }

    /**
     * Splits on single spaces and drops trailing empty pieces, so "IVANOV " gives ["IVANOV"] and
     * index 1 gives null. Two spaces in a row leave an empty middle part: "A  B" gives "" at index
     * 1.
     */
    private fun extractPartFio(fio: String, indexPart: Int): String? {
        val parts = fio.split(SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (parts.size > indexPart) parts[indexPart] else null
    }

    /**
     * Reads after the superclass data, in the same order writeToParcel writes it: name part,
     * first, last, patronymic, gender.
     */
    override fun fillByParcel(parcel: Parcel) {
        super.fillByParcel(parcel)
        desiredNamePart = parcel.readSerializable() as DaDataNamesSuggestProvider.NamePart
        firstName = parcel.readString()
        lastName = parcel.readString()
        patronymic = parcel.readString()
        gender = parcel.readString()
    }

    /**
     * Name parts and gender are copied only from another FioField. The expanded title is taken
     * from any field.
     */
    override fun mergeWith(field: FormField<String>): Boolean {
        if (field is FioField) {
            this.desiredNamePart = field.desiredNamePart
            this.firstName = field.firstName
            this.lastName = field.lastName
            this.patronymic = field.patronymic
            this.gender = field.gender
        }
        expandedTitle = field.expandedTitle.toString()
        return super.mergeWith(field)
    }

    override fun onSuggestPicked(suggest: Any?) {
        if (suggest == null) {
            return
        }

        if (suggest is SubjectSuggest) {
            lastName = suggest.lastName
            firstName = suggest.firstName
            patronymic = suggest.middleName
            // A null gender stays null. Any gender other than MALE maps to GENDER_FEMALE.
            gender = if (suggest.subjectGender == null)
                null
            else
                if (Subject.Gender.MALE == suggest.subjectGender)
                    GENDER_MALE
                else
                    GENDER_FEMALE

            // A missing name part is passed as an empty string.
            updateValue(CommonUtils.getFullFio(lastName.orEmpty(), firstName.orEmpty(), patronymic.orEmpty()), true)

            // The callback runs after the full name has been written into the field.
            suggestCallback?.onSubjectSuggestPicked(suggest, this)
        } else {

            // Any other suggest is cast to SuggestItem; a different type throws
            // ClassCastException.
            val daDataSuggest = suggest as SuggestItem
            val suggestProvider = suggestProvider as SubjectSuggestProvider

            // Example: picking "IVANOV" at LAST gives "IVANOV " and moves to FIRST. Picking "PETR"
            // next gives "IVANOV PETR " and moves to MIDDLE. Later picks at MIDDLE only replace
            // the patronymic.
            when (desiredNamePart) {
                DaDataNamesSuggestProvider.NamePart.LAST -> {
                    lastName = daDataSuggest.value
                    desiredNamePart = DaDataNamesSuggestProvider.NamePart.FIRST
                    updateValue("${lastName!!} ", false)
                }
                DaDataNamesSuggestProvider.NamePart.FIRST -> {
                    firstName = daDataSuggest.value
                    desiredNamePart = DaDataNamesSuggestProvider.NamePart.MIDDLE
                    updateValue("$lastName $firstName ", false)
                }
                DaDataNamesSuggestProvider.NamePart.MIDDLE -> {
                    patronymic = daDataSuggest.value
                    updateValue("$lastName $firstName $patronymic", false)
                }
            }

            // Gender is replaced on every pick and becomes null when the suggest has no "gender"
            // entry. The provider then gets the new part and gender.
            gender = daDataSuggest.additionalInfo["gender"] as String?
            suggestProvider.desiredNamePart = desiredNamePart
            suggestProvider.desiredGender = gender
        }
    }

    override fun onValueTextEdited(stringValue: CharSequence?) {
        if (stringValue == null) {
            return
        }
        var formatFio: String = CommonUtils.formatFioUpperCase(stringValue.toString())
        val extractedLastName = extractPartFio(formatFio, INDEX_LAST_NAME_PART)
        val extractedFirstName = extractPartFio(formatFio, INDEX_FIRST_NAME_PART)
        val extractedPatronymic = extractPartFio(formatFio, INDEX_PATRONYMIC_PART)

        // The three checks run in order, so the last changed part wins. Example: stored "IVANOV
        // PETR" edited to "IVANOV " leaves last name equal but first name null, so desiredNamePart
        // becomes FIRST.
        if (extractedLastName != lastName) {
            desiredNamePart = DaDataNamesSuggestProvider.NamePart.LAST
            lastName = extractedLastName
        }

        if (extractedFirstName != firstName) {
            desiredNamePart = DaDataNamesSuggestProvider.NamePart.FIRST
            firstName = extractedFirstName
        }

        if (extractedPatronymic != patronymic) {
            desiredNamePart = DaDataNamesSuggestProvider.NamePart.MIDDLE
            patronymic = extractedPatronymic
        }
        // Only a return to the last name clears gender; for later parts it still narrows suggests.
        if (desiredNamePart == DaDataNamesSuggestProvider.NamePart.LAST) {
            gender = null
        }

        val suggestProvider = suggestProvider as SubjectSuggestProvider
        suggestProvider.desiredNamePart = desiredNamePart
        suggestProvider.desiredGender = gender

        // The field keeps the full formatted text. formatFio is then cut down only for filtering.
        value = formatFio

        // The parts already entered are removed so filtering sees only the word being typed. For
        // example, "IVANOV PE" with FIRST leaves "PE". The parts are matched as literal text.
        when (desiredNamePart) {
            DaDataNamesSuggestProvider.NamePart.FIRST -> if (extractedLastName != null) {
                formatFio = Regex.fromLiteral(extractedLastName).replaceFirst(formatFio, "").trim { it <= ' ' }
            }
            DaDataNamesSuggestProvider.NamePart.MIDDLE -> {
                if (extractedLastName != null) {
                    formatFio = Regex.fromLiteral(extractedLastName).replaceFirst(formatFio, "").trim { it <= ' ' }
                }
                if (extractedFirstName != null) {
                    formatFio = Regex.fromLiteral(extractedFirstName).replaceFirst(formatFio, "").trim { it <= ' ' }
                }
            }
            else -> {
            }
        }
        // When nothing remains to filter, such as text holding only completed parts, the callback
        // is asked to refresh suggests before filtering with the empty string.
        if (formatFio.isEmpty()) {
            if (suggestCallback != null) {
                suggestCallback!!.onUpdateSuggestsRequired(this)
            }
        }

        performFiltering(formatFio)
    }

    /**
     * Sets gender and value without touching the stored parts or desiredNamePart. Those are
     * re-derived on the next text edit.
     */
    fun restoreFio(fio: String, restoredGender: Subject.Gender? = null) {
        gender = when (restoredGender) {
            Subject.Gender.MALE -> GENDER_MALE
            Subject.Gender.FEMALE -> GENDER_FEMALE
            else -> null
        }
        value = CommonUtils.formatFioUpperCase(fio)
    }

    /**
     * The cast relies on setSuggestProvider having accepted only a SubjectSuggestProvider.
     */
    fun setSubjectSuggests(subjectSuggests: List<SubjectSuggest>?) {
        (suggestProvider as SubjectSuggestProvider).subjectSuggests = subjectSuggests
    }

    fun setSuggestCallback(suggestCallback: SuggestCallback?) {
        this.suggestCallback = suggestCallback
    }

    /**
     * Any other provider type is rejected. An accepted one is synced to the current name part
     * before the superclass stores it.
     */
    override fun setSuggestProvider(suggestProvider: SuggestProvider) {
        if (suggestProvider is SubjectSuggestProvider) {
            suggestProvider.desiredNamePart = desiredNamePart
        } else {
            throw IllegalArgumentException("SubjectSuggestProvider to be used")
        }
        super.setSuggestProvider(suggestProvider)
    }

    /**
     * Written after the superclass data; fillByParcel must read in this same order.
     */
    override fun writeToParcel(parcel: Parcel) {
        super.writeToParcel(parcel)
        parcel.writeSerializable(desiredNamePart)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(patronymic)
        parcel.writeString(gender)
    }

    /**
     * Validity depends only on Subject.validateFio applied to the field's string. The validator
     * holds no state, so it writes nothing to a Parcel and CREATOR builds a fresh instance.
     */
    class FioValidator : FieldValidator {

        constructor()

        override fun onValidate(smartField: FormField<*>): Boolean {
            return Subject.validateFio(smartField.stringValue)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, i: Int) {

        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<FioValidator> = object : Parcelable.Creator<FioValidator> {

                override fun createFromParcel(source: Parcel): FioValidator {
                    return FioValidator()
                }

                override fun newArray(size: Int): Array<FioValidator?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * onUpdateSuggestsRequired fires when the filter text is empty. onSubjectSuggestPicked fires
     * after a SubjectSuggest has filled the field.
     */
    interface SuggestCallback {
        fun onUpdateSuggestsRequired(field: FioField)
        fun onSubjectSuggestPicked(subject: SubjectSuggest, field: FioField)
    }

    companion object {
        const val GENDER_MALE = "male"
        const val GENDER_FEMALE = "female"

        /**
         * Indices into the space-split text, last name first.
         */
        const val INDEX_LAST_NAME_PART = 0
        const val INDEX_FIRST_NAME_PART = 1
        const val INDEX_PATRONYMIC_PART = 2
        const val SEPARATOR = " "
    }
}
