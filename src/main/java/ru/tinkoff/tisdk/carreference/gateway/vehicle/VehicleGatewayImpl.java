/*
 * Answers vehicle reference queries with blocking GET requests through one OkHttpClient. Each
 * public method checks its arguments, picks a path under the insurance base URL from Config and
 * gets query parameters from a ParamsBuilder subclass. It then hands the response body to a
 * Converter that raises server errors and maps the payload. List queries send the search text as
 * query parameters, while the search methods put it, escaped, into the last path segment, and
 * checked IO and encoding exceptions are rethrown undeclared.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle;

import static ru.tinkoff.tisdk.utils.Preconditions.checkArgument;
import static ru.tinkoff.tisdk.utils.Preconditions.checkNotNull;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.builder.DefaultParamsBuilder;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.builder.MakerAndModelsParamsBuilder;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.builder.MakersParamsBuilder;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.builder.ModelsParamsBuilder;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.builder.ModificationsParamsBuilder;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.builder.YearsParamsBuilder;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.converter.MakerAndModelsConverter;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.converter.MakersConverter;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.converter.ModelsConverter;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.converter.ModificationsConverter;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.converter.YearsConverter;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.converter.search.AutoboxConverter;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.converter.search.EngineConverter;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.converter.search.GearboxConverter;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.converter.search.MakerConverter;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.converter.search.ModelConverter;
import ru.tinkoff.tisdk.carreference.model.Autobox;
import ru.tinkoff.tisdk.carreference.model.Engine;
import ru.tinkoff.tisdk.carreference.model.Gearbox;
import ru.tinkoff.tisdk.carreference.model.Maker;
import ru.tinkoff.tisdk.carreference.model.Model;
import ru.tinkoff.tisdk.carreference.model.Modification;
import ru.tinkoff.tisdk.carreference.model.Year;
import ru.tinkoff.tisdk.gateway.Config;

/**
 * Реализация интерфейса gateway (шлюз) для взаимодейстивяю с сервером
 */
public class VehicleGatewayImpl implements VehicleGateway {


    /**
     * Paths relative to the insurance base URL; the search ones take one already-escaped segment
     * through %s.
     */
    public static final String METHOD_MAKERS = "api/vehicle_search/mark";
    public static final String METHOD_MAKER_MODEL = "api/vehicle_search";
    public static final String METHOD_MODELS = "api/vehicle_search/model";
    public static final String METHOD_MODIFICATIONS = "api/vehicle_search/modifications";
    public static final String METHOD_YEARS = "api/vehicle_search/years";
    public static final String METHOD_SEARCH_AUTOBOX = "api/vehicle_search/search/autobox/%s";
    public static final String METHOD_SEARCH_ENGINE = "api/vehicle_search/search/engine/%s";
    public static final String METHOD_SEARCH_GEARBOX = "api/vehicle_search/search/gearbox/%s";
    public static final String METHOD_SEARCH_MAKER = "api/vehicle_search/search/mark/%s";
    public static final String METHOD_SEARCH_MODEL = "api/vehicle_search/search/model/%s";
    /**
     * Used for every call; the constructor doesn't check it, so a null client fails with
     * NullPointerException at the first request.
     */
    public final OkHttpClient httpClient;

    public VehicleGatewayImpl(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Blocks until the response arrives and returns its body text whatever the HTTP status,
     * leaving the converter to judge it; an IOException is rethrown unchecked.
     */
    private String executeRequest(Request request) {
        try {
            final Call call = httpClient.newCall(request);
            final Response response = call.execute();
            return response.body().string();
        } catch (IOException e) {
            throw VehicleGatewayImpl.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Пробрасывает проверяемое исключение без объявления в сигнатуре
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }

    /**
     * Кодирует строку как один сегмент пути
     */
    private static String encodeSegment(String query) {
        // Rejects "." and ".." because OkHttp's path builder treats them as dot segments and would
        // drop them or climb a level instead of sending them.
        checkArgument(!".".equals(query) && !"..".equals(query));
        try {
            // URLEncoder uses form encoding, which turns spaces into "+", so those become %20; a
            // literal plus was already "%2B" and is left alone. Example: "bmw x5/m" becomes
            // "bmw%20x5%2Fm", which stays one segment.
            return URLEncoder.encode(String.valueOf(query), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw VehicleGatewayImpl.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * The base URL is read from Config on every call.
     */
    private HttpUrl getBaseUrl(String method, Map<String, String> query) {
        return getBaseUrl(method, query, Config.getBaseUrlInsurance());
    }

    private HttpUrl getBaseUrl(String method, Map<String, String> query, String baseUrl) {
        // HttpUrl.parse returns null for a malformed base URL, which then fails here with
        // NullPointerException. addEncodedPathSegments splits the method on "/" and keeps existing
        // escapes, so the %20 from encodeSegment is not encoded twice.
        final HttpUrl.Builder builder = HttpUrl.parse(baseUrl)
                .newBuilder()
                .addEncodedPathSegments(method);

        // A null map adds no parameters; OkHttp encodes each value, and parameter order follows
        // the map's iteration.
        if (query != null) {
            for (String key : query.keySet()) {
                builder.addQueryParameter(key, query.get(key));
            }
        }
        return builder.build();
    }

    private Request getGetRequest(String method, Map<String, String> params) {
        final HttpUrl url = getBaseUrl(method, params);

        // Request.Builder defaults to GET when no method is set.
        return new Request.Builder()
                .url(url)
                .build();
    }

    /**
     * Each list query rejects null arguments through checkNotNull before any request is built.
     */
    @Override
    public List<Pair<Maker, Model>> queryMakerAndModels(String query) {
        checkNotNull(query);

        return requestGet(METHOD_MAKER_MODEL,
                new MakerAndModelsParamsBuilder(query).buildQueryParams(),
                new MakerAndModelsConverter());
    }

    @Override
    public List<Maker> queryMakers(String query) {
        checkNotNull(query);

        return requestGet(METHOD_MAKERS,
                new MakersParamsBuilder(query).buildQueryParams(),
                new MakersConverter());
    }

    @Override
    public List<Model> queryModels(String markId, String query) {
        checkNotNull(query);
        checkNotNull(markId);

        return requestGet(METHOD_MODELS,
                new ModelsParamsBuilder(markId, query).buildQueryParams(),
                new ModelsConverter());
    }

    @Override
    public List<Modification> queryModifications(String modelId, int year) {
        checkNotNull(modelId);
        // Zero or negative years are rejected before the request, e.g. 0 fails checkArgument.
        checkArgument(year > 0);

        return requestGet(METHOD_MODIFICATIONS,
                new ModificationsParamsBuilder(modelId, year).buildQueryParams(),
                new ModificationsConverter());
    }

    @Override
    public List<Year> queryYears(String query) {
        checkNotNull(query);

        return requestGet(METHOD_YEARS,
                new YearsParamsBuilder(query).buildQueryParams(),
                new YearsConverter());
    }

    /**
     * Shared by every public query: builds the GET URL, then runs the request and converts the
     * body.
     */
    private <T> T requestGet(String method, Map<String, String> params, Converter<T, ?> converter) {
        return request(getGetRequest(method, params), converter);
    }

    /**
     * Public entry point for any prebuilt request; a GatewayException or ValidationException from
     * the converter reaches the caller unchanged.
     */
    public <T> T request(Request request, Converter<T, ?> converter) {
        final String response = executeRequest(request);
        return converter.convert(response);
    }

    @Override
    public Autobox searchAutobox(String query) {
        // The query is escaped into a single path segment. These search methods do no null check,
        // and a null query becomes the text "null".
        return requestGet(String.format(METHOD_SEARCH_AUTOBOX, encodeSegment(query)),
                new DefaultParamsBuilder().buildQueryParams(), new AutoboxConverter());
    }

    @Override
    public Engine searchEngine(String query) {
        return requestGet(String.format(METHOD_SEARCH_ENGINE, encodeSegment(query)),
                new DefaultParamsBuilder().buildQueryParams(), new EngineConverter());
    }

    @Override
    public Gearbox searchGearbox(String query) {
        return requestGet(String.format(METHOD_SEARCH_GEARBOX, encodeSegment(query)),
                new DefaultParamsBuilder().buildQueryParams(), new GearboxConverter());
    }

    @Override
    public Maker searchMaker(String query) {
        // Example: "Land Rover" requests api/vehicle_search/search/mark/Land%20Rover with the
        // parameters from DefaultParamsBuilder.
        return requestGet(String.format(METHOD_SEARCH_MAKER, encodeSegment(query)),
                new DefaultParamsBuilder().buildQueryParams(), new MakerConverter());
    }

    @Override
    public Model searchModel(String query) {
        // As in the other search methods, a query of "." or ".." fails checkArgument before any
        // request is sent.
        return requestGet(String.format(METHOD_SEARCH_MODEL, encodeSegment(query)),
                new DefaultParamsBuilder().buildQueryParams(), new ModelConverter());
    }
}
