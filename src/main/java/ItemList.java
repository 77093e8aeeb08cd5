/**
 * The lines of a text. A line ends at '\n'; a '\r' before it is dropped.
 */
class ItemList {
	String[] lines;

	ItemList(String text, int length) {
		int count = 1;
		for (int i = 0; i < length; i++) {
			if (text.charAt(i) == '\n') {
				count++;
			}
		}
		lines = new String[count];
		int start = 0;
		int line = 0;
		for (int i = 0; i <= length; i++) {
			if (i == length || text.charAt(i) == '\n') {
				int end = i;
				if (end > start && text.charAt(end - 1) == '\r') {
					end--;
				}
				lines[line++] = text.substring(start, end);
				start = i + 1;
			}
		}
	}

	int count() {
		return lines.length;
	}

	/**
	 * Returns line index, cut to max characters. Past the last line, the caller's line comes back
	 * unchanged.
	 */
	String read(int index, String line, int max) {
		if (index >= lines.length) {
			return line;
		}
		if (lines[index].length() > max) {
			return lines[index].substring(0, max);
		}
		return lines[index];
	}
}
