/*
 * Wraps another b and refuses urls that a.a classifies as HTTP or HTTPS by throwing
 * IllegalStateException; every other url is delegated unchanged to the wrapped source.
 */
package com.b.a.b.d;

import java.io.IOException;
import java.io.InputStream;

public class BlockingHttpStreamSource implements b {
	private final b wrapped;

	public BlockingHttpStreamSource(final b wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public InputStream a(final String url, final Object extra) throws IOException {
		switch (a.a(url)) {
		case HTTP:
		case HTTPS:
			throw new IllegalStateException();
		default:
			return wrapped.a(url, extra);
		}
	}

}
