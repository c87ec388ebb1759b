package netscape.javascript;

/**
 * Stand-in (stubs/) for the page link's error: a script call the page could not answer.
 */
public class JSException extends RuntimeException
{
	public JSException(String message) { super(message); }
}
