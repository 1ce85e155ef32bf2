/*
 * Submits a new card application on a background thread. It looks up the product description for
 * the card type in the configs, sends it with the applicant's name, surname, phone and current
 * authorization state, and logs an analytics success event for the card type. If the server
 * returns a result, it sends a CardSubmitEvent with the application id from that result. Any
 * exception from the config lookup or the server call ends the task before either analytics call.
 */
package ru.talrifen.mcp.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.analitics.event.CardSubmitEvent;
import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.tcsbase.model.CardType;

public class GetCardAsyncTask extends BaseAsyncTask<Void, Void, Void> {

    /**
     * Stored as given; null values are passed on to the server call unchecked.
     */
    private String cardType;
    private String name, surname, phone;

    @NonNull
    private final ru.talrifen.mcp.network.SecurityManager securityManager;
    @NonNull
    private final McpConfigs configs;
    @NonNull
    private final ApiServer apiServer;
    @NonNull
    private final EventSender eventSender;

    public GetCardAsyncTask(@NonNull FragmentActivity activity, String cardType, String name, String surname, String phone,
                            @Nullable TaskResultListener l) {
        super(activity, true, l);
        securityManager = DependencyGraphContainer.graph().getSecurityManager();
        configs = DependencyGraphContainer.graph().getConfigProvider().getConfigs();
        apiServer = DependencyGraphContainer.graph().getApiServer();
        eventSender = DependencyGraphContainer.graph().getEventSender();

        this.cardType = cardType;
        this.name = name;
        this.surname = surname;
        this.phone = phone;
    }

    @Override
    public Void performInBackground(Void... params) throws Exception {


        // The config value is cast to HashMap; a value of another map type throws
        // ClassCastException here.
        HashMap<String, Object> newProductDescription = (HashMap<String, Object>) configs.getMcpNewProducts().get(cardType);

        // The first argument tells the server whether a user is currently signed in.
        Map<String, Object> result = apiServer.addCardApplication(securityManager.isAuthorized(), name, surname, phone, newProductDescription);


        // Matches on the card type's string value; any other type, including null, is reported as
        // the last product.
        if (CardType.ALL_AIRLINES.getValue().equals(cardType)) {
            AnalyticsMethods.add_card_tinkoff_all_airlines_success();
        } else if (CardType.CREDIT.getValue().equals(cardType)) {
            AnalyticsMethods.add_card_tinkoff_platinum_success();
        } else {
            AnalyticsMethods.add_card_tinkoff_black_success();
        }

        if (result != null) {
            // The application id is read from the "id" key and cast to String; a null result skips
            // the event.
            String HID = (String) result.get("id");
            eventSender.send(new CardSubmitEvent(HID, cardType));
        }

        return null;
    }

}
