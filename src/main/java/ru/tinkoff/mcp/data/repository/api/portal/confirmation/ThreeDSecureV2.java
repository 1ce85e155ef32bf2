/*
 * Serializable holder of a 3-D Secure 2 challenge: the ACS page url and the three ids that
 * ThreeDsView.ChallengeParams also carries. The fields are public, written directly, and also
 * exposed through getters. Any of them may be null, since nothing here sets or checks them.
 */
package ru.tinkoff.mcp.data.repository.api.portal.confirmation;

import java.io.Serializable;

public class ThreeDSecureV2 implements Serializable {

    //region Fields

    public String acsUrl;
    public AcsParameters acsParameters;

    //endregion

    //region Getters

    public String getAcsUrl() {
        return acsUrl;
    }

    public AcsParameters getAcsParameters() {
        return acsParameters;
    }

    //endregion

    public static class AcsParameters implements Serializable {

        public String messageVersion;
        public String threeDSServerTransID;
        public String acsTransID;

        public String getMessageVersion() {
            return messageVersion;
        }

        public String getThreeDSServerTransID() {
            return threeDSServerTransID;
        }

        public String getAcsTransID() {
            return acsTransID;
        }
    }
}
