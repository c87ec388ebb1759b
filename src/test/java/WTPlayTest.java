/*
 * Covers starting a game and ball play. It checks that the start button loads level one, that
 * lives follow the difficulty, and that mouse and arrow steering stays within the walls. It also
 * covers launching by space or click, bounces off the walls and the top, paddle angles and the
 * timed speed-up. Positions are in play-area units, and the helper's aim puts a ball at a point
 * with an angle.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Jobs 2 to 5: start a game, steer, launch, ball play.
 */
class WTPlayTest
{
	@Test
	void startButtonStartsLevelOneWithABallOnThePaddle()
	{
		WTPage page = new WTPage();
		page.input("click 550 350");
		assertFalse(page.game.getState());
		assertEquals(3, WTTestHelp.integer(page, "GAME_LIVES"));
		assertEquals(3, WTTestHelp.integer(page, "currentPaddle"));
		assertEquals(1, WTTestHelp.integer(page, "current_level"));
		assertEquals(0, WTTestHelp.block(page, 0, 0).getBlockType());
		// Straight after the start the map is not loaded. 1100 ms later the blocks are home, with
		// cell (0, 0) at (-35.695, 16.5).
		assertFalse((Boolean) WTTestHelp.get(page.game, "mapLoaded"));
		page.input("wait 1100");
		assertTrue((Boolean) WTTestHelp.get(page.game, "mapLoaded"));
		assertEquals(-35.695f, WTTestHelp.block(page, 0, 0).getX(), 0.001f);
		assertEquals(16.5f, WTTestHelp.block(page, 0, 0).getY(), 0.001f);
		WTBall ball = WTTestHelp.ball(page, 0);
		assertFalse(ball.getState());
		// The unlaunched ball waits 7/8 of a unit right of the paddle's x.
		assertEquals(WTTestHelp.paddle(page).getX() + 7f / 8, ball.getX(), 0.001f);
	}

	@Test
	void livesFollowTheDifficulty()
	{
		WTPage page = new WTPage();
		int[] lives = { 0, 5, 4, 3 };
		for (int diff = 1; diff <= 3; diff++)
		{
			page.game.setDiff(diff);
			page.game.startGame();
			// one of them is in play
			assertEquals(lives[diff] - 1, WTTestHelp.integer(page, "GAME_LIVES"));
		}
	}

	@Test
	void mouseAndArrowsSteerThePaddleInsideTheWalls()
	{
		WTPage page = WTTestHelp.started();
		page.input("move 100 300");
		// Pixel 30 is the left wall at -38.75, and 408 pixels span 55.1 units, so x 100 gives
		// about -29.30. x 459 runs into the right limit at 12.85.
		assertEquals(-38.75f + 55.1f * 70 / 408, WTTestHelp.paddle(page).getX(), 0.001f);
		page.input("move 459 300");
		assertEquals(12.85f, WTTestHelp.paddle(page).getX(), 0.001f);
		// Key 37, the left arrow, moves the paddle 20 units in 500 ms, and it stops when released.
		// Another 2000 ms would carry it past the wall, so it stops at the left limit, -35.25.
		page.input("down 37");
		page.input("wait 500");
		assertEquals(12.85f - 20f, WTTestHelp.paddle(page).getX(), 0.01f);
		page.input("up 37");
		page.input("wait 500");
		assertEquals(12.85f - 20f, WTTestHelp.paddle(page).getX(), 0.01f);
		page.input("down 37");
		page.input("wait 2000");
		assertEquals(-35.25f, WTTestHelp.paddle(page).getX(), 0.001f);
		page.input("up 37");
		// The right arrow held for 3000 ms brings it back to the right limit, 12.85.
		page.input("down 39");
		page.input("wait 3000");
		assertEquals(12.85f, WTTestHelp.paddle(page).getX(), 0.001f);
	}

	@Test
	void spaceLaunchesTheBallOnlyOnceTheBlocksAreHome()
	{
		WTPage page = new WTPage();
		page.input("click 550 350");
		// Space before the blocks are home does not launch.
		page.input("key 32");
		assertFalse(WTTestHelp.ball(page, 0).getState());
		page.input("wait 1200");
		page.input("key 32");
		WTBall ball = WTTestHelp.ball(page, 0);
		assertTrue(ball.getState());
		// The launch angle is 7/8 * 15 = 13.125: the ball's offset on the paddle times 15 degrees
		// a unit.
		assertEquals(7f / 8 * 15, ball.getAngle(), 0.01f);
		page.input("wait 100");
		assertTrue(ball.getX() > WTTestHelp.paddle(page).getX() + 7f / 8);
	}

	@Test
	void aClickInThePlayAreaLaunches()
	{
		WTPage page = WTTestHelp.started();
		// x 470 lies outside the play area and does not launch, while x 300 does.
		page.input("click 470 300");
		assertFalse(WTTestHelp.ball(page, 0).getState());
		page.input("click 300 300");
		assertTrue(WTTestHelp.ball(page, 0).getState());
	}

	@Test
	void wallsAndTheTopBounceTheBall()
	{
		WTPage page = WTTestHelp.started();
		page.input("key 32");
		// Near the left wall at -45 the ball comes back moving right, and near the right side at
		// 45 it comes back moving left. Below the top at y 19 it comes back down.
		WTTestHelp.aim(page, -36f, 0f, -45f);
		page.input("wait 200");
		assertTrue(WTTestHelp.ball(page, 0).getRightState());
		WTTestHelp.aim(page, 14f, 0f, 45f);
		page.input("wait 200");
		assertFalse(WTTestHelp.ball(page, 0).getRightState());
		WTTestHelp.aim(page, -38f + 20f, 19f, 10f);
		page.input("wait 200");
		assertFalse(WTTestHelp.ball(page, 0).getUpState());
		assertTrue(WTTestHelp.ball(page, 0).getY() < 21f);
		// a frame bumper armed with no block met this frame leaves a plain bounce off the top
		page.game.powerup(21);
		// Power-up 21 arms the frame bumper, but with no block met, the top still gives a plain
		// bounce.
		WTTestHelp.aim(page, -38f + 20f, 19f, 10f);
		page.input("wait 100");
		assertFalse(WTTestHelp.ball(page, 0).getUpState());
	}

	@Test
	void thePaddleBouncesTheBallByWhereItIsHit()
	{
		WTPage page = WTTestHelp.started();
		page.input("key 32");
		WTPaddle paddle = WTTestHelp.paddle(page);
		WTTestHelp.aim(page, paddle.getX() + 2f, -22f, 180f);
		page.input("wait 300");
		WTBall ball = WTTestHelp.ball(page, 0);
		assertTrue(ball.getUpState());
		// the angle is -15 degrees a unit of offset (size 1), so hit 2 right of centre: 30
		assertEquals(30f, ball.getAngle(), 1.5f);
	}

	@Test
	void ballsSpeedUpEvery24ByDifficultySeconds()
	{
		WTPage page = WTTestHelp.started();
		page.input("key 32");
		WTBall ball = WTTestHelp.ball(page, 0);
		// The default difficulty is 2, so steps come every 24 / 2 = 12 s. 130 waits of 100 ms make
		// 13 s, one step of 4.5. Re-aiming each time keeps the ball clear of blocks.
		float start = ball.getVelocity();
		// keep the ball up in the air, away from blocks and the bottom
		for (int i = 0; i < 130; i++)
		{
			WTTestHelp.aim(page, -11f, -10f, 90f);
			page.input("wait 100");
		}
		assertEquals(start + 4.5f, ball.getVelocity(), 0.001f);
	}
}
