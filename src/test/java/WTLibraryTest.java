/*
 * Checks the small library classes. It covers WTMath's distance and its conversions between angles
 * and vectors, WTDebug printing only after its debug state is turned on, and WTStageMgr adding a
 * directional light and an ambient light to its stage. The debug test swaps System.out for a
 * buffer and puts it back in finally.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTLight;

/**
 * Job 22: the library classes.
 */
class WTLibraryTest
{
	@Test
	void mathTurnsAnglesFromUpIntoVectorsAndBack()
	{
		WTMath math = new WTMath();
		// From (1, 2, 3) to (4, 6, 3) the differences are 3, 4 and 0, which give 5.
		assertEquals(5f, math.pointDistance(1, 2, 3, 4, 6, 3), 0.0001f);
		assertEquals(1f, math.getXVect(90f), 0.0001f);
		assertEquals(-1f, math.getYVect(180f), 0.0001f);
		// 45 and 45.9 give the same x, and so do -45 and -45.9, so the fractional part of the
		// angle is dropped, toward zero for negatives.
		assertEquals(math.getXVect(45f), math.getXVect(45.9f));
		assertEquals(math.getXVect(-45f), math.getXVect(-45.9f));
		assertEquals(90f, math.vectToAng(1f, 0f), 0.0001f);
		assertEquals(-135f, math.vectToAng(math.getXVect(-135f), math.getYVect(-135f)), 0.01f);
		assertEquals(180f, math.radToDeg(math.degToRad(180f)), 0.0001f);
	}

	@Test
	void debugLinesShowOnlyWhileTheWindowIsOn()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true));
		try
		{
			WTDebug debug = new WTDebug(new WT());
			debug.out("hidden");
			debug.setDebugState(true);
			debug.out('c');
			debug.out(2.5f);
			debug.out(true);
		}
		finally
		{
			// System.out is restored in finally, so a failing check does not leave later tests
			// writing into the buffer.
			System.setOut(out);
		}
		// "hidden" is absent because it was written before setDebugState(true). Each value after
		// that ends with a line separator.
		assertEquals(String.join(System.lineSeparator(), "c", "2.5", "true", ""), seen.toString());
	}

	@Test
	void theStageTakesADirectionalAndAnAmbientLight()
	{
		WT wt = new WT();
		new WTDebug(wt);
		WTStageMgr stage = new WTStageMgr();
		stage.addDirLight(0xf0, 0xdc, 0xe1);
		WTLight dir = (WTLight) stage.getStage().getObjects().get(0);
		assertEquals(3, dir.getType());
		// The components 0xf0, 0xdc and 0xe1 pack into the single value 0xf0dce1.
		assertEquals(0xf0dce1, dir.getColor());
		stage.enableAmbient(false);
		// With ambient light disabled, setting its colour throws.
		assertThrows(NullPointerException.class, () -> stage.setAmbientColor(1, 2, 3));
		stage.enableAmbient(true);
		stage.setAmbientColor(1, 2, 3);
		WTLight ambient = (WTLight) stage.getStage().getObjects().get(1);
		assertEquals(0, ambient.getType());
		assertEquals(0x010203, ambient.getColor());
	}
}
