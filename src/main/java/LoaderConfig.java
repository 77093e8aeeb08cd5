/**
 * The pack set's header values: set by PackLoader.initPacks or read from a pack_header line.
 */
class LoaderConfig {
	String packPrefix;
	int levelIndex;
	int objectsPerPack;
	int packCount;
}
