package wildtangent.webdriver;

/**
 * Engine stand-in (stubs/): one render, keyboard or mouse event. Keys are Java's virtual key codes;
 * key and button states are 0 pressed and 1 released; mouse types are 2 move, 6 left button down
 * and 7 left button up, at a point of the 640 x 480 view.
 */
public class WTEvent
{
	private final int interval, key, type, state, x, y;

	WTEvent(int interval, int key, int type, int state, int x, int y)
	{
		this.interval = interval;
		this.key = key;
		this.type = type;
		this.state = state;
		this.x = x;
		this.y = y;
	}

	public int getInterval() { return interval; }
	public int getKey() { return key; }
	public int getKeyState() { return state; }
	public int getType() { return type; }
	public int getButtonState() { return state; }
	public int getX() { return x; }
	public int getY() { return y; }
}
