/**
 * One slice of a pack: its image, its top-left corner inside the background, and the hit point
 * inside the slice.
 */
class ObjectSpec {
	String imageName;
	int x;
	int y;
	int hitX;
	int hitY;
}
