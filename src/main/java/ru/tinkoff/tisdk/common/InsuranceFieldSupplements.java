/*
 * Form settings for the insurance forms, bound to one Activity. The constructor registers
 * suggestion providers under string ids and adds a custom mask formatter. The overrides supply the
 * API configurator, the scan input factory, the capture URI provider and the image loader.
 */
package ru.tinkoff.tisdk.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import ru.talrifen.cards.ApiConfigurator;
import ru.talrifen.cards.CaptureUriProvider;
import ru.talrifen.cards.DefaultRequestExecutor;
import ru.talrifen.cards.FormSettings;
import ru.talrifen.cards.ImageLoader;
import ru.talrifen.cards.InputServiceFactory;
import ru.talrifen.cards.SlotMaskFormatter;
import ru.tinkoff.tisdk.common.network.InsuranceApiConfigurator;
import ru.tinkoff.tisdk.common.network.OkHttpRequestExecutorWithPost;
import ru.tinkoff.tisdk.fq.smartfield.SubjectSuggestProvider;
import ru.tinkoff.tisdk.fq.smartfield.effectivedate.EffectiveDateSuggestProvider;
import ru.tinkoff.tisdk.fq.smartfield.email.EmailSuggestProvider;
import ru.tinkoff.tisdk.qq.ui.smartfield.CityAddressProvider;
import ru.tinkoff.tisdk.qq.ui.smartfield.vehicle.VehicleSuggestProvider;

public class InsuranceFieldSupplements extends FormSettings {

    public final Activity activity;

    public InsuranceFieldSupplements(Activity activity) {
        super(activity);
        // The null check runs only after the super constructor has already received the activity.
        if (activity == null) throw new NullPointerException();
        this.activity = activity;
        // One configurator instance is shared by all the providers registered below.
        final ApiConfigurator defaultApiConfigurator = createApiConfigurator(activity);

        // AddressProvider casts its executor to PostRequestExecutor, so the executor passed here
        // has to implement that interface.
        registerSuggestProvider(AddressProvider.IDENTIFIER, new AddressProvider(defaultApiConfigurator, new OkHttpRequestExecutorWithPost()));
        registerSuggestProvider("qq_address", new CityAddressProvider(defaultApiConfigurator, new OkHttpRequestExecutorWithPost()));
        registerSuggestProvider("email_suggest_provider", new EmailSuggestProvider(defaultApiConfigurator, new OkHttpRequestExecutorWithPost()));
        registerSuggestProvider("effective_date_suggest_provider", new EffectiveDateSuggestProvider(activity));
        registerSuggestProvider("vehicle_suggest_provider", new VehicleSuggestProvider(defaultApiConfigurator, new OkHttpRequestExecutorWithPost()));
        registerSuggestProvider("full_name_provider", new SubjectSuggestProvider(defaultApiConfigurator, new DefaultRequestExecutor()));

        // Masks of the "custom" type are parsed with InsuranceSlotParser, which adds the # and ?
        // stubs.
        registerFormatter("custom", new SlotMaskFormatter(new InsuranceSlotParser()));
    }

    @Override
    public ApiConfigurator createApiConfigurator(Context activity) {
        // Ignores the context and returns a new InsuranceApiConfigurator on each call.
        return new InsuranceApiConfigurator();
    }

    @Override
    public InputServiceFactory createInputServiceFactory() {
        // The scan factory is looked up through ServiceLocator each time an input service is
        // created, not when this settings object is built.
        return id -> ServiceLocator.Companion.instance().getScanFactory().create(activity, id);
    }

    @Override
    public CaptureUriProvider getCaptureUriProvider() {
        return new FileUriProvider(activity);
    }

    @Override
    public ImageLoader getImageLoader() {
        return (smartField, imageView, imageUri) ->
        {
            RequestBuilder<Drawable> requestBuilder =
                    Glide.with(imageView.getContext())
                            .load(imageUri);
            // A signature based on the current time changes on every load. Glide therefore never
            // reuses a cached result, and an image rewritten at the same URI is loaded again.
            requestBuilder.apply(new RequestOptions().signature(new ObjectKey(System.currentTimeMillis())));
            requestBuilder.into(imageView);
        };
    }

    public void setFilterAddressSuggestions() {
    }

}
