package app.core2;

import javax.microedition.lcdui.Graphics;
import app.core2.com.renderedideas.platform.Image;

public final class CheckpointObject extends GameObject {
    public static boolean reached;
    public static int savedLevel;
    public static int savedWorld;
    public static int savedScore;
    private Image checkpointImage;

    public CheckpointObject(int posX, int posY, boolean setType) {
        super();
        this.position = new Vector2();
        this.position.x = (float) posX;
        if (setType) {
            this.checkpointImage = new Image("CheckPoint/2.png");
        } else {
            this.checkpointImage = new Image("CheckPoint/1.png");
        }

        this.position.y = posY + GameConstants.yOffset - this.checkpointImage.getHeight() / 2;
    }

    public final void update() {
        if (GameplayScreen.playerRespawned && GameplayScreen.current.gameLevel.animation.state != 7) {
            this.position.x = this.position.x - ((GameLevel) GameLevel.instance).camera.x;
            this.position.y = this.position.y - GameLevel.cameraY;
        }

        try {
            if (this.position.x <= GameLevel.instance.position.x - (float) (GameLevel.instance.animation.getWidth() / 2)) {
                savedLevel = GameCounters.gemsCollected;
                savedWorld = GameFlags.obstaclesBroken;
                savedScore = GameplayScreen.coinsThisRun;
                if (!reached) {
                    GameManager.instance.checkpointFont = GameplayScreen.current.checkpointFont;
                    GameplayScreen.current.showFloatingText(1, "checkpoint", 0.5F * (float) AppConfig.screenWidth, 0.5F * (float) AppConfig.screenHeight);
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
