/*
 * Runs one play session as a state machine held in the static gameState. The constructor picks the
 * help view or loading. update() loads every asset, the map and the spawn in one pass, then drives
 * GameManager during play. render() draws the world and HUD or the menu that matches the state,
 * and the key and pointer handlers move between states, jump or dash the player, and hit-test the
 * pause, revive, level-complete and game-over buttons. Story mode counts lives from 5 and respawns
 * through loseLife() at the map spawn or the reached checkpoint, while survival mode scores
 * distance and offers paid revives at random spawn points. Coins, name and top score are written
 * to Storage, and releaseResources() drops the shared assets and statics when the screen is left.
 */
package app.core2;

import app.core2.com.renderedideas.platform.GameMIDlet;
import app.core2.com.renderedideas.platform.Image;
import app.core2.com.renderedideas.platform.Music;
import app.core2.com.renderedideas.platform.Platform;
import app.core2.com.renderedideas.platform.Sound;
import app.core2.com.renderedideas.platform.Storage;

import javax.microedition.lcdui.Graphics;

/**
 * Much of the session state is public static and reached through the class rather than an
 * instance; current is set to this instance when loading starts and cleared again in
 * releaseResources.
 */
public final class GameplayScreen extends Screen {

    /**
     * Created during loading after GameAssets.init; its update() runs only in state 100, and its
     * render() draws the world while playing.
     */
    private GameManager level;
    public static GameplayScreen current;
    public GameLevel gameLevel;
    public Stage stage;
    /**
     * Survival score in world units: each update while the player runs adds velocity.x / 100, so a
     * speed of 5 adds 0.05 per step and 20 steps add 1. Only releaseResources sets it back to 0,
     * so a revive keeps the score.
     */
    public static float distance;
    /**
     * Freed by unloadBackground whenever a menu state is entered, and rebuilt by createBackgrounds
     * when play starts or by reloadBackgrounds on resume and revive.
     */
    public static ScrollingBackground background;
    public static Image backgroundImage;
    /**
     * Built during loading from the level's map path in story mode or the fixed survival map; its
     * offsetX and offsetY act as the camera and are recomputed on every spawn, respawn and revive.
     */
    GameConstants tileMap;
    public Image[] tileImages;
    private BitmapFont font;
    BitmapFont checkpointFont;
    private BitmapFont headerFont;
    public Music music;
    //PAUSE SCREEN
    private Vector2 pauseButtonPos;
    private Vector2 resumeButtonPos;
    private Vector2 pauseRestartPos;
    private Vector2 quitButtonPos;
    private Vector2 nextButtonPos;
    private Vector2 gameOverBgPos;
    private Vector2 nameButtonPos;
    private Vector2 postButtonPos;
    private Vector2 rankButtonPos;
    private Vector2 changeNameHintPos;
    private Vector2 gameOverRestartPos;
    private Vector2 gameOverQuitPos;
    private Vector2 spawnPos;
    private Vector2 clearScreenPos;
    private Vector2 pausedTextPos;
    //GAME OVER SCREEN
    private Vector2 nameTextPos;
    private Vector2 checkpointPos;
    private Vector2 levelFailedStarPos;
    private Vector2 backButtonPos;
    private Vector2 failedStarsPos;
    //CLEAR SCREEN
    private Vector2 starsPos;
    private Vector2 levelCompletePos;
    // 100 playing, 200 paused, 500 game over, 600 level complete, 700 loading,
    // 900 waiting to start, 1000 level failed, 1100 revive offer, 1200 help view
    public static int gameState;
    private Image loadingImage;
    private Image saveMeImage;
    private Vector2 reviveBgPos;
    private Image reviveYesImage;
    private Vector2 reviveYesPos;
    private Image reviveNoImage;
    private Vector2 reviveNoPos;
    private Vector2 reviveCoinsPos;
    private Vector2 reviveCostPos;
    //GAME
    private int spawnX;
    private int spawnY;
    /**
     * Screen distance kept between the camera origin and the spawn: offsets are spawn minus these
     * values. Both come from screen height (30% and 40%), so on a 320-pixel-high screen they are
     * 96 and 128.
     */
    private int screenOffsetX;
    private int screenOffsetY;
    /**
     * The percentage loading has reached; render() steps loadProgress towards it, converts that to
     * loadProgressBar pixels and keeps the previous frame's width in loadBarWidth for the grey
     * cover.
     */
    private int loadProgressTarget;
    private int loadProgress;
    private int loadProgressBar;
    private int loadBarWidth;
    private String topScoreText;
    /**
     * Screen position the player is placed at on spawn or revive. The input handlers treat a
     * player found exactly here as waiting to be released, which only holds while the player has
     * not moved.
     */
    private static int playerScreenX;
    private static int playerScreenY;
    public boolean jumpInputHeld;
    /**
     * Story-mode lives, starting at 5. loseLife decrements and respawns while the count stays at 0
     * or above, so deaths 1 to 5 respawn and the sixth fails the level. The no-death star needs it
     * still at 5.
     */
    private int lives;
    /**
     * Pointer ids that began the current dash and jump. Both start at 0, and onPointerReleased
     * clears the matching held flag when that id is lifted.
     */
    private int dashTouchId;
    private int jumpTouchId;
    public static boolean playerReleased;
    public boolean dashInputHeld;
    /**
     * Screen position used after a checkpoint respawn; the input handlers check it like
     * playerScreenX and playerScreenY to see that the player is waiting there.
     */
    private int checkpointX;
    private int checkpointY;
    /**
     * Every spawn tile found in the survival map; loading and each revive pick one of them.
     */
    public Vector2[] spawnPoints;
    /**
     * Each inner array is one tip and each element is one line of it; renderTips draws the lines
     * of the tip at tipIndex.
     */
    private String[][] tips;
    private int tipIndex;
    private Image obstacleStarImage;
    private Image gemStarImage;
    private Image deathStarImage;
    /**
     * Set by a tap on the name box on the game over screen; the next update() clears it and
     * prompts for the name there.
     */
    private boolean nameRequested;
    /**
     * Level totals of gems and obstacles, reset by the constructor and by a respawn without a
     * checkpoint. The HUD shows collected/total, and level completion divides by them.
     */
    public static int totalGems;
    public static int totalObstacles;
    private float gemPercent;
    private float obstaclePercent;
    /**
     * Coins picked up since the last merge. They are added into GameData.totalCoins and zeroed at
     * level completion, at a survival game over and on either revive choice, and restored from the
     * checkpoint on a checkpoint respawn.
     */
    public static int coinsThisRun;
    /**
     * Starts at 10 and doubles with each accepted revive (10, 20, 40). Being private static and
     * never lowered in this class, it carries over to later runs while the class stays loaded.
     */
    private static int reviveCost = 10;
    /**
     * Path of the static background image, kept so reloadBackgrounds can load it again after
     * unloadBackground dropped it.
     */
    public static String backgroundName;
    /**
     * Loaded lazily by render() in state 1200, and set back to null when a key or tap leaves the
     * help view.
     */
    private Image helpImage = null;

    /**
     * The shared click sound is closed for the length of play; releaseResources creates it again
     * when it is null.
     */
    GameplayScreen() {
        try {
            if (GameData.clickSound != null) {
                GameData.clickSound.close();
                GameData.clickSound = null;
            }
            totalGems = 0;
            totalObstacles = 0;
            if (GameConfig.currentLevel == 1 || GameConfig.currentLevel == 0) {
                gameState = 1200;
            } else {
                gameState = 700;
            }
            System.currentTimeMillis();
            GameAssets.reloadScreenBackground();
            Platform.init();
            // A missing topScore entry gives 0, and a missing name gives "player". A stored score
            // that is not a number makes parseInt throw, and the catch below prints it and skips
            // the rest of the setup.
            GameData.userName = Storage.read("userName");
            topScoreText = Storage.read("topScore");
            if (topScoreText != null) {
                GameData.topScore = Integer.parseInt(topScoreText);
            } else {
                GameData.topScore = 0;
            }
            if (GameData.userName == null) {
                GameData.userName = "player";
            }
            new StringBuffer().append("TopScore: ").append(Storage.read("topScore")).toString();

            tips = new String[][]{
                    {"Try to collect all Gems in a map"},
                    {"Double tap to perform double jump"},
                    {"Collect at least 60% ", "of stars in a level", "to get an achievement star"},
                    {"Holding jump button longer", " will allow you to jump higher"},
                    {"Quickly releasing jump button ", "to perform shrt jump"},
                    {"Rate us 5 stars ", "to get more cool games for free"},
                    {"Watch out for obstacles"},
                    {"Want a greater challenge?", " Try our endless Survival Mode"},
                    {"You can destroy obstacle ", "by performing dash attack"},
                    {"Dash attack gives you ", " more time in air"},
                    {"To get future updates about", "this game Like us on Facebook"},
                    {"You can post your Survival scores ", "on FB & compete with your friends"},
                    {"Visit www.studio.example ", " for more games"}};
            GameLevel.doubleJumped = false;
            // The tip is picked once per screen, so the same tip stays up for the whole loading
            // screen.
            tipIndex = Platform.random(tips.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void stopMusic() {
        if (music != null) {
            music.stop();
        }
    }

    /**
     * Advances the session by one step. Playing delegates to GameManager, loading does all setup
     * at once, and every state except the help view then goes through name entry, the fall-death
     * check and the survival distance.
     */
    public final void update() {
        try {
            if (gameState == 100) {
                level.update();
            } else if (gameState == 700) {
                try {
                    System.out.println("befor loading level");
                    current = this;
                    pauseButtonPos = new Vector2();
                    resumeButtonPos = new Vector2();
                    pauseRestartPos = new Vector2();
                    quitButtonPos = new Vector2();
                    nextButtonPos = new Vector2();
                    new Vector2();
                    new Vector2();
                    new Vector2();
                    clearScreenPos = new Vector2();
                    pausedTextPos = new Vector2();
                    checkpointPos = new Vector2();
                    playerReleased = false;
                    gameOverBgPos = new Vector2();
                    nameButtonPos = new Vector2();
                    nameTextPos = new Vector2();
                    postButtonPos = new Vector2();
                    rankButtonPos = new Vector2();
                    new Vector2();
                    changeNameHintPos = new Vector2();
                    gameOverRestartPos = new Vector2();
                    gameOverQuitPos = new Vector2();
                    new Vector2();
                    levelFailedStarPos = new Vector2();
                    backButtonPos = new Vector2();
                    spawnPos = new Vector2();
                    new Vector2();
                    failedStarsPos = new Vector2();
                    starsPos = new Vector2();
                    new Vector2();
                    levelCompletePos = new Vector2();
                    // The bar starts at 10 percent, so render() draws that much before the first
                    // target is set.
                    loadProgress = 10;
                    GameAssets.gameOverImage = new Image("GameOver Screen/game-over.png");
                    GameAssets.nameScoreImage = new Image("GameOver Screen/name_score.png");
                    GameAssets.postButtonImage = new Image("GameOver Screen/post.png");
                    GameAssets.showRankButtonImage = new Image("GameOver Screen/show-rank.png");
                    GameAssets.tapToChangeImage = new Image("GameOver Screen/tap_to_change.png");
                    GameAssets.gameOverRestartImage = new Image("GameOver Screen/restart.png");
                    GameAssets.gameOverQuitImage = new Image("GameOver Screen/quit.png");
                    GameAssets.nextButtonImage = new Image("Clear Screen/next.png");
                    GameAssets.starImage = new Image("Clear Screen/star.png");
                    new Image("Clear Screen/no-star.png");
                    GameAssets.levelCompleteImage = new Image("Clear Screen/level-complete.png");
                    GameAssets.pauseButtonImage = new Image("pause/pause.png");
                    GameAssets.trailImage1 = new Image("Trail/1.png");
                    GameAssets.trailImage2 = new Image("Trail/2.png");
                    GameAssets.trailImage3 = new Image("Trail/3.png");
                    GameAssets.pausedImage = new Image("pause/paused.png");
                    GameAssets.resumeButtonImage = new Image("pause/resume.png");
                    GameAssets.pauseRestartButtonImage = new Image("pause/restart.png");
                    GameAssets.pauseQuitButtonImage = new Image("pause/quit.png");
                    GameAssets.backButtonImage = new Image("level select/back-button.png");
                    GameAssets.lifeIconImage = new Image("/GameObjects/icon.png");
                    GameAssets.gemIconImage = new Image("/icons/score_power.png");
                    GameAssets.hurdleIconImage = new Image("/icons/hurdles.png");
                    GameAssets.failedStarImage = new Image("/level failed/star.png");
                    GameAssets.failedBgImage = new Image("/level failed/bg2.png");
                    GameAssets.allGemsImage = new Image("/Clear Screen/all-gems.png");
                    GameAssets.hurdlesBrokenImage = new Image("/Clear Screen/hurdles-broken.png");
                    GameAssets.noDieImage = new Image("/Clear Screen/no-die.png");
                    GameAssets.checkpointImage2 = new Image("CheckPoint/2.png");
                    GameAssets.checkpointImage1 = new Image("CheckPoint/1.png");
                    font = new BitmapFont("font/fonts");
                    checkpointFont = new BitmapFont("font/checkpoint");
                    headerFont = new BitmapFont("font/HeaderFonts");
                    loadingImage = new Image("/loadingScreen.png");
                    tileImages = Image.split(new Image("/map/tiles2.png"), 0, 0, 18, 19);
                    // Tile id lists stored statically on TileData, set before the level attributes
                    // and the map below are loaded.
                    TileData.brickTiles = new short[]{17, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34,
                            35, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 181, 182,
                            183, 184, 185, 186, 187, 188, 189, 190, 191, 192, 193, 194, 195, 196, 197, 253, 254, 255, 256,
                            257, 258, 259, 260, 261, 262, 263, 264, 265, 266, 267, 268, 269, 270};
                    //Get Collisions ID
                    TileData.collisionTiles = new short[]{200, 201, 202, 203, 204, 205, 206, 207, 208, 209, 210, 211,
                            212, 213, 219, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 57, 110, 111, 112, 113,
                            114, 115, 116, 117, 118, 119, 120, 121, 122, 123, 124, 131, 132, 133, 134, 135, 136, 137, 138,
                            139, 140, 141, 156, 157, 154, 272, 273, 274, 275, 276, 277, 278, 279, 280, 281, 282, 283, 284,
                            285, 286, 293, 294, 295, 296, 297, 298, 299, 300, 301, 302, 303, 319, 318, 316};
                    //get Custom Attributes
                    GameConfig.loadLevelAttributes();

                    lives = 5;
                    System.out.println("Life: " + lives);
                    loadProgressTarget = 5;
                    GameAssets.init();
                    // GameManager is built only after GameAssets.init, and the positions below
                    // read image sizes loaded above.
                    level = new GameManager();
                    /*Set positions here*/
                    gameOverBgPos.x = (int) (AppConfig.screenWidth * 0.5) - GameAssets.gameOverImage.getWidth() / 2;
                    gameOverBgPos.y = (int) (AppConfig.screenHeight * 0.1) - GameAssets.gameOverImage.getHeight() / 2;
                    nameButtonPos.x = (int) (AppConfig.screenWidth * 0.5) - GameAssets.nameScoreImage.getWidth() / 2;
                    nameButtonPos.y = (int) (AppConfig.screenHeight * 0.35) - GameAssets.nameScoreImage.getHeight() / 2;
                    nameTextPos.x = (int) (AppConfig.screenWidth * 0.6);
                    nameTextPos.y = (int) (AppConfig.screenHeight * 0.4) - GameAssets.nameScoreImage.getHeight() / 2;
                    gameOverRestartPos.x = (int) (AppConfig.screenWidth * 0.5) - GameAssets.gameOverRestartImage.getWidth() / 2;
                    gameOverRestartPos.y = (int) (AppConfig.screenHeight * 0.65) - GameAssets.gameOverRestartImage.getHeight() / 2;
                    gameOverQuitPos.x = (int) (AppConfig.screenWidth * 0.5) - GameAssets.gameOverQuitImage.getWidth() / 2;
                    gameOverQuitPos.y = (int) (AppConfig.screenHeight * 0.8) - GameAssets.gameOverQuitImage.getHeight() / 2;
                    postButtonPos.x = (int) (AppConfig.screenWidth * 0.8) - GameAssets.postButtonImage.getWidth() / 2;
                    postButtonPos.y = (int) (AppConfig.screenHeight * 0.8) - GameAssets.postButtonImage.getHeight() / 2;
                    rankButtonPos.x = (int) (AppConfig.screenWidth * 0.2) - GameAssets.showRankButtonImage.getWidth() / 2;
                    rankButtonPos.y = (int) (AppConfig.screenHeight * 0.8) - GameAssets.showRankButtonImage.getHeight() / 2;
                    changeNameHintPos.x = (int) (AppConfig.screenWidth * 0.76) - GameAssets.tapToChangeImage.getWidth() / 2;
                    changeNameHintPos.y = (int) (AppConfig.screenHeight * 0.3) - GameAssets.tapToChangeImage.getHeight() / 2;
                    resumeButtonPos.x = (int) (AppConfig.screenWidth * 0.5) - GameAssets.resumeButtonImage.getWidth() / 2;
                    resumeButtonPos.y = (int) (AppConfig.screenHeight * 0.3) - GameAssets.resumeButtonImage.getHeight() / 2;
                    backButtonPos.x = (int) (AppConfig.screenWidth * 0.05) - GameAssets.backButtonImage.getWidth() / 2;
                    backButtonPos.y = (int) (AppConfig.screenHeight * 0.95) - GameAssets.backButtonImage.getHeight() / 2;
                    starsPos.x = (int) (AppConfig.screenWidth * 0.5) - GameAssets.starImage.getWidth() / 2;
                    starsPos.y = (int) (AppConfig.screenHeight * 0.35) - GameAssets.starImage.getHeight() / 2;
                    levelCompletePos.x = (int) (AppConfig.screenWidth * 0.5) - GameAssets.levelCompleteImage.getWidth() / 2;
                    levelCompletePos.y = (int) (AppConfig.screenHeight * 0.15) - GameAssets.levelCompleteImage.getHeight() / 2;
                    levelFailedStarPos.x = (int) (AppConfig.screenWidth * 0.5) - GameAssets.pauseRestartButtonImage.getWidth() / 2;
                    levelFailedStarPos.y = (int) (AppConfig.screenHeight * 0.5) - GameAssets.pauseRestartButtonImage.getHeight() / 2;
                    pausedTextPos.x = (int) (AppConfig.screenWidth * 0.5) - GameAssets.pausedImage.getWidth() / 2;
                    pausedTextPos.y = (int) (AppConfig.screenHeight * 0.1) - GameAssets.pausedImage.getHeight() / 2;
                    pauseRestartPos.x = (int) (AppConfig.screenWidth * 0.5) - GameAssets.pauseRestartButtonImage.getWidth() / 2;
                    pauseRestartPos.y = (int) (AppConfig.screenHeight * 0.5) - GameAssets.pauseRestartButtonImage.getHeight() / 2;
                    nextButtonPos.x = (int) (AppConfig.screenWidth * 0.3) - GameAssets.nextButtonImage.getWidth() / 2;
                    nextButtonPos.y = (int) (AppConfig.screenHeight * 0.7) - GameAssets.nextButtonImage.getHeight() / 2;
                    quitButtonPos.x = (int) (AppConfig.screenWidth * 0.5) - GameAssets.pauseQuitButtonImage.getWidth() / 2;
                    quitButtonPos.y = (int) (AppConfig.screenHeight * 0.7) - GameAssets.pauseQuitButtonImage.getHeight() / 2;
                    GameAssets.screenBackground.getWidth();
                    GameAssets.screenBackground.getHeight();
                    clearScreenPos.x = (int) (AppConfig.screenWidth * 0.5) - GameAssets.screenBackground.getWidth() / 2;
                    clearScreenPos.y = (int) (AppConfig.screenHeight * 0.5) - GameAssets.screenBackground.getHeight() / 2;
                    pauseButtonPos.x = (int) (AppConfig.screenWidth * 0.95) - GameAssets.pauseButtonImage.getWidth() / 2;
                    pauseButtonPos.y = (int) (AppConfig.screenHeight * 0.05) - GameAssets.pauseButtonImage.getHeight() / 2;
                    screenOffsetX = (int) (AppConfig.screenHeight * 0.3F);
                    screenOffsetY = (int) (AppConfig.screenHeight * 0.4F);
                    failedStarsPos.x = (int) (AppConfig.screenWidth * 0.5) - GameAssets.failedStarImage.getWidth() / 2;
                    failedStarsPos.y = (int) (AppConfig.screenHeight * 0.45) - GameAssets.failedStarImage.getHeight() / 2;
                    loadBarWidth = 0;
                    loadProgressTarget = 20;
                    if (MainMenu.storyMode) {
                        // Story mode uses one spawn tile. spawnPos is moved a tile lower, and the
                        // camera offsets are set so that this point lands at screenOffsetX,
                        // screenOffsetY on screen.
                        tileMap = new GameConstants(GameConfig.getMapPath(), 20, 20);
                        //Get spawn position
                        spawnPos = tileMap.findTile(GameConstants.spawnTileId, 0);
                        spawnPos.y += GameConstants.tileHeight;

                        Platform.sleep(300);
                        loadProgressTarget = 40;
                        spawnX = (int) spawnPos.x;
                        spawnY = (int) spawnPos.y;
                        Platform.sleep(300);
                        tileMap.offsetX = (int) (spawnPos.x - screenOffsetX);
                        tileMap.offsetY = (int) (spawnPos.y - screenOffsetY);
                        Platform.sleep(300);
                        loadProgressTarget = 60;
                        playerScreenX = (int) (spawnPos.x) - tileMap.offsetX;
                        playerScreenY = (int) (spawnPos.y) + GameConstants.tileHeight - gameLevel.animation.getHeight() / 2 - tileMap.offsetY;
                        Platform.sleep(300);

                        loadProgressTarget = 80;
                    } else if (MainMenu.survivalMode) {
                        // Survival gathers every spawn tile and also builds the revive offer
                        // layout, with the coin total drawn at 20% and the cost at 60% down the
                        // SAVE-ME image.
                        tileMap = new GameConstants("/map/Survival.dat", 20, 20);
                        //Get spawn position
                        spawnPoints = tileMap.findTiles(GameConstants.spawnTileId);
                        loadProgressTarget = 20;
                        Platform.sleep(300);

                        saveMeImage = new Image("SaveMe/SAVE-ME.png");
                        reviveBgPos = new Vector2(AppConfig.screenWidth * 0.5F - saveMeImage.getWidth() / 2, AppConfig.screenHeight * 0.4F);
                        int y_coins = (int) (reviveBgPos.y + saveMeImage.getHeight() * 0.2F);
                        reviveCoinsPos = new Vector2(AppConfig.screenWidth * 0.5F - headerFont.getStringWidth("0") / 2, y_coins);
                        int y_cost = (int) (reviveBgPos.y + saveMeImage.getHeight() * 0.6F);
                        reviveCostPos = new Vector2(AppConfig.screenWidth * 0.5F - headerFont.getStringWidth("0") / 2, y_cost);
                        reviveYesImage = new Image("yes_button.png");
                        reviveYesPos = new Vector2(AppConfig.screenWidth * 0.3F - reviveYesImage.getWidth() / 2, AppConfig.screenHeight * 0.8F);
                        reviveNoImage = new Image("no_button.png");
                        reviveNoPos = new Vector2(AppConfig.screenWidth * 0.7F - reviveNoImage.getWidth() / 2, AppConfig.screenHeight * 0.8F);

                        //Randomly select a player spawn position
                        int randomSpawnPosIndex = Platform.random(spawnPoints.length);
                        if (randomSpawnPosIndex == spawnPoints.length - 1) {
                            randomSpawnPosIndex = 0;
                        }

                        System.out.println("Randomly Spawning Player At: " + spawnPoints[randomSpawnPosIndex]);
                        spawnPos = spawnPoints[randomSpawnPosIndex];
                        // Marks the chosen spawn tile as occupied in layer 0 at [row][column],
                        // using tileHeight for rows and tileWidth for columns.
                        tileMap.occupied[0][(int) spawnPos.y / GameConstants.tileHeight][(int) spawnPos.x / GameConstants.tileWidth] = true;
                        // Survival places spawnY one tile below the spawn tile, which gives the
                        // same on-screen height as the story branch, whose spawnPos was moved down
                        // before spawnY was taken.
                        int spawnTilePos_y = (int) (spawnPos.y + GameConstants.tileHeight);
                        loadProgressTarget = 40;
                        Platform.sleep(100);
                        spawnX = (int) spawnPos.x;
                        spawnY = spawnTilePos_y;
                        loadProgressTarget = 60;
                        Platform.sleep(100);
                        tileMap.offsetX = spawnX - screenOffsetX;
                        tileMap.offsetY = spawnY - screenOffsetY;
                        loadProgressTarget = 80;
                        Platform.sleep(100);
                        playerScreenX = (int) (spawnPos.x) - tileMap.offsetX;
                        playerScreenY = spawnTilePos_y + GameConstants.tileHeight - gameLevel.animation.getHeight() / 2 - tileMap.offsetY;
                    }
                    // These lines overwrite the values set in either branch: x moves 5 pixels left
                    // and y is based on spawnY. Because the offset is spawn minus screenOffset,
                    // the result is screenOffsetX - 5 on any map, so a 320-high screen puts the
                    // player at x = 91.
                    Platform.sleep(100);
                    playerScreenX = (int) (spawnPos.x) - tileMap.offsetX - 5;
                    playerScreenY = spawnY + GameConstants.tileHeight - gameLevel.animation.getHeight() / 2 - tileMap.offsetY;

                    gameLevel.position.x = playerScreenX;
                    gameLevel.position.y = playerScreenY;
                    Platform.sleep(100);
                    // An Exception while loading the music is only printed. Any other Throwable,
                    // such as an out-of-memory error, shows a message box, and SoundManager.init
                    // still runs in both cases.
                    try {
                        try {
                            music = new Music(100, "/Audio/GamePlay/music/gameplay1", -1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } catch (Throwable ex) {
                            String message = "out of memory:" + ex;
                            GameMIDlet.instance.showMessageBox("error", message);
                        }
                        SoundManager.init();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }

                    // Music starts only when sound is on and the track loaded; otherwise play
                    // continues in silence.
                    if (MainMenu.soundEnabled && music != null) {
                        if (MainMenu.soundEnabled) {
                            music.play();
                        }
                    }
                    // Loading is done, so the screen now waits for a key or tap to start play.
                    gameState = 900;
                    Platform.collectGarbage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The help view ends the step here, so no name prompt, death check or InputHandler
            // update runs while it is shown.
            if (gameState == 1200) {
                return;
            }
            //Name entry requested from the game over screen
            if (nameRequested) {
                nameRequested = false;
                String nameReply;
                if (GameData.userName.equalsIgnoreCase(GameData.userName)
                        && (nameReply = GameMIDlet.instance.getUserInput("Enter your name [max 8 letters]")) != null) {
                    // Replies are cut to 8 characters, so "ABCDEFGHIJ" becomes "ABCDEFGH".
                    if (nameReply.length() > 8) {
                        nameReply = nameReply.substring(0, 8);
                    }
                    // The name is saved only when it differs ignoring case and is not blank:
                    // "Player" over "player" keeps the old name, and "   " is ignored.
                    if (!GameData.userName.trim().toLowerCase().equals(nameReply.toLowerCase())
                            && !nameReply.trim().equals("")) {
                        GameData.userName = nameReply;
                        Storage.write("userName", GameData.userName);
                        // The name text is centred again at 65% of the width using the new name's
                        // width in font.
                        nameTextPos.x = (int) (AppConfig.screenWidth * 0.65) - font.getStringWidth(GameData.userName) / 2;
                    }
                }
            }

            //Check if player has died at the bottom of screen
            if (gameLevel.position.y >= AppConfig.screenHeight + gameLevel.animation.getHeight() / 2 && !Cutscene.playing) {
                // Already on game over, the revive offer or level failed, so the fall is not
                // handled again on the next frames.
                if (gameState == 500 || gameState == 1100 || gameState == 1000) {
                    return;
                }
                // Story mode plays the death sound and leaves the lives count, respawn or failure
                // to loseLife.
                if (MainMenu.storyMode) {
                    if (MainMenu.soundEnabled) {
                        SoundManager.play(SoundIds.DEATH);
                    }
                    loseLife();
                } else if (MainMenu.survivalMode) {
                    //Check if player can revive
                    if (!canRevive()) {
                        //addition to overall coins collected in this run
                        GameData.totalCoins += coinsThisRun;
                        coinsThisRun = 0;
                        saveCoins();
                        unloadBackground();
                        GameAssets.reloadScreenBackground();
                        gameState = 500;
                    } else {
                        refreshReviveText();
                        unloadBackground();
                        GameAssets.reloadScreenBackground();
                        gameState = 1100;
                    }
                    if (MainMenu.soundEnabled) {
                        System.out.println("play gameover1");
                        SoundManager.play(SoundIds.GAME_OVER);
                    }
                    // Survival deaths pause for a second after the sound before the next step.
                    Platform.sleep(1000);
                }
            }
            //Else If Player is alive and moving in survival mode
            else if (!Cutscene.playing && GameplayScreen.playerReleased && gameLevel.animation.state != GameLevel.DEAD && gameState != 500 && MainMenu.survivalMode) {
                // This only counts while the player has been released, is alive and not in a
                // cutscene, and the state is not game over.
                distance += gameLevel.velocity.x / 100.0F;
            }
            // Menus and overlays use InputHandler only outside play and loading.
            if (gameState != 100 && gameState != 700) {
                InputHandler.update();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles a story-mode death. It clears the trail and spends a life, then restarts from the
     * map spawn, restarts from the reached checkpoint, or fails the level when the lives run out.
     * Every path ends with the dash cancelled.
     */
    public final void loseLife() {
        // Once the level has failed or the game is over, more deaths are ignored, so a fall seen
        // in later steps costs no extra life.
        if (gameState == 1000 || gameState == 500) {
            return;
        }
        for (int i = 0; i < gameLevel.trail.length; i++) {
            gameLevel.trail[i].reset();
        }
        gameLevel.clearTrail();
        try {
            // With lives at 5, the first death leaves 4 and respawns, and the death that takes it
            // from 0 to -1 goes to the failed branch.
            lives--;
            GameLevel.doubleJumped = false;
            if (lives >= 0) {
                System.out.println("Life: " + lives);
                // Without a checkpoint the level restarts from scratch: the counters, entity list
                // and tile map are reset, and the spawn is found again.
                if (!CheckpointObject.reached) {
                    GameCounters.gemsCollected = 0;
                    GameFlags.obstaclesBroken = 0;
                    coinsThisRun = 0;
                    totalGems = 0;
                    totalObstacles = 0;
                    GameManager.entities.items.removeAllElements();
                    tileMap.reset();
                    //Get spawn position
                    spawnPos = tileMap.findTile(GameConstants.spawnTileId, 0);
                    spawnPos.y += GameConstants.tileHeight;

                    spawnX = (int) spawnPos.x;
                    spawnY = (int) spawnPos.y;

                    tileMap.offsetX = spawnX - screenOffsetX;
                    tileMap.offsetY = spawnY - screenOffsetY;
                    gameLevel.position.x = spawnPos.x - tileMap.offsetX;

                    // This overrides the previous line and gives screenOffsetX - 5, the same value
                    // as playerScreenX, so the first input after this respawn is recognised as a
                    // release.
                    gameLevel.position.x = spawnPos.x - tileMap.offsetX - 5.0F;
                    gameLevel.animation.setAnimation(GameLevel.WAIT, false, 1);
                    gameLevel.collision.attach(gameLevel, 0, 0);
                    // Because offsetY is spawnPos.y minus screenOffsetY, this equals screenOffsetY
                    // + tileHeight - half the sprite height, matching playerScreenY from loading.
                    gameLevel.position.y = spawnPos.y + GameConstants.tileHeight - gameLevel.animation.getHeight() / 2 - tileMap.offsetY;

                    GameCounters.gemsCollected = 0;
                    GameFlags.obstaclesBroken = 0;
                    GameFlags.inputBlocked = false;
                    playerReleased = false;
                } else {
                    // The checkpoint restores counters saved when it was reached (savedGems,
                    // savedObstaclesBroken, savedCoins). The totals of gems and obstacles are kept.
                    GameCounters.gemsCollected = CheckpointObject.savedGems;
                    GameFlags.obstaclesBroken = CheckpointObject.savedObstaclesBroken;
                    coinsThisRun = CheckpointObject.savedCoins;
                    GameFlags.inputBlocked = false;

                    // Entities and tiles are reset here too, so the level's contents start fresh
                    // while the counters keep their checkpoint values.
                    GameManager.entities.items.removeAllElements();
                    tileMap.reset();
                    //Get checkpoint position
                    checkpointPos = tileMap.findTile(GameConstants.checkpointTileId, 0);
                    checkpointPos.y += GameConstants.tileHeight;

                    tileMap.offsetX = (int) (checkpointPos.x - screenOffsetX);
                    tileMap.offsetY = (int) (checkpointPos.y - screenOffsetY);
                    gameLevel.animation.setAnimation(GameLevel.WAIT, false, 1);
                    gameLevel.collision.attach(gameLevel, 0, 0);
                    // This reduces to screenOffsetX + 20, so a 320-high screen gives x = 116. The
                    // y value uses the collision height rather than the animation height.
                    checkpointX = (int) (checkpointPos.x - tileMap.offsetX) + 25;
                    checkpointY = (int) ((checkpointPos.y - tileMap.offsetY) + GameConstants.tileHeight - gameLevel.collision.getHeight() / 2);
                    checkpointX = (int) (checkpointPos.x - tileMap.offsetX) + 25 - 5;
                    gameLevel.position.x = checkpointX;
                    gameLevel.position.y = checkpointY;
                    playerReleased = false;
                    System.out.println("check point position x: " + checkpointX + " y: " + checkpointY);
                }
            } else {
                // The game over sound plays here only when the death happened during play, not
                // from any other state, and only with sound on.
                if (gameState == 100 && MainMenu.soundEnabled) {
                    System.out.println("play gameover2");
                    SoundManager.play(SoundIds.GAME_OVER);
                }
                // Failure swaps the play backgrounds for the menu background before entering the
                // level failed state.
                unloadBackground();
                GameAssets.reloadScreenBackground();
                gameState = 1000;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after every respawn or failure, so no dash carries over a death.
        gameLevel.dashing = false;
    }

    /**
     * Draws the current state and also decides level completion in state 100, so the clear screen,
     * stars and coin merge are triggered while drawing. Several menu states also stop sounds or
     * reset flags each time they are drawn.
     */
    public final void render(Graphics g) {
        try {
            if (gameState == 100) {
                // The level counts as complete once the player's x minus its sprite width is past
                // the right edge while a cutscene plays.
                if (gameLevel.position.x - gameLevel.animation.getWidth() >= AppConfig.screenWidth && Cutscene.playing) {
                    GameData.totalCoins += coinsThisRun;
                    coinsThisRun = 0;
                    //update coins in coinSaved.....
                    saveCoins();

                    unloadBackground();
                    GameAssets.reloadScreenBackground();
                    gameState = 600;

                    // Each of up to three stars starts as the failed image and is replaced by the
                    // star image when its condition holds, so totalStars ranges from 0 to 3.
                    int totalStars = 0;
                    gemStarImage = GameAssets.failedStarImage;
                    obstacleStarImage = GameAssets.failedStarImage;
                    deathStarImage = GameAssets.failedStarImage;
                    System.out.println("noAllGems " + totalGems + " countGemsCollected " + GameCounters.gemsCollected);
                    System.out.println("noAllObstacle " + totalObstacles + " countGemsCollected " + GameFlags.obstaclesBroken);
                    // Worked example: 8 of 10 gems gives 80.0 and earns the star, while 7 of 10
                    // gives 70.0 and does not. With zero gems in the level and none collected, 0 /
                    // 0f is NaN, which fails the comparison.
                    gemPercent = ((GameCounters.gemsCollected / (float) totalGems) * 100);
                    obstaclePercent = ((GameFlags.obstaclesBroken / (float) totalObstacles) * 100);
                    System.out.println("percentageGems " + gemPercent);
                    System.out.println("percentageObstacle " + obstaclePercent);
                    if (gemPercent >= 80) {
                        gemStarImage = GameAssets.starImage;
                        totalStars++;
                    }
                    if (obstaclePercent >= 80) {
                        obstacleStarImage = GameAssets.starImage;
                        totalStars++;
                    }
                    if (lives == 5) {
                        deathStarImage = GameAssets.starImage;
                        totalStars++;
                    }
                    //Save stars
                    GameConfig.saveStars(totalStars);
                }
                // Drawing order is the static image, the scrolling layer, GameManager's
                // background, the tiles, the world, and then the HUD on top.
                if (MainMenu.storyMode) {
                    Image.draw(g, backgroundImage, 0, 0);
                    background.render(g);
                    GameManager.renderBackground(g);
                    tileMap.render(g, AppConfig.screenWidth, AppConfig.screenHeight, 0);
                    level.render(g);

                    //###### Render Pause Button ######//
                    Image.draw(g, GameAssets.pauseButtonImage, (int) pauseButtonPos.x, (int) pauseButtonPos.y);
                    Image.draw(g, GameAssets.lifeIconImage, (int) (AppConfig.screenWidth * 0.05), (int) (AppConfig.screenHeight * 0.02));
                    // The life, gem and obstacle counters sit beside their icons, with text
                    // vertically centred on 6% of the height.
                    headerFont.drawString("X" + lives, g, (int) (AppConfig.screenWidth * 0.05) + GameAssets.lifeIconImage.getWidth(), (int) (AppConfig.screenHeight * 0.06) - headerFont.getHeight() / 2);
                    Image.draw(g, GameAssets.gemIconImage, (int) (AppConfig.screenWidth * 0.3), (int) (AppConfig.screenHeight * 0.02));
                    headerFont.drawString("" + GameCounters.gemsCollected + "/" + totalGems, g, (int) (AppConfig.screenWidth * 0.3) + GameAssets.gemIconImage.getWidth(), (int) (AppConfig.screenHeight * 0.06) - headerFont.getHeight() / 2);
                    Image.draw(g, GameAssets.hurdleIconImage, (int) (AppConfig.screenWidth * 0.55), (int) (AppConfig.screenHeight * 0.02));
                    headerFont.drawString("" + GameFlags.obstaclesBroken + "/" + totalObstacles, g, (int) (AppConfig.screenWidth * 0.55) + GameAssets.hurdleIconImage.getWidth(), (int) (AppConfig.screenHeight * 0.06) - headerFont.getHeight() / 2);
                } else if (MainMenu.survivalMode) {
                    Image.draw(g, backgroundImage, 0, 0);
                    background.render(g);
                    GameManager.renderBackground(g);
                    tileMap.render(g, AppConfig.screenWidth, AppConfig.screenHeight, 0);
                    level.render(g);
                    // The best score is raised as the run passes it and drawn beside the current
                    // distance; it is written to Storage only when the game over screen is tapped.
                    if ((int) distance > GameData.topScore) {
                        GameData.topScore = (int) distance;
                    }
                    headerFont.drawString("" + (int) distance, g, (int) (AppConfig.screenWidth * 0.1) - headerFont.getStringWidth("" + (int) distance) / 2, (int) (AppConfig.screenHeight * 0.05f) - headerFont.getHeight() / 2);
                    headerFont.drawString("" + GameData.topScore, g, (int) (AppConfig.screenWidth * 0.5) - headerFont.getStringWidth("" + GameData.topScore) / 2, (int) (AppConfig.screenHeight * 0.05f) - headerFont.getHeight() / 2);
                    //###### Render Pause Button ######//
                    Image.draw(g, GameAssets.pauseButtonImage, (int) pauseButtonPos.x, (int) pauseButtonPos.y);
                }
            }
            // Each pause frame pauses the music and stops the run sound again; resuming plays the
            // music from the pointer handler.
            if (gameState == 200) {
                Image.draw(g, GameAssets.screenBackground, 0, 0);
                Image.draw(g, GameAssets.pausedImage, (int) pausedTextPos.x, (int) pausedTextPos.y);
                Image.draw(g, GameAssets.resumeButtonImage, (int) resumeButtonPos.x, (int) resumeButtonPos.y);
                Image.draw(g, GameAssets.pauseRestartButtonImage, (int) pauseRestartPos.x, (int) pauseRestartPos.y);
                Image.draw(g, GameAssets.pauseQuitButtonImage, (int) quitButtonPos.x, (int) quitButtonPos.y);
                if (music != null) {
                    music.pause();
                }
                SoundManager.stop(SoundIds.RUN);
            } else if (gameState == 600) {

                //#####RENDER CLEAR SCREEN######//
                failedStarsPos.x = (int) (AppConfig.screenWidth * 0.5) - GameAssets.failedStarImage.getWidth() / 2;
                failedStarsPos.y = (int) (AppConfig.screenHeight * 0.5) - GameAssets.failedStarImage.getHeight() / 2;

                nextButtonPos.x = (int) (AppConfig.screenWidth * 0.2) - GameAssets.nextButtonImage.getWidth() / 2;
                nextButtonPos.y = (int) (AppConfig.screenHeight * 0.85) - GameAssets.nextButtonImage.getHeight() / 2;
                gameOverRestartPos.x = (int) (AppConfig.screenWidth * 0.5) - GameAssets.gameOverRestartImage.getWidth() / 2;
                gameOverRestartPos.y = (int) (AppConfig.screenHeight * 0.85) - GameAssets.gameOverRestartImage.getHeight() / 2;
                gameOverQuitPos.x = (int) (AppConfig.screenWidth * 0.8) - GameAssets.gameOverQuitImage.getWidth() / 2;
                gameOverQuitPos.y = (int) (AppConfig.screenHeight * 0.85) - GameAssets.gameOverQuitImage.getHeight() / 2;

                Image.draw(g, GameAssets.screenBackground, 0, 0);
                Image.draw(g, GameAssets.failedBgImage, (int) nameButtonPos.x, (int) nameButtonPos.y);
                Image.draw(g, GameAssets.gameOverQuitImage, (int) gameOverQuitPos.x, (int) gameOverQuitPos.y);
                Image.draw(g, GameAssets.gameOverRestartImage, (int) gameOverRestartPos.x, (int) gameOverRestartPos.y);
                Image.draw(g, GameAssets.nextButtonImage, (int) nextButtonPos.x, (int) nextButtonPos.y);
                //Render Stars
                Image.draw(g, gemStarImage, (int) starsPos.x - 70, (int) starsPos.y + 10);
                Image.draw(g, GameAssets.allGemsImage, (int) starsPos.x - 75, (int) starsPos.y + gemStarImage.getHeight() + 15);
                Image.draw(g, obstacleStarImage, (int) starsPos.x + 10, (int) starsPos.y + 10);
                Image.draw(g, GameAssets.hurdlesBrokenImage, (int) starsPos.x - 10, (int) starsPos.y + obstacleStarImage.getHeight() + 15);
                Image.draw(g, deathStarImage, (int) starsPos.x + 90, (int) starsPos.y + 10);
                Image.draw(g, GameAssets.noDieImage, (int) starsPos.x + 105, (int) starsPos.y + deathStarImage.getHeight() + 15);
                Image.draw(g, GameAssets.levelCompleteImage, (int) levelCompletePos.x, (int) levelCompletePos.y);
                SoundManager.stop(SoundIds.RUN);
            } else if (gameState == 500) {
                Image.draw(g, GameAssets.screenBackground, 0, 0);
                Image.draw(g, GameAssets.gameOverQuitImage, (int) gameOverQuitPos.x, (int) gameOverQuitPos.y);
                Image.draw(g, GameAssets.gameOverRestartImage, (int) gameOverRestartPos.x, (int) gameOverRestartPos.y);
                Image.draw(g, GameAssets.gameOverImage, (int) gameOverBgPos.x, (int) gameOverBgPos.y);
                Image.draw(g, GameAssets.nameScoreImage, (int) nameButtonPos.x, (int) nameButtonPos.y);
                font.drawString(GameData.userName, g, (int) nameTextPos.x, (int) nameTextPos.y);
                // The score is the current distance truncated to an integer, drawn 10 pixels right
                // of the name.
                font.drawString("" + (int) distance, g, (int) nameTextPos.x + 10, (int) (AppConfig.screenHeight * 0.4) - font.getHeight() / 2);
                Image.draw(g, GameAssets.postButtonImage, (int) postButtonPos.x, (int) postButtonPos.y);
                Image.draw(g, GameAssets.showRankButtonImage, (int) rankButtonPos.x, (int) rankButtonPos.y);
                Image.draw(g, GameAssets.tapToChangeImage, (int) nameTextPos.x - 5, (int) nameTextPos.y + 10);
                GameFlags.inputBlocked = false;
                CheckpointObject.reached = false;
                stopMusic();
            } else if (gameState == 700) {
                // The bar gains 1% of the screen width per frame until it reaches the target. On a
                // 240-pixel screen the step is 2, so going from 10 to 40 takes 15 frames, and 40
                // percent is 96 pixels.
                if (loadProgress < loadProgressTarget) {
                    loadProgress += (int) (AppConfig.screenWidth * 0.01);
                }
                loadProgressBar = (int) (AppConfig.screenWidth * loadProgress / 100.0F);
                if (GameAssets.screenBackground != null && clearScreenPos != null) {
                    Image.draw(g, GameAssets.screenBackground, (int) clearScreenPos.x, (int) clearScreenPos.y);
                    if (loadingImage != null) {
                        int loadingImagePosition_x = (int) (AppConfig.screenWidth * 0.1);
                        int loadingImagePosition_y = (int) (AppConfig.screenHeight * 0.7);
                        Image.draw(g, loadingImage, loadingImagePosition_x, loadingImagePosition_y);
                        // cover the part of the bar that is not loaded yet
                        Image.fillRect(g, loadingImagePosition_x + loadBarWidth, loadingImagePosition_y, loadingImage.getWidth() - loadBarWidth, loadingImage.getHeight(), 76, 77, 77);
                    }
                    // Stored after drawing, so the grey cover always trails the bar by one frame.
                    loadBarWidth = loadProgressBar;
                    renderTips(g);
                }

            } else if (gameState == 900) {
                Image.draw(g, GameAssets.screenBackground, (int) clearScreenPos.x, (int) clearScreenPos.y);
                if (GameMIDlet.instance.isTouchSupported()) {
                    font.drawString("Touch to continue", g, (int) (AppConfig.screenWidth * 0.5) - font.getStringWidth("Touch to continue") / 2, (int) (AppConfig.screenHeight * 0.5) - font.getHeight() / 2);
                } else {
                    font.drawString("Press 5 to continue", g, (int) (AppConfig.screenWidth * 0.5) - font.getStringWidth("Press 5 to continue") / 2, (int) (AppConfig.screenHeight * 0.5) - font.getHeight() / 2);
                }
            } else if (gameState == 1000) {
                gameOverRestartPos.x = (int) (AppConfig.screenWidth * 0.5) - GameAssets.gameOverRestartImage.getWidth() / 2;
                gameOverRestartPos.y = (int) (AppConfig.screenHeight * 0.7) - GameAssets.gameOverRestartImage.getHeight() / 2;
                gameOverQuitPos.x = (int) (AppConfig.screenWidth * 0.5) - GameAssets.gameOverQuitImage.getWidth() / 2;
                gameOverQuitPos.y = (int) (AppConfig.screenHeight * 0.85) - GameAssets.gameOverQuitImage.getHeight() / 2;
                Image.draw(g, GameAssets.screenBackground, 0, 0);
                Image.draw(g, GameAssets.gameOverQuitImage, (int) gameOverQuitPos.x, (int) gameOverQuitPos.y);
                Image.draw(g, GameAssets.gameOverRestartImage, (int) gameOverRestartPos.x, (int) gameOverRestartPos.y);
                Image.draw(g, GameAssets.failedBgImage, (int) nameButtonPos.x, (int) nameButtonPos.y);
                Image.draw(g, GameAssets.gameOverImage, (int) gameOverBgPos.x, (int) gameOverBgPos.y);
                Image.draw(g, GameAssets.failedStarImage, (int) failedStarsPos.x, (int) failedStarsPos.y - 10);
                Image.draw(g, GameAssets.failedStarImage, (int) (AppConfig.screenWidth * 0.25), (int) failedStarsPos.y - 10);
                Image.draw(g, GameAssets.failedStarImage, (int) (AppConfig.screenWidth * 0.6), (int) failedStarsPos.y - 10);
                GameFlags.inputBlocked = false;
                CheckpointObject.reached = false;
                stopMusic();
            } else if (gameState == 1100) {
                Image.fillRect(g, 0, 0, AppConfig.screenWidth, AppConfig.screenHeight, 255, 255, 255);
                Image.draw(g, saveMeImage, (int) reviveBgPos.x, (int) reviveBgPos.y);
                Image.draw(g, reviveYesImage, (int) reviveYesPos.x, (int) reviveYesPos.y);
                Image.draw(g, reviveNoImage, (int) reviveNoPos.x, (int) reviveNoPos.y);
                headerFont.drawString(((GameData.totalCoins + coinsThisRun) + ""), g, (int) reviveCoinsPos.x, (int) reviveCoinsPos.y);
                headerFont.drawString((reviveCost + ""), g, (int) reviveCostPos.x, (int) reviveCostPos.y);
                //RENDER HELP VIEW
            } else if (gameState == 1200) {
                // The first frame in this state only loads the help image, chosen by touch
                // support, and draws nothing; later frames draw it with the continue prompt on a
                // rounded white box.
                if (helpImage == null) {
                    if (GameMIDlet.instance.isTouchSupported()) {
                        helpImage = new Image("HelpView/helpview.png");
                    } else {
                        helpImage = new Image("HelpView/helpview2.png");
                    }
                } else {
                    Image.draw(g, helpImage, 0, 0);
                    if (GameMIDlet.instance.isTouchSupported()) {
                        Image.fillRoundRect(g, (int) (AppConfig.screenWidth * 0.5) - GameData.defaultFont.getStringWidth("Touch to continue") / 2, (int) (AppConfig.screenHeight * 0.8) - GameData.defaultFont.getHeight() / 2, GameData.defaultFont.getStringWidth("Touch to continue"), GameData.defaultFont.getHeight(), 255, 255, 255, (int) (AppConfig.screenWidth * 0.02F), (int) (AppConfig.screenHeight * 0.02F));
                        GameData.defaultFont.drawString("Touch to continue", g, (int) (AppConfig.screenWidth * 0.5) - GameData.defaultFont.getStringWidth("Touch to continue") / 2, (int) (AppConfig.screenHeight * 0.8) - GameData.defaultFont.getHeight() / 2);
                    } else {
                        Image.fillRoundRect(g, (int) (AppConfig.screenWidth * 0.5) - GameData.defaultFont.getStringWidth("Press 5 to continue") / 2, (int) (AppConfig.screenHeight * 0.8) - GameData.defaultFont.getHeight() / 2, GameData.defaultFont.getStringWidth("Press 5 to continue"), GameData.defaultFont.getHeight(), 255, 255, 255, (int) (AppConfig.screenWidth * 0.02F), (int) (AppConfig.screenHeight * 0.02F));
                        GameData.defaultFont.drawString("Press 5 to continue", g, (int) (AppConfig.screenWidth * 0.5) - GameData.defaultFont.getStringWidth("Press 5 to continue") / 2, (int) (AppConfig.screenHeight * 0.8) - GameData.defaultFont.getHeight() / 2);
                    }
                }
            }
            // The InputHandler overlay is drawn in every state except play.
            if (gameState != 100) {
                InputHandler.render(g);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prints "TIP:" at 20% of the height and the chosen tip's lines upper-cased below it. On a
     * 320-high screen with a 10-pixel font, the lines are spaced 16 + 10 = 26 pixels apart
     * starting at y = 91, and every line is shifted right by 1% of the width.
     */
    private void renderTips(Graphics g) {

        if (font != null) {
            String TIP_TEXT = "TIP: ";
            font.drawString(TIP_TEXT, g, (int) (AppConfig.screenWidth * 0.5F) - font.getStringWidth(TIP_TEXT) / 2, (int) (AppConfig.screenHeight * 0.2F) - font.getHeight() / 2);
            int start_X = (int) (AppConfig.screenWidth * 0.01);
            for (int i = 0; i < tips[tipIndex].length; i++) {
                String tip = tips[tipIndex][i];
                tip = tip.toUpperCase();
                int space = (int) (AppConfig.screenHeight * 0.05);
                int strPos_x = start_X + (int) (AppConfig.screenWidth * 0.5) - font.getStringWidth(tip) / 2;
                int strPos_y = (int) (AppConfig.screenHeight * 0.3F) - font.getHeight() / 2 + (font.getHeight() + space) * i;
                font.drawString(tip, g, strPos_x, strPos_y);
            }
        }

    }

    /**
     * Keeps the vertical offset between -(imageHeight - screenHeight) and 0. With a 480-pixel
     * image on a 320-pixel screen, 10 becomes 0 and -200 becomes -160; an image of 300 pixels ends
     * up at offset 20.
     */
    public static void clampBackground() {
        if (background.offsetY > 0) {
            background.offsetY = 0;
        }

        if (background.offsetY + background.imageHeight < AppConfig.screenHeight) {
            background.offsetY = -(background.imageHeight - AppConfig.screenHeight);
        }
    }

    /**
     * Keys drive play directly in state 100. In the help view and the start prompt any key moves
     * on, and in every other state keys go through InputHandler.
     */
    public final void onKeyPressed(int key) {
        if (gameState == 1200) {
            helpImage = null;
            gameState = 700;
            return;
        } else if (gameState == 900) {
            GameAssets.screenBackground = null;
            createBackgrounds();
            gameState = 100;
            gameLevel.animation.setAnimation(GameLevel.RUN, false, 1);
        }
        if (gameState == 100) {
            // A player still exactly at the spawn or checkpoint position is waiting. The first key
            // only releases it (playerReleased) and does not jump.
            if (gameLevel.position.x == playerScreenX && gameLevel.position.y == playerScreenY) {
                playerReleased = true;
                return;
            } else if (gameLevel.position.x == checkpointX
                    && gameLevel.position.y == checkpointY) {
                playerReleased = true;
                return;
            } else if (key == 114
                    || key == 104
                    || key == 105
                    || key == 106) {
                if (!Cutscene.playing
                        && !GameFlags.inputBlocked
                        && gameLevel.animation.state != GameLevel.DEAD) {
                    jumpInputHeld = true;
                    gameLevel.jump();
                    return;
                }
            } else if (key == 117
                    || key == 107
                    || key == 109
                    || key == 110
                    || key == 112
                    || key == 111) {
                if (!Cutscene.playing
                        && !GameFlags.inputBlocked
                        && gameLevel.animation.state != GameLevel.DEAD) {
                    dashInputHeld = true;
                    gameLevel.dash();
                    return;
                }
            } else if (key == 102) {
                // Backgrounds are freed while paused. reloadBackgrounds reloads them on resume.
                unloadBackground();
                GameAssets.reloadScreenBackground();
                gameState = 200;
                return;
            }
        } else {
            InputHandler.keyPressed(key);
            if ((key == 103 || key == 102 || key == 108) && InputHandler.cursor != null) {
                onPointerPressed(key, (int) InputHandler.cursor.x, (int) InputHandler.cursor.y);
            }
        }

    }

    /**
     * Play keys clear the held flags for jump or dash, and the jump keys also clear
     * GameLevel.jumpHeld; in other states the release goes to InputHandler and the same three keys
     * end a cursor tap.
     */
    public final void onKeyReleased(int key) {
        if (gameState == 100) {
            if (key == 114
                    || key == 104
                    || key == 105
                    || key == 106) {
                jumpInputHeld = false;
                GameLevel.jumpHeld = false;
            }
            if (key == 117
                    || key == 107
                    || key == 109
                    || key == 110
                    || key == 112
                    || key == 111) {
                dashInputHeld = false;
            }
        } else {
            InputHandler.keyReleased(key);
            if ((key == 103 || key == 102 || key == 108) && InputHandler.cursor != null) {
                onPointerReleased(key, (int) InputHandler.cursor.x, (int) InputHandler.cursor.y);
            }
        }
    }

    /**
     * One tap is checked against several things in order: start or release, then the jump and dash
     * halves, then the button of whichever state is current. A state changed earlier in the call
     * is seen by the later checks.
     */
    public final void onPointerPressed(int pointerId, int input_x, int input_y) {
        //disable any input if game in preload state
        if (gameState == 700) {
            return;
        }
        if (gameState == 1200) {
            helpImage = null;
            gameState = 700;
            return;
        } else if (gameState == 900) {
            GameAssets.screenBackground = null;
            createBackgrounds();
            gameState = 100;
            gameLevel.animation.setAnimation(GameLevel.RUN, false, 1);
        }
        // While the player waits at spawn or checkpoint, any on-screen tap only starts the run
        // animation and releases it.
        if (gameState == 100) {
            if (gameLevel.position.x == playerScreenX && gameLevel.position.y == playerScreenY) {
                if (input_x >= 0 && input_x <= AppConfig.screenWidth && input_y >= 0 && input_y <= AppConfig.screenHeight) {
                    gameLevel.animation.setAnimation(GameLevel.RUN, false, 1);
                    playerReleased = true;
                    return;
                }
            } else if (gameLevel.position.x == checkpointX && gameLevel.position.y == checkpointY) {
                if (input_x >= 0 && input_x <= AppConfig.screenWidth && input_y >= 0 && input_y <= AppConfig.screenHeight) {
                    gameLevel.animation.setAnimation(GameLevel.RUN, false, 1);
                    playerReleased = true;
                    return;
                }
            } else if (input_x >= AppConfig.screenWidth * 0.49 && input_x <= AppConfig.screenWidth && input_y >= 0 && input_y <= AppConfig.screenHeight) {
                if (!Cutscene.playing && !GameFlags.inputBlocked) {
                    if (gameLevel.animation.state != GameLevel.DEAD) {
                        dashInputHeld = true;
                        dashTouchId = pointerId;
                        gameLevel.dash();
                    }
                }
            } else if (input_x >= 0 && input_x <= AppConfig.screenWidth * 0.48 && input_y >= 0 && input_y <= AppConfig.screenHeight) {
                if (!Cutscene.playing && !GameFlags.inputBlocked) {
                    if (gameLevel.animation.state != GameLevel.DEAD) {
                        jumpInputHeld = true;
                        gameLevel.jump();
                        jumpTouchId = pointerId;
                    }
                }
            }

        }
        // The pause button is tested after the zones with a 5-pixel margin, so a tap on it has
        // already gone through the dash branch in the same call.
        if (gameState == 100) {
            //#####PAUSE GAME ON BUTTON TAP######//
            if (input_x >= (pauseButtonPos.x - 5.0F) && input_x <= (pauseButtonPos.x + GameAssets.pauseButtonImage.getWidth() + 5.0F)) {
                if (input_y >= (pauseButtonPos.y - 5.0F) && input_y <= (pauseButtonPos.y + GameAssets.pauseButtonImage.getHeight() + 5.0F)) {
                    unloadBackground();
                    GameAssets.reloadScreenBackground();
                    gameState = 200;
                    System.out.println("checkPauseSelected");
                    if (MainMenu.soundEnabled) {
                        GameData.playClick();
                    }
                    SoundManager.stop(SoundIds.RUN);
                }
            }
        } else if (gameState == 200) {
            if (input_x >= resumeButtonPos.x && input_x <= (resumeButtonPos.x + GameAssets.resumeButtonImage.getWidth())) {
                if (input_y >= resumeButtonPos.y && input_y <= (resumeButtonPos.y + GameAssets.resumeButtonImage.getHeight())) {
                    GameAssets.screenBackground = null;
                    // Resume reloads the backgrounds that pausing freed, and plays the music again
                    // if sound is on.
                    reloadBackgrounds();
                    gameState = 100;
                    System.out.println("checkResumeSelected");
                    if (MainMenu.soundEnabled) {
                        GameData.playClick();
                    }
                    if (music != null && MainMenu.soundEnabled) {

                        music.play();
                    }
                }
            }
            if (input_x >= pauseRestartPos.x && input_x <= (pauseRestartPos.x + GameAssets.pauseRestartButtonImage.getWidth())) {
                if (input_y >= pauseRestartPos.y && input_y <= (pauseRestartPos.y + GameAssets.pauseRestartButtonImage.getHeight())) {
                    onRestartSelected();
                }
            }
            handlePauseQuitTap(input_x, input_y);
        }
        // Accepting a revive merges the run's coins, pays the cost and doubles it. Example: 30
        // banked and 5 earned with cost 10 leaves 25 and a cost of 20. The player then respawns at
        // a random point in the same way as during loading.
        if (gameState == 1100) {
            if (input_x > reviveYesPos.x
                    && input_y > reviveYesPos.y
                    && input_x < reviveYesPos.x + reviveYesImage.getWidth()
                    && input_y < reviveYesPos.y + reviveYesImage.getHeight()) {
                //addition to overall coins collected in this run

                GameData.totalCoins += coinsThisRun;
                coinsThisRun = 0;
                GameData.totalCoins -= reviveCost;
                //increase revive cost
                reviveCost = reviveCost * 2;

                System.out.println("new total coins: " + GameData.totalCoins);
                System.out.println("new reviveCost: " + reviveCost);
                //store coins
                saveCoins();

                // Entities and tiles are reset before the new spawn tile is marked occupied.
                GameManager.entities.items.removeAllElements();
                tileMap.reset();
                //Randomly select a player spawn position
                int randomSpawnPosIndex = Platform.random(spawnPoints.length);
                if (randomSpawnPosIndex == spawnPoints.length - 1) {
                    randomSpawnPosIndex = 0;
                }
                System.out.println("Randomly Reviving Player At: " + spawnPoints[randomSpawnPosIndex]);
                spawnPos = spawnPoints[randomSpawnPosIndex];
                tileMap.occupied[0][(int) spawnPos.y / GameConstants.tileHeight][(int) spawnPos.x / GameConstants.tileWidth] = true;

                int spawnTilePos_y = (int) (spawnPos.y + GameConstants.tileHeight);
                spawnX = (int) spawnPos.x;
                spawnY = spawnTilePos_y;
                System.out.println("spawnTilePos_y: " + spawnTilePos_y);
                System.out.println("gapBetweenSpawnTileScreenY: " + screenOffsetY);
                tileMap.offsetX = spawnX - screenOffsetX;
                tileMap.offsetY = spawnY - screenOffsetY;

                gameLevel.animation.setAnimation(GameLevel.WAIT, false, 1);
                playerScreenX = (int) (spawnPos.x) - tileMap.offsetX;
                playerScreenY = spawnTilePos_y + GameConstants.tileHeight - gameLevel.animation.getHeight() / 2 - tileMap.offsetY;
                // Overrides the previous x, so the revived player waits at screenOffsetX - 5 like
                // after loading.
                playerScreenX = (int) (spawnPos.x) - tileMap.offsetX - 5;
                gameLevel.position.x = playerScreenX;
                gameLevel.position.y = playerScreenY;
                System.out.println("Revive: Unicorn Pos: " + gameLevel.position);
                GameCounters.gemsCollected = 0;
                GameFlags.obstaclesBroken = 0;
                GameFlags.inputBlocked = false;
                playerReleased = false;
                // Play resumes with the player waiting, so the next tap releases it; the distance
                // score is kept.
                gameState = 100;
                GameAssets.screenBackground = null;
                reloadBackgrounds();
            } else if (input_x > reviveNoPos.x
                    && input_y > reviveNoPos.y
                    && input_x < reviveNoPos.x + reviveNoImage.getWidth()
                    && input_y < reviveNoPos.y + reviveNoImage.getHeight()) {
                //addition to overall coins collected in this run
                GameData.totalCoins += coinsThisRun;
                coinsThisRun = 0;
                //store coins
                saveCoins();
                gameState = 500;
                if (MainMenu.soundEnabled) {
                    System.out.println("play gameover3");
                    SoundManager.play(SoundIds.GAME_OVER);
                }
                return;
            }
        }
        // Restart and quit are tested before next, and a hit on either ends the call.
        if (gameState == 600) {
            //#####HANDLE LEVEL COMPLETE SCREEN TAP EVENTS######//
            if (onGameOverRestartTap(input_x, input_y)) {
                return;
            } else if (handleGameOverQuitTap(input_x, input_y)) {
                return;
            }
            if (input_x >= nextButtonPos.x) {
                if (input_x <= (nextButtonPos.x + GameAssets.nextButtonImage.getWidth())) {
                    if (input_y >= nextButtonPos.y) {
                        if (input_y <= (nextButtonPos.y + GameAssets.nextButtonImage.getHeight())) {
                            GameFlags.inputBlocked = false;
                            CheckpointObject.reached = false;
                            System.out.println("check Next Selected");
                            // The level number goes up and screen 2000 is requested, the same
                            // screen id the restart path uses.
                            GameConfig.currentLevel++;
                            playerReleased = false;
                            GameFlags.powerUpActive = false;
                            if (MainMenu.soundEnabled) {
                                GameData.playClick();
                            }
                            GameData.changeScreen(2000);
                            return;
                        }
                    }
                }
            }
            SoundManager.stop(SoundIds.RUN);
        } else if (gameState == 500) {
            //RANKING
            Storage.write("topScore", "" + GameData.topScore);
            if (handleGameOverQuitTap(input_x, input_y)) {
                return;
            }
            if (onGameOverRestartTap(input_x, input_y)) {
                return;
            }
            handleRankingTap(input_x, input_y);
            //NAME CHANGE
            handleNameTap(input_x, input_y);
            //POST ON FACEBOOK
            handlePostScoreTap(input_x, input_y);
            playerReleased = false;
        } else if (gameState == 1000) {
            if (handleGameOverQuitTap(input_x, input_y)) {
                return;
            }
            if (onGameOverRestartTap(input_x, input_y)) {
                return;
            }
            playerReleased = false;
        }
    }

    /**
     * Only the ids recorded on press are matched, and both start at 0, so a release of pointer 0
     * clears both holds. Key releases routed here pass the key code as the id.
     */
    public final void onPointerReleased(int pointerId, int x, int y) {
        if (gameState == 700) {
            return;
        }
        if (pointerId == jumpTouchId) {
            jumpInputHeld = false;
            GameLevel.jumpHeld = false;
        }
        if (pointerId == dashTouchId) {
            dashInputHeld = false;
        }
    }

    /**
     * Drags have no effect in any state.
     */
    public final void onPointerDragged(int input_x, int input_y) {
        if (gameState == 700) {
            return;
        }
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onCommand(int id) {
    }

    /**
     * Stops the music rather than pausing it; onResume plays it again when sound is on.
     */
    public final void onPause() {
        if (music != null) {
            music.stop();
        }
    }

    public final void onResume() {
        if (music != null && MainMenu.soundEnabled) {
            music.play();
        }
    }

    /**
     * Drops both background images so that menus can load GameAssets' screen background;
     * createBackgrounds or reloadBackgrounds must run before play draws again.
     */
    public static void unloadBackground() {
        background.image = null;
        backgroundImage = null;
    }

    /**
     * Reuses the existing ScrollingBackground, so createBackgrounds must have built it first, and
     * loads the static image again from backgroundName.
     */
    private static void reloadBackgrounds() {
        background.reload();
        backgroundImage = new Image(backgroundName);
    }

    /**
     * Builds the scrolling and static backgrounds for the current mode. Story mode takes the
     * level's paths, and survival uses fixed images.
     */
    private static void createBackgrounds() {

        if (MainMenu.storyMode) {
            background = new ScrollingBackground(GameConfig.getScrollingBackgroundPath());
            backgroundName = GameConfig.getBackgroundImagePath();
            backgroundImage = new Image(backgroundName);
            return;
        }
        // Every case where storyMode is false ends here, survival included.
        background = new ScrollingBackground("bg.png");
        backgroundName = "bg2.png";
        backgroundImage = new Image(backgroundName);
    }

    /**
     * Clears the screen's positions, shared images, singletons and statics so another session
     * starts clean. It also resets lives, distance and counters, closes the music and brings back
     * the click sound the constructor closed. reviveCost is left as it is.
     */
    public final void releaseResources() {
        SoundManager.release();
        pauseButtonPos = null;
        resumeButtonPos = null;
        pauseRestartPos = null;
        quitButtonPos = null;
        nextButtonPos = null;
        spawnPos = null;
        clearScreenPos = null;
        gameOverBgPos = null;
        nameButtonPos = null;
        postButtonPos = null;
        rankButtonPos = null;
        changeNameHintPos = null;
        gameOverRestartPos = null;
        gameOverQuitPos = null;
        loadingImage = null;
        pausedTextPos = null;
        nameTextPos = null;
        checkpointPos = null;
        levelFailedStarPos = null;
        backButtonPos = null;
        failedStarsPos = null;
        starsPos = null;
        levelCompletePos = null;
        gameLevel.trail = null;
        obstacleStarImage = null;
        gemStarImage = null;
        deathStarImage = null;
        spawnPoints = null;
        GameAssets.screenBackground = null;
        GameAssets.nextButtonImage = null;
        GameAssets.pauseButtonImage = null;
        GameAssets.resumeButtonImage = null;
        GameAssets.pauseRestartButtonImage = null;
        GameAssets.pauseQuitButtonImage = null;
        GameAssets.playerImage = null;
        GameAssets.playerRunImage = null;
        GameAssets.playerJumpImage = null;
        GameAssets.playerDashImage = null;
        GameAssets.playerDeathImage = null;
        GameAssets.gemImage = null;
        GameAssets.coinImage = null;
        GameAssets.hurdleImage = null;
        GameAssets.obstacleImage = null;
        GameAssets.brokenHurdleImage = null;
        GameAssets.explosionImage = null;
        GameAssets.sparkleImage = null;
        GameAssets.spikeImage = null;
        GameAssets.shadowImage = null;
        GameAssets.cloudImage = null;
        GameAssets.hillImage = null;
        GameAssets.treeImage = null;
        GameAssets.gameOverImage = null;
        GameAssets.nameScoreImage = null;
        GameAssets.postButtonImage = null;
        GameAssets.showRankButtonImage = null;
        GameAssets.tapToChangeImage = null;
        GameAssets.gameOverRestartImage = null;
        GameAssets.gameOverQuitImage = null;
        GameAssets.backButtonImage = null;
        GameAssets.lifeIconImage = null;
        GameAssets.gemIconImage = null;
        GameAssets.hurdleIconImage = null;
        GameAssets.backButtonImage = null;
        GameAssets.pausedImage = null;
        GameAssets.failedStarImage = null;
        GameAssets.allGemsImage = null;
        GameAssets.hurdlesBrokenImage = null;
        GameAssets.noDieImage = null;
        GameAssets.failedBgImage = null;
        GameAssets.starImage = null;
        GameAssets.levelCompleteImage = null;
        GameAssets.trailImage3 = null;
        GameAssets.trailImage2 = null;
        GameAssets.glowImage = null;
        GameAssets.trailImage1 = null;
        GameAssets.dustImage = null;
        GameAssets.checkpointImage2 = null;
        GameAssets.checkpointImage1 = null;
        GameManager.instance = null;
        current = null;
        GameLevel.instance = null;
        gameLevel = null;
        stage = null;
        background.image = null;
        background = null;
        backgroundImage = null;
        tileMap = null;
        tileImages = null;
        font = null;
        checkpointFont = null;
        GameManager.instance = null;
        level = null;
        headerFont = null;
        distance = 0.0F;
        GameLevel.reset();
        GameFlags.inputBlocked = false;
        Cutscene.playing = false;
        CheckpointObject.reached = false;
        lives = 5;
        if (music != null) {
            music.stop();
            music.close();
            music = null;
        }
        GameCounters.gemsCollected = 0;
        GameFlags.obstaclesBroken = 0;
        GameFlags.powerUpActive = false;
        coinsThisRun = 0;
        saveMeImage = null;
        reviveYesImage = null;
        reviveNoImage = null;
        if (GameData.clickSound == null) {
            try {
                GameData.clickSound = new Sound(100, "/Audio/click.wav", 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Queues a text effect centred on (x, y) in font, moving with a velocity of (0, -700); val is
     * not read.
     */
    public final void showFloatingText(int val, String text, float x, float y) {
        GameManager.effectManager.floatingTexts.add(new Platform(text, 1000, new Vector2(x - font.getStringWidth(text) / 2, y - font.getHeight() / 2), new Vector2(0.0F, -700.0F), false, 1));
    }

    /**
     * Centres the revive text on the headerFont width of the banked plus run coins; with 135 coins
     * the string "135" is measured.
     */
    public final void refreshReviveText() {
        String coinText = ((GameData.totalCoins + coinsThisRun) + "");
        reviveCoinsPos.x = AppConfig.screenWidth * 0.5F - headerFont.getStringWidth(coinText) / 2;
        reviveCostPos.x = AppConfig.screenWidth * 0.5F - headerFont.getStringWidth(coinText) / 2;
    }

    /**
     * Only the banked total is saved; coinsThisRun is merged by the callers before they call this.
     */
    private static void saveCoins() {
        Storage.write("StoredCoins", (GameData.totalCoins + ""));
    }

    /**
     * The check is strict: 10 coins against a cost of 10 refuses the revive, and 11 allows it.
     */
    public static boolean canRevive() {
        if ((GameData.totalCoins + coinsThisRun) > reviveCost) {
            return true;
        }
        return false;
    }

    /**
     * Bounds are inclusive on every edge. If a position or image is already null, the exception is
     * printed and false is returned.
     */
    private boolean handlePauseQuitTap(int input_x, int input_y) {
        try {
            if (input_x >= quitButtonPos.x) {
                if (input_x <= (quitButtonPos.x + GameAssets.pauseQuitButtonImage.getWidth())) {
                    if (input_y >= quitButtonPos.y) {
                        if (input_y <= (quitButtonPos.y + GameAssets.pauseQuitButtonImage.getHeight())) {
                            quitToMainMenu();
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Requests screen 1000 and plays the click when sound is on; callers return right after.
     */
    private static void quitToMainMenu() {
        System.out.println("checkQuitSelected");
        GameData.changeScreen(1000);

        if (MainMenu.soundEnabled) {
            GameData.playClick();
        }

    }

    /**
     * Uses the game over quit position, which render() moves for the clear and failed screens, so
     * the hit box matches what is drawn.
     */
    private boolean handleGameOverQuitTap(int input_x, int input_y) {
        try {
            if (input_x >= gameOverQuitPos.x) {
                if (input_x <= (gameOverQuitPos.x + GameAssets.gameOverQuitImage.getWidth())) {
                    if (input_y >= gameOverQuitPos.y) {
                        if (input_y <= (gameOverQuitPos.y + GameAssets.gameOverQuitImage.getHeight())) {
                            quitToMainMenu();
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Same inclusive hit test on the restart button, which calls onRestartSelected on a hit.
     */
    private boolean onGameOverRestartTap(int input_x, int input_y) {
        try {
            if (input_x >= gameOverRestartPos.x) {
                if (input_x <= (gameOverRestartPos.x + GameAssets.gameOverRestartImage.getWidth())) {
                    if (input_y >= gameOverRestartPos.y) {
                        if (input_y <= (gameOverRestartPos.y + GameAssets.gameOverRestartImage.getHeight())) {
                            onRestartSelected();
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Clears the run flags, requests screen 2000 and sets lives back to 5 and playerReleased to
     * false.
     */
    private void onRestartSelected() {
        GameFlags.inputBlocked = false;
        CheckpointObject.reached = false;
        System.out.println("check Restart  Game Over  Selected");
        GameData.changeScreen(2000);
        lives = 5;
        playerReleased = false;
        GameFlags.powerUpActive = false;
        if (MainMenu.soundEnabled) {
            GameData.playClick();
        }
    }

    /**
     * A hit requests screen 5000 and plays the click; the state itself is left unchanged here.
     */
    private void handleRankingTap(int input_x, int input_y) {
        try {
            if (input_x >= rankButtonPos.x) {
                if (input_x <= (rankButtonPos.x + GameAssets.showRankButtonImage.getWidth())) {
                    if (input_y >= rankButtonPos.y) {
                        if (input_y <= (rankButtonPos.y + GameAssets.showRankButtonImage.getHeight())) {
                            System.out.println("check Show Ranking Selected");
                            GameData.changeScreen(5000);
                            if (MainMenu.soundEnabled) {
                                GameData.playClick();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only sets nameRequested, and update() prompts for the name on its next step.
     */
    private void handleNameTap(int input_x, int input_y) {
        try {
            if (input_x >= nameButtonPos.x) {
                if (input_x <= (nameButtonPos.x + GameAssets.nameScoreImage.getWidth())) {
                    if (input_y >= nameButtonPos.y) {
                        if (input_y <= (nameButtonPos.y + GameAssets.nameScoreImage.getHeight())) {
                            System.out.println("check Your Name Selected");
                            nameRequested = true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a query URL carrying the distance as an integer, opens it through Platform, and stops
     * the music of the current instance.
     */
    private void handlePostScoreTap(int input_x, int input_y) {
        try {
            if (input_x >= postButtonPos.x) {
                if (input_x <= (postButtonPos.x + GameAssets.postButtonImage.getWidth())) {
                    if (input_y >= postButtonPos.y) {
                        if (input_y <= (postButtonPos.y + GameAssets.postButtonImage.getHeight())) {
                            System.out.println("check Post on FB Selected");
                            int value = (int) distance;
                            String url = "http://www.studio.example/fbPost/unicornrun_score_feed.php"
                                    + "?id=YOUR_GAME_ID"
                                    + "&value=" + value + "&user="
                                    + "YOUR_USER_KEY";
                            Platform.openUrl(url);
                            if (current.music != null) {
                                current.music.stop();
                            }
                            if (MainMenu.soundEnabled) {
                                GameData.playClick();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
