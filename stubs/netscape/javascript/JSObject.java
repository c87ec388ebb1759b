package netscape.javascript;

import java.applet.Applet;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in (stubs/) for the browser's Java plug-in link to the page's script: the page that the
 * host registered for an applet answers its script calls.
 */
public abstract class JSObject
{
	private static final Map<Applet, JSObject> pages = new HashMap<>();

	/** The host's part: the page that loads this applet. */
	public static void register(Applet applet, JSObject page) { pages.put(applet, page); }

	public static JSObject getWindow(Applet applet)
	{
		JSObject page = pages.get(applet);
		if (page == null)
			throw new JSException("no page holds this applet");
		return page;
	}

	public abstract Object eval(String script);
	public abstract Object getMember(String name);
}
