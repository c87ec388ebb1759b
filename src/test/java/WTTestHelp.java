import java.lang.reflect.Field;

import wildtangent.webdriver.WTDrop;

/**
 * Helpers for the tests: reading the game's own state, and finding the drops the engine stand-in
 * shows.
 */
class WTTestHelp
{
	/** The value of a private field of the game's object, e.g. get(page.game, "GAME_LIVES"). */
	static Object get(Object object, String name)
	{
		try
		{
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	static void set(Object object, String name, Object value)
	{
		try
		{
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(object, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	/** The drop at x, y that shows a bitmap, or null. */
	static WTDrop shownAt(WTPage page, int x, int y)
	{
		for (WTDrop drop : page.wt.getStage().getCamera().getDrops())
			if (drop.getX() == x && drop.getY() == y && drop.getBitmap() != null)
				return drop;
		return null;
	}
}
