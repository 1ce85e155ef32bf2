package ru.tinkoff.tisdk.common;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import ru.talrifen.cards.ApiConfigurator;
import ru.talrifen.cards.CaptureUriProvider;
import ru.talrifen.cards.DefaultRequestExecutor;
import ru.talrifen.cards.FormSettings;
import ru.talrifen.cards.ImageLoader;
import ru.talrifen.cards.ImageRequestBuilder;
import ru.talrifen.cards.ImageRequestOptions;
import ru.talrifen.cards.ImageRequests;
import ru.talrifen.cards.InputServiceFactory;
import ru.talrifen.cards.IntentUtils;
import ru.talrifen.cards.MainThreadChecks;
import ru.talrifen.cards.SignatureKey;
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
        if (activity == null) throw new NullPointerException();
        this.activity = activity;
        final ApiConfigurator defaultApiConfigurator = createApiConfigurator(activity);

        registerSuggestProvider(AddressProvider.IDENTIFIER, new AddressProvider(defaultApiConfigurator, new OkHttpRequestExecutorWithPost()));
        registerSuggestProvider("qq_address", new CityAddressProvider(defaultApiConfigurator, new OkHttpRequestExecutorWithPost()));
        registerSuggestProvider("email_suggest_provider", new EmailSuggestProvider(defaultApiConfigurator, new OkHttpRequestExecutorWithPost()));
        registerSuggestProvider("effective_date_suggest_provider", new EffectiveDateSuggestProvider(activity));
        registerSuggestProvider("vehicle_suggest_provider", new VehicleSuggestProvider(defaultApiConfigurator, new OkHttpRequestExecutorWithPost()));
        registerSuggestProvider("full_name_provider", new SubjectSuggestProvider(defaultApiConfigurator, new DefaultRequestExecutor()));

        registerFormatter("custom", new SlotMaskFormatter(new InsuranceSlotParser()));
    }

    @Override
    public ApiConfigurator createApiConfigurator(Context activity) {
        return new InsuranceApiConfigurator();
    }

    @Override
    public InputServiceFactory createInputServiceFactory() {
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
            ImageRequestBuilder requestBuilder =
                    ImageRequests.with(imageView.getContext())
                            .load(imageUri);
            requestBuilder.apply(new ImageRequestOptions().signature(new SignatureKey(System.currentTimeMillis())));
            MainThreadChecks.assertMainThread();
            IntentUtils.checkNotNull(imageView, "Argument must not be null");
            ImageRequestOptions requestOptions = requestBuilder.requestOptions;
            // derive the scaling from the view only when no transformation flag (2048) is set
            if (!ImageRequestOptions.isSet(requestOptions.fields, 2048)
                    && requestOptions.isTransformationAllowed
                    && imageView.getScaleType() != null) {
                switch ((ImageView.ScaleType) imageView.getScaleType()) {
                    case CENTER_CROP:
                        requestOptions = requestOptions.clone().optionalCenterCrop();
                        break;
                    case CENTER_INSIDE:
                        requestOptions = requestOptions.clone().optionalCenterInside();
                        break;
                    case FIT_CENTER:
                    case FIT_START:
                    case FIT_END:
                        requestOptions = requestOptions.clone().optionalFitCenter();
                        break;
                    case FIT_XY:
                        requestOptions = requestOptions.clone().optionalCenterInside();
                        break;
                    case CENTER:
                    case MATRIX:
                    default:
                        break;
                }
            }
            requestBuilder.into(requestBuilder.imageContext.targetFactory.buildTarget(imageView, requestBuilder.transcodeClass), null, requestOptions);
        };
    }

    public void setFilterAddressSuggestions() {
    }

}
