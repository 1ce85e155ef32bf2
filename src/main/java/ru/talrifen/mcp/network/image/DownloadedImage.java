/*
 * Mutable holder returned by ImageConnector.download, pairing the image content stream with its
 * last-modified Time; both fields stay null until set.
 */
package ru.talrifen.mcp.network.image;

import java.io.InputStream;

import ru.tinkoff.core.model.time.Time;

public class DownloadedImage {
	private InputStream data;
	private Time lastModified;

	public InputStream getData() {
		return data;
	}

	public void setData(InputStream data) {
		this.data = data;
	}

	public Time getLastModified() {
		return lastModified;
	}

	public void setLastModified(Time lastModified) {
		this.lastModified = lastModified;
	}
}
