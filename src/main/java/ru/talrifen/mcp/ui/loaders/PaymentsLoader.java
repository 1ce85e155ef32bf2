/*
 * Loads the list of paid or payable penalties in the background from
 * PaymentServiceImpl.getPayments. It takes no arguments, and each loader instance creates its own
 * service object.
 */
package ru.talrifen.mcp.ui.loaders;

import android.content.Context;

import java.util.List;

import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.services.PaymentService;
import ru.talrifen.mcp.services.PaymentServiceImpl;
import ru.talrifen.mcp.ui.loaders.base.BaseLoader;

public class PaymentsLoader extends BaseLoader<List<Penalty>> {

    public static final int ID = 0x206f16c3;

    private final PaymentService service = new PaymentServiceImpl();

    public PaymentsLoader(Context context) {
        super(context);
    }

    @Override
    public List<Penalty> performInBackground() throws Exception {
        return service.getPayments();
    }

}
