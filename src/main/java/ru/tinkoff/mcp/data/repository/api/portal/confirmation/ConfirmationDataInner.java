/*
 * Binds the nested confirmationData object, which here holds only the SMSBYID code data.
 */
package ru.tinkoff.mcp.data.repository.api.portal.confirmation;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ConfirmationDataInner implements Serializable {

    //region Fields

    @SerializedName("SMSBYID")
    public ConfirmationCodeData smsById;

    //endregion

    //region Getters

    public ConfirmationCodeData getSmsById() {
        return smsById;
    }

    //endregion
}
