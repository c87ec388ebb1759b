package wildtangent.webdriver;

/**
 * Engine stand-in (stubs/): the plug-in's entry point. The host hands the applet its engine, which
 * is the plug-in object itself.
 */
public class wt3dLib
{
	public static WT getWT(Object plugIn) { return (WT) plugIn; }
}
