/*
 * Defines boxed integer ids for sound effects, plus a grid size and two constants derived from it.
 */
package app.core;

public final class MessageIds
{

	public MessageIds()
	{
	}

	/**
	 * Sound effect ids run from 501 to 512; the private ones are unused.
	 */
	private static final Integer DUMMY = new Integer(501);
	public static Integer POWERUP_SOUND = new Integer(502);
    public static Integer DIE_SOUND = new Integer(503);
    public static Integer DASH_SOUND = new Integer(504);
    public static Integer JUMP_SOUND = new Integer(505);
    private static final Integer COLLISION_EVENT = new Integer(506);
    public static Integer HARD_DESTROY_SOUND = new Integer(507);
    public static Integer BOOST_JUMP_SOUND = new Integer(508);
    public static Integer SOFT_DESTROY_SOUND = new Integer(509);
    private static final Integer SELL_EVENT = new Integer(510);
    private static final Integer CHANGESIZE_EVENT = new Integer(511);
    public static Integer JET_DESTROY_SOUND = new Integer(512);
    static int gridSize = 7;
    static final int doubleGridSize;
    static final int scaledGridSize;

    /**
     * Runs once at class load, after gridSize is set to 7: doubleGridSize is 7 << 1 = 14 and
     * scaledGridSize is (7*100)/100 = 7. gridSize isn't final, but later changes to it don't reach
     * these two.
     */
    static
    {
    	doubleGridSize = gridSize << 1;
        scaledGridSize = (gridSize * 100) / 100;
    }

}
