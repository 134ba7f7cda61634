package fileloader;

import d3.h_2;
import d3.j_2;

import f3.w_2;

import java.io.File;
import java.io.IOException;

public final class FileLoaderFactory implements j_2
{
	/**
	 * Every File is accepted. Options are not consulted.
	 */
	@Override
	public final boolean a(Object p, h_2 options) throws IOException
	{
		File file = (File) p;
		return true;
	}

	/**
	 * Width, height and options are ignored. The fetcher yields the File itself.
	 */
	@Override
	public final w_2 b(Object p, int i, int i2, h_2 options) throws IOException {
		File file = (File) p;
		return new FileDataFetcher(file);
	}
}
