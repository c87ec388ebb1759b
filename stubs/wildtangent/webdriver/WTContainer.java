package wildtangent.webdriver;

/**
 * Engine stand-in (stubs/): a 3D container. It holds the one object attached to it; placing and
 * turning it draws nothing, so those calls do nothing.
 */
public class WTContainer extends WTObject
{
	private WTObject attached;

	public void attach(WTObject object) { attached = object; }
	public void detach() { attached = null; }
	public WTObject getAttached() { return attached; }

	public void setPosition(float x, float y, float z) {}
	public void setRotation(float x, float y, float z, float angle) {}
	public void setOrientation(float x, float y, float z, float angle) {}
	public void setConstantRotation(float x, float y, float z, float speed) {}
	public void setAbsoluteScale(float x, float y, float z) {}
}
