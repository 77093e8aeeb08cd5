/**
 * One stage of a pack slot.
 */
class SlotCell {
	PackSlot slot;
	int stage;

	SlotCell(PackSlot slot, int stage) {
		this.slot = slot;
		this.stage = stage;
	}

	/**
	 * Writes the stage's marker range into c where the slot's line has one, and returns c.
	 */
	Cache load(Cache c) {
		if (slot.numbers.length >= stage * 2 + 2) {
			c.m_markFrom = slot.getValue(stage, 0);
			c.m_markTo = slot.getValue(stage, 1);
		}
		return c;
	}
}
