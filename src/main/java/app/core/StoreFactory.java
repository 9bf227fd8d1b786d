/*
 * create instantiates the class named in it as the factory, but only when the content handler
 * RequestListener class exists; any failure becomes a ClassNotFoundException.
 */
package app.core;

public abstract class StoreFactory
{
    public static StoreFactory create()
        throws ClassNotFoundException
    {
        try
        {
            Class.forName("javax.microedition.content.RequestListener");
            Class cls = Class.forName("ag");
            return (StoreFactory)cls.newInstance();
        }
        catch(Exception exception)
        {
            throw new ClassNotFoundException("No IAP");
        }
    }
}
