/*
 * Maps an Envelope that is waiting for confirmation to one domain Confirmation. The Confirmation
 * is chosen by the first listed confirmation type, and its settings come from the matching block
 * of confirmationData plus the envelope's operationTicket and initialOperation. Any other result
 * code yields null. A missing type list or an unsupported type raises ServerException, while a
 * missing required field fails checkNotNull with IllegalStateException.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.api.portal.Envelope
import ru.tinkoff.mcp.data.repository.api.portal.ResultCode
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ConfirmationType
import ru.tinkoff.mcp.domain.common.exception.ServerException
import ru.tinkoff.mcp.domain.confirmation.Confirmation
import ru.tinkoff.mcp.domain.confirmation.EmailConfirmation
import ru.tinkoff.mcp.domain.confirmation.LoopConfirmation
import ru.tinkoff.mcp.domain.confirmation.SmsConfirmation
import ru.tinkoff.mcp.domain.confirmation.ThreeDSecureV1Confirmation
import ru.tinkoff.mcp.domain.confirmation.ThreeDSecureV2Confirmation

class ConfirmationMapperImpl : ConfirmationMapper {
  /**
   * Declares the checked exception for Java callers; Kotlin itself does not enforce it.
   */
  @Throws(ServerException::class)
  override fun createConfirmation(envelope: Envelope<*>): Confirmation? {
    // Only WAITING_CONFIRMATION yields a confirmation; any other result code returns null without
    // reading the rest of the envelope.
    if (envelope.resultCode != ResultCode.WAITING_CONFIRMATION) return null

    // Only the first type counts: confirmations [SMS_BY_ID, EMAIL] produce an SmsConfirmation
    // whose code length comes from smsById.
    val confirmationType = envelope.confirmations?.first() ?: throw ServerException("Unsupported confirmation type")
    return when (confirmationType) {
      ConfirmationType.EMAIL -> {
        val confirmationData = checkNotNull(envelope.confirmationData)
        EmailConfirmation(
          codeLength = confirmationData.email.codeLength,
          confirmationType = confirmationType.id,
          operationTicket = checkNotNull(envelope.operationTicket),
          initialOperation = checkNotNull(envelope.initialOperation)
        )
      }
      ConfirmationType.THREE_D_SECURE_V1 -> {
        val confirmationData = checkNotNull(envelope.confirmationData)
        // The response's requestSecretValue is stored under the name requestSecretCode.
        ThreeDSecureV1Confirmation(
          url = confirmationData.threeDSecureV1.url,
          merchantData = confirmationData.threeDSecureV1.merchantData,
          requestSecretCode = confirmationData.threeDSecureV1.requestSecretValue,
          confirmationType = confirmationType.id,
          operationTicket = checkNotNull(envelope.operationTicket),
          initialOperation = checkNotNull(envelope.initialOperation)
        )
      }
      // The three ids from acsParameters are copied unchanged; only acsUrl comes from the outer
      // threeDSecureV2 block.
      ConfirmationType.THREE_D_SECURE_V2 -> {
        val confirmationData = checkNotNull(envelope.confirmationData)
        ThreeDSecureV2Confirmation(
          acsUrl = confirmationData.threeDSecureV2.acsUrl,
          messageVersion = confirmationData.threeDSecureV2.acsParameters.messageVersion,
          threeDSServerTransID = confirmationData.threeDSecureV2.acsParameters.threeDSServerTransID,
          acsTransId = confirmationData.threeDSecureV2.acsParameters.acsTransID,
          confirmationType = confirmationType.id,
          operationTicket = checkNotNull(envelope.operationTicket),
          initialOperation = checkNotNull(envelope.initialOperation)
        )
      }
      // All three SMS variants build the same SmsConfirmation and differ only in which block of
      // confirmationData supplies codeLength.
      ConfirmationType.SMS_BY_ID,
      ConfirmationType.SMS_BY_REGISTRATION_ID,
      ConfirmationType.SMS -> {
        val confirmationData = checkNotNull(envelope.confirmationData)
        val expectedCodeLength = when (confirmationType) {
          ConfirmationType.SMS -> confirmationData.sms.codeLength
          ConfirmationType.SMS_BY_REGISTRATION_ID -> confirmationData.smsByRegistrationId.codeLength
          ConfirmationType.SMS_BY_ID -> confirmationData.smsById.codeLength
          else -> throw ServerException("Unsupported sms confirmation")
        }
        SmsConfirmation(
          codeLength = expectedCodeLength,
          confirmationType = confirmationType.id,
          operationTicket = checkNotNull(envelope.operationTicket),
          initialOperation = checkNotNull(envelope.initialOperation)
        )
      }
      // LOOP is the only branch that does not require confirmationData.
      ConfirmationType.LOOP -> {
        LoopConfirmation(
          confirmationType = confirmationType.id,
          operationTicket = checkNotNull(envelope.operationTicket),
          initialOperation = checkNotNull(envelope.initialOperation)
        )
      }
      else -> throw ServerException("Unsupported confirmation type")
    }
  }
}
