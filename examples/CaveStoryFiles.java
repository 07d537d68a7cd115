import java.io.File;

/**
* Example of the library calls for Cave Story's files:
* reads a bitmap and prints its size, bit depth, colours and top-left pixel,
* then prints a script as it decodes.
*
*/
public class CaveStoryFiles {
	/**
	 * args[0] names the bitmap and args[1] the script; both must be given, or indexing the array
	 * throws.
	 */
	public static void main(String[] args){
		BitmapData bitmap = new BitmapData(Generic.openFile(args[0]));
		System.out.println("width: " + bitmap.getWidth() + ", height: " + bitmap.getHeight());
		System.out.println("bit depth: " + bitmap.getBitDepth() + ", colours: " + bitmap.getColors());
		System.out.println("top-left pixel: " + bitmap.getPixel(0, 0));
		System.out.println(Generic.parseScript(new File(args[1])));
	}
}
