package wildtangent.webdriver;

/**
 * Engine stand-in (stubs/): a bitmap. No art is read and nothing is drawn, so drawing calls do
 * nothing; a blank bitmap keeps the pixels copied into it from an int array.
 */
public class WTBitmap extends WTObject
{
	private int[] pixels;

	WTBitmap(int width, int height) { pixels = new int[width * height]; }

	public void copyRectFromIntArray(int[] source) { System.arraycopy(source, 0, pixels, 0, Math.min(source.length, pixels.length)); }
	public int[] getPixels() { return pixels; }

	public void copyRect(WTBitmap source, int a, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh) {}
	public void setColorKey(int r, int g, int b) {}
	public void setColor(int r, int g, int b) {}
	public void setDrawColor(int r, int g, int b) {}
	public void setTextColor(int r, int g, int b) {}
	public void setTextBkColor(int r, int g, int b) {}
	public void setTextHeight(int height) {}
	public void drawText(int x, int y, String text) {}
	public void enableTextureTranslucency(boolean on) {}
	public void setTextureOpacityMask(WTBitmap mask) {}
	public void destroy() {}
}
