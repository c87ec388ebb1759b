/*
 * Drives the side panel by clicking screen pixels on a WTPage. It checks both the game's state and
 * the calls the page records for difficulty, sound, the 3D switch, full screen, help and quit. The
 * 3D tests read private fields through the helper. After each switch they check whether each
 * object shows through its 3D container or its 2D drop.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;

/**
 * Jobs 14 to 19: the side panel's options, help and quit.
 */
class WTOptionsTest
{
	@Test
	void difficultyButtonsTellThePageAndSetTheNextGamesLives()
	{
		WTPage page = new WTPage();
		// lives and buttons are both indexed by difficulty 1 to 3, so entry 0 is unused.
		int[] lives = { 0, 5, 4, 3 };
		String[] buttons = { null, "528 325", "555 315", "577 325" };
		// The order 1, 3, 2 shows each button setting its own level. Each click at (550, 350) then
		// starts a game, with one paddle in play, so GAME_LIVES is one less than the table.
		for (int diff : new int[] { 1, 3, 2 })
		{
			page.input("click " + buttons[diff]);
			assertEquals("setDifficutly( " + diff + " )", page.calls.get(page.calls.size() - 1));
			page.input("click 550 350");
			assertEquals(lives[diff] - 1, WTTestHelp.integer(page, "GAME_LIVES"));
		}
		// setDiff called directly also tells the page.
		page.game.setDiff(3);
		assertEquals("setDifficutly( 3 )", page.calls.get(page.calls.size() - 1));
	}

	@Test
	void theSoundButtonTogglesAndSoundsPlayOnlyWhileOn()
	{
		WTPage page = WTTestHelp.started();
		page.input("click 510 427");
		// The audio call is second to last, so the toggle records one more call after it.
		assertEquals("setAudio( false )", page.calls.get(page.calls.size() - 2));
		int played = page.wt.getSoundsPlayed();
		// While sound is off, playSound does not reach the engine's count. Once sound is back on,
		// it adds one.
		page.game.playSound(2);
		assertEquals(played, page.wt.getSoundsPlayed());
		page.input("click 510 427");
		assertTrue(page.calls.contains("setAudio( true )"));
		page.game.playSound(2);
		assertEquals(played + 1, page.wt.getSoundsPlayed());
		page.game.setSound(false);
		assertFalse(page.game.getSoundState());
	}

	@Test
	void theThreeDButtonSwitchesEveryView()
	{
		WTPage page = WTTestHelp.started();
		page.input("key 32");
		WTBlock multi = WTTestHelp.block(page, 1, 2);
		// The multi-hit block takes one hit, so its 2D look is expected to be getMultiBrick2d(1).
		multi.setHit();
		page.input("wait 10");
		WTPaddle paddle = WTTestHelp.paddle(page);
		WTContainer backDrop = (WTContainer) WTTestHelp.get(WTTestHelp.get(page.game, "wt_gui"), "wt_backDrop");
		assertNotNull(backDrop.getAttached());
		page.input("click 510 404");
		assertTrue(page.calls.contains("setVidMode( false )"));
		assertFalse(page.game.get3dModeState());
		// In 2D the backdrop and paddle containers are detached, and the paddle, ball and block
		// drops all carry bitmaps.
		assertNull(backDrop.getAttached());
		assertNull(((WTContainer) WTTestHelp.get(paddle, "wt_paddle")).getAttached());
		assertNotNull(((WTDrop) WTTestHelp.get(paddle, "wt_paddleDrop")).getBitmap());
		assertNotNull(((WTDrop) WTTestHelp.get(WTTestHelp.ball(page, 0), "wt_ballDrop")).getBitmap());
		assertEquals(page.game.getMultiBrick2d(1), ((WTDrop) WTTestHelp.get(multi, "wt_blockDrop")).getBitmap());
		page.input("click 510 404");
		assertTrue(page.calls.contains("setVidMode( true )"));
		assertNotNull(backDrop.getAttached());
		assertEquals(page.game.getBall(), ((WTContainer) WTTestHelp.get(WTTestHelp.ball(page, 0), "wt_ball")).getAttached());
		assertEquals(page.game.getPaddle(0), ((WTContainer) WTTestHelp.get(paddle, "wt_paddle")).getAttached());
		assertEquals(page.game.getMultiBrick(1), ((WTContainer) WTTestHelp.get(multi, "wt_block")).getAttached());
		// Back in 3D each container holds the game's shared model again, and the block's drop
		// bitmap is cleared.
		assertNull(((WTDrop) WTTestHelp.get(multi, "wt_blockDrop")).getBitmap());
	}

	@Test
	void theThreeDButtonSwitchesAFallingDeathDropAndAnExplosion()
	{
		WTPage page = WTTestHelp.launchedOnLevelTwo();
		WTBlock drop = WTTestHelp.block(page, 1, 4), explode = WTTestHelp.block(page, 0, 5);
		// A hit on the left face of block (1, 4) makes it fall as a drop.
		WTTestHelp.aim(page, drop.getX() - 8f, drop.getY(), 90f);
		page.input("wait 300");
		assertTrue(drop.getFalling());
		explode.hit(page.game);
		page.input("click 510 404");
		// In 2D the falling block shows brick texture 14, and in 3D brick 14.
		assertEquals(page.game.getBrickTexture(14), ((WTDrop) WTTestHelp.get(drop, "wt_blockDrop")).getBitmap());
		page.input("click 510 404");
		assertEquals(page.game.getBrick(14), ((WTContainer) WTTestHelp.get(drop, "wt_block")).getAttached());
		// After 70 ms of the explosion, the block's container holds its explosion model.
		page.input("wait 70");
		assertEquals(WTTestHelp.get(explode, "wt_explode"), ((WTContainer) WTTestHelp.get(explode, "wt_block")).getAttached());
	}

	@Test
	void theScreenButtonTogglesFullScreenAndHelpLeavesIt()
	{
		WTPage page = new WTPage();
		page.input("click 595 404");
		assertTrue(page.wt.getInitStatus(5));
		page.input("wait 10");
		// The wait lets the switch take effect on a frame.
		assertTrue(page.game.getScreenState());
		page.input("click 595 404");
		page.input("wait 10");
		assertFalse(page.game.getScreenState());
		page.input("click 595 404");
		page.input("wait 10");
		// Help turns full screen off again. openHelp() is looked for only after cleanUp.
		page.input("click 510 454");
		assertFalse(page.wt.getInitStatus(5));
		page.game.cleanUp();
		assertTrue(page.calls.contains("openHelp()"));
	}

	@Test
	void theQuitButtonClosesThePage()
	{
		WTPage page = new WTPage();
		page.input("click 595 454");
		// Quit closes the page through window.close().
		assertTrue(page.isClosed());
		assertTrue(page.calls.contains("window.close()"));
	}
}
