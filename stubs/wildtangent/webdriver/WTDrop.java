package wildtangent.webdriver;

/**
 * Engine stand-in (stubs/): a 2D drop on the camera, showing one bitmap at a point of the 640 x 480
 * view. Nothing is drawn; the drop only keeps its bitmap and place.
 */
public class WTDrop extends WTObject
{
	private WTBitmap bitmap;
	private int x, y;

	public void attach(WTBitmap bitmap) { this.bitmap = bitmap; }
	public void detach() { bitmap = null; }
	public WTBitmap getBitmap() { return bitmap; }

	public void setPosition(int x, int y) { this.x = x; this.y = y; }
	public int getX() { return x; }
	public int getY() { return y; }
	public void setSize(int width, int height) {}
}
