package wildtangent.webdriver;

import java.io.IOException;
import java.io.InputStream;

/**
 * Engine stand-in (stubs/) for the 3D engine plug-in: it makes the engine's objects, reads files
 * from the classpath and delivers events. Nothing is drawn. The engine never runs by itself: the
 * host hands it time, keys and the mouse with advance, key and mouse, so every run repeats.
 */
public class WT
{
	private final boolean[] status = new boolean[16];
	private boolean debug, started, stopped, notifyRender, notifyKeyboard, notifyMouse;
	private WTEventCallback onRender, onKeyboard, onMouse;
	private int frame = 10, pending;
	private WTStage stage;
	int played;

	/** Raises the given init statuses: 2 forces 2D, 7 and 8 are colour-depth warnings. */
	public WT(int... raised)
	{
		for (int n : raised)
			status[n] = true;
	}

	/** Status 5 is true while setResolution is in force. */
	public boolean getInitStatus(int n) { return status[n]; }
	public void setResolution(int width, int height) { status[5] = true; }
	public void restoreResolution() { status[5] = false; }

	public void debugWindow(boolean on) { debug = on; }
	public void outDebugString(String text) { if (debug) System.out.println(text); }

	public void sleep(int ms)
	{
		try { Thread.sleep(ms); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	}

	public void start() { started = true; }
	public void shutdown() { stopped = true; }
	public void focus() {}

	/** How many times a sound clip of this engine was started. */
	public int getSoundsPlayed() { return played; }

	public WTStage createStage() { return stage = new WTStage(); }
	public WTStage getStage() { return stage; }
	public WTLight createLight(int type) { return new WTLight(type); }
	public WTContainer createContainer() { return new WTContainer(); }
	public WTGroup createGroup() { return new WTGroup(); }
	public WTModel createModel(String name) { return new WTModel(); }
	public WTModel createPlane(float width, float height, boolean twoSided) { return new WTModel(); }
	public WTBitmap createBitmap(String name) { return new WTBitmap(0, 0); }
	public WTBitmap createBlankBitmap(int width, int height) { return new WTBitmap(width, height); }
	public WTAudioClip createAudioClip(String name) { return new WTAudioClip(this); }

	public WTFile readFile(String name) { return readFile(name, 0); }

	public WTFile readFile(String name, int mode)
	{
		try (InputStream in = WT.class.getClassLoader().getResourceAsStream(name))
		{
			return new WTFile(in == null ? new byte[0] : in.readAllBytes());
		}
		catch (IOException e)
		{
			return new WTFile(new byte[0]);
		}
	}

	public void setOnRenderEvent(WTEventCallback callback) { onRender = callback; }
	public void setOnKeyboardEvent(WTEventCallback callback) { onKeyboard = callback; }
	public void setOnMouseEvent(WTEventCallback callback) { onMouse = callback; }
	public void setNotifyRenderEvent(boolean on) { notifyRender = on; }
	public void setNotifyKeyboardEvent(boolean on) { notifyKeyboard = on; }
	public void setNotifyMouseEvent(int on) { notifyMouse = on != 0; }
	public void setMaxFramesPerSecond(int fps) { frame = 1000 / fps; }

	/** The host's time: after start, render events of one frame each until ms have passed. */
	public void advance(int ms)
	{
		if (!started)
			return;
		pending += ms;
		while (pending >= frame && !stopped)
		{
			pending -= frame;
			if (notifyRender)
				onRender.onRenderEvent(new WTEvent(frame, 0, 0, 0, 0, 0));
		}
	}

	/** The host's keyboard: a virtual key code, 0 pressed or 1 released. */
	public void key(int code, int state)
	{
		if (notifyKeyboard && !stopped)
			onKeyboard.onKeyboardEvent(new WTEvent(0, code, 0, state, 0, 0));
	}

	/** The host's mouse: 2 move, 6 left button down, 7 left button up, at x, y. */
	public void mouse(int type, int x, int y, int buttonState)
	{
		if (notifyMouse && !stopped)
			onMouse.onMouseEvent(new WTEvent(0, 0, type, buttonState, x, y));
	}
}
