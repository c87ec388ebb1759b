package wildtangent.webdriver;

/**
 * Engine stand-in (stubs/): a file read whole from the classpath, the applet's code base. A file
 * that is absent reads as empty.
 */
public class WTFile extends WTObject
{
	private final byte[] data;
	private int next;

	WTFile(byte[] data) { this.data = data; }

	/** The next byte as a signed Java byte, or -1 at the end. */
	public byte readByte() { return next < data.length ? data[next++] : -1; }
	public byte[] readAll() { return data; }
	public void close() {}
}
