//---------------------------------------------------------------------------------------------------
//	WTMath
//---------------------------------------------------------------------------------------------------

public class WTMath
{
	/**
	 * Straight-line distance between two 3D points.
	 */
	public float 	pointDistance(float x1, float y1, float z1, float x2, float y2, float z2)
	{
		float xDif = x1 - x2;
		float yDif = y1 - y2;
		float zDif = z1 - z2;

		return ((float) Math.sqrt(xDif*xDif + yDif*yDif + zDif*zDif));
	}

	//---------------------------------------------------------------------------------------------------
	//	radToDeg(float rad)
	//
	//	takes radians and returns degrees
	//---------------------------------------------------------------------------------------------------
	public float 	radToDeg(float rad)
	{ return ((float) (rad * (180/Math.PI))); }

	//---------------------------------------------------------------------------------------------------
	//	degToRad(float deg)
	//
	//	takes degrees and returns radians
	//---------------------------------------------------------------------------------------------------
	public float 	degToRad(float deg)
	{
		return ((float) ((Math.PI * deg) / 180));
	}

	//---------------------------------------------------------------------------------------------------
	//	getXVect(float angle)
	//
	//	turns an angle (truncated to whole degrees) into the x vector
	//---------------------------------------------------------------------------------------------------
	public float 	getXVect(float angle)
	{
		// The int cast truncates toward zero, so 45.9 and -45.9 become 45 and -45. The angle is
		// measured from +y toward +x, so 0 gives x 0 and 90 gives x 1.
		return ((float) Math.sin(degToRad((int) angle)));
	}

	//---------------------------------------------------------------------------------------------------
	//	vectToAng()
	//
	//	returns an angle given x and y
	//---------------------------------------------------------------------------------------------------
	public float 	vectToAng(float x, float y)
	{
		// Arguments are (x, y) rather than the usual (y, x), so the angle is measured from +y and
		// inverts getXVect and getYVect within -180..180, e.g. (1, 0) gives 90.
		return ( radToDeg((float) Math.atan2(x,y)) );
	}

	//---------------------------------------------------------------------------------------------------
	//	getYVect(float angle)
	//
	//	turns an angle (truncated to whole degrees) into the y vector
	//---------------------------------------------------------------------------------------------------
	public float 	getYVect(float angle)
	{
		// For the same angle convention, 0 gives y 1 and 180 gives y -1.
		return ((float) Math.cos(degToRad((int) angle)));
	}
};
