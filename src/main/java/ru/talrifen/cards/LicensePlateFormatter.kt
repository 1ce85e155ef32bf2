package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.licenseplate.LicensePlate

/**
 * Класс содержит методы для форматирования ГРЗ авто или мотоцикла.
 */
object LicensePlateFormatter {

    /**
     * Преобразует ГРЗ к формату с пробелами, предварительно заменяя латинские буквы на кириллические.
     * Пример ожидаемого результата: E565EE44 -> E 565 EE 44.
     *
     * @param notFormatted неотформатированный ГРЗ
     * @return отформатированный ГРЗ или null, если формат не распознан
     */
    fun formatLicensePlate(notFormatted: String): String? {
        var notFormatted = notFormatted
        // Swaps each of the twelve Latin letters for the Cyrillic letter at the same index, so the
        // two strings must stay equal in length and order.
        for (i in 0..11) {
            notFormatted = notFormatted.replace("ABEKMHOPCTYX"[i], "\u0410\u0412\u0415\u041A\u041C\u041D\u041E\u0420\u0421\u0422\u0423\u0425"[i])
        }

        val formatted: String?
        if (AppUtils.matches(LicensePlate.CAR.regExp, notFormatted)) {
            // A car plate splits 1+3+2+rest, so E565EE44 becomes "E 565 EE 44".
            formatted = String.format("%s %s %s %s",
                    notFormatted.substring(0, 1),  // E
                    notFormatted.substring(1, 4),  // 565
                    notFormatted.substring(4, 6),  // EE
                    notFormatted.substring(6, notFormatted.length)) // 44
        } else if (AppUtils.matches(LicensePlate.TAXI.regExp, notFormatted)) {
            // A taxi plate splits 2+3+rest, e.g. CH50177 becomes "CH 501 77".
            formatted = String.format("%s %s %s",
                    notFormatted.substring(0, 2),  // CH
                    notFormatted.substring(2, 5),  // 501
                    notFormatted.substring(5, notFormatted.length)) // 77
        } else if (AppUtils.matches(LicensePlate.MOTORCYCLE.regExp, notFormatted)) {
            // A motorcycle plate splits 4+2+rest, e.g. 8711АВ77 becomes "8711 АВ 77".
            formatted = String.format("%s %s %s",
                    notFormatted.substring(0, 4),  // 8711
                    notFormatted.substring(4, 6),  // АВ
                    notFormatted.substring(6, notFormatted.length)) // 77
        } else {
            // The input matched none of the plate patterns, so the caller gets null.
            formatted = null
        }
        return formatted
    }
}
