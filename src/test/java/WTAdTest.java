/*
 * Checks the ad path from end to end. A GIF set as the game's advertisement is decoded into the
 * banner bitmap shown at the view's origin, and the three launch methods reach the page as
 * recorded calls. The second test drives WTAdStream directly. It shows that updateImage copies a
 * completed frame once, then reports false until another frame completes without an error.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.ImageConsumer;
import java.util.List;

import org.junit.jupiter.api.Test;

import wildtangent.webdriver.WTBitmap;

/**
 * Job 21: ads.
 */
class WTAdTest
{
	@Test
	void theAdvertisementReachesTheBannerAndItsPagesOpen() throws InterruptedException
	{
		WTPage page = new WTPage();
		page.game.setAdvertisement("images/ads/test.gif");
		// banner starts null and is reassigned in the loop condition on each try, so after the
		// loop it holds the last bitmap read. The loop gives up after 500 tries of about 10 ms.
		WTBitmap banner = null;
		// the image decodes on a thread of its own
		for (int frame = 0; frame < 500 && (banner = WTTestHelp.shownAt(page, 0, 0).getBitmap()).getPixels().length != 8; frame++)
		{
			Thread.sleep(10);
			page.input("wait 10");
		}
		assertArrayEquals(new int[] { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF, 0xFF000000, 0xFFFFFF00, 0xFF00FFFF, 0xFFFF00FF }, banner.getPixels());
		page.game.launchAdMain();
		page.game.launchBrand();
		page.game.launchCoBrand();
		page.game.cleanUp();
		// containsAll checks only that each call is present, so the test does not depend on where
		// these calls fall among the page's other recorded calls.
		assertTrue(page.calls.containsAll(List.of("openAdMain()", "openBrand()", "openCoBrand()")));
	}

	@Test
	void aFrameIsCopiedOnceUntilTheNextCompletes() throws InterruptedException
	{
		WTPage page = new WTPage();
		WTAdStream stream = new WTAdStream(page.wt, "images/ads/test.gif");
		boolean copied = false;
		for (int i = 0; i < 500 && !copied; i++)
		{
			Thread.sleep(10);
			copied = stream.updateImage(page.game);
		}
		assertTrue(copied);
		assertEquals(0xFFFF00FF, stream.getBitmap().getPixels()[7]);
		// Straight after a copy, with no new frame completed, updateImage has nothing to copy.
		assertFalse(stream.updateImage(page.game));
		Thread.sleep(250);
		// a frame that ends in an error is not copied
		stream.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
		stream.imageComplete(ImageConsumer.IMAGEERROR);
		assertFalse(stream.updateImage(page.game));
		Thread.sleep(250);
		stream.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
		// A clean SINGLEFRAMEDONE makes exactly one later update copy again.
		assertTrue(stream.updateImage(page.game));
		assertFalse(stream.updateImage(page.game));
	}
}
