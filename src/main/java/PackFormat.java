/**
 * The kinds of pack source that PackLoader.loadEntry takes: 0, the built-in tables, and 2, a pack
 * file.
 */
class PackFormat {
	/**
	 * Returns the kind itself where it is 0 or 2, and -1 for any other.
	 */
	static byte kindOf(int kind) {
		if (kind == 0 || kind == 2) {
			return (byte) kind;
		}
		return -1;
	}
}
