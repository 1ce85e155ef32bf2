/*
 * Contract for sending API calls, GET or POST, with or without authorization, against a
 * RequestEndpoint with extra string arguments. Prod variants return the response body as an
 * InputStream and debug variants as a String; Transport chooses between them with its debug flag
 * and hands either to ResponseParser.
 */
package ru.talrifen.mcp.network;

import java.io.InputStream;
import java.util.Map;

import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.network.exception.ServerUnavailableException;

public interface RequestHandler {

    InputStream doGetProd(RequestEndpoint requestEndpoint, String... data) throws ServerUnavailableException;

    InputStream doGetProdAuthorized(RequestEndpoint requestEndpoint, String... data) throws ServerUnavailableException;

    /**
     * Takes a full URL instead of a RequestEndpoint and declares the broader ServerException
     * rather than ServerUnavailableException.
     */
    String wildRequestFromURL(String url, String... data) throws ServerException;

    String doGetDebug(RequestEndpoint requestEndpoint, String... data) throws ServerUnavailableException;

    String doGetDebugAuthorized(RequestEndpoint requestEndpoint, String... data) throws ServerUnavailableException;

    String doPostDebug(RequestEndpoint requestEndpoint, Map<String, ?> params, String... data) throws ServerUnavailableException;

    InputStream doPostProd(RequestEndpoint requestEndpoint, Map<String, ?> params, String... data) throws ServerUnavailableException;

    String doPostDebugAuthorized(RequestEndpoint requestEndpoint, Map<String, ?> params, String... data) throws ServerUnavailableException;

    InputStream doPostProdAuthorized(RequestEndpoint requestEndpoint, Map<String, ?> params, String... data) throws ServerUnavailableException;

}
