/*
 * Tests lives, paddles and levels on a started page. It covers bonus paddles from score, the
 * Control+Shift cheat keys, losing a ball and bringing in the next paddle, keeping a new paddle
 * between the walls, and the spare paddles in the holder. It also covers moving through the levels
 * until the game ends. A ball is lost by aiming it downward near the bottom with the test helper
 * and then waiting.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Jobs 9 to 11: extra paddles, losing, levels.
 */
class WTLivesTest
{
	@Test
	void bonusScoresGiveAPaddleEach()
	{
		WTPage page = WTTestHelp.started();
		page.game.addScore(9999);
		// 9999 points give nothing, and one more point, reaching 10000, adds a paddle. Another
		// 30000 adds two, and the next 30000 adds none, so lives do not pass 6 here.
		assertEquals(3, WTTestHelp.integer(page, "GAME_LIVES"));
		page.game.addScore(1);
		assertEquals(4, WTTestHelp.integer(page, "GAME_LIVES"));
		page.game.addScore(30000);
		assertEquals(6, WTTestHelp.integer(page, "GAME_LIVES"));
		page.game.addScore(30000);
		assertEquals(6, WTTestHelp.integer(page, "GAME_LIVES"));
	}

	@Test
	void controlShiftPAddsAPaddleAndLSkipsTheLevel()
	{
		WTPage page = WTTestHelp.started();
		page.input("down 17");
		page.input("down 16");
		// With Control and Shift held, key 80 adds a paddle and key 76 skips to level 2, whose
		// cell (0, 0) is type 12.
		page.input("key 80");
		assertEquals(4, WTTestHelp.integer(page, "GAME_LIVES"));
		page.input("key 76");
		assertEquals(2, WTTestHelp.integer(page, "current_level"));
		assertEquals(12, WTTestHelp.block(page, 0, 0).getBlockType());
		// Once Shift is released, key 80 no longer adds a paddle.
		page.input("up 16");
		page.input("key 80");
		assertEquals(4, WTTestHelp.integer(page, "GAME_LIVES"));
	}

	@Test
	void aLostBallBringsInTheNextPaddleWithABall()
	{
		WTPage page = WTTestHelp.started();
		page.input("key 32");
		WTPaddle first = WTTestHelp.paddle(page);
		// Aimed at (-30, -28) with angle 180, the ball heads down past the paddle.
		WTTestHelp.aim(page, -30f, -28f, 180f);
		page.input("wait 400");
		assertFalse(first.getActive());
		// Straight after the loss currentPaddle still reads 3. After the 3000 ms wait the next
		// paddle is in play, and both counts drop to 2.
		assertEquals(3, WTTestHelp.integer(page, "currentPaddle"));
		page.input("wait 3000");
		assertTrue(first.getState());
		assertEquals(2, WTTestHelp.integer(page, "currentPaddle"));
		assertEquals(2, WTTestHelp.integer(page, "GAME_LIVES"));
		assertTrue(WTTestHelp.paddle(page).getActive());
		// The new ball rests on the paddle until space launches it.
		assertFalse(WTTestHelp.ball(page, 0).getState());
		page.input("key 32");
		assertTrue(WTTestHelp.ball(page, 0).getState());
	}

	@Test
	void aPaddleComingIntoPlayLiesBetweenTheWalls()
	{
		WTPage page = new WTPage();
		// Mouse x 20 lies left of the play area, yet the paddle's left plane must stay inside the
		// left wall at -38.75.
		page.input("move 20 400");
		page.game.startGame();
		page.input("wait 1200");
		assertTrue(WTTestHelp.paddle(page).getLeftPlane() >= -38.75f);
		// at 6 lives the paddle in play comes back, with the mouse over the side panel
		page.input("down 17");
		page.input("down 16");
		// Three presses of P raise lives to 6. Losing the ball then brings in a paddle with the
		// mouse over the side panel.
		for (int i = 0; i < 3; i++)
			page.input("key 80");
		page.input("key 32");
		page.input("move 595 404");
		WTTestHelp.aim(page, -30f, -28f, 180f);
		page.input("wait 3000");
		assertEquals(5, WTTestHelp.integer(page, "GAME_LIVES"));
		assertEquals(-11.2f, WTTestHelp.paddle(page).getX(), 0.01f);
	}

	@Test
	void losingTheLastPaddleEndsOnTheGameOverScreen()
	{
		WTPage page = WTTestHelp.started();
		// Four losses are the three spare lives plus the paddle in play.
		for (int paddle = 0; paddle < 4; paddle++)
		{
			assertFalse(page.game.getState());
			page.input("key 32");
			WTTestHelp.aim(page, -30f, -28f, 180f);
			page.input("wait 3000");
		}
		assertTrue(page.game.getState());
		// level 1 enters the page's empty list: initials first
		page.input("key 13");
		assertNotNull(WTTestHelp.shownAt(page, 100, 250));
	}

	@Test
	void theHolderKeepsTheSparePaddlesAsPaddlesAreGainedAndLost()
	{
		WTPage page = WTTestHelp.started();
		WTPaddle[] paddles = (WTPaddle[]) WTTestHelp.get(page.game, "wt_paddle");
		for (int i = 0; i < 3; i++)
		{
			// Spare i sits at 16.35 - (i * 3.5 + 1.75), so spares 0 to 2 are at 14.6, 11.1 and
			// 7.6, all at y -29.
			assertEquals(16.35f - (i * 3.5f + 1.75f), paddles[i].getX(), 0.001f);
			assertEquals(-29f, paddles[i].getY(), 0.001f);
		}
		page.input("move 100 300");
		page.game.extraPaddle();
		assertEquals(4, WTTestHelp.integer(page, "currentPaddle"));
		assertEquals(paddles[3].getWidth(), 3.5f, 0.001f);
		assertEquals(16.35f - (3 * 3.5f + 1.75f), paddles[3].getX(), 0.001f);
		// The paddle in play follows the mouse. Pixel 30 maps to the left wall at -38.75, and 408
		// pixels span 55.1 units, so x 100 gives about -29.30.
		assertEquals(-38.75f + 55.1f * 70 / 408, paddles[4].getX(), 0.001f);
		page.input("key 32");
		WTTestHelp.aim(page, -30f, -28f, 180f);
		page.input("wait 3000");
		assertEquals(3, WTTestHelp.integer(page, "currentPaddle"));
		// After the loss, spare 3 becomes the paddle in play, at y -26.5 with width 7.
		assertEquals(-26.5f, paddles[3].getY(), 0.001f);
		assertEquals(7f, paddles[3].getWidth(), 0.001f);
	}

	@Test
	void clearingEveryBlockLoadsTheNextLevel()
	{
		WTPage page = WTTestHelp.started();
		// A short wait after clearMap is enough for level 2 to load.
		page.game.clearMap();
		page.input("wait 20");
		assertEquals(2, WTTestHelp.integer(page, "current_level"));
		assertEquals(12, WTTestHelp.block(page, 0, 0).getBlockType());
	}

	@Test
	void pastTheLastLevelTheGameEndsOnTheCongratulations()
	{
		WTPage page = WTTestHelp.started();
		// Clearing three times passes the last level. current_level stays at 3, and the
		// levels-remain flag is set.
		for (int level = 1; level <= 3; level++)
		{
			page.game.clearMap();
			page.input("wait 1200");
		}
		assertTrue(page.game.getState());
		assertTrue(page.game.getLevelsRemain());
		assertEquals(3, WTTestHelp.integer(page, "current_level"));
		page.input("key 13");
		assertNotNull(WTTestHelp.shownAt(page, 60, 250));
	}
}
