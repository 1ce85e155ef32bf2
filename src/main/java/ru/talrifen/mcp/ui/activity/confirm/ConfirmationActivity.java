package ru.talrifen.mcp.ui.activity.confirm;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.network.OnConfirmationListener;
import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;

/**
 * Base confirmation screen. See {@link OnConfirmationListener} for more info about confirmation flow.
 */
public abstract class ConfirmationActivity extends McpBaseActivity
{
    protected static final String TICKET_EXTRA = "ticket";
    protected static final String OPERATION_EXTRA = "operation";

    /**
     * Mutable static shared by every instance.
     */
    public static String fromScreen = "TF.Confirmation";

    /**
     * Taken from App at construction, before onCreate, so the App instance must already exist.
     */
    protected final OnConfirmationListener listener = App.getInstance().getConfirmationListener();

    protected String ticket;
    protected String operation;
    /**
     * If confirmationHandlerNotified true then listener has got 'payload' from this activity (in case of success, error or cancel)
     */
    protected boolean confirmationHandlerNotified;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Requires ticket and operation extras; a missing extras bundle makes getExtras return
        // null and throws here.
        ticket = extras.getString(TICKET_EXTRA);
        operation = extras.getString(OPERATION_EXTRA);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                //Return control to Confirmation Handler when the action is explicitly canceled
                listener.setNewPayload(null);
                setConfirmationHandlerNotified(true);
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed here, reporting a cancel and finishing without calling super; other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            //Return control to Confirmation Handler when the action is explicitly canceled
            listener.setNewPayload(null);
            setConfirmationHandlerNotified(true);
            finish();
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Ensures the listener always gets exactly one payload even when the screen closes any
        // other way, e.g. by the system; a screen recreated for a configuration change goes on.
        if (!confirmationHandlerNotified && !isChangingConfigurations())
        {
            listener.setNewPayload(null);
        }
    }

    public void setConfirmationHandlerNotified(boolean confirmationHandlerNotified)
    {
        this.confirmationHandlerNotified = confirmationHandlerNotified;
    }

}
