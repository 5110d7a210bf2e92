/*
 * Wraps another ImageDownloader and refuses urls that Scheme.ofUri classifies as HTTP or HTTPS by throwing
 * IllegalStateException; every other url is delegated unchanged to the wrapped source.
 */
package com.b.a.b.d;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class BlockingHttpStreamSource implements ImageDownloader {
	private final ImageDownloader wrapped;

	public BlockingHttpStreamSource(final ImageDownloader wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public InputStream getStream(final String url, final Object extra) throws IOException {
		switch (ImageDownloader.Scheme.ofUri(url)) {
		case HTTP:
		case HTTPS:
			throw new IllegalStateException();
		default:
			return wrapped.getStream(url, extra);
		}
	}

}
