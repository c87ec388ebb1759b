/*
 * Exercises the power-ups. It covers drops from broken blocks and what catching them gives, paddle
 * types and their flags, the size, speed, wall and extra-paddle effects, multiball, level warp,
 * the magnet and the paddle shot. Most tests call powerup(n) directly with a ball already
 * launched. The drop tests rebuild a block with hitAnew until it falls carrying the wanted
 * power-up, then catch it with catchOnPaddle.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Jobs 7 and 8: power-ups and the paddle shot.
 */
class WTPowerTest
{
	@Test
	void theCaughtDropGivesAPowerUpFromTheLevelsList()
	{
		WTPage page = WTTestHelp.started();
		page.input("key 32");
		WTTestHelp.aim(page, -11f, -10f, 90f);
		WTBlock block = WTTestHelp.block(page, 0, 0);
		// about 9 in 100 plain blocks drop one
		for (int i = 0; i < 300 && !block.getFalling(); i++)
			WTTestHelp.hitAnew(page, block, 0);
		assertTrue(block.getFalling());
		int power = block.getPowerup();
		// Power-up 0 warps to the next level instead of setting currentPowerup, so it is checked
		// through current_level.
		assertTrue(power >= 0 && power <= 4, "level 1 lists 0 to 4");
		WTTestHelp.catchOnPaddle(page, block);
		assertFalse(block.getFalling());
		if (power == 0)
			assertTrue(WTTestHelp.integer(page, "current_level") > 1, "warped");
		else
			assertEquals(power, WTTestHelp.integer(page, "currentPowerup"));
	}

	@Test
	void aCaughtDropGivesItsPowerUpOnceWhateverTheBallsInPlay()
	{
		WTPage page = WTTestHelp.started();
		page.input("key 32");
		page.game.powerup(3);
		WTBlock block = WTTestHelp.block(page, 0, 0);
		// Up to 3000 tries, until the block falls carrying power-up 1.
		for (int i = 0; i < 3000 && !(block.getFalling() && block.getPowerup() == 1); i++)
			WTTestHelp.hitAnew(page, block, 0);
		assertEquals(1, block.getPowerup());
		WTTestHelp.catchOnPaddle(page, block);
		// The earlier multiball left three balls in play. Catching power-up 1 still adds exactly
		// one paddle, 3 to 4, and the ball count stays 3.
		assertEquals(3, WTTestHelp.integer(page, "numBalls"));
		assertEquals(4, WTTestHelp.integer(page, "GAME_LIVES"));
	}

	@Test
	void aCaughtDeathDropKillsThePaddle()
	{
		WTPage page = WTTestHelp.started();
		page.input("key 32");
		WTTestHelp.aim(page, -11f, -10f, 90f);
		WTBlock block = WTTestHelp.block(page, 0, 0);
		// hitAnew with type 14 makes the falling death drop, which is then caught.
		WTTestHelp.hitAnew(page, block, 14);
		WTTestHelp.catchOnPaddle(page, block);
		assertFalse(WTTestHelp.paddle(page).getActive());
		assertFalse(WTTestHelp.ball(page, 0).getState());
	}

	@Test
	void paddlePowerUpsSetThePaddleAndItsFlag()
	{
		WTPage page = WTTestHelp.started();
		// flags and types are indexed by power-up number. A null means that number sets no flag
		// here.
		String[] flags = { null, null, null, null, "ballControl", "paddleShot", null, null, "superBall", "reversePaddle" };
		int[] types = { 0, 0, 2, 0, 1, 4, 0, 0, 5, 3 };
		for (int power : new int[] { 2, 4, 5, 8, 9 })
		{
			page.game.powerup(power);
			assertEquals(types[power], WTTestHelp.integer(page, "currentPaddleType"));
			// Only power-up 2 turns the magnet on.
			assertEquals(power == 2, WTTestHelp.paddle(page).getMagnetState());
			for (String flag : flags)
				if (flag != null)
					assertEquals(flag.equals(flags[power]), WTTestHelp.get(page.game, flag), flag);
		}
		// An unknown number such as 100 goes back to paddle type 0 and clears reversePaddle.
		page.game.powerup(100);
		assertEquals(0, WTTestHelp.integer(page, "currentPaddleType"));
		assertFalse((Boolean) WTTestHelp.get(page.game, "reversePaddle"));
	}

	@Test
	void sizeSpeedWallAndExtraPaddlePowerUps()
	{
		WTPage page = WTTestHelp.started();
		page.input("key 32");
		page.input("move 459 300");
		page.game.powerup(11);
		assertEquals(14f, WTTestHelp.paddle(page).getWidth(), 0.001f);
		// grown against the right wall, it stays inside it
		assertEquals(16.35f - 7f, WTTestHelp.paddle(page).getX(), 0.001f);
		page.game.powerup(10);
		// Power-up 10 shrinks the paddle to 3.5.
		assertEquals(3.5f, WTTestHelp.paddle(page).getWidth(), 0.001f);
		float speed = WTTestHelp.ball(page, 0).getVelocity();
		page.game.powerup(7);
		// Power-up 7 adds 4.5 to the ball speed.
		assertEquals(speed + 4.5f, WTTestHelp.ball(page, 0).getVelocity(), 0.001f);
		page.game.powerup(6);
		// Power-up 6 then leaves the speed at start + 1.5, taking 3 off.
		assertEquals(speed + 1.5f, WTTestHelp.ball(page, 0).getVelocity(), 0.001f);
		page.game.powerup(12);
		// Power-up 12 shows the safety wall, seen at (17, 470).
		assertNotNull(WTTestHelp.shownAt(page, 17, 470));
		page.game.powerup(1);
		// Power-up 1 adds a paddle, so lives and currentPaddle both reach 4.
		assertEquals(4, WTTestHelp.integer(page, "GAME_LIVES"));
		assertEquals(4, WTTestHelp.integer(page, "currentPaddle"));
	}

	@Test
	void theSafetyWallBouncesTheBallOnce()
	{
		WTPage page = WTTestHelp.started();
		page.input("key 32");
		page.game.powerup(12);
		// Sent down at (-30, -27), the ball meets the wall, bounces up and is not lost, and the
		// wall disappears.
		WTTestHelp.aim(page, -30f, -27f, 180f);
		page.input("wait 300");
		assertTrue(WTTestHelp.ball(page, 0).getState());
		assertTrue(WTTestHelp.ball(page, 0).getUpState());
		assertNull(WTTestHelp.shownAt(page, 17, 470));
	}

	@Test
	void multiballReleasesTheOtherBalls()
	{
		WTPage page = WTTestHelp.started();
		page.input("key 32");
		page.game.powerup(3);
		for (int i = 0; i < 3; i++)
			assertTrue(WTTestHelp.ball(page, i).getState());
		// Multiball puts balls 0 to 2 in play.
		assertEquals(3, WTTestHelp.integer(page, "numBalls"));
	}

	@Test
	void levelWarpClearsTheLevel()
	{
		WTPage page = WTTestHelp.started();
		page.input("key 32");
		page.game.powerup(0);
		page.input("wait 20");
		assertTrue(WTTestHelp.integer(page, "current_level") >= 2);
	}

	@Test
	void theMagnetCatchesTheBallAndAClickReleasesIt()
	{
		WTPage page = WTTestHelp.started();
		page.input("key 32");
		page.game.powerup(2);
		WTPaddle paddle = WTTestHelp.paddle(page);
		// The ball lands 1 unit right of the paddle's centre. The magnet holds it there while the
		// mouse moves the paddle, and a click sends it up.
		WTTestHelp.aim(page, paddle.getX() + 1f, -20f, 180f);
		page.input("wait 500");
		WTBall ball = WTTestHelp.ball(page, 0);
		assertTrue(ball.getCaught());
		page.input("move 300 300");
		page.input("wait 20");
		assertEquals(paddle.getX() + 1f, ball.getX(), 0.2f);
		page.input("click 300 300");
		assertFalse(ball.getCaught());
		page.input("wait 100");
		assertTrue(ball.getUpState());
	}

	@Test
	void thePaddleShotBreaksTheFirstBlockAbove()
	{
		WTPage page = WTTestHelp.started();
		page.input("key 32");
		page.game.powerup(5);
		// The camera's drops are counted first, because a live projectile adds one.
		int drops = page.wt.getStage().getCamera().getDrops().size();
		WTPaddle paddle = WTTestHelp.paddle(page);
		WTTestHelp.aim(page, paddle.getX() + 1f, -22f, 180f);
		page.input("wait 200");
		// A ball meeting the paddle with the shot on fires projectile 0.
		assertTrue(((WTProjectile[]) WTTestHelp.get(page.game, "wt_fire"))[0].getState());
		// the ball goes elsewhere, and the projectile rises alone
		WTTestHelp.aim(page, -30f, -10f, 90f);
		// Block (1, 4) is the first block above the paddle's column.
		WTBlock above = WTTestHelp.block(page, 1, 4);
		assertTrue(above.getBallCheck());
		page.input("wait 2000");
		assertFalse(above.getBallCheck());
		// the spent projectile's drop leaves the camera
		assertEquals(drops, page.wt.getStage().getCamera().getDrops().size());
	}

	@Test
	void aShotThatMeetsTheBumperOnlyStopsThere()
	{
		WTPage page = WTTestHelp.launchedOnLevelTwo();
		page.game.powerup(5);
		WTBlock bumper = WTTestHelp.block(page, 0, 0);
		// This inverts the mouse mapping, 30 + (x + 38.75) * 408 / 55.1 cut to an int, so the
		// paddle sits under the bumper.
		page.input("move " + (int) (30 + (bumper.getX() + 38.75f) * 408 / 55.1f) + " 400");
		WTTestHelp.aim(page, WTTestHelp.paddle(page).getX() + 1f, -22f, 180f);
		page.input("wait 200");
		WTProjectile shot = ((WTProjectile[]) WTTestHelp.get(page.game, "wt_fire"))[0];
		assertTrue(shot.getState());
		WTTestHelp.aim(page, -11f, -10f, 90f);
		float speed = WTTestHelp.ball(page, 0).getVelocity();
		page.input("wait 2000");
		assertFalse(shot.getState());
		// The shot stops at the bumper and leaves the ball's speed as it was. Only a ball that
		// meets the bumper is sped up.
		assertEquals(speed, WTTestHelp.ball(page, 0).getVelocity(), 0.001f);
		// a ball that meets it is sped up
		WTTestHelp.aim(page, bumper.getX(), 10f, 0f);
		page.input("wait 300");
		assertTrue(WTTestHelp.ball(page, 0).getVelocity() > speed);
	}
}
