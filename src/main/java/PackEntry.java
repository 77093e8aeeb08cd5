/**
 * One picture pack: its header and its slices, two for each difference group.
 */
class PackEntry {
	/**
	 * The board has room for 14 groups of two slices.
	 */
	static final int MAX_SLICES = 28;

	PackHeader header = new PackHeader();
	ObjectSpec[] slots = new ObjectSpec[MAX_SLICES];

	PackEntry() {
		for (int i = 0; i < MAX_SLICES; i++) {
			slots[i] = new ObjectSpec();
		}
	}
}
