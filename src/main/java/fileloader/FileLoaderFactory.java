/*
 * A Glide ResourceDecoder that accepts every input and wraps it in a FileDataFetcher, ignoring
 * width, height and options.
 */
package fileloader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.IOException;

public final class FileLoaderFactory implements ResourceDecoder
{
	@Override
	public final boolean handles(Object p, Options options) throws IOException
	{
		// The cast throws ClassCastException if the input is not a File.
		File file = (File) p;
		return true;
	}

	@Override
	public final Resource decode(Object p, int i, int i2, Options options) throws IOException {
		File file = (File) p;
		return new FileDataFetcher(file);
	}
}
