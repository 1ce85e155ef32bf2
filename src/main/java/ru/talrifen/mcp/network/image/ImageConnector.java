package ru.talrifen.mcp.network.image;

import ru.talrifen.mcp.network.exception.ServerException;

public interface ImageConnector {
	/**
	 * Скачивает картинку.
	 * @param link адрес файла
	 * @param lastModified время когда файл последний раз был скачан на клиент
	 * @return скачанный файл
	 * @throws ru.talrifen.mcp.network.exception.ServerException
	 */
	DownloadedImage download(String link, long lastModified) throws ServerException;
}
