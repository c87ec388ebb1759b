import netscape.javascript.JSObject;

//---------------------------------------------------------------------------------------------------
//	WTAsync
//---------------------------------------------------------------------------------------------------

public class WTAsync
{
	/**
	 * The page's function for start(n): 1 help, 3 the main ad page, 4 the brand page, 5 the
	 * co-brand page.
	 */
	private static final String[] CALLS = { null, "openHelp()", null, "openAdMain()", "openBrand()", "openCoBrand()" };

	private JSObject js_hostPage;
	private Thread wt_thread;

	public WTAsync(JSObject page)
	{
		js_hostPage = page;
	}

	/**
	 * Makes the page call for n on a thread of its own, so the caller is not held while the page
	 * answers. Each call waits for the one before it, so the page gets them in order.
	 */
	public synchronized void start(int n)
	{
		final Thread previous = wt_thread;
		final String call = CALLS[n];
		wt_thread = new Thread(() -> {
			join(previous);
			try
			{
				js_hostPage.eval(call);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		});
		wt_thread.start();
	}

	/**
	 * Waits for a call still running.
	 */
	public synchronized void stop()
	{
		join(wt_thread);
		wt_thread = null;
	}

	private static void join(Thread thread)
	{
		if (thread == null)
			return;
		try
		{
			thread.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
