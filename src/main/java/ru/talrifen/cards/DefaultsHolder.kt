/*
 * Exposes a static factory whose createDefault returns null rather than a ConditionalTask.
 */
package ru.talrifen.cards

import kotlin.jvm.JvmStatic

class DefaultsHolder {

  companion object {
    @JvmStatic
    fun createDefault(): ConditionalTask? {
      return null
    }
  }
}
