package wildtangent.webdriver;

/**
 * Engine stand-in (stubs/): the engine's constants; the game uses none of them by name.
 */
public interface WTConstants
{
}
