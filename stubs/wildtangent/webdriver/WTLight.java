package wildtangent.webdriver;

/**
 * Engine stand-in (stubs/): a light of a given type; it keeps its colour as 0xRRGGBB.
 */
public class WTLight extends WTObject
{
	private final int type;
	private int color;

	WTLight(int type) { this.type = type; }

	public void setColor(int r, int g, int b) { color = (r << 16) | (g << 8) | b; }
	public int getColor() { return color; }
	public int getType() { return type; }
}
