import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a pack file from the program's archive: a resource at the root of the JAR.
 */
class ArchiveReader {
	InputStream in;

	/**
	 * Opens the named entry with the given mode and skips offset bytes. Returns false when there
	 * is no such entry.
	 */
	boolean open(String name, int mode, int offset) {
		in = FileOpener.open(name, mode);
		if (in == null) {
			return false;
		}
		try {
			in.skip(offset);
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * The byte count of the named entry, or 0 when there is none.
	 */
	int size(String name) {
		InputStream counted = FileOpener.open(name, 0);
		int size = 0;
		try {
			while (counted != null && counted.read() >= 0) {
				size++;
			}
			if (counted != null) {
				counted.close();
			}
		} catch (IOException e) {
			return 0;
		}
		return size;
	}

	/**
	 * Reads size bytes of the open entry into buffer; false when fewer could be read.
	 */
	boolean read(byte[] buffer, int size) {
		int done = 0;
		try {
			while (done < size) {
				int n = in.read(buffer, done, size - done);
				if (n < 0) {
					return false;
				}
				done += n;
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	void close() {
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
		}
		in = null;
	}
}
