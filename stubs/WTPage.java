import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import wildtangent.webdriver.WT;

/**
 * Stand-in (stubs/) for the web page that hosts the game, and for the browser's part in loading
 * it. It answers the script calls the applet makes, keeps its settings in memory as the page's
 * cookies would, and prints one line for each call it gets. main loads the applet with the engine
 * stand-in and turns typed lines into plug-in input:
 *   move X Y, click X Y, down CODE, up CODE, key CODE, wait MS
 */
public class WTPage extends JSObject
{
	public final WT wt;
	public final WTGame game;
	/** Every script call the page got, as it was printed. */
	public final List<String> calls = new ArrayList<>();
	private String scores = emptyList(), levels = emptyList();
	private boolean audio = true, vidMode = true, closed;
	private int diff = 2;

	/** Loads the applet with an engine that raises the given init statuses. */
	public WTPage(int... statuses)
	{
		wt = new WT(statuses);
		game = new WTGame();
		register(game, this);
		game.init(wt);
	}

	private static String emptyList()
	{
		String list = "..._0";
		for (int i = 1; i < 10; i++)
			list += "_..._0";
		return list;
	}

	public boolean isClosed() { return closed; }

	public synchronized Object eval(String script)
	{
		String call = script.trim();
		if (call.endsWith(";"))
			call = call.substring(0, call.length() - 1).trim();
		calls.add(call);
		int open = call.indexOf('('), close = call.lastIndexOf(')');
		if (open < 0 || close < open)
			throw new JSException("not a call: " + call);
		String arg = call.substring(open + 1, close).trim().replace("'", "");
		String name = call.substring(0, open);
		System.out.println("page: " + call + (name.startsWith("open") ? " -> the " + name.substring(4) + " page would open" : ""));
		switch (name)
		{
			case "setProductID": game.setProductID("WTGAME-PAGE"); break;
			case "force2d": vidMode = false; break;
			case "AppletInitComplete": break;
			case "setDefaults":
				game.setHighScore(scores);
				game.setHighLevel(levels);
				game.setAdvertisement("images/ads/banner.gif");
				break;
			case "getAudio": game.setSound(audio); break;
			case "getVidMode": game.setMode3d(vidMode); break;
			case "getDiff": game.setDiff(diff); break;
			case "setDifficutly": diff = Integer.parseInt(arg); break;
			case "setAudio": audio = Boolean.parseBoolean(arg); break;
			case "setVidMode": vidMode = Boolean.parseBoolean(arg); break;
			case "setScore": scores = arg; break;
			case "setLevel": levels = arg; break;
			case "openHelp": case "openAdMain": case "openBrand": case "openCoBrand": break;
			case "window.close": closed = true; break;
			default:
				throw new JSException("no such function: " + call);
		}
		return null;
	}

	public Object getMember(String name)
	{
		if (!name.equals("navigator"))
			throw new JSException("no such member: " + name);
		return new JSObject()
		{
			public Object eval(String script) { throw new JSException("not a window"); }
			public Object getMember(String member) { return "4.0 (WTPage stand-in)"; }
		};
	}

	/** One typed line as plug-in input; key and button states are 0 pressed, 1 released. */
	public void input(String line)
	{
		String[] word = line.trim().split("\\s+");
		int a = word.length > 1 ? Integer.parseInt(word[1]) : 0;
		int b = word.length > 2 ? Integer.parseInt(word[2]) : 0;
		switch (word[0])
		{
			case "move": wt.mouse(2, a, b, 1); break;
			case "click":
				wt.mouse(6, a, b, 0);
				wt.mouse(7, a, b, 1);
				break;
			case "down": wt.key(a, 0); break;
			case "up": wt.key(a, 1); break;
			case "key":
				wt.key(a, 0);
				wt.key(a, 1);
				break;
			case "wait": wt.advance(a); break;
			case "": break;
			default: System.out.println("page: no such input: " + line);
		}
	}

	/** Arguments: init statuses for the engine to raise, e.g. 2 (no 3D) or 7 (colour depth). */
	public static void main(String[] args) throws IOException
	{
		int[] statuses = new int[args.length];
		for (int i = 0; i < args.length; i++)
			statuses[i] = Integer.parseInt(args[i]);
		WTPage page = new WTPage(statuses);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while (!page.isClosed() && (line = in.readLine()) != null)
			page.input(line);
		page.game.cleanUp();
		System.out.println("page: the applet is cleaned up");
		System.exit(0);
	}
}
