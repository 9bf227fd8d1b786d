package app.core;

public final class MessageIds
{

	public MessageIds()
	{
	}

	/**
	 * Event ids run from 501 to 512, and the private ones are unused by the shown code.
	 */
	private static final Integer DUMMY = new Integer(501);
	public static Integer START_EVENT = new Integer(502);
    public static Integer PAUSE_EVENT = new Integer(503);
    public static Integer RESUME_EVENT = new Integer(504);
    public static Integer EXIT_EVENT = new Integer(505);
    private static final Integer COLLISION_EVENT = new Integer(506);
    public static Integer SCORE_EVENT = new Integer(507);
    public static Integer RETRY_EVENT = new Integer(508);
    public static Integer HELP_EVENT = new Integer(509);
    private static final Integer SELL_EVENT = new Integer(510);
    private static final Integer CHANGESIZE_EVENT = new Integer(511);
    public static Integer MENU_EVENT = new Integer(512);
    static int gridSize = 7;
    /**
     * These are fixed when the class loads, so changing gridSize later does not update them. With
     * 7, doubleGridSize is 14 and scaledGridSize is 7, because the *100/100 step leaves the value
     * unchanged.
     */
    static final int doubleGridSize;
    static final int scaledGridSize;

    static
    {
    	doubleGridSize = gridSize << 1;
        scaledGridSize = (gridSize * 100) / 100;
    }

}
