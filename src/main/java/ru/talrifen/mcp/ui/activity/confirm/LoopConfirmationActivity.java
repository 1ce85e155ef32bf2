/*
 * Confirmation screen where the user enters an amount to confirm an operation. start puts the
 * operation ticket and initial operation from a payload into the intent, and the base class reads
 * them back. confirmClick sends them, with the amount in rubles, to ApiServer.confirmLoop on a
 * background task. The shared ConfirmationTask then delivers the result and closes the screen.
 */
package ru.talrifen.mcp.ui.activity.confirm;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import java.math.BigDecimal;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.ApiServer;
import ru.tinkoff.core.model.money.Currency;
import ru.tinkoff.core.model.money.MoneyAmount;
import ru.tinkoff.core.model.payload.Payload;

/**
 * Simple confirmation screen
 */
public class LoopConfirmationActivity extends ConfirmationActivity
{
    private EditText amountView;

    public static void start(Context context, Payload<?> initialPayload)
    {
        Intent intent = new Intent(context, LoopConfirmationActivity.class);
        intent.putExtra(TICKET_EXTRA, initialPayload.getOperationTicket());
        intent.putExtra(OPERATION_EXTRA, initialPayload.getInitialOperation());
        // NEW_TASK lets start be called with a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Focus moves to the amount field only when the layout contains a currency_keyboard view.
        if(findViewById(R.id.currency_keyboard) != null)
            amountView.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_loop);
        amountView = _findViewById(R.id.amount);
        // Puts the drawable above the amount text; the three zeros leave the other sides empty.
        amountView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rublsg_blue, 0, 0);
    }

    public void confirmClick(View v)
    {
        MoneyAmount amount = new MoneyAmount();
        amount.setCurrency(Currency.RUB);
        // Text such as 150.50 becomes 150.50. Empty text, or text with a comma as the decimal
        // separator, throws NumberFormatException and is sent as zero.
        try
        {
            // Parses the entered text directly, so the decimal keeps exactly the value typed.
            amount.setValue(new BigDecimal(amountView.getText().toString().trim()));
        }
        catch (NumberFormatException numberFormatException)
            { amount.setValue(new BigDecimal(0)); }

        // Parameters go in the order operation, ticket, amount, and performInBackground reads them
        // back by that index.
        new LoopConfirmationTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, operation, ticket, amount);
    }

    private class LoopConfirmationTask extends ConfirmationTask
    {
        ApiServer apiServer = DependencyGraphContainer.graph().getApiServer();

        protected LoopConfirmationTask(@NonNull FragmentActivity activity)
        {
            super(activity);
        }

        @Override
        public Payload<?> performInBackground(Object... params) throws Exception
        {
            String operation = (String) params[0];
            String ticket = (String) params[1];
            MoneyAmount amount = (MoneyAmount) params[2];

            // confirmLoop takes the ticket before the operation, the reverse of the order the
            // parameters arrive in.
            return apiServer.confirmLoop(ticket, operation, amount);
        }
    }
}
