/*
 * Tests block rules through a started page. It covers the points and survival of each block type
 * after one hit, bounces off a block's bottom, top and side faces, blocks that need several hits,
 * and chain and explode blocks reaching their neighbours. Blocks are fetched by grid cell through
 * the test helper. The game is advanced with "wait" inputs, so the frame logic runs between the
 * steps and the checks.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Job 6: blocks, and the rules they rest on.
 */
class WTBlockTest
{
	/** Points for one hit on a block of each type 0-27, and whether the ball still meets it. */
	private static final int[] POINTS = { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0, 0, 0, 75, 50, 300, 100, 50, 0, 50, 0, 0, 35, 65, 0, 0, 0, 0 };
	/**
	 * STANDS is indexed like POINTS. A true entry means the block survives one hit. Types 10 to
	 * 12, 18, 20 and 21 score 0 and stand, while 24 to 27 score 0 and still go.
	 */
	private static final boolean[] STANDS = { false, false, false, false, false, false, false, false, false, false, true, true, true, false, false, false, false, false, true, false, true, true, false, false, false, false, false, false };

	@Test
	void everyTypeScoresItsPointsForAHit()
	{
		WTPage page = WTTestHelp.started();
		// a cell outside the level, whose neighbours are all cleared
		WTBlock block = WTTestHelp.block(page, 19, 8);
		for (int type = 0; type < 28; type++)
		{
			// resetBlock comes before add, so each type starts from a fresh cell rather than from
			// the state the previous type left.
			block.resetBlock();
			block.add(page.game, type);
			// The score is taken as a difference, so points earned by earlier types in the loop do
			// not matter.
			int before = WTTestHelp.integer(page, "score");
			block.hit(page.game);
			assertEquals(POINTS[type], WTTestHelp.integer(page, "score") - before, "type " + type);
			assertEquals(STANDS[type], block.getBallCheck(), "type " + type);
		}
	}

	@Test
	void theBallBreaksABlockAndBouncesOffItsBottomFace()
	{
		WTPage page = WTTestHelp.started();
		page.input("key 32");
		WTBlock block = WTTestHelp.block(page, 1, 0);
		// The ball is placed under the block at y 10 with angle 0, straight up, into the block's
		// bottom face.
		WTTestHelp.aim(page, block.getX(), 10f, 0f);
		page.input("wait 300");
		assertFalse(block.getBallCheck());
		assertEquals(25, WTTestHelp.integer(page, "score"));
		assertFalse(WTTestHelp.ball(page, 0).getUpState());
		// After the bounce the ball is heading down and has not passed y 14.
		assertTrue(WTTestHelp.ball(page, 0).getY() < 14f);
	}

	@Test
	void theBallBouncesOffATopAndASideFace()
	{
		WTPage page = WTTestHelp.started();
		page.input("key 32");
		WTBlock top = WTTestHelp.block(page, 0, 4);
		// Angle 180 sends the ball down onto the top face from y 20.
		WTTestHelp.aim(page, top.getX(), 20f, 180f);
		page.input("wait 200");
		assertTrue(WTTestHelp.ball(page, 0).getUpState());
		assertFalse(top.getBallCheck());
		// level 2 has empty cells left of block (1, 4)
		page.input("down 17");
		page.input("down 16");
		page.input("key 76");
		page.input("wait 1200");
		page.input("key 32");
		WTBlock side = WTTestHelp.block(page, 1, 4);
		// Starting 8 units left of the block at its height, with angle 90, the ball meets the left
		// face. It comes back moving left, still outside that face.
		WTTestHelp.aim(page, side.getX() - 8f, side.getY(), 90f);
		page.input("wait 300");
		assertFalse(WTTestHelp.ball(page, 0).getRightState());
		assertTrue(WTTestHelp.ball(page, 0).getX() < side.getLeftPlane());
	}

	@Test
	void multiHitAndHiddenBlocksNeedMoreHits()
	{
		WTPage page = WTTestHelp.started();
		WTBlock twice = WTTestHelp.block(page, 1, 1), thrice = WTTestHelp.block(page, 1, 2), hidden = WTTestHelp.block(page, 1, 8);
		// Each pass adds one hit. The two-hit block and the hidden block stop standing on the
		// second hit, and the three-hit block on the third.
		for (int hit = 1; hit <= 3; hit++)
		{
			twice.setHit();
			thrice.setHit();
			hidden.setHit();
			page.input("wait 10");
			assertEquals(hit < 2, twice.getBallCheck());
			assertEquals(hit < 3, thrice.getBallCheck());
			assertEquals(hit < 2, hidden.getBallCheck());
			if (hit == 1)
				assertEquals(0, hidden.getBlockType());
		}
		assertEquals(50 + 75 + 25, WTTestHelp.integer(page, "score"));
	}

	@Test
	void chainAndExplodeReachTheirNeighbours()
	{
		WTPage page = WTTestHelp.started();
		page.input("down 17");
		page.input("down 16");
		page.input("key 76");
		page.input("wait 1200");
		// level 2: chain blocks at (0, 1) to (0, 3), an explode block at (0, 5)
		WTTestHelp.block(page, 0, 1).setHit();
		// The 50 ms wait lets the chain spread over the following frames.
		page.input("wait 50");
		for (int col = 1; col <= 3; col++)
			assertFalse(WTTestHelp.block(page, 0, col).getBallCheck());
		// The chain ends at column 3, so (0, 4) still stands.
		assertTrue(WTTestHelp.block(page, 0, 4).getBallCheck());
		int before = WTTestHelp.integer(page, "score");
		WTTestHelp.block(page, 0, 5).setHit();
		page.input("wait 50");
		assertFalse(WTTestHelp.block(page, 0, 6).getBallCheck());
		assertFalse(WTTestHelp.block(page, 1, 5).getBallCheck());
		// The gain covers the explode block and the two neighbours it broke above.
		assertEquals(65 + 25 + 25, WTTestHelp.integer(page, "score") - before);
	}
}
