package wildtangent.webdriver;

/**
 * Engine stand-in (stubs/): a sound clip. No sound file is read; starting the clip counts one play
 * on the engine that made it.
 */
public class WTAudioClip extends WTObject
{
	private final WT wt;

	WTAudioClip(WT wt) { this.wt = wt; }

	public void start() { wt.played++; }
}
