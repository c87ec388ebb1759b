package wildtangent.webdriver;

import java.util.ArrayList;
import java.util.List;

/**
 * Engine stand-in (stubs/): a camera on the stage, with its view rectangle and the 2D drops shown
 * over it.
 */
public class WTCamera extends WTObject
{
	private final List<WTDrop> drops = new ArrayList<>();

	public void setViewRect(int x, int y, int width, int height) {}

	public WTDrop addDrop(WTBitmap bitmap)
	{
		WTDrop drop = new WTDrop();
		drop.attach(bitmap);
		drops.add(drop);
		return drop;
	}

	public void removeDrop(WTDrop drop) { drops.remove(drop); }
	public List<WTDrop> getDrops() { return drops; }
}
