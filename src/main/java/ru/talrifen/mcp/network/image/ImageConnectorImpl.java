/*
 * Implements ImageConnector by sending every download through one Transport. The Transport is
 * built once in the constructor from the context, session provider, base API URL, rooted-device
 * flag, debug flag and parser listener.
 */
package ru.talrifen.mcp.network.image;

import android.content.Context;

import ru.talrifen.mcp.network.CoreRequestHandler;
import ru.talrifen.mcp.network.Transport;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.network.parse.ResponseParser;

public class ImageConnectorImpl implements ImageConnector {
	private final Transport transport;

	public ImageConnectorImpl(Context context, CoreRequestHandler.SessionProvider sessionProvider,
									 String baseApiUrl, boolean isDeviceRooted, boolean debug,
									 ResponseParser.ResponseParserEventListener listener) {
		transport = new Transport(context, sessionProvider, baseApiUrl, isDeviceRooted, debug, listener);
	}

	@Override
	public DownloadedImage download(String link, long lastModified) throws ServerException {
		// The lastModified value is passed through unchanged, and the result or ServerException
		// comes straight from Transport with no wrapping or retry here.
		return transport.downloadImage(link, lastModified);
	}
}
