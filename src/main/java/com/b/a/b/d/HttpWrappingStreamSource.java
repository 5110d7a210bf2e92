/*
 * Opens the stream through the wrapped b, then wraps it in com.b.a.b.a.b only when a.a classifies
 * the url as HTTP or HTTPS; other schemes pass through as opened.
 */
package com.b.a.b.d;

import java.io.IOException;
import java.io.InputStream;

public class HttpWrappingStreamSource implements b {
	private final b wrapped;

	public HttpWrappingStreamSource(final b wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public InputStream a(final String url, final Object extra) throws IOException {
		InputStream is = wrapped.a(url, extra);
		switch (a.a(url)) {
		case HTTP:
		case HTTPS:
			is = new com.b.a.b.a.b(is);
			break;
		}
		return is;
	}

}
