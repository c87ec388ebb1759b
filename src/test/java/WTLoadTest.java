/*
 * Checks init through a WTPage. It covers the page functions called at start-up, the settings
 * taken back from them, and how the start status forces 2D mode or shows the warning image at (90,
 * 200).
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job 1: the page calls init with the engine.
 */
class WTLoadTest
{
	@Test
	void initTellsThePageAndTakesItsSettings()
	{
		// At the default status the page is not asked to force 2D, and nothing is shown at (90,
		// 200).
		WTPage page = new WTPage();
		assertTrue(page.calls.containsAll(List.of("setProductID()", "AppletInitComplete()", "setDefaults()", "getAudio()", "getVidMode()", "getDiff()")));
		assertFalse(page.calls.contains("force2d()"));
		assertTrue(page.game.get3dModeState());
		assertTrue(page.game.getSoundState());
		assertEquals(2, WTTestHelp.get(page.game, "DIFFICULTY"));
		assertEquals("4.0", WTTestHelp.get(page.game, "BrowserVersion"));
		assertEquals("WTGAME-PAGE", WTTestHelp.get(page.game, "product"));
		assertNull(WTTestHelp.shownAt(page, 90, 200));
	}

	@Test
	void status2ForcesTwoD()
	{
		// Status 2 makes the game call force2d() and leave 3D mode off.
		WTPage page = new WTPage(2);
		assertTrue(page.calls.contains("force2d()"));
		assertFalse(page.game.get3dModeState());
	}

	@Test
	void status7ShowsTheColourDepthWarning()
	{
		assertNotNull(WTTestHelp.shownAt(new WTPage(7), 90, 200));
	}
}
