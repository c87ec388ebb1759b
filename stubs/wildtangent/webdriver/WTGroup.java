package wildtangent.webdriver;

/**
 * Engine stand-in (stubs/): a group of containers that moves as one. Nothing is drawn, so adding
 * and removing members does nothing.
 */
public class WTGroup extends WTContainer
{
	public void addObject(WTObject object) {}
	public void removeObject(WTObject object) {}
}
