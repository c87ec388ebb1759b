package wildtangent.webdriver;

/**
 * Engine stand-in (stubs/): a 3D model or plane. No model file is read and nothing is drawn.
 */
public class WTModel extends WTObject
{
	public void setTexture(WTBitmap texture) {}
	public void setTextureRect(String name, int x, int y, int width, int height) {}
	public void setAbsoluteScale(float x, float y, float z) {}
}
