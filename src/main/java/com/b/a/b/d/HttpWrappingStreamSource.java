/*
 * Opens the stream through the wrapped ImageDownloader, then wraps it in FlushedInputStream only
 * when Scheme.ofUri classifies the url as HTTP or HTTPS; other schemes pass through as opened.
 */
package com.b.a.b.d;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class HttpWrappingStreamSource implements ImageDownloader {
	private final ImageDownloader wrapped;

	public HttpWrappingStreamSource(final ImageDownloader wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public InputStream getStream(final String url, final Object extra) throws IOException {
		InputStream is = wrapped.getStream(url, extra);
		switch (ImageDownloader.Scheme.ofUri(url)) {
		case HTTP:
		case HTTPS:
			is = new FlushedInputStream(is);
			break;
		}
		return is;
	}

}
