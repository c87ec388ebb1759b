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

	/** A page whose game was started with the Start button, its level's blocks home. */
	static WTPage started()
	{
		WTPage page = new WTPage();
		page.input("click 550 350");
		page.input("wait 1200");
		return page;
	}

	/** A started page skipped to level 2 with control+shift+L, its ball launched. */
	static WTPage launchedOnLevelTwo()
	{
		WTPage page = started();
		page.input("down 17");
		page.input("down 16");
		page.input("key 76");
		page.input("wait 1200");
		page.input("key 32");
		return page;
	}

	static WTBall ball(WTPage page, int i)
	{
		return ((WTBall[]) get(page.game, "wt_ball"))[i];
	}

	static WTPaddle paddle(WTPage page)
	{
		return ((WTPaddle[]) get(page.game, "wt_paddle"))[(Integer) get(page.game, "currentPaddle")];
	}

	static WTBlock block(WTPage page, int row, int col)
	{
		return ((WTBlock[][]) get(page.game, "blockLayout"))[row][col];
	}

	/** Makes block anew as type and hits it once. */
	static void hitAnew(WTPage page, WTBlock block, int type)
	{
		block.resetBlock();
		block.add(page.game, type);
		block.hit(page.game);
	}

	/** Sets a falling block just above the paddle and lets the paddle meet it. */
	static void catchOnPaddle(WTPage page, WTBlock block)
	{
		block.setPosition(paddle(page).getX(), -20f, 0f);
		page.input("wait 500");
	}

	static int integer(WTPage page, String name)
	{
		return (Integer) get(page.game, name);
	}

	/** Sends the launched ball from x, y at angle (0 straight up, 90 right). */
	static void aim(WTPage page, float x, float y, float angle)
	{
		WTBall ball = ball(page, 0);
		ball.setPosition(x, y, 0);
		ball.setAngle(angle);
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
