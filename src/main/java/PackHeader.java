/**
 * A pack's background image and how many slices it holds.
 */
class PackHeader {
	String imageName;
	int count;
}
