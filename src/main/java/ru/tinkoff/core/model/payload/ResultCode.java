package ru.tinkoff.core.model.payload;

/**
 * Result codes are matched by constant name, so renaming or respelling one, such as
 * PIN_ATTEMPS_EXCEEDED, changes which response value maps to it.
 */
public enum ResultCode {
    /** Операция выполнена успешно */
    OK,
    /** Ожидание подтверждения операции */
    WAITING_CONFIRMATION,
    /** Требуется привязка устройства */
    DEVICE_LINK_NEEDED,

    /** Недостаточно полномочий для выполнения операции */
    INSUFFICIENT_PRIVILEGES,
    /** Неверные данные запроса */
    INVALID_REQUEST_DATA,
    /** Неверный пароль */
    INVALID_PASSWORD,
    /** Внутренняя ошибка сервера */
    INTERNAL_ERROR,
    /** Неавторизованный запрос */
    NOT_AUTHENTICATED,
    /** Авторизация не удалась */
    AUTHENTICATION_FAILED,
    /** Подтверждение не удалось */
    CONFIRMATION_FAILED,
    /** Время подтверждения операции истекло */
    CONFIRMATION_EXPIRED,
    /** Неверный код подтверждения */
    WRONG_CONFIRMATION_CODE,
    /** Не удалось переотправить код подтверждения */
    RESEND_FAILED,
    /** Идентификатор операции неверен */
    WRONG_OPERATION_TICKET,
    /** Данные не найдены */
    NO_DATA_FOUND,
    /** Операция не может быть выполнена */
    OPERATION_REJECTED,
    /** Пин код не установлен */
    PIN_IS_NOT_SET,
    /** Неверный ПИН-код */
    WRONG_PIN_CODE,
    /** Превышено количество попыток ввода ПИН-кода */
    PIN_ATTEMPS_EXCEEDED,
    /** Ошибка обращения к прокси */
    PROXY_REQUEST_FAILED,
    /** Ошибка сервера */
    FAILURE,
    /** Проблема на сервере */
    SERVER_PROBLEM,
    /** Сессия истекла */
    SESSION_EXPIRED,
    /** Ранее отправленная операция ожидает подтверждения при помощи кода подтверждения */
    WAIT_FOR_CONFIRMATION_CODE,

    /** Код подтверждения верен */
    CONFIRMATION_CODE_OK,
    /** Код подтверждения неверен */
    CONFIRMATION_CODE_WRONG,
    /** Код подтверждения использован */
    CONFIRMATION_CODE_USED,
    /** Код подтверждения заблокирован из-за многочисленных ошибочных попыток */
    CONFIRMATION_CODE_ABUSED,
    /** Время жизни кода подтверждения закончилось */
    CONFIRMATION_CODE_EXPIRED,
    /** Превышен лимит количества устройств на клиента */
    DEVICE_QUOTA_PER_CLIENT_REACHED,
    /** Превышен лимит количества клиентов на устройство */
    CLIENT_QUOTA_PER_DEVICE_REACHED,

    /** Достигнуто максимальное число перегенераций кода подтверждения */
    CONFIRMATION_CODE_REGEN_MAX_REACHED,
    /** Неверный session id */
    WRONG_SESSION_ID,

    /** Сервер временно недоступен */
    SERVER_UNAVAILABLE,
    /** Устройство уже привязано */
    DEVICE_ALREADY_LINKED,

    /** Превышено количество запросов в единицу времени */
    REQUEST_RATE_LIMIT_EXCEEDED,
    /** Пользователь заблокирован */
    USER_LOCKED,
    /** Роли пользователей изменены. */
    ROLE_ESCALATION,
    /** Услуга "Интернет - банк" отключена.*/
    BANK_SERVICE_DISABLED,
    /** Операция недоступна. */
    ROLE_NOT_GRANTED,
    /** Истек токен */
    TOKEN_EXPIRED,

    /**
     * Constants from here on have no descriptions of their own.
     */
    MORE_THAN_FIVE_DEVICES,

    NOTIFY,
    NOTIFYBANK,
    WALLET,
    NOT_IDENTIFICATED
}
