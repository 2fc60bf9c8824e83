/*
 * Declares an empty class, which AttachmentMnageTool creates in its constructor and exposes
 * through a getter and setter.
 */
package attachment;

public class ImageHelper {
	
}
