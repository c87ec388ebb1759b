/*
 * Tests the high score and high level lists. It covers taking initials at game end and the
 * setScore and setLevel calls sent to the page, placing a score below the entries it does not
 * beat, and the three-key initials buffer. It also checks reading a page list and writing it back
 * unchanged, the list button, a forced end, and cleanUp. Each list is ten name and value pairs
 * joined by underscores.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Jobs 12, 13 and 20: high scores, the list, and the page's calls.
 */
class WTScoresTest
{
	/**
	 * Builds ten entries that fall by step. For example, list("AAA", 1000, 100) gives
	 * AAA_1000_AAA_900 and so on down to AAA_100.
	 */
	private static String list(String name, int top, int step)
	{
		String list = "";
		for (int i = 0; i < 10; i++)
			list += (i == 0 ? "" : "_") + name + "_" + (top - i * step);
		return list;
	}

	/**
	 * Returns the latest recorded call starting with function, or null if there is none. Scanning
	 * backwards passes over earlier writes of the same list.
	 */
	private static String last(WTPage page, String function)
	{
		for (int i = page.calls.size() - 1; i >= 0; i--)
			if (page.calls.get(i).startsWith(function))
				return page.calls.get(i);
		return null;
	}

	@Test
	void aTopTenGameTakesInitialsAndTellsThePage()
	{
		WTPage page = WTTestHelp.started();
		page.game.addScore(150);
		page.game.forceEndOfGame();
		// The keys are A, B, backspace, C, D and E. Backspace removes B, and only three letters
		// fit, so the name is ACD.
		for (String key : new String[] { "65", "66", "8", "67", "68", "69" })
			page.input("key " + key);
		page.input("key 13");
		assertEquals("setScore('ACD_150_..._0_..._0_..._0_..._0_..._0_..._0_..._0_..._0_..._0')", last(page, "setScore"));
		assertEquals("setLevel('ACD_1_..._0_..._0_..._0_..._0_..._0_..._0_..._0_..._0_..._0')", last(page, "setLevel"));
		assertNotNull(WTTestHelp.shownAt(page, 100, 250));
	}

	@Test
	void enterWithNoInitialsSavesTheEmptyName()
	{
		WTPage page = new WTPage();
		int score = 0;
		// Three games score 100, 200 and 300. The first and last games press Enter at once, and
		// the second types ABC. The list then ranks 300 with no initials, ABC with 200, then 100.
		for (String keys : new String[] { "13", "65 66 67 13", "13" })
		{
			page.input("click 550 350");
			page.input("wait 1200");
			page.game.addScore(score += 100);
			page.game.forceEndOfGame();
			for (String key : keys.split(" "))
				page.input("key " + key);
		}
		assertEquals("setScore('..._300_ABC_200_..._100_..._0_..._0_..._0_..._0_..._0_..._0_..._0')", last(page, "setScore"));
	}

	@Test
	void aScoreLandsBelowTheEntriesItDoesNotBeat()
	{
		WTPage page = WTTestHelp.started();
		page.game.setHighScore(list("AAA", 1000, 100));
		page.game.setHighLevel(list("LLL", 20, 2));
		// 150 beats only the last entry, 100; 400 ties one and does not displace it
		page.game.addScore(150);
		page.game.checkHighScore();
		assertArrayEquals(new int[] { 1000, 900, 800, 700, 600, 500, 400, 300, 200, 150 }, (int[]) WTTestHelp.get(page.game, "highScore"));
		WTTestHelp.set(page.game, "score", 400);
		page.game.checkHighScore();
		// 400 goes after the existing 400, and the bottom entry, 150, falls off.
		assertArrayEquals(new int[] { 1000, 900, 800, 700, 600, 500, 400, 400, 300, 200 }, (int[]) WTTestHelp.get(page.game, "highScore"));
		WTTestHelp.set(page.game, "score", 100);
		page.game.checkHighScore();
		// 100 is below every entry, so the bottom entry stays 200.
		assertEquals(200, ((int[]) WTTestHelp.get(page.game, "highScore"))[9]);
		WTTestHelp.set(page.game, "current_level", 3);
		page.game.checkHighLevel();
		// Level 3 beats only the last entry, 2, and replaces it.
		assertArrayEquals(new int[] { 20, 18, 16, 14, 12, 10, 8, 6, 4, 3 }, (int[]) WTTestHelp.get(page.game, "highLevel"));
	}

	@Test
	void theInitialsBufferTakesThreeKeysAndBackspace()
	{
		WTPage page = WTTestHelp.started();
		page.game.forceEndOfGame();
		// Backspace on an empty buffer does nothing, and key 57 fills the first of the three
		// slots.
		page.input("key 8");
		page.input("key 57");
		assertEquals("9..", WTTestHelp.get(page.game, "inputString"));
		// Key 37 puts a space in the next slot.
		page.input("key 37");
		assertEquals("9 .", WTTestHelp.get(page.game, "inputString"));
		page.input("key 8");
		page.input("key 8");
		page.input("key 8");
		assertEquals("...", WTTestHelp.get(page.game, "inputString"));
		// Keys 90, 48 and 65 fill the three slots, and key 66 finds no room.
		for (String key : new String[] { "90", "48", "65", "66" })
			page.input("key " + key);
		assertEquals("Z0A", WTTestHelp.get(page.game, "inputString"));
	}

	@Test
	void aListFromThePageIsReadAndWrittenBackTheSame()
	{
		WTPage page = new WTPage();
		String scores = list("AB", 9000, 500), levels = list("CD", 30, 3);
		page.game.setHighScore(scores);
		page.game.setHighLevel(levels);
		assertEquals("AB", ((String[]) WTTestHelp.get(page.game, "highScoreName"))[9]);
		// The last entry of list("AB", 9000, 500) is 9000 - 9 * 500 = 4500.
		assertEquals(4500, ((int[]) WTTestHelp.get(page.game, "highScore"))[9]);
		page.game.writeScores();
		page.game.writeLevels();
		assertEquals("setScore('" + scores + "')", last(page, "setScore"));
		assertEquals("setLevel('" + levels + "')", last(page, "setLevel"));
	}

	@Test
	void theHighScoreButtonOpensAndClosesTheListAfterAGame()
	{
		WTPage page = WTTestHelp.started();
		page.input("click 595 427");
		// While the game is still running, the list button does nothing.
		assertFalse(page.game.getHighListState());
		page.game.forceEndOfGame();
		page.input("key 13");
		page.input("wait 10");
		page.input("click 595 427");
		// After the game ends and Enter is pressed, the button opens the list, shown at (48, 110),
		// and a second click closes it.
		assertTrue(page.game.getHighListState());
		assertNotNull(WTTestHelp.shownAt(page, 48, 110));
		page.input("click 595 427");
		assertFalse(page.game.getHighListState());
		assertNull(WTTestHelp.shownAt(page, 48, 110));
	}

	@Test
	void theGameEndsWhenThePageForcesIt()
	{
		WTPage page = WTTestHelp.started();
		page.input("key 32");
		page.game.forceEndOfGame();
		page.input("wait 100");
		assertTrue(page.game.getState());
		assertEquals(1, WTTestHelp.integer(page, "current_level"));
		// The forced end stops the ball and stays on level 1.
		assertFalse(WTTestHelp.ball(page, 0).getState());
	}

	@Test
	void cleanUpReleasesTheGameAndShutsTheEngineDown()
	{
		WTPage page = WTTestHelp.started();
		page.game.focus();
		page.game.cleanUp();
		// cleanUp drops the ball array and the block layout. Later input must not throw.
		assertNull(WTTestHelp.get(page.game, "wt_ball"));
		assertNull(WTTestHelp.get(page.game, "blockLayout"));
		page.input("wait 100");
		page.input("key 32");
	}
}
