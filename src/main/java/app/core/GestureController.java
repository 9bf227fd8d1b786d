/*
 * isAvailable creates the handler and caches it in instance, returning false when that fails.
 * Creation only succeeds if the device gesture-zone class exists and GestureController2 can be
 * loaded and instantiated.
 */
package app.core;

public abstract class GestureController
{

	public static boolean isAvailable()
	{
		if((instance = createGestureHandler()) == null)
		{
			return false;
		} else
		{
			return true;
		}
	}

	public static GestureController instance;

	public abstract void unregister();

	private static GestureController createGestureHandler()
	{
		GestureController controller = null;
		try
		{
			Class.forName("com.nokia.mid.ui.gestures.GestureInteractiveZone");
			Class cls = Class.forName("app.core.GestureController2");
			controller = (GestureController)cls.newInstance();
		}
		catch(Exception exception)
		{
			System.out.println("No Gesture API");
		}
		return controller;
	}
}
