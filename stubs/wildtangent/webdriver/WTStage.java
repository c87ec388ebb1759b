package wildtangent.webdriver;

import java.util.ArrayList;
import java.util.List;

/**
 * Engine stand-in (stubs/): the 3D stage. It keeps the containers, groups and lights added to it
 * and makes the camera that shows the 2D drops.
 */
public class WTStage extends WTObject
{
	private final List<WTObject> objects = new ArrayList<>();
	private WTCamera camera;

	public void addObject(WTObject object) { objects.add(object); }
	public void removeObject(WTObject object) { objects.remove(object); }
	public List<WTObject> getObjects() { return objects; }

	public WTCamera createCamera() { return camera = new WTCamera(); }
	public WTCamera getCamera() { return camera; }
}
