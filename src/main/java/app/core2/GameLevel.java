package app.core2;

import javax.microedition.lcdui.Graphics;

import app.core2.com.renderedideas.platform.Image;

/**
 * The player. It waits where it was placed until GameplayScreen.playerReleased, then runs right:
 * the camera scrolls the map so that the player stays at the run line, and follows it up and down
 * while it is on the ground. A jump goes higher while jumpHeld and can be done once more in the
 * air; a dash flies straight on at twice the speed for a moment, once between two landings.
 */
public final class GameLevel extends GameObject {

    /**
     * Animation ids index the frames array, and ids 2, 4 and 6 have no frames.
     */
    static final int RUN = 0;
    static final int JUMP = 1;
    static final int DASH = 3;
    static final int WAIT = 5;
    static final int DEAD = 7;

    /** The message that kills the player. */
    static final int HIT = 1;

    private static final float GRAVITY = 1.2F;
    private static final float JUMP_SPEED = 9;
    private static final float MAX_FALL = 12;
    private static final int DASH_FRAMES = 8;

    public static GameLevel instance;

    public static boolean doubleJumped;

    public static boolean jumpHeld;

    /** This frame's vertical scroll. */
    public static float cameraY;

    public final Vector2 velocity = new Vector2();

    /** camera.x: this frame's horizontal scroll. */
    public final Vector2 camera = new Vector2();

    public Animation animation;

    public final Collision collision = new Collision();

    public Trail[] trail = {new Trail(), new Trail(), new Trail()};

    public boolean dashing;

    boolean onGround;

    private boolean dashedInAir;

    private int dashFrames;

    /** The screen x the player runs at: where GameplayScreen puts the spawn tile. */
    private final int runX = (int) (AppConfig.screenHeight * 0.3F);

    public GameLevel() {
        instance = this;
        position = new Vector2();
        velocity.x = GameConfig.runSpeed;
        Image[][] frames = new Image[DEAD + 1][];
        frames[RUN] = Image.split(GameAssets.playerRunImage, 0, 0, 4, 1);
        frames[JUMP] = new Image[]{GameAssets.playerJumpImage};
        frames[DASH] = new Image[]{GameAssets.playerDashImage};
        frames[WAIT] = new Image[]{GameAssets.playerImage};
        frames[DEAD] = new Image[]{GameAssets.playerDeathImage};
        animation = new Animation(frames);
        animation.setAnimation(WAIT, true, 1);
        // Sized from the waiting frame and kept at that size for every animation.
        collision.attach(this, 0, 0);
    }

    public static void reset() {
        doubleJumped = false;
        jumpHeld = false;
        cameraY = 0;
    }

    public void update() {
        // Cleared first, so the early returns below leave no scroll for this frame.
        camera.x = 0;
        cameraY = 0;
        // Runs before the release check, so the waiting animation still plays.
        boolean cycled = animation.update();
        if (!GameplayScreen.playerReleased) {
            return;
        }
        // A dead player falls through tiles under gravity alone.
        if (animation.state == DEAD) {
            velocity.y = Math.min(velocity.y + GRAVITY, MAX_FALL);
            position.y += velocity.y;
            return;
        }
        GameConstants map = GameplayScreen.current.tileMap;
        int halfW = collision.getWidth() / 2;
        int halfH = collision.getHeight() / 2;
        float speed = dashing ? 2 * velocity.x : velocity.x;
        // Probes just ahead of the front edge. Top and bottom are inset by 1 so that floor and
        // ceiling do not count as a wall.
        if (!solid(map, position.x + halfW + speed, position.x + halfW + speed, position.y - halfH + 1, position.y + halfH - 1)) {
            position.x += speed;
        }
        if (!Cutscene.playing) {
            // Scrolls at most twice the speed. For example, runX 96, x 110 and speed 4 scroll 8
            // and leave x at 102.
            camera.x = Math.max(0, Math.min(position.x - runX, 2 * speed));
            position.x -= camera.x;
        }
        if (dashing) {
            velocity.y = 0;
            // dashFrames counts down from 8, so a dash lasts 8 updates at a constant height.
            dashing = --dashFrames > 0;
        } else {
            // Holding a jump halves gravity while rising. From a speed of 9 the rise lasts 8
            // frames, or 15 frames when held.
            velocity.y = Math.min(velocity.y + (jumpHeld && velocity.y < 0 ? GRAVITY / 2 : GRAVITY), MAX_FALL);
        }
        position.y += velocity.y;
        float left = position.x - halfW + 1;
        float right = position.x + halfW - 1;
        onGround = false;
        // Lands only when not rising, and snaps the feet to the top of the row under them.
        if (velocity.y >= 0 && solid(map, left, right, position.y + halfH, position.y + halfH)) {
            position.y = map.rowTop(position.y + halfH) - halfH;
            velocity.y = 0;
            onGround = true;
            doubleJumped = false;
            dashedInAir = false;
        } else if (velocity.y < 0 && solid(map, left, right, position.y - halfH, position.y - halfH)) {
            // Puts the head just below the ceiling row.
            position.y = map.rowTop(position.y - halfH) + GameConstants.tileHeight + halfH;
            velocity.y = 0;
        }
        if (onGround && !Cutscene.playing) {
            // The camera keeps the feet where GameplayScreen puts the ground below the spawn.
            float drop = position.y + halfH - ((int) (AppConfig.screenHeight * 0.4F) + GameConstants.tileHeight);
            // Moves a quarter of the gap each frame, or all of it once a quarter is under a pixel.
            // A gap of 10 moves 2; a gap of 3 moves 3.
            cameraY = (int) (drop / 4) != 0 ? (int) (drop / 4) : drop;
            position.y -= cameraY;
        }
        animation.setAnimation(dashing ? DASH : onGround ? RUN : JUMP, false, 1);
        for (int i = 0; i < trail.length; i++) {
            trail[i].shown = dashing;
            trail[i].position.x = position.x - (i + 1) * halfW;
            trail[i].position.y = position.y;
        }
        // Plays once each time the run animation wraps.
        if (cycled && onGround && MainMenu.soundEnabled) {
            SoundManager.play(SoundIds.RUN);
        }
    }

    /** Whether any tile in the box from (left, top) to (right, bottom) is solid. */
    private static boolean solid(GameConstants map, float left, float right, float top, float bottom) {
        // Steps a tile at a time, clamped so the last sample is exactly the far edge. For example,
        // 0 to 40 with tiles 16 wide samples 0, 16, 32 and 40.
        for (float y = top; ; y = Math.min(y + GameConstants.tileHeight, bottom)) {
            for (float x = left; ; x = Math.min(x + GameConstants.tileWidth, right)) {
                if (map.isSolid(x, y)) {
                    return true;
                }
                if (x == right) {
                    break;
                }
            }
            if (y == bottom) {
                return false;
            }
        }
    }

    public void jump() {
        // A jump from the ground keeps the air jump available.
        if (onGround) {
            onGround = false;
        } else if (doubleJumped) {
            return;
        } else {
            doubleJumped = true;
        }
        velocity.y = -JUMP_SPEED;
        jumpHeld = true;
        // A jump cuts a dash short.
        dashing = false;
    }

    public void dash() {
        if (dashing || dashedInAir) {
            return;
        }
        // A dash from the ground leaves the air dash available, and landing clears the air dash.
        dashedInAir = !onGround;
        dashing = true;
        dashFrames = DASH_FRAMES;
    }

    public void clearTrail() {
        for (int i = 0; i < trail.length; i++) {
            trail[i].reset();
        }
    }

    public void render(Graphics g) {
        animation.render(g, position.x, position.y);
    }

    /** The entities test themselves against the player. */
    public boolean collidesWith(GameObject other) {
        // Skipping itself avoids endless recursion, since the player's own call would come back
        // here.
        return other != this && other.collidesWith(this);
    }

    /** HIT: the player dies and falls off the screen. */
    public void onMessage(int message) {
        if (message == HIT && animation.state != DEAD) {
            // Loops 0 holds the death frame, and the upward kick is half a jump.
            animation.setAnimation(DEAD, true, 0);
            velocity.y = -JUMP_SPEED / 2;
            dashing = false;
            clearTrail();
        }
    }
}
