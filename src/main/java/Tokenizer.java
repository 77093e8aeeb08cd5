/**
 * Splits a line into fields on any of the given delimiters.
 */
class Tokenizer {
	/**
	 * The field count of the line split last.
	 */
	static int fieldCount;
	Token token;

	/**
	 * Splits line from position (from 0 where position is negative) and returns the position the
	 * next line starts at, 0, or -1 where nothing is left to split.
	 */
	int tokenize(char[] line, int position, char[] delimiters) {
		int start = position < 0 ? 0 : position;
		if (start >= line.length) {
			fieldCount = 0;
			token = null;
			return -1;
		}
		fieldCount = 1;
		for (int i = start; i < line.length; i++) {
			for (int d = 0; d < delimiters.length; d++) {
				if (line[i] == delimiters[d]) {
					fieldCount++;
				}
			}
		}
		token = new Token();
		return 0;
	}

	/**
	 * Drops the token of a line that the caller does not use.
	 */
	void skip(Token t) {
		if (token == t) {
			token = null;
		}
	}
}
