/**
 * Reads numbers out of "key=field,field,..." lines.
 */
class NumberParser {
	/**
	 * Where reading stands: parseInt starts at it and leaves it past the digits it read, and
	 * parseField leaves it where the first field after start ends.
	 */
	static int end;

	/**
	 * Returns the number at the head of field 'field', counting fields from start and splitting
	 * them on ','. A missing field, or one that does not start with a number, gives 0.
	 */
	static int parseField(int field, String s, int start) {
		end = start;
		for (int f = 0; f < field && end < s.length(); f++) {
			end = fieldEnd(s, end) + 1;
		}
		int value = parseInt(s);
		end = fieldEnd(s, start);
		return value;
	}

	static int fieldEnd(String s, int from) {
		int i = s.indexOf(',', from);
		return i < 0 ? s.length() : i;
	}

	/**
	 * Reads an optional '-' and the digits of s from end.
	 */
	static int parseInt(String s) {
		boolean negative = end < s.length() && s.charAt(end) == '-';
		if (negative) {
			end++;
		}
		int value = 0;
		for (; end < s.length() && s.charAt(end) >= '0' && s.charAt(end) <= '9'; end++) {
			value = value * 10 + s.charAt(end) - '0';
		}
		return negative ? -value : value;
	}
}
