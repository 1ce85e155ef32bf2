package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.document.profile.dto.ProfilePayloadCode

/**
 * Данные профиля + сопроводительные данные
 *
 * @property value значение в поле
 * @property isCompleted признак заполненности поля
 * @property isWritable признак возможности изменения поля для текущего клиента
 * @property isEntered признак был ли ввод значения
 * @property source источник данных для отображения значения
 * @property code код значения поля
 */
class ProfilePayload<out T>(
  val value: T? = null,
  val isCompleted: Boolean? = null,
  val isWritable: Boolean? = null,
  val isEntered: Boolean? = null,
  val source: String? = null,
  val code: ProfilePayloadCode? = null
)
