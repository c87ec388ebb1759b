package wildtangent.webdriver;

/**
 * Engine stand-in (stubs/): what the engine calls back with render, keyboard and mouse events.
 */
public interface WTEventCallback
{
	void onRenderEvent(WTEvent event);
	void onKeyboardEvent(WTEvent event);
	void onMouseEvent(WTEvent event);
	void onExceptionEvent(WTEvent event);
}
