package ru.tinkoff.mcp.data.repository.api.portal.confirmation;

import java.io.Serializable;

/**
 * The value is zero when the field is missing, so a caller must not treat zero as a real length.
 */
public class ConfirmationCodeData implements Serializable {

    //region Fields

    public int codeLength;

    //endregion

    //region Getters

    public int getCodeLength() {
        return codeLength;
    }

    //endregion
}
