/*
 * Fetches payment details, emails receipts and downloads receipt or payment-order files for paid
 * fines. Each public method wraps a blocking private call in a Single or Completable and logs any
 * error before passing it on. The private calls go through requestWithPaymentInfo. It identifies
 * the payment by hash when the fine's payment has one, or by id when the security check authorizes
 * it. Otherwise it uses the payer name, taken from the payment details or loaded through the payer
 * name use case.
 */
package ru.tinkoff.mcp.domain.fine.payment

import java.io.File

import ru.talrifen.cards.BaseUseCase
import io.reactivex.Completable
import ru.talrifen.cards.GetPaymentReceiptUseCase
import ru.talrifen.cards.Logger
import ru.talrifen.cards.StatefulPaymentReceiptUseCase
import ru.talrifen.cards.PayerNameLoader
import ru.talrifen.cards.PayerNameUseCase
import ru.talrifen.cards.PaymentService
import ru.talrifen.cards.PaymentService.PaymentIdentity
import io.reactivex.Scheduler
import io.reactivex.Single
import ru.talrifen.cards.SecurityUseCase
import ru.tinkoff.mcp.data.service.payment.PaymentServiceImpl
import ru.tinkoff.mcp.domain.fine.Fine

internal class GetPaymentReceiptUseCaseImpl(
        private val getPayerNameUseCase: PayerNameUseCase,
        private val securityUseCase: SecurityUseCase,
        private val paymentService: PaymentService,
		threadScheduler: Scheduler,
        postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), GetPaymentReceiptUseCase, StatefulPaymentReceiptUseCase {

	override fun getPaymentReceipt(fine: Fine): Single<PaymentDetails> {
		return Single.fromCallable { fetchPaymentDetails(fine) }
				.doOnError {
					Logger.error(javaClass.name, "Failed to get payment details for fine: ${fine.uin}", it)
				}
	}

	override fun sendReceiptsOnEmailAsync(fines: List<Fine>, email: String) =
			Completable.fromCallable { sendReceiptsOnEmail(fines, email) }
					.doOnError {
						Logger.error(javaClass.name, "Failed to send receipts for fines: ${fines.map(Fine::uin)}", it)
					}

	override fun downloadPaymentReceipt(fine: Fine, file: File) =
			Completable.fromCallable { downloadPaymentReceiptInternal(fine, file) }
					.doOnError {
						Logger.error(javaClass.name, "Failed to download payment receipt for fine: ${fine.uin}", it)
					}

	/**
	 * Uses the default needPayerFio = false, so with no hash and no authorization this fails
	 * instead of falling back to the payer name.
	 */
	private fun downloadPaymentReceiptInternal(fine: Fine, file: File) =
			requestWithPaymentInfo(fine) {
				(paymentService as PaymentServiceImpl).downloadPaymentReceipt(it, file)
			}

	override fun downloadPaymentOrder(fine: Fine, file: File) =
			Completable.fromCallable { downloadPaymentOrderInternal(fine, file) }
					.doOnError {
						Logger.error(javaClass.name, "Failed to download receipt for fine: ${fine.uin}", it)
					}

	private fun fetchPaymentDetails(fine: Fine) = requestWithPaymentInfo(fine, needPayerFio = true) {
		(paymentService as PaymentServiceImpl).getPaymentDetails(it)
	}

	private fun sendReceiptsOnEmail(list: List<Fine>, email: String) {
		// One fine gets the full fallback chain including the payer name. Several fines are sent
		// in one call, identified only by hash or id, with no authorization check.
		if (list.size == 1) {
			requestWithPaymentInfo(list.first(), needPayerFio = true) {
				(paymentService as PaymentServiceImpl).sendReceipt(listOf(it), email)
			}
		} else {
			val identities = list.mapTo(ArrayList<PaymentIdentity>(list.size)) {
				// A single fine without a payment throws here and fails the whole batch.
				val payment = requireNotNull(it.payment)
				val paymentId = payment.paymentId
				val paymentHash = payment.paymentHash
				if (paymentHash != null) {
					PaymentIdentity.WithHash(paymentId, paymentHash)
				} else {
					PaymentIdentity.ById(paymentId)
				}
			}
			(paymentService as PaymentServiceImpl).sendReceipt(identities, email)
		}
	}

	private fun downloadPaymentOrderInternal(fine: Fine, file: File) =
			requestWithPaymentInfo(fine, needPayerFio = true) {
				(paymentService as PaymentServiceImpl).downloadPaymentOrder(it, file)
			}

	/**
	 * Tries identities in order: hash, then id if authorized, then payer name only when
	 * needPayerFio is true. With needPayerFio false, an error from func is rethrown and a missing
	 * route throws. With it true, a failing func is logged and the name route is tried, so func
	 * can run twice.
	 */
	private fun <T> requestWithPaymentInfo(fine: Fine, needPayerFio: Boolean = false,
			func: (PaymentIdentity) -> T): T {
		// This is outside the try block, so a fine without a payment fails at once even when
		// needPayerFio is true.
		val payment = requireNotNull(fine.payment)
		val paymentId = payment.paymentId
		val paymentHash = payment.paymentHash
		try {
			// Есть хэш платежа — запрос по нему
			if (paymentHash != null) {
				return func(PaymentIdentity.WithHash(paymentId, paymentHash))
			}
			// Запрос по идентификатору платежа, если это разрешает securityUseCase
			if (securityUseCase.isAuthorized(false)) {
				return func(PaymentIdentity.ById(paymentId))
			}
		} catch (e: Throwable) {
			Logger.error(GetPaymentReceiptUseCaseImpl::class.java.name, "Failed to get payment info for fine: ${fine.uin}", e)
			if (!needPayerFio) {
				throw e
			}
		}
		if (!needPayerFio) {
			throw Exception("Failed to get payment info for fine: ${fine.uin}")
		}

		// The stored name wins. Only when it is null does the code block the calling thread on the
		// first emission of the possible-payer-name stream.
		var payerFullName = payment.details?.payerFullName
		if (payerFullName == null) {
			payerFullName = (getPayerNameUseCase as PayerNameLoader).getPossiblePayerName(listOf(fine))
					.blockingFirst()
					.value
		}
		if (payerFullName == null) {
			throw Exception("Failed to get payment info in case of absent fio for fine: ${fine.uin}")
		}
		return func(PaymentIdentity.WithPayer(paymentId, payerFullName, fine.uin))
	}
}
