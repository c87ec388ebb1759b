package wildtangent.webdriver;

/**
 * Engine stand-in (stubs/): the base of the engine's objects. Nothing is read from disk, so every
 * object is loaded at once.
 */
public class WTObject
{
	public boolean isLoaded() { return true; }
}
