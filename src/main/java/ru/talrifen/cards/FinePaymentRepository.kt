/*
 * Keeps fine payments in the DAO and the payer's name in preferences under three keys.
 * linkPaymentToFine inserts the payment and writes the fine's id and the returned row id back into
 * the payment object. savePayment sends the payment to updateBill.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.Payment

class FinePaymentRepository(
        val fineAndPaymentDao: FineRepositoryBase,
        val prefsRepository: PreferencesRepository
) : Callback, PaymentRepository {

    override fun savePayment(bill: Payment) {
        fineAndPaymentDao.updateBill(AppUtils.toEntity(bill))
    }

    override fun linkPaymentToFine(fine: Fine, payment: Payment) {
        payment.fineId = fine.persistentId
        payment.persistentId = fineAndPaymentDao.insertBill(AppUtils.toEntity(payment))
    }

    override fun getName(): Name? {
        // Name.create receives the name parts in the order last, first, patronymic, which differs
        // from the order that setName writes them.
        return Name.create(prefsRepository.get<Any>("last_name") as String?, prefsRepository.get<Any>("first_name") as String?, prefsRepository.get<Any>("patronymic") as String?)
    }

    override fun setName(name: Name) {
        putPref("first_name", name.firstName)
        putPref("last_name", name.lastName)
        putPref("patronymic", name.patronymic)
    }

    private fun putPref(Key: String, Value: String?) {
        // A null part removes its key rather than storing null, so an earlier value does not
        // outlive a cleared part.
        if (Value == null) {
            prefsRepository.remove(Key)
        } else {
            prefsRepository.put(Key, Value)
        }
    }
}
