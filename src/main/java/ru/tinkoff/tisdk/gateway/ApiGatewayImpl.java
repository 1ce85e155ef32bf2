/*
 * Implements the SDK gateway over OkHttp. Each operation pairs a path constant with a params
 * builder, which supplies query and body values, and a converter, which turns the response text
 * into the return type. Most calls go through BaseGateway's requestPost or requestGet against its
 * default base URL. Region lookup and casco creation instead build GETs on BASE_URL_TCS, and the
 * calculation export builds a POST on BASE_URL_SRAVNI. Calls that take a token send it as a bearer
 * header through the overridden hook. Marketing source and channel come from Config, and
 * configProvider goes to the pricing and deal-update builders.
 */
package ru.tinkoff.tisdk.gateway;

import java.util.Collections;
import java.util.Date;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import ru.tinkoff.tisdk.ApiGateway;
import ru.tinkoff.tisdk.AuthData;
import ru.tinkoff.tisdk.ConfigProvider;
import ru.tinkoff.tisdk.Deal;
import ru.tinkoff.tisdk.DiagnosticCardNeed;
import ru.tinkoff.tisdk.FullQuoteData;
import ru.tinkoff.tisdk.InsuranceRate;
import ru.tinkoff.tisdk.PaymentOrder;
import ru.tinkoff.tisdk.QuickQuoteData;
import ru.tinkoff.tisdk.SessionProvider;
import ru.tinkoff.tisdk.SravniRuCalcInfo;
import ru.tinkoff.tisdk.Vehicle;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.builder.DefaultParamsBuilder;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.builder.DetailsParamsBuilder;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.converter.DetailsConverter;
import ru.tinkoff.tisdk.carreference.model.VehicleDetails;
import ru.tinkoff.tisdk.casco.CascoData;
import ru.tinkoff.tisdk.gateway.converter.builders.CheckUserTypeParamsBuilder;
import ru.tinkoff.tisdk.gateway.converter.builders.CompleteDealParamsBuilder;
import ru.tinkoff.tisdk.gateway.converter.builders.CreateCascoParamsBuilder;
import ru.tinkoff.tisdk.gateway.converter.builders.DiagnosticCardNeedParamsBuilder;
import ru.tinkoff.tisdk.gateway.converter.builders.EOsagoUpdateParamsBuilder;
import ru.tinkoff.tisdk.gateway.converter.builders.PaymentOrderParamsBuilder;
import ru.tinkoff.tisdk.gateway.converter.builders.PrePriceParamsBuilder;
import ru.tinkoff.tisdk.gateway.converter.builders.PriceParamsBuilder;
import ru.tinkoff.tisdk.gateway.converter.builders.SignInParamsBuilder;
import ru.tinkoff.tisdk.gateway.converter.builders.SignUpParamsBuilder;
import ru.tinkoff.tisdk.gateway.converter.builders.SmsCodeParamsBuilder;
import ru.tinkoff.tisdk.gateway.converter.builders.SravniRuCalculationParamsBuilder;
import ru.tinkoff.tisdk.gateway.converter.builders.UpdateCascoParamsBuilder;
import ru.tinkoff.tisdk.gateway.converter.converters.AuthDataConverter;
import ru.tinkoff.tisdk.gateway.converter.converters.CheckUserTypeConverter;
import ru.tinkoff.tisdk.gateway.converter.converters.CompleteDealConverter;
import ru.tinkoff.tisdk.gateway.converter.converters.CreateCascoRequestConverter;
import ru.tinkoff.tisdk.gateway.converter.converters.DealConverter;
import ru.tinkoff.tisdk.gateway.converter.converters.DiagnosticCardNeedConverter;
import ru.tinkoff.tisdk.gateway.converter.converters.InsuranceRateConverter;
import ru.tinkoff.tisdk.gateway.converter.converters.NearestRegionDataConverter;
import ru.tinkoff.tisdk.gateway.converter.converters.PaymentOrderConverter;
import ru.tinkoff.tisdk.gateway.converter.converters.PingConverter;
import ru.tinkoff.tisdk.gateway.converter.converters.SmsCodeConverter;
import ru.tinkoff.tisdk.gateway.converter.converters.SravniRuConverter;
import ru.tinkoff.tisdk.gateway.converter.converters.UpdateCascoRequestConverter;
import ru.tinkoff.tisdk.subject.Phone;
import com.google.common.base.Preconditions;
import ru.tinkoff.tisdk.utils.StringUtilsKt;
import ru.tinkoff.tisdk.vehicle.VehicleDocument;

public class ApiGatewayImpl extends BaseGateway implements ApiGateway {
    public static final String AUTH_PING = "api/auth/ping";
    public static final String AUTH_SIGN_IN = "api/auth/signin";
    public static final String AUTH_SIGN_UP = "api/auth/signup";
    public static final String AUTH_SMS_CODE = "api/auth/sms_code";
    /**
     * Both base URLs are read from Config once, at class initialisation, so later changes in
     * Config do not reach these constants.
     */
    public static final String BASE_URL_TCS = Config.getBaseUrlTcs();
    public static final String BASE_URL_SRAVNI = Config.getBaseUrlSravni();
    public static final String CHECK = "api/v3/autosave/data";
    public static final String CREATE_CASCO = "v1/add_application";
    public static final String DIAGNOSTIC_CARD = "api/diagnosticCard";
    public static final String EOSAGO_COMPLETE = "api/quoteSet/complete";
    public static final String EOSAGO_UPDATE = "api/v3/deal/update";
    public static final String KEY_AUTHORIZATION = "Authorization";
    public static final String KEY_BEARER = "Bearer";
    public static final String METHOD_DETAILS = "api/vehicle_search/vehicledetails";
    public static final String PATH_THIRD_PARTY = "osago/v1.0/save-query";
    public static final String PAYMENT_ORDER = "api/paycart/payment_order";
    public static final String QUICK_PRICE = "api/v3/deal/quick_price";
    public static final String REGION_BY_IP = "/geo/regions/regionByIp";
    public static final String SESSION_ID_PARAM = "sessionid";
    public static final String UPDATE_CASCO = "api/lead";
    /**
     * Passed only to the pre-pricing, pricing and deal-update builders.
     */
    public final ConfigProvider configProvider;
    /**
     * Used only by createCascoRequest to attach a session id.
     */
    public final SessionProvider sessionProvider;

    public ApiGatewayImpl(OkHttpClient httpClient, SessionProvider sessionProvider, ConfigProvider configProvider) {
        super(httpClient);
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
    }

    @Override // ru.tinkoff.tisdk.ApiGateway
    public long ping(String token) {
        // Authorised POST whose converted result is unboxed by longValue, so a null conversion
        // result throws NullPointerException.
        return requestPost(AUTH_PING, new DefaultParamsBuilder(), token, new PingConverter()).longValue();
    }

    @Override // ru.tinkoff.tisdk.ApiGateway
    public String completeDeal(String token, Deal deal, FullQuoteData fullQuoteData, double previousTotalPremium) {
        // Authorised POST. Its body carries the deal, the full quote data, the previous total
        // premium, and Config's marketing channel and source in the order the builder's
        // constructor takes them.
        return requestPost(EOSAGO_COMPLETE, new CompleteDealParamsBuilder(deal, fullQuoteData, previousTotalPremium, Config.getMarketingChannel(), Config.getMarketingSource()), token, new CompleteDealConverter());
    }

    @Override // ru.tinkoff.tisdk.ApiGateway
    public DiagnosticCardNeed diagnosticCard(Date calculationDate, Vehicle vehicle, VehicleDocument vehicleDocument) {
        // The explicit checks fail before any request is built; vehicleDocument is passed on even
        // when null. The GET carries no Authorization header.
        if (calculationDate == null) {
            throw new NullPointerException();
        }
        if (vehicle == null) {
            throw new NullPointerException();
        }
        return requestGet(DIAGNOSTIC_CARD, new DiagnosticCardNeedParamsBuilder(calculationDate, vehicle, vehicleDocument).buildQueryParams(), new DiagnosticCardNeedConverter());
    }

    @Override // ru.tinkoff.tisdk.ApiGateway
    public String getUserType(QuickQuoteData quickQuoteData, FullQuoteData fullQuoteData, Vehicle vehicle, InsuranceRate insuranceRate) {
        // The three-argument requestPost passes a null token, so this POST carries no
        // Authorization header.
        return requestPost(CHECK, new CheckUserTypeParamsBuilder(quickQuoteData, fullQuoteData, vehicle, insuranceRate), new CheckUserTypeConverter());
    }

    @Override // ru.tinkoff.tisdk.ApiGateway
    public InsuranceRate prePricing(QuickQuoteData quickQuoteData) {
        if (quickQuoteData == null) {
            throw new NullPointerException();
        }
        // Pre-pricing and pricing both post to QUICK_PRICE without a token. This one sends only
        // quick quote data, with marketing source before channel.
        return requestPost(QUICK_PRICE, new PrePriceParamsBuilder(quickQuoteData, Config.getMarketingSource(), Config.getMarketingChannel(), this.configProvider), new InsuranceRateConverter());
    }

    @Override // ru.tinkoff.tisdk.ApiGateway
    public InsuranceRate pricing(QuickQuoteData quickQuoteData, FullQuoteData fullQuoteData) {
        // Adds full quote data; two of the builder's arguments are fixed to null here.
        return requestPost(QUICK_PRICE, new PriceParamsBuilder(quickQuoteData, fullQuoteData, null, Config.getMarketingSource(), Config.getMarketingChannel(), null, this.configProvider), new InsuranceRateConverter());
    }

    @Override // ru.tinkoff.tisdk.ApiGateway
    public VehicleDetails queryVehicleDetails(String numberPlate, int year, String vehicle, String model, String series, String modification) {
        // Guava's checkArgument throws IllegalArgumentException for a blank vehicle, model, number
        // plate or series, or for a year of zero or less. The modification value is not checked.
        Preconditions.checkArgument(StringUtilsKt.isNotBlank(vehicle));
        Preconditions.checkArgument(StringUtilsKt.isNotBlank(model));
        Preconditions.checkArgument(year > 0);
        Preconditions.checkArgument(StringUtilsKt.isNotBlank(numberPlate));
        Preconditions.checkArgument(StringUtilsKt.isNotBlank(series));
        return requestPost(METHOD_DETAILS, new DetailsParamsBuilder(numberPlate, year, vehicle, model, series, modification), new DetailsConverter());
    }

    @Override // ru.tinkoff.tisdk.ApiGateway
    public String regionByIp() {
        // Builds the request directly on BASE_URL_TCS with no query parameters and no
        // Authorization header, so it bypasses the default base URL used by the GET helper.
        return request(new Request.Builder().url(getRequestUrl(REGION_BY_IP, Collections.emptyMap(), BASE_URL_TCS)).build(), new NearestRegionDataConverter());
    }

    @Override // ru.tinkoff.tisdk.ApiGateway
    public AuthData signIn(String login, String password) {
        // Sign-in and sign-up differ only in path and builder; both post without a token and
        // convert to AuthData.
        return requestPost(AUTH_SIGN_IN, new SignInParamsBuilder(login, password), new AuthDataConverter());
    }

    @Override // ru.tinkoff.tisdk.ApiGateway
    public AuthData signUp(String login, String password) {
        return requestPost(AUTH_SIGN_UP, new SignUpParamsBuilder(login, password), new AuthDataConverter());
    }

    @Override // ru.tinkoff.tisdk.ApiGateway
    public String smsCode(Phone phone, String password) {
        // Unauthenticated POST of phone and password; the converted string is returned as is.
        return requestPost(AUTH_SMS_CODE, new SmsCodeParamsBuilder(phone, password), new SmsCodeConverter());
    }

    @Override // ru.tinkoff.tisdk.ApiGateway
    public Deal updateDeal(String token, QuickQuoteData quickQuoteData, FullQuoteData fullQuoteData, String predicted, InsuranceRate insuranceRate) {
        // Authorised POST. Unlike the other converters, DealConverter is constructed with the
        // request's fullQuoteData.
        return requestPost(EOSAGO_UPDATE, new EOsagoUpdateParamsBuilder(quickQuoteData, fullQuoteData, predicted, Config.getMarketingSource(), Config.getMarketingChannel(), insuranceRate, this.configProvider), token, new DealConverter(fullQuoteData));
    }

    @Override // ru.tinkoff.tisdk.ApiGateway
    public String createCascoRequest(CascoData cascoData) {
        // The literal path equals CREATE_CASCO, and the casco data goes into the query string of a
        // GET on BASE_URL_TCS.
        HttpUrl url = getRequestUrl("v1/add_application", new CreateCascoParamsBuilder(cascoData).buildQueryParams(), BASE_URL_TCS);
        String sessionId = this.sessionProvider.getSessionId();
        // The session id is added only when non-empty; for example, "abc" appends sessionid=abc
        // after the builder's own parameters. The literal matches SESSION_ID_PARAM.
        if (!StringUtilsKt.isEmpty(sessionId)) {
            url = url.newBuilder().addQueryParameter("sessionid", sessionId).build();
        }
        return request(new Request.Builder().url(url).build(), new CreateCascoRequestConverter());
    }

    @Override // ru.tinkoff.tisdk.ApiGateway
    public String updateCascoRequest(CascoData cascoData) {
        // Unlike creation, the update posts to the default base URL with a JSON body and no token.
        return requestPost(UPDATE_CASCO, new UpdateCascoParamsBuilder(cascoData), new UpdateCascoRequestConverter());
    }

    @Override // ru.tinkoff.tisdk.ApiGateway
    public PaymentOrder paymentOrder(String token, Deal deal) {
        // Authorised GET; the deal is turned into query parameters only.
        return requestGet(PAYMENT_ORDER, new PaymentOrderParamsBuilder(deal).buildQueryParams(), token, new PaymentOrderConverter());
    }

    @Override // ru.tinkoff.tisdk.ApiGateway
    public SravniRuCalcInfo createSravniRuCalculation(FullQuoteData fullQuoteData, Vehicle vehicle) {
        // A single builder supplies both the query parameters for the URL and the JSON body of
        // this unauthenticated POST.
        SravniRuCalculationParamsBuilder paramsBuilder = new SravniRuCalculationParamsBuilder(vehicle, fullQuoteData);
        HttpUrl url = getRequestUrl(PATH_THIRD_PARTY, paramsBuilder.buildQueryParams(), BASE_URL_SRAVNI);
        RequestBody body = getRequestBody(paramsBuilder.buildBodyParams());
        return request(new Request.Builder().url(url).post(body).build(), new SravniRuConverter());
    }

    @Override // ru.tinkoff.tisdk.gateway.BaseGateway
    public void addAuthorizationHeader(String token, Request.Builder requestBuilder) {
        // A null token leaves the request without the header; token "t1" yields the value "Bearer
        // t1". The literals match KEY_AUTHORIZATION and KEY_BEARER.
        if (token != null) {
            requestBuilder.addHeader("Authorization", "Bearer " + token);
        }
    }
}
