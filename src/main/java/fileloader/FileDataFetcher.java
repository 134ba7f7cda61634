/*
 * A Glide Resource holding a File: get returns it, its runtime class is the resource class, the
 * size is reported as 1 and recycle does nothing.
 */
package fileloader;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public final class FileDataFetcher implements Resource
{
	public final Object file;

	public FileDataFetcher(File file) {
		// Rejecting null here lets getResourceClass call getClass without a check.
		if (file == null) {
			throw new NullPointerException("Argument must not be null");
		}
		this.file = file;
	}

	@Override
	public final void recycle() { }

	@Override
	public final Object get() {
		return file;
	}

	@Override
	public final Class<File> getResourceClass() {
		return (Class<File>) file.getClass();
	}

	@Override
	public final int getSize() {
		return 1;
	}
}
