package fileloader;

import f3.w_2;

import java.io.File;

public final class FileDataFetcher implements w_2
{
	public final Object file;

	/**
	 * Null is rejected here, so get never returns null.
	 */
	public FileDataFetcher(File file) {
		if (file == null) {
			throw new NullPointerException("Argument must not be null");
		}
		this.file = file;
	}

	@Override
	public final void c() { }

	@Override
	public final Object get() {
		return file;
	}

	@Override
	public final Class<File> b() {
		// Reports the runtime class of the held file.
		return (Class<File>) file.getClass();
	}

	@Override
	public final int getSize() {
		// Fixed size of 1, whatever the file.
		return 1;
	}
}
