/*
 * A checkpoint marker that follows the camera and records progress when the player passes it. Each
 * update shifts it by the camera movement while the player is released and not dead. Once its x is
 * at or left of the player's left edge, it copies the gem, obstacle and coin counters into static
 * fields and sets the static reached flag. The static fields are shared by every instance and keep
 * their values when the object is gone.
 */
package app.core2;

import javax.microedition.lcdui.Graphics;
import app.core2.com.renderedideas.platform.Image;

public final class CheckpointObject extends GameObject {
    public static boolean reached;
    public static int savedGems;
    public static int savedObstaclesBroken;
    public static int savedCoins;
    private Image checkpointImage;

    public CheckpointObject(int posX, int posY, boolean alreadyReached) {
        super();
        this.position = new Vector2();
        this.position.x = posX;
        if (alreadyReached) {
            this.checkpointImage = new Image("CheckPoint/2.png");
        } else {
            this.checkpointImage = new Image("CheckPoint/1.png");
        }

        // Render draws the image centred on position, so its bottom edge lands at posY + yOffset;
        // for example, with height 40, posY 100 and yOffset 10, y becomes 90 and the image spans
        // 70 to 110.
        this.position.y = posY + GameConstants.yOffset - this.checkpointImage.getHeight() / 2;
    }

    public final void update() {
        if (GameplayScreen.playerReleased && GameplayScreen.current.gameLevel.animation.state != GameLevel.DEAD) {
            this.position.x = this.position.x - GameLevel.instance.camera.x;
            this.position.y = this.position.y - GameLevel.cameraY;
        }

        try {
            // This holds on every update after the player has passed, so the saved counters keep
            // being refreshed, not just taken once.
            if (this.position.x <= GameLevel.instance.position.x - GameLevel.instance.animation.getWidth() / 2) {
                savedGems = GameCounters.gemsCollected;
                savedObstaclesBroken = GameFlags.obstaclesBroken;
                savedCoins = GameplayScreen.coinsThisRun;
                // Because reached is static and never cleared here, the floating "checkpoint" text
                // appears only for the first checkpoint passed.
                if (!reached) {
                    GameManager.instance.checkpointFont = GameplayScreen.current.checkpointFont;
                    GameplayScreen.current.showFloatingText(1, "checkpoint", 0.5F * AppConfig.screenWidth, 0.5F * AppConfig.screenHeight);
                }

                reached = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void render(Graphics g) {
        Image.draw(g, this.checkpointImage, (int) this.position.x - this.checkpointImage.getWidth() / 2, (int) this.position.y - this.checkpointImage.getHeight() / 2);
    }

    public final boolean collidesWith(GameObject other) {
        return false;
    }

    public final void onMessage(int message) {
    }
}
