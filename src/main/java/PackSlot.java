/**
 * One pack of the level tables. Its line in the pack file holds a pair of numbers for each stage,
 * the marker range of that stage: "0,5,2,8,5,10" gives stage 0 the range 0 to 5, stage 1 2 to 8
 * and stage 2 5 to 10. A slot also keeps a value that its owner sets.
 */
class PackSlot {
	int index;
	int[] numbers = new int[0];
	int value;

	void setIndex(int i) {
		index = i;
	}

	/**
	 * Reads the numbers of the given line; past the last line the slot keeps none.
	 */
	void load(ItemList list, int line) {
		String text = list.read(line, "", 4096);
		Tokenizer tokenizer = new Tokenizer();
		if (tokenizer.tokenize(text.toCharArray(), 0, new char[] { ',' }) < 0) {
			return;
		}
		numbers = new int[Tokenizer.fieldCount];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = NumberParser.parseField(i, text, 0);
		}
	}

	/**
	 * Number j of stage i's pair.
	 */
	int getValue(int i, int j) {
		return numbers[i * 2 + j];
	}

	int readField(int j) {
		return numbers[j];
	}

	void setValue(int i) {
		value = i;
	}

	byte readByte() {
		return (byte) value;
	}

	boolean isFlag() {
		return value != 0;
	}

	SlotCell getCell(byte b) {
		return new SlotCell(this, b);
	}

	int getState() {
		return value;
	}

	byte readByteAt(int j) {
		return (byte) numbers[j];
	}
}
