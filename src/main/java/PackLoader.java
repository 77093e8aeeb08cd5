/**
 * Builds a set of packs, each a background image name plus named objects with x, y, hitX and hitY
 * values, and a shared array of PackSlot objects, then serves them to callers. loadEntry routes by
 * kind either to loadPacks, which fills everything from the built-in backgroundNames and
 * objectTable arrays, or to loadCompressed, which reads an archive into a string and parses it
 * line by line in parseHeader. All state lives in static fields, so every PackLoader instance sees
 * and overwrites the same config, packs and slots. The slot accessors need a completed load to
 * have built slots, and the current-slot ones also need setCurrentIndex to pick an index inside
 * that array.
 */
class PackLoader {

	/**
	 * Replaced by every constructor call; its packPrefix, levelIndex, objectsPerPack and packCount
	 * are set by initPacks or by a pack_header line in parseHeader.
	 */
	static LoaderConfig config;
	/**
	 * One entry per pack, packCount long; null after reset until the next load allocates it.
	 */
	static PackEntry[] packs;
	/**
	 * Pack that parseHeader is currently filling; a pack_header line resets it to 0, and it
	 * advances each time a pack's object count is reached.
	 */
	static int currentPackIndex;
	/**
	 * Next slot position within the current pack; back_img and obj_count lines reset it to 0, and
	 * each object line uses it and then increments it.
	 */
	static int objectIndex;
	/**
	 * Slot chosen for the current-slot accessors; the constructor sets it to 255, which is past
	 * the end of a slots array built with objectsPerPack 10, so setCurrentIndex must run first.
	 */
	static int currentIndex;
	/**
	 * Holds objectsPerPack PackSlot objects, built only at the end of initPacks or once
	 * parseHeader has read every pack; null after reset.
	 */
	static PackSlot[] slots;
	/**
	 * With String.format, pack number 5 yields pack_05.txt, since %02d pads to at least two
	 * digits.
	 */
	static final String packFileFormat = "pack_%02d.txt";
	/**
	 * Lines starting with this prefix set config and allocate packs; their fields are read from
	 * index 12, just past the equals sign.
	 */
	static final String headerKey = "pack_header";
	/**
	 * Starts a pack's section: it names that pack's background and restarts objectIndex.
	 */
	static final String backImgKey = "back_img";
	/**
	 * Its value is taken from indexes 10 and 11 only, so the count is read as exactly two
	 * characters.
	 */
	static final String objCountKey = "obj_count";
	/**
	 * Object lines carry a name and four numbers, read from index 7 on.
	 */
	static final String objectKey = "object";

	/**
	 * Background for pack i in initPacks, one name for each of the 15 packs it creates.
	 */
	static String[] backgroundNames = { "02_01_bg.png", "02_02_bg.png", "02_03_bg.png", "02_04_bg.png", "02_05_bg.png",
			"02_06_bg.png", "02_07_bg.png", "02_08_bg.png", "02_09_bg.png", "02_10_bg.png", "02_11_bg.png",
			"02_12_bg.png", "02_13_bg.png", "02_14_bg.png", "02_15_bg.png" };

	/**
	 * Row i lists pack i's objects as name, x, y, hitX, hitY. A row's length becomes that pack's
	 * count: 28 for rows 0, 5, 7 and 8, and 20 for the rest. Slot order follows array position,
	 * not the number in the file name, so in row 11 the name 02_12_07.png lands in slot 14.
	 */
	static ObjectSpec[][] objectTable = {
			{ makeObjectSpec("02_01_01.png", 32, 41, 1, 1), makeObjectSpec("02_01_02.png", 0, 32, 33, 10),
					makeObjectSpec("02_01_03.png", 89, 98, 1, 1), makeObjectSpec("02_01_04.png", 76, 84, 14, 15),
					makeObjectSpec("02_01_05.png", 170, 43, 1, 1), makeObjectSpec("02_01_06.png", 156, 36, 15, 8),
					makeObjectSpec("02_01_07.png", 70, 26, 1, 1), makeObjectSpec("02_01_08.png", 47, 15, 24, 12),
					makeObjectSpec("02_01_09.png", 207, 34, 1, 1), makeObjectSpec("02_01_10.png", 187, 16, 21, 19),
					makeObjectSpec("02_01_11.png", 207, 62, 1, 1), makeObjectSpec("02_01_12.png", 200, 56, 8, 8),
					makeObjectSpec("02_01_13.png", 178, 78, 1, 1), makeObjectSpec("02_01_14.png", 173, 69, 6, 10),
					makeObjectSpec("02_01_15.png", 131, 40, 1, 1), makeObjectSpec("02_01_16.png", 114, 33, 18, 8),
					makeObjectSpec("02_01_17.png", 127, 63, 1, 1), makeObjectSpec("02_01_18.png", 96, 49, 32, 15),
					makeObjectSpec("02_01_19.png", 130, 4, 1, 1), makeObjectSpec("02_01_20.png", 121, 0, 10, 5),
					makeObjectSpec("02_01_21.png", 207, 110, 1, 1), makeObjectSpec("02_01_22.png", 198, 101, 10, 10),
					makeObjectSpec("02_01_23.png", 42, 91, 1, 1), makeObjectSpec("02_01_24.png", 15, 61, 28, 31),
					makeObjectSpec("02_01_25.png", 222, 7, 1, 1), makeObjectSpec("02_01_26.png", 206, 4, 17, 4),
					makeObjectSpec("02_01_27.png", 160, 105, 1, 1), makeObjectSpec("02_01_28.png", 149, 101, 12, 5) },
			{ makeObjectSpec("02_02_01.png", 52, 27, 10, 10), makeObjectSpec("02_02_02.png", 52, 27, 10, 10),
					makeObjectSpec("02_02_03.png", 67, 159, 8, 13), makeObjectSpec("02_02_04.png", 67, 159, 8, 13),
					makeObjectSpec("02_02_05.png", 30, 186, 11, 7), makeObjectSpec("02_02_06.png", 30, 186, 11, 7),
					makeObjectSpec("02_02_07.png", 50, 196, 11, 17), makeObjectSpec("02_02_08.png", 50, 196, 11, 17),
					makeObjectSpec("02_02_09.png", 44, 30, 1, 1), makeObjectSpec("02_02_10.png", 36, 21, 8, 10),
					makeObjectSpec("02_02_11.png", 109, 143, 1, 1), makeObjectSpec("02_02_12.png", 101, 127, 9, 17),
					makeObjectSpec("02_02_13.png", 81, 74, 1, 1), makeObjectSpec("02_02_14.png", 75, 60, 7, 15),
					makeObjectSpec("02_02_15.png", 31, 117, 1, 1), makeObjectSpec("02_02_16.png", 24, 110, 8, 8),
					makeObjectSpec("02_02_17.png", 90, 198, 1, 1), makeObjectSpec("02_02_18.png", 75, 193, 16, 6),
					makeObjectSpec("02_02_19.png", 44, 236, 1, 1), makeObjectSpec("02_02_20.png", 37, 227, 8, 15) },
			{ makeObjectSpec("02_03_01.png", 27, 84, 16, 14), makeObjectSpec("02_03_02.png", 27, 84, 16, 14),
					makeObjectSpec("02_03_03.png", 77, 74, 8, 8), makeObjectSpec("02_03_04.png", 77, 74, 8, 8),
					makeObjectSpec("02_03_05.png", 88, 21, 8, 9), makeObjectSpec("02_03_06.png", 88, 21, 8, 9),
					makeObjectSpec("02_03_07.png", 105, 29, 16, 15), makeObjectSpec("02_03_08.png", 105, 29, 16, 15),
					makeObjectSpec("02_03_09.png", 97, 109, 12, 9), makeObjectSpec("02_03_10.png", 97, 109, 12, 9),
					makeObjectSpec("02_03_11.png", 126, 87, 12, 8), makeObjectSpec("02_03_12.png", 126, 87, 12, 8),
					makeObjectSpec("02_03_13.png", 137, -3, 8, 13), makeObjectSpec("02_03_14.png", 137, -3, 8, 13),
					makeObjectSpec("02_03_15.png", 171, 9, 12, 13), makeObjectSpec("02_03_16.png", 171, 9, 12, 13),
					makeObjectSpec("02_03_17.png", 201, 70, 8, 11), makeObjectSpec("02_03_18.png", 201, 70, 8, 11),
					makeObjectSpec("02_03_19.png", 179, 93, 12, 8), makeObjectSpec("02_03_20.png", 179, 93, 12, 8) },
			{ makeObjectSpec("02_04_01.png", 175, 71, 7, 9), makeObjectSpec("02_04_02.png", 175, 71, 7, 9),
					makeObjectSpec("02_04_03.png", 205, 41, 17, 14), makeObjectSpec("02_04_04.png", 205, 41, 17, 14),
					makeObjectSpec("02_04_05.png", 177, 49, 6, 11), makeObjectSpec("02_04_06.png", 177, 49, 6, 11),
					makeObjectSpec("02_04_07.png", 75, 50, 9, 6), makeObjectSpec("02_04_08.png", 75, 50, 9, 6),
					makeObjectSpec("02_04_09.png", 117, 105, 23, 8), makeObjectSpec("02_04_10.png", 117, 105, 23, 8),
					makeObjectSpec("02_04_11.png", 40, 90, 8, 12), makeObjectSpec("02_04_12.png", 40, 90, 8, 12),
					makeObjectSpec("02_04_13.png", 20, 21, 11, 16), makeObjectSpec("02_04_14.png", 20, 21, 11, 16),
					makeObjectSpec("02_04_15.png", 128, 20, 9, 14), makeObjectSpec("02_04_16.png", 128, 20, 9, 14),
					makeObjectSpec("02_04_17.png", 89, 92, 7, 10), makeObjectSpec("02_04_18.png", 89, 92, 7, 10),
					makeObjectSpec("02_04_19.png", 130, 0, 35, 5), makeObjectSpec("02_04_20.png", 130, 0, 35, 5) },
			{ makeObjectSpec("02_05_01.png", 179, 30, 1, 1), makeObjectSpec("02_05_02.png", 173, 20, 7, 11),
					makeObjectSpec("02_05_03.png", 133, 67, 1, 1), makeObjectSpec("02_05_04.png", 75, 52, 59, 16),
					makeObjectSpec("02_05_05.png", 190, 15, 1, 1), makeObjectSpec("02_05_06.png", 181, 0, 10, 11),
					makeObjectSpec("02_05_07.png", 146, 48, 1, 1), makeObjectSpec("02_05_08.png", 137, 40, 10, 9),
					makeObjectSpec("02_05_09.png", 67, 12, 1, 1), makeObjectSpec("02_05_10.png", 56, 0, 12, 13),
					makeObjectSpec("02_05_11.png", 14, 28, 1, 1), makeObjectSpec("02_05_12.png", 3, 17, 12, 12),
					makeObjectSpec("02_05_13.png", 155, 72, 1, 1), makeObjectSpec("02_05_14.png", 150, 66, 6, 7),
					makeObjectSpec("02_05_15.png", 217, 69, 1, 1), makeObjectSpec("02_05_16.png", 205, 57, 13, 13),
					makeObjectSpec("02_05_17.png", 134, 9, 1, 1), makeObjectSpec("02_05_18.png", 110, 0, 25, 10),
					makeObjectSpec("02_05_19.png", 111, 13, 1, 1), makeObjectSpec("02_05_20.png", 111, 13, 1, 1) },
			{ makeObjectSpec("02_06_01.png", 59, 29, 1, 1), makeObjectSpec("02_06_02.png", 45, 21, 15, 9),
					makeObjectSpec("02_06_03.png", 103, 141, 1, 1), makeObjectSpec("02_06_04.png", 92, 129, 12, 13),
					makeObjectSpec("02_06_05.png", 90, 174, 1, 1), makeObjectSpec("02_06_06.png", 84, 170, 7, 5),
					makeObjectSpec("02_06_07.png", 40, 202, 1, 1), makeObjectSpec("02_06_08.png", 28, 191, 13, 12),
					makeObjectSpec("02_06_09.png", 9, 42, 1, 1), makeObjectSpec("02_06_10.png", 0, 23, 10, 20),
					makeObjectSpec("02_06_11.png", 67, 182, 1, 1), makeObjectSpec("02_06_12.png", 60, 179, 8, 4),
					makeObjectSpec("02_06_13.png", 19, 133, 1, 1), makeObjectSpec("02_06_14.png", 13, 99, 7, 35),
					makeObjectSpec("02_06_15.png", 89, 190, 1, 1), makeObjectSpec("02_06_16.png", 83, 184, 7, 7),
					makeObjectSpec("02_06_17.png", 97, 54, 1, 1), makeObjectSpec("02_06_18.png", 89, 50, 9, 5),
					makeObjectSpec("02_06_19.png", 48, 81, 7, 25), makeObjectSpec("02_06_20.png", 48, 81, 7, 25),
					makeObjectSpec("02_06_21.png", 60, 9, 1, 1), makeObjectSpec("02_06_22.png", 46, 4, 15, 6),
					makeObjectSpec("02_06_23.png", 77, 117, 1, 1), makeObjectSpec("02_06_24.png", 70, 108, 8, 10),
					makeObjectSpec("02_06_25.png", 8, 251, 1, 1), makeObjectSpec("02_06_26.png", 3, 246, 6, 6),
					makeObjectSpec("02_06_27.png", 72, 238, 1, 1), makeObjectSpec("02_06_28.png", 54, 234, 19, 5) },
			{ makeObjectSpec("02_07_01.png", 90, 7, 8, 13), makeObjectSpec("02_07_02.png", 90, 7, 8, 13),
					makeObjectSpec("02_07_03.png", 0, 16, 18, 16), makeObjectSpec("02_07_04.png", 0, 16, 18, 16),
					makeObjectSpec("02_07_05.png", 47, 84, 8, 8), makeObjectSpec("02_07_06.png", 47, 84, 8, 8),
					makeObjectSpec("02_07_07.png", 92, 78, 8, 16), makeObjectSpec("02_07_08.png", 92, 78, 8, 16),
					makeObjectSpec("02_07_09.png", -4, 138, 8, 8), makeObjectSpec("02_07_10.png", -4, 138, 8, 8),
					makeObjectSpec("02_07_11.png", 18, 172, 10, 8), makeObjectSpec("02_07_12.png", 18, 172, 10, 8),
					makeObjectSpec("02_07_13.png", 72, 168, 10, 12), makeObjectSpec("02_07_14.png", 72, 168, 10, 12),
					makeObjectSpec("02_07_15.png", 42, 186, 19, 13), makeObjectSpec("02_07_16.png", 42, 186, 19, 13),
					makeObjectSpec("02_07_17.png", 84, 216, 8, 13), makeObjectSpec("02_07_18.png", 84, 216, 8, 13),
					makeObjectSpec("02_07_19.png", 17, 228, 9, 13), makeObjectSpec("02_07_20.png", 17, 228, 9, 13) },
			{ makeObjectSpec("02_08_01.png", 17, 121, 1, 1), makeObjectSpec("02_08_02.png", 2, 105, 16, 17),
					makeObjectSpec("02_08_03.png", 24, 19, 1, 1), makeObjectSpec("02_08_04.png", 3, 0, 23, 20),
					makeObjectSpec("02_08_05.png", 57, 206, 1, 1), makeObjectSpec("02_08_06.png", 43, 193, 15, 14),
					makeObjectSpec("02_08_07.png", 22, 158, 1, 1), makeObjectSpec("02_08_08.png", 14, 147, 9, 12),
					makeObjectSpec("02_08_09.png", 103, 153, 1, 1), makeObjectSpec("02_08_10.png", 91, 131, 13, 23),
					makeObjectSpec("02_08_11.png", 84, 34, 17, 8), makeObjectSpec("02_08_12.png", 84, 34, 17, 8),
					makeObjectSpec("02_08_13.png", 19, 65, 1, 1), makeObjectSpec("02_08_14.png", 2, 48, 18, 18),
					makeObjectSpec("02_08_15.png", 59, 97, 1, 1), makeObjectSpec("02_08_16.png", 46, 88, 14, 10),
					makeObjectSpec("02_08_17.png", 100, 171, 8, 10), makeObjectSpec("02_08_18.png", 100, 171, 8, 10),
					makeObjectSpec("02_08_19.png", 87, 71, 1, 1), makeObjectSpec("02_08_20.png", 79, 59, 9, 13),
					makeObjectSpec("02_08_21.png", 54, 10, 1, 1), makeObjectSpec("02_08_22.png", 43, 1, 12, 10),
					makeObjectSpec("02_08_23.png", 20, 181, 1, 1), makeObjectSpec("02_08_24.png", 4, 173, 17, 9),
					makeObjectSpec("02_08_25.png", 74, 235, 19, 12), makeObjectSpec("02_08_26.png", 74, 235, 19, 12),
					makeObjectSpec("02_08_27.png", 0, 222, 23, 20), makeObjectSpec("02_08_28.png", 0, 222, 23, 20) },
			{ makeObjectSpec("02_09_01.png", 32, 108, 1, 1), makeObjectSpec("02_09_02.png", 27, 104, 6, 5),
					makeObjectSpec("02_09_03.png", 119, 115, 1, 1), makeObjectSpec("02_09_04.png", 114, 109, 6, 7),
					makeObjectSpec("02_09_05.png", 168, 56, 1, 1), makeObjectSpec("02_09_06.png", 155, 51, 14, 6),
					makeObjectSpec("02_09_07.png", 151, 19, 1, 1), makeObjectSpec("02_09_08.png", 146, 16, 6, 4),
					makeObjectSpec("02_09_09.png", 63, 10, 1, 1), makeObjectSpec("02_09_10.png", 54, 0, 10, 11),
					makeObjectSpec("02_09_11.png", 223, 28, 1, 1), makeObjectSpec("02_09_12.png", 214, 24, 10, 5),
					makeObjectSpec("02_09_13.png", 204, 67, 1, 1), makeObjectSpec("02_09_14.png", 197, 62, 8, 6),
					makeObjectSpec("02_09_15.png", 119, 38, 1, 1), makeObjectSpec("02_09_16.png", 115, 34, 5, 5),
					makeObjectSpec("02_09_17.png", 75, 32, 1, 1), makeObjectSpec("02_09_18.png", 72, 27, 4, 6),
					makeObjectSpec("02_09_19.png", 219, 89, 1, 1), makeObjectSpec("02_09_20.png", 211, 80, 9, 10),
					makeObjectSpec("02_09_21.png", 168, 87, 1, 1), makeObjectSpec("02_09_22.png", 154, 77, 15, 11),
					makeObjectSpec("02_09_23.png", 120, 5, 1, 1), makeObjectSpec("02_09_24.png", 111, 0, 10, 6),
					makeObjectSpec("02_09_25.png", 140, 47, 1, 1), makeObjectSpec("02_09_26.png", 135, 39, 6, 9),
					makeObjectSpec("02_09_27.png", 24, 68, 1, 1), makeObjectSpec("02_09_28.png", 12, 63, 13, 6) },
			{ makeObjectSpec("02_10_01.png", 78, 219, 20, 15), makeObjectSpec("02_10_02.png", 78, 219, 20, 15),
					makeObjectSpec("02_10_03.png", 0, 184, 7, 9), makeObjectSpec("02_10_04.png", 0, 184, 7, 9),
					makeObjectSpec("02_10_05.png", 34, 162, 22, 18), makeObjectSpec("02_10_06.png", 34, 162, 22, 18),
					makeObjectSpec("02_10_07.png", 49, 12, 14, 11), makeObjectSpec("02_10_08.png", 49, 12, 14, 11),
					makeObjectSpec("02_10_09.png", 62, 121, 11, 15), makeObjectSpec("02_10_10.png", 62, 121, 11, 15),
					makeObjectSpec("02_10_11.png", 15, 142, 9, 9), makeObjectSpec("02_10_12.png", 15, 142, 9, 9),
					makeObjectSpec("02_10_13.png", 52, 61, 25, 13), makeObjectSpec("02_10_14.png", 52, 61, 25, 13),
					makeObjectSpec("02_10_15.png", 0, 68, 11, 12), makeObjectSpec("02_10_16.png", 0, 68, 11, 12),
					makeObjectSpec("02_10_17.png", 21, 2, 15, 8), makeObjectSpec("02_10_18.png", 21, 2, 15, 8),
					makeObjectSpec("02_10_19.png", 41, 234, 6, 8), makeObjectSpec("02_10_20.png", 41, 234, 6, 8) },
			{ makeObjectSpec("02_11_01.png", 207, 26, 1, 1), makeObjectSpec("02_11_02.png", 191, 9, 17, 18),
					makeObjectSpec("02_11_03.png", 58, 122, 1, 1), makeObjectSpec("02_11_04.png", 3, 121, 56, 2),
					makeObjectSpec("02_11_05.png", 209, 48, 14, 15), makeObjectSpec("02_11_06.png", 209, 48, 14, 15),
					makeObjectSpec("02_11_07.png", 43, 21, 1, 1), makeObjectSpec("02_11_08.png", 31, 6, 13, 16),
					makeObjectSpec("02_11_09.png", 135, 96, 1, 1), makeObjectSpec("02_11_10.png", 123, 82, 13, 15),
					makeObjectSpec("02_11_11.png", 14, 97, 1, 1), makeObjectSpec("02_11_12.png", 3, 82, 12, 16),
					makeObjectSpec("02_11_13.png", 194, 96, 1, 1), makeObjectSpec("02_11_14.png", 181, 82, 13, 15),
					makeObjectSpec("02_11_15.png", 102, 57, 1, 1), makeObjectSpec("02_11_16.png", 90, 51, 13, 7),
					makeObjectSpec("02_11_17.png", 31, 49, 14, 16), makeObjectSpec("02_11_18.png", 31, 49, 14, 16),
					makeObjectSpec("02_11_19.png", 120, 112, 60, 8), makeObjectSpec("02_11_20.png", 120, 112, 60, 8) },
			{ makeObjectSpec("02_12_01.png", 94, 207, 1, 1), makeObjectSpec("02_12_02.png", 82, 196, 13, 12),
					makeObjectSpec("02_12_03.png", 94, 172, 1, 1), makeObjectSpec("02_12_04.png", 79, 167, 16, 6),
					makeObjectSpec("02_12_05.png", 34, 172, 1, 1), makeObjectSpec("02_12_06.png", 26, 163, 9, 10),
					makeObjectSpec("02_12_09.png", 94, 21, 1, 1), makeObjectSpec("02_12_10.png", 86, 12, 9, 10),
					makeObjectSpec("02_12_11.png", 40, 33, 1, 1), makeObjectSpec("02_12_12.png", 35, 28, 6, 6),
					makeObjectSpec("02_12_13.png", 22, 64, 1, 1), makeObjectSpec("02_12_14.png", 16, 58, 7, 7),
					makeObjectSpec("02_12_15.png", 80, 78, 1, 1), makeObjectSpec("02_12_16.png", 76, 75, 5, 5),
					makeObjectSpec("02_12_07.png", 99, 125, 1, 1), makeObjectSpec("02_12_08.png", 92, 119, 8, 7),
					makeObjectSpec("02_12_17.png", 49, 233, 1, 1), makeObjectSpec("02_12_18.png", 44, 227, 6, 7),
					makeObjectSpec("02_12_19.png", 87, 252, 1, 1), makeObjectSpec("02_12_20.png", 76, 247, 12, 6) },
			{ makeObjectSpec("02_13_01.png", 62, 38, 1, 1), makeObjectSpec("02_13_02.png", 49, 17, 14, 22),
					makeObjectSpec("02_13_03.png", 100, 45, 1, 1), makeObjectSpec("02_13_04.png", 84, 19, 17, 27),
					makeObjectSpec("02_13_05.png", 12, 143, 1, 1), makeObjectSpec("02_13_06.png", 0, 129, 13, 15),
					makeObjectSpec("02_13_09.png", 88, 156, 1, 1), makeObjectSpec("02_13_10.png", 78, 145, 11, 12),
					makeObjectSpec("02_13_11.png", 10, 79, 1, 1), makeObjectSpec("02_13_12.png", 0, 63, 11, 17),
					makeObjectSpec("02_13_15.png", 34, 62, 14, 18), makeObjectSpec("02_13_16.png", 34, 62, 14, 18),
					makeObjectSpec("02_13_13.png", 93, 112, 12, 22), makeObjectSpec("02_13_14.png", 93, 112, 12, 22),
					makeObjectSpec("02_13_07.png", 19, 30, 12, 10), makeObjectSpec("02_13_08.png", 19, 30, 12, 10),
					makeObjectSpec("02_13_19.png", 9, 236, 1, 1), makeObjectSpec("02_13_20.png", 0, 224, 10, 13),
					makeObjectSpec("02_13_17.png", 66, 245, 1, 1), makeObjectSpec("02_13_18.png", 48, 233, 19, 13) },
			{ makeObjectSpec("02_14_01.png", 211, 45, 1, 1), makeObjectSpec("02_14_02.png", 201, 35, 11, 11),
					makeObjectSpec("02_14_03.png", 225, 22, 1, 1), makeObjectSpec("02_14_04.png", 213, 0, 13, 23),
					makeObjectSpec("02_14_05.png", 96, 61, 8, 11), makeObjectSpec("02_14_06.png", 96, 62, 8, 11),
					makeObjectSpec("02_14_07.png", 150, 30, 1, 1), makeObjectSpec("02_14_08.png", 143, 21, 8, 10),
					makeObjectSpec("02_14_09.png", 70, 72, 1, 1), makeObjectSpec("02_14_10.png", 63, 62, 8, 11),
					makeObjectSpec("02_14_11.png", 231, 71, 1, 1), makeObjectSpec("02_14_12.png", 225, 64, 7, 8),
					makeObjectSpec("02_14_13.png", 126, 30, 1, 1), makeObjectSpec("02_14_14.png", 111, 21, 16, 10),
					makeObjectSpec("02_14_15.png", 150, 51, 1, 1), makeObjectSpec("02_14_16.png", 144, 45, 7, 7),
					makeObjectSpec("02_14_17.png", 184, 71, 1, 1), makeObjectSpec("02_14_18.png", 178, 63, 7, 9),
					makeObjectSpec("02_14_19.png", 20, 36, 1, 1), makeObjectSpec("02_14_20.png", 0, 27, 21, 10) },
			{ makeObjectSpec("02_15_01.png", 137, 27, 1, 1), makeObjectSpec("02_15_02.png", 117, 0, 21, 28),
					makeObjectSpec("02_15_03.png", 23, 46, 1, 1), makeObjectSpec("02_15_04.png", 7, 36, 17, 11),
					makeObjectSpec("02_15_05.png", 107, 7, 1, 1), makeObjectSpec("02_15_06.png", 99, 0, 9, 8),
					makeObjectSpec("02_15_07.png", 215, 35, 1, 1), makeObjectSpec("02_15_08.png", 192, 14, 24, 22),
					makeObjectSpec("02_15_09.png", 25, 13, 1, 1), makeObjectSpec("02_15_10.png", 15, 3, 11, 11),
					makeObjectSpec("02_15_11.png", 186, 41, 1, 1), makeObjectSpec("02_15_12.png", 178, 11, 9, 31),
					makeObjectSpec("02_15_13.png", 124, 59, 1, 1), makeObjectSpec("02_15_14.png", 107, 42, 18, 18),
					makeObjectSpec("02_15_15.png", 19, 76, 1, 1), makeObjectSpec("02_15_16.png", 3, 70, 17, 7),
					makeObjectSpec("02_15_17.png", 60, 29, 1, 1), makeObjectSpec("02_15_18.png", 30, 19, 31, 11),
					makeObjectSpec("02_15_19.png", 152, 70, 1, 1), makeObjectSpec("02_15_20.png", 143, 58, 10, 13) } };

	static int spareCount = 0;
	static int spareValue = 0;

	/**
	 * Returns the shared array itself, so changes made by the caller reach every PackLoader.
	 */
	PackEntry[] getPacks() {
		return packs;
	}

	/**
	 * No bounds check here; an index outside the slots array only fails later, in the current-slot
	 * accessors.
	 */
	void setCurrentIndex(int i) {
		currentIndex = i;
	}

	int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Value from the last load: 10 after initPacks, or field 3 of the pack_header line after
	 * parseHeader.
	 */
	int getObjectsPerPack() {
		return config.objectsPerPack;
	}

	/**
	 * Builds one table entry; the fourth and fifth arguments go to hitX and hitY, so
	 * makeObjectSpec with 02_01_02.png, 0, 32, 33, 10 gives x 0, y 32, hitX 33, hitY 10.
	 */
	static ObjectSpec makeObjectSpec(String name, int x, int y, int w, int h) {
		ObjectSpec s = new ObjectSpec();
		s.imageName = name;
		s.x = x;
		s.y = y;
		s.hitX = w;
		s.hitY = h;
		return s;
	}

	/**
	 * Every new instance replaces the shared config with a fresh LoaderConfig and puts
	 * currentIndex back to 255, while packs and slots keep whatever an earlier load left.
	 */
	PackLoader() {
		currentIndex = 255;
		config = new LoaderConfig();
	}

	/**
	 * Drops packs and slots, so the slot accessors fail until the next load; config and the
	 * indexes are left as they are.
	 */
	void reset() {
		packs = null;
		slots = null;
	}

	/**
	 * Returns -1 for a null argument or for any kind that PackFormat.kindOf maps to neither 0 nor
	 * 2; otherwise it passes on the chosen loader's result.
	 */
	int loadEntry(int kind, String arg) {
		if (arg == null) {
			return -1;
		}
		byte type = PackFormat.kindOf(kind);
		if (type == 0) {
			return loadPacks(arg);
		} else if (type == 2) {
			return loadCompressed(arg);
		}
		return -1;
	}

	/**
	 * Reads the whole archive entry named s into one buffer and parses it; returns 0 on success,
	 * or -1 if the entry cannot be opened or read.
	 */
	int loadCompressed(String s) {
		if (s != null) {
			ArchiveReader reader = new ArchiveReader();
			if (reader.open(s, 2, 0)) {
				int size = reader.size(s);
				// The buffer is allocated at exactly the size the reader reports for s.
				byte[] buffer = new byte[size];
				// On a failed read the reader is closed before returning -1.
				if (!reader.read(buffer, size)) {
					reader.close();
					reader = null;
					return -1;
				}
				// new String(buffer) decodes with the platform default charset; the size variable
				// is reused to hold parseHeader's result, which is what gets returned.
				size = parseHeader(new String(buffer), size);
				reader.close();
				reader = null;
				return size;
			}
		}
		return -1;
	}

	/**
	 * Only checks that s can be opened; on success the packs come from initPacks, not from the
	 * file's contents, and the handle is not passed anywhere.
	 */
	int loadPacks(String s) {
		if (s != null) {
			Object handle;
			handle = FileOpener.open(s, 0);
			if (handle == null) {
				return -1;
			}
			int result = initPacks();
			handle = null;
			return result;
		}
		return -1;
	}

	// Fills the packs from the built-in tables instead of a parsed file.
	int initPacks() {
		// Fixed values for the built-in data: 15 packs matching the 15 backgroundNames and
		// objectTable rows, with 10 objects per pack for the slots.
		config.packPrefix = "pack_05";
		config.levelIndex = 1;
		config.objectsPerPack = 10;
		config.packCount = 15;
		// Every PackEntry is created before the loops below index into its header and slots.
		packs = new PackEntry[config.packCount];
		for (int i = 0; i < config.packCount; i++) {
			packs[i] = new PackEntry();
		}

		for (int i = 0; i < config.packCount; i++) {
			packs[i].header.imageName = backgroundNames[i];
			// count comes from the row length, for example 28 for pack 0 and 20 for pack 1.
			packs[i].header.count = objectTable[i].length;
		}

		for (int i = 0; i < config.packCount; i++) {
			// Copies each table field into slot j of the pack; this needs each PackEntry to have
			// room for at least 28 slots.
			for (int j = 0; j < packs[i].header.count; j++) {
				packs[i].slots[j].imageName = objectTable[i][j].imageName;
				packs[i].slots[j].x = objectTable[i][j].x;
				packs[i].slots[j].y = objectTable[i][j].y;
				packs[i].slots[j].hitX = objectTable[i][j].hitX;
				packs[i].slots[j].hitY = objectTable[i][j].hitY;
				// The shared slots array is rebuilt on every pass, so what remains afterwards is a
				// fresh set of objectsPerPack (10) PackSlot objects with indexes 0 to 9.
				slots = new PackSlot[config.objectsPerPack];
				for (int k = 0; k < config.objectsPerPack; k++) {
					slots[k] = new PackSlot();
				}
				for (int k = 0; k < config.objectsPerPack; k++) {
					slots[k].setIndex(k);
				}
			}
		}

		// The built-in path has no failure return and ends with 0.
		return 0;
	}

	// Reads "key=value,..." lines; slots are only built once every pack is complete.
	int parseHeader(String s, int i) {
		// Wraps the text in an ItemList whose count gives the number of lines the loop walks.
		ItemList itemlist = new ItemList(s, s.length());
		Tokenizer tokenizer = new Tokenizer();
		String line = "";
		// position carries from one tokenize call to the next across lines rather than restarting
		// at 0 for each line.
		int position = 0;
		int lineCount = itemlist.count();
		for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
			// Each line is fetched by index with a 4096 limit passed to read; lineIndex can also
			// be advanced inside the loop by the slot loading at the end.
			line = itemlist.read(lineIndex, line, 4096);
			// tokenize takes char arrays, so the line and the delimiter set "=," are copied into
			// fresh arrays on each pass.
			char lineChars[] = new char[line.length()];
			char delimiters[] = new char["=,".length()];
			for (int l = 0; l < line.length(); l++) {
				lineChars[l] = line.charAt(l);
			}
			for (int i1 = 0; i1 < "=,".length(); i1++) {
				delimiters[i1] = "=,".charAt(i1);
			}
			position = tokenizer.tokenize(lineChars, position, delimiters);
			// Lines the tokenizer rejects with a negative position, or that yield fewer than two
			// fields, are skipped before any key check.
			if (position < 0) {
				continue;
			}
			if (Tokenizer.fieldCount < 2) {
				continue;
			}
			Token token = tokenizer.token;
			// The # test comes after tokenizing, so comment lines still advance position through
			// the tokenizer.
			if (line.charAt(0) == '#') {
				continue;
			}
			// Prefix test equivalent to startsWith; the length check keeps substring from throwing
			// on short lines.
			if (line.length() >= headerKey.length()
					&& line.substring(0, headerKey.length()).compareTo(headerKey) == 0) {
				// levelIndex is overwritten two lines below by field 2; this first parse matters
				// for the NumberParser.end it leaves, which bounds packPrefix.
				config.levelIndex = NumberParser.parseField(1, line, headerKey.length() + 1);
				config.packPrefix = line.substring(headerKey.length() + 1, NumberParser.end);
				config.levelIndex = NumberParser.parseField(2, line, headerKey.length() + 1);
				config.objectsPerPack = NumberParser.parseField(3, line, headerKey.length() + 1);
				config.packCount = NumberParser.parseField(4, line, headerKey.length() + 1);
				// A header allocates a fresh packs array of packCount entries, discarding earlier
				// packs, and restarts at pack 0; it must come before any back_img, obj_count or
				// object line, since those index packs.
				packs = new PackEntry[config.packCount];
				for (int i1 = 0; i1 < config.packCount; i1++) {
					packs[i1] = new PackEntry();
				}
				currentPackIndex = 0;
				continue;
			}
			if (line.length() >= backImgKey.length()
					&& line.substring(0, backImgKey.length()).compareTo(backImgKey) == 0) {
				// The name is the rest of the line, from index 9 (just past "back_img=").
				packs[currentPackIndex].header.imageName = line.substring(backImgKey.length() + 1);
				// Restarting objectIndex here means the objects listed after back_img fill the
				// pack from slot 0.
				objectIndex = 0;
				continue;
			}
			if (line.length() >= objCountKey.length()
					&& line.substring(0, objCountKey.length()).compareTo(objCountKey) == 0) {
				// NumberParser.end is a shared static, cleared here before the count is parsed.
				NumberParser.end = 0;
				// The count is taken from the two characters at indexes 10 and 11, so obj_count=20
				// gives 20, and the line needs at least 12 characters.
				packs[currentPackIndex].header.count = NumberParser
						.parseInt(line.substring(objCountKey.length() + 1, 12));
				objectIndex = 0;
				continue;
			}
			// Checked last among the keys; a line starting with object fills slot objectIndex of
			// the current pack.
			if (line.length() >= objectKey.length() && line.substring(0, objectKey.length()).compareTo(objectKey) == 0) {
				NumberParser.end = 0;
				// Field 0 is parsed first so that NumberParser.end marks the end of the name.
				packs[currentPackIndex].slots[objectIndex].x = NumberParser.parseField(0, line,
						objectKey.length() + 1);
				// The name spans from index 7 to NumberParser.end; x is parsed again below from
				// field 1, replacing the field-0 value.
				packs[currentPackIndex].slots[objectIndex].imageName = line.substring(objectKey.length() + 1,
						NumberParser.end);
				// Fields 1 to 4 give x, y, hitX and hitY, the same order makeObjectSpec takes:
				// object=02_01_01.png,32,41,1,1 yields 32, 41, 1 and 1.
				packs[currentPackIndex].slots[objectIndex].x = NumberParser.parseField(1, line, objectKey.length() + 1);
				packs[currentPackIndex].slots[objectIndex].y = NumberParser.parseField(2, line, objectKey.length() + 1);
				packs[currentPackIndex].slots[objectIndex].hitX = NumberParser.parseField(3, line,
						objectKey.length() + 1);
				packs[currentPackIndex].slots[objectIndex].hitY = NumberParser.parseField(4, line,
						objectKey.length() + 1);

				objectIndex++;
				// A pack is complete once count objects have been read. The next object line
				// then goes to the following pack, so every pack needs its obj_count line before
				// its object lines.
				if (objectIndex >= packs[currentPackIndex].header.count) {
					currentPackIndex++;
					// After the last pack completes, the slots are built and the lines right after
					// the final object line are handed to them.
					if (currentPackIndex >= config.packCount) {
						slots = new PackSlot[config.objectsPerPack];
						for (int j1 = 0; j1 < config.objectsPerPack; j1++) {
							slots[j1] = new PackSlot();
						}
						// Only the first half of the slots are loaded, one line each, by
						// pre-incrementing lineIndex; with objectsPerPack 10 that is slots 0 to 4
						// from the next five lines, and with 7 it is 3 slots because the division
						// truncates.
						for (int k1 = 0; k1 < config.objectsPerPack / 2; k1++) {
							slots[k1].load(itemlist, ++lineIndex);
						}
						// Returning here stops parsing, so any later lines are not read.
						return 0;
					}
				}
				continue;
			}
			// A tokenized line that matches none of the keys is passed back to the tokenizer
			// through skip.
			tokenizer.skip(token);
		}
		// Also 0 when the text ends before every pack is complete; in that case slots is left as
		// it was before, which is null after reset.
		return 0;
	}

	/**
	 * i both picks the slot and is passed on to it.
	 */
	int getSlotValue(int i, int j) {
		return slots[i].getValue(i, j);
	}

	/**
	 * i must be below objectsPerPack, and slots must have been built by a load.
	 */
	int readSlotField(int i, int j) {
		return slots[i].readField(j);
	}

	/**
	 * The limit depends on Settings.mode: mode 0 allows a slot only while objectsPerPack is below
	 * 3, mode 1 only while it is below 6, and any other mode only while currentIndex + 1 is below
	 * objectsPerPack. With currentIndex at its constructor value 255 and objectsPerPack 10, the
	 * last case tests 10 > 256 and gives false.
	 */
	boolean canAddSlot() {
		boolean allowed;
		if (Settings.mode == 0) {
			if (config.objectsPerPack >= 3) {
				allowed = false;
			} else {
				allowed = true;
			}
		} else if (Settings.mode == 1) {
			if (config.objectsPerPack >= 6) {
				allowed = false;
			} else {
				allowed = true;
			}
		} else if (config.objectsPerPack > currentIndex + 1) {
			allowed = true;
		} else {
			allowed = false;
		}
		return allowed;
	}

	/**
	 * This and the following current-slot accessors all index slots by currentIndex, so they throw
	 * until setCurrentIndex picks an index inside the array built by a load.
	 */
	void setCurrentValue(int i) {
		slots[currentIndex].setValue(i);
	}

	byte readCurrentByte() {
		return slots[currentIndex].readByte();
	}

	boolean isCurrentFlag() {
		return slots[currentIndex].isFlag();
	}

	PackSlot getCurrentSlot() {
		return slots[currentIndex];
	}

	SlotCell getCurrentCell(byte b) {
		return slots[currentIndex].getCell(b);
	}

	/**
	 * Takes its own index rather than currentIndex.
	 */
	int getSlotState(int i1) {
		return slots[i1].getState();
	}

	PackSlot getSlot(int i) {
		return slots[i];
	}

	/**
	 * The byte b is used directly as the slot index, so only values 0 to 127 can reach a slot, and
	 * a negative byte throws ArrayIndexOutOfBoundsException.
	 */
	byte readSlotByte(byte b, int j) {
		return slots[b].readByteAt(j);
	}

}
