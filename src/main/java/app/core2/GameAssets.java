package app.core2;

import app.core2.com.renderedideas.platform.Image;

/**
 * The images of a level. GameplayScreen loads the buttons and screens itself and frees them all;
 * init loads the sprites of play.
 */
public final class GameAssets {

    /** The backdrop of the loading, pause and result screens. */
    public static Image screenBackground;

    /**
     * Loaded by init. A second init replaces them with new images.
     */
    public static Image playerImage, playerRunImage, playerJumpImage, playerDashImage, playerDeathImage;

    public static Image gemImage, coinImage, hurdleImage, brokenHurdleImage;

    public static Image trailImage1, trailImage2, trailImage3;

    public static Image obstacleImage, explosionImage, sparkleImage, spikeImage, shadowImage, cloudImage,
            hillImage, treeImage, glowImage, dustImage;

    /**
     * These and the other button and screen images are loaded and freed by GameplayScreen, not by
     * init.
     */
    public static Image gameOverImage, nameScoreImage, postButtonImage, showRankButtonImage, tapToChangeImage,
            gameOverRestartImage, gameOverQuitImage;

    public static Image nextButtonImage, starImage, levelCompleteImage, allGemsImage, hurdlesBrokenImage, noDieImage;

    public static Image pauseButtonImage, pausedImage, resumeButtonImage, pauseRestartButtonImage, pauseQuitButtonImage;

    public static Image backButtonImage, lifeIconImage, gemIconImage, hurdleIconImage, failedStarImage, failedBgImage;

    public static Image checkpointImage1, checkpointImage2;

    /** Loads the sprites of play; screenBackground stays loaded. */
    public static void init() {
        playerImage = new Image("/GameObjects/player.png");
        playerRunImage = new Image("/GameObjects/run.png");
        playerJumpImage = new Image("/GameObjects/jump.png");
        playerDashImage = new Image("/GameObjects/dash.png");
        playerDeathImage = new Image("/GameObjects/die.png");
        gemImage = new Image("/GameObjects/gem.png");
        coinImage = new Image("/GameObjects/coin.png");
        hurdleImage = new Image("/GameObjects/hurdle.png");
        brokenHurdleImage = new Image("/GameObjects/hurdle_broken.png");
        // Loaded only when absent, so the backdrop survives a repeated init. After play frees it,
        // this loads it again.
        if (screenBackground == null) {
            reloadScreenBackground();
        }
    }

    /** Loads screenBackground again (play frees it). */
    public static void reloadScreenBackground() {
        screenBackground = new Image("/background.png");
    }
}
