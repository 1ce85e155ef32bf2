package ru.talrifen.cards

import java.util.regex.Pattern

// Cyrillic letter first, then up to 29 Cyrillic letters, spaces or hyphens
val namePattern: Pattern = Pattern.compile("^[а-яА-ЯёЁ]{1}[а-яА-ЯёЁ \\-]{0,29}$")

object NameValidator {

    /**
     * Both validators apply the same pattern, so a null or empty name fails here.
     */
    fun isValidName(name: String?): Boolean {
       return Util.matchesPattern(namePattern, name)
    }

    fun isValidPersonName(name: String?): Boolean {
       return Util.matchesPattern(namePattern, name)
    }

    // A missing or empty name counts as valid
    fun isEmptyOrValidName(name: String?): Boolean {
       var flag = true
       if(name != null) {
          if(name.length != 0) {
             flag = isValidName(name)
          } else {
             flag = true
          }
       }

       return flag
    }

    fun isNullOrValidName(name: String?): Boolean = isEmptyOrValidName(name)

    fun isNullOrInvalidName(name: String?): Boolean = name == null || !isValidName(name)
}
