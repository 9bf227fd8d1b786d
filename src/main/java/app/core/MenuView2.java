/*
 * Runs one play session of a vertically scrolling game as a state machine held in a static int:
 * loading with a progress bar (204), waiting to start (206), an intro in which a foreground scene
 * scrolls off (205), play (201), a pause menu (202) and a game-over screen (203). update advances
 * the current state by one frame, paint draws it, and the key, pointer, back, hide and resume
 * callbacks move between states. Loading fills GameAssets with obstacle, tile and menu images and
 * builds the tile map, effects manager and Player, which later states reach through static fields
 * shared with other classes. Menus are driven either by a selector cycled through numbered stops
 * in GameManager.selectorStop or by pointer hit boxes at fixed coordinates. release saves the top
 * name and frees the session, and it dereferences objects that only loading creates.
 */
package app.core;

import app.core.com.renderedideas.game.GameStorage;
import app.core.com.renderedideas.game.GameImage;
import app.core.com.renderedideas.game.GameMIDlet;
import app.core.com.renderedideas.game.MapCell;

import javax.microedition.lcdui.Graphics;

public final class MenuView2 extends Screen {
    /**
     * Holds one of the six codes 201 to 206. It is static, so it keeps its value after release
     * until the next constructor sets it back to 204.
     */
    private static int state;
    static TileMap tileMap;
    /**
     * Set to MessageIds.gridSize when loading ends and when a run restarts.
     */
    static float scrollSpeed;
    static MenuView2 instance;
    static Player player;
    private GameManager gameManager;
    private EffectsManager effectsManager;
    private SpriteMover background;
    private SpriteMover forwardScene;
    private GameImage pauseButton;
    private GameImage helpImage;
    /**
     * Counts play frames in the current run. It is static and is drawn both during play and on the
     * game-over screen. restartGame and release set it back to zero.
     */
    static int score = 0;
    /**
     * Width in pixels of the white loading bar. Loading steps it to 10, 25, 50, 60 and 100 percent
     * of max, and the bar is hidden once it equals max.
     */
    private int progress = 0;
    /**
     * Usable bar width after a 21 percent margin on each side. With a 240-pixel screen, 2 * 240 *
     * 21 / 100 = 100, so max = 140.
     */
    private int max = GameManager.screenWidth - 2 * GameManager.screenWidth * 21 / 100;
    private Point2i resumePoint;
    private Point2i restartPoint;
    private Point2i menuPoint;
    private Point2i namePoint;
    private Point2i scoresPoint;
    private Point2i sharePoint;
    private Point2i retryPoint;
    private Point2i exitPoint;
    private int buttonWidth;
    private int buttonHeight;
    private int pauseMenuButtonWidth;
    private int pauseMenuButtonHeight;
    /**
     * The scaled step shared by the effects, the map and the forward scene within one frame.
     */
    private static float frameStep;
    /**
     * Replaced by the fixed value 84 during loading; this is the y of the top name on the
     * game-over screen.
     */
    private int nameY = GameManager.screenHeight * 24 / 100;
    /**
     * When true, play draws one dot for each boost, slide and dash hit the player has taken.
     */
    static boolean showHits = false;
    private int scoreY = 127;
    /**
     * Ensures the top-score check runs only once per game over. restartGame clears it.
     */
    private boolean scoreSaved;
    /**
     * Set once a name has been asked for, so that showScores and retry stop asking.
     */
    private boolean nameRequested;
    /**
     * Time at which the intro began. update waits 300 ms after it before moving anything.
     */
    private long startTime;

    /**
     * Registers this screen as the static instance, unlocks input and enters loading with only the
     * help image loaded, so paint has an image to draw before the other assets exist.
     */
    MenuView2(GameManager gameManager) {
        instance = this;
        this.gameManager = gameManager;
        gameManager.inputLocked = false;
        state = 204;
        this.helpImage = new GameImage("/images/gui/menu/helpScreen.png");
    }

    /**
     * Moves to the game-over state with the selector on the name button (608). Setting scrollSpeed
     * to zero freezes any later frameStep, because frameStep is always scrollSpeed times the frame
     * factor.
     */
    final void gameOver() {
        state = 203;
        GameManager.showSelector = true;
        GameManager.cursorPos = this.namePoint;
        GameManager.selectorStop = 608;
        scrollSpeed = 0.0f;
        GameManager.playerCrashing = false;
    }

    /**
     * Advances the current state by one frame. f is the frame time factor; frameStep =
     * scrollSpeed * f is the scaled step passed to the effects, map and intro scene.
     */
    public final void update(float f) {
        // The first loading call only locks input and returns, so the assets load on the next
        // call. inputLocked then stays true until loading finishes.
        if (state == 204) {
            if (!this.gameManager.inputLocked) {
                this.gameManager.inputLocked = true;
                return;
            }
            // If any load throws, the trace is printed and the state stays 204 with input locked,
            // so the next update starts the whole load over again.
            try {
                this.progress = (this.max * 10) / 100;
                scrollSpeed = MessageIds.gridSize;
                this.effectsManager = new EffectsManager(this);
                this.progress = (this.max * 25) / 100;
                tileMap = new TileMap(this);
                // Picks one of two map files at random. restartGame makes the same choice.
                if (SpriteMover.randomInt(2) == 0) {
                    tileMap.loadTiles("/maps/JumpOn.dat", GameManager.screenHeight);
                } else {
                    tileMap.loadTiles("/maps/JumpOn1.dat", GameManager.screenHeight);
                }
                this.progress = (this.max * 50) / 100;
                AudioManager.loadSounds();
                this.progress = (this.max * 60) / 100;
                this.pauseButton = new GameImage("/images/gui/menu/pause.png");
                new Point2i(GameManager.screenWidth - this.pauseButton.getWidth(), 0);
                // Menu selector positions and hit boxes are fixed pixel coordinates and are not
                // scaled to the screen size.
                this.resumePoint = new Point2i(110, 50);
                this.restartPoint = new Point2i(98, 99);
                this.menuPoint = new Point2i(97, 149);
                this.pauseMenuButtonWidth = 127;
                this.pauseMenuButtonHeight = 40;
                this.namePoint = new Point2i(117, 82);
                this.scoresPoint = new Point2i(56, 169);
                this.sharePoint = new Point2i(175, 169);
                this.retryPoint = new Point2i(53, 205);
                this.exitPoint = new Point2i(168, 205);
                this.buttonWidth = 105;
                this.buttonHeight = 24;
                this.nameY = 84;
                GameImage gameImage = new GameImage("/images/obstacles/rightAC.png");
                GameAssets.acRightImages = GameImage.split(gameImage, 0, 0, 1, 1);
                GameAssets.acLeftImages = GameImage.split(GameImage.mirror(gameImage), 0, 0, 1, 1);
                GameAssets.jetRightFrames = MapCell.loadFrames("/images/obstacles/jetRight");
                // Each flipped frame set is made from the set loaded just before it, so each pair
                // is kept in this order.
                GameAssets.jetLeftFrames = MapCell.flipFrames(GameAssets.jetRightFrames);
                GameAssets.robotLeftFrames = MapCell.loadFrames("/images/obstacles/robotLeft");
                GameAssets.robotRightFrames = MapCell.flipFrames(GameAssets.robotLeftFrames);
                GameAssets.hardExplosionFrames = MapCell.loadFrames("/images/obstacles/hardObjectExplosionEffect");
                GameAssets.softExplosionFrames = MapCell.loadFrames("/images/obstacles/softObjectExplosionEffect");
                gameImage = new GameImage("/images/obstacles/needle.png");
                GameAssets.needleImages = GameImage.split(gameImage, 0, 0, 1, 2);
                GameAssets.needleMirroredImages = GameImage.split(GameImage.mirror(gameImage), 0, 0, 1, 2);
                // Crops one frame from the needle image; its height is the image height split by
                // the frame count of needleImages, so needleImages must be assigned first.
                GameAssets.needleFirstImages = GameImage.crop(gameImage, 0, 0, 1, 1, gameImage.getWidth(), gameImage.getHeight() / GameAssets.needleImages.length);
                GameAssets.needleFirstMirroredImages = GameImage.crop(GameImage.mirror(gameImage), 0, 0, 1, 1, gameImage.getWidth(), gameImage.getHeight() / GameAssets.needleImages.length);
                gameImage = new GameImage("/images/obstacles/icethrower.png");
                GameAssets.iceThrowerImages = GameImage.split(gameImage, 0, 0, 2, 1);
                GameAssets.iceThrowerMirroredImages = GameImage.splitFlipped(GameImage.mirror(gameImage), 0, 0, 2, 1);
                GameAssets.iceThrowerHalfImages = GameImage.crop(gameImage, 0, 0, 1, 1, gameImage.getWidth() / 2, gameImage.getHeight());
                GameAssets.iceThrowerMirroredHalfImages = GameImage.crop(GameImage.mirror(gameImage), gameImage.getWidth() - (gameImage.getWidth() / 2), 0, 1, 1, gameImage.getWidth() / 2, gameImage.getHeight());
                gameImage = new GameImage("/images/obstacles/firethrower.png");
                GameAssets.fireThrowerImages = GameImage.split(gameImage, 0, 0, 2, 1);
                GameAssets.fireThrowerMirroredImages = GameImage.splitFlipped(GameImage.mirror(gameImage), 0, 0, 2, 1);
                GameAssets.fireThrowerHalfImages = GameImage.crop(gameImage, 0, 0, 1, 1, gameImage.getWidth() / 2, gameImage.getHeight());
                GameAssets.fireThrowerMirroredHalfImages = GameImage.crop(GameImage.mirror(gameImage), gameImage.getWidth() - (gameImage.getWidth() / 2), 0, 1, 1, gameImage.getWidth() / 2, gameImage.getHeight());
                GameAssets.obstacleShieldImages = GameImage.split(new GameImage("/images/obstacles/shield.png"), 0, 0, 1, 1);
                GameAssets.snowBallImages = GameImage.split(new GameImage("/images/obstacles/snowBall.png"), 0, 0, 1, 1);
                GameAssets.fireBallImages = GameImage.split(new GameImage("/images/obstacles/fireBall.png"), 0, 0, 1, 1);
                GameAssets.spiderRightFrames = MapCell.loadFrames("/images/obstacles/spider_rob_right");
                GameAssets.spiderLeftFrames = MapCell.flipFrames(GameAssets.spiderRightFrames);
                GameAssets.shieldImage = new GameImage("/images/player/shieldOn.png");
                GameAssets.yellowBuildingLeftImage = new GameImage("/images/tiles/buildingYellowLeft.png");
                GameAssets.yellowBuildingRightImage = GameImage.mirror(GameAssets.yellowBuildingLeftImage);
                GameAssets.ironThinBuildingLeftImage = new GameImage("/images/tiles/buildingIronThinLeft.png");
                GameAssets.ironThinBuildingRightImage = GameImage.mirror(GameAssets.ironThinBuildingLeftImage);
                GameAssets.ironFatBuildingLeftImage = new GameImage("/images/tiles/buildingIronFatLeft.png");
                GameAssets.ironFatBuildingRightImage = GameImage.mirror(GameAssets.ironFatBuildingLeftImage);
                GameAssets.whiteBuildingLeftImage = new GameImage("/images/tiles/buildingWhiteLeft.png");
                GameAssets.whiteBuildingRightImage = GameImage.mirror(GameAssets.whiteBuildingLeftImage);
                GameAssets.platformImage = new GameImage("/images/tiles/buildingPlatform.png");
                GameAssets.gameOverImage = new GameImage("/images/gui/menu/gameOverScreen.png");
                GameAssets.pauseScreenImage = new GameImage("/images/gui/menu/pause_screen.png");
                // The background file is named by a random index, and restartGame repeats this
                // pick.
                GameAssets.backgroundImage = new GameImage(new StringBuffer().append("/images/background/").append(SpriteMover.randomInt(4)).append(".png").toString());
                GameAssets.forwardSceneImage = new GameImage("/images/gui/forwardScene.png");
                this.progress = (this.max * 100) / 100;
                // The background is always updated with a step of zero, while the forward scene
                // moves by frameStep during the intro.
                this.background = new SpriteMover(GameAssets.backgroundImage, GameManager.screenWidth / 2, GameManager.screenHeight / 2, new Point2i(0, 0));
                this.forwardScene = new SpriteMover(GameAssets.forwardSceneImage, GameManager.screenWidth / 2, GameManager.screenHeight / 2, new Point2i(0, MessageIds.gridSize));
                player = new Player();
                this.progress = (this.max * 100) / 100;
                // Loading ends in the waiting state with input unlocked and the help image
                // dropped.
                state = 206;
                this.gameManager.inputLocked = false;
                this.helpImage = null;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else if (state == 205) {
            // An intro frame whose factor is 5 or more does nothing at all.
            if (f < 5.0f) {
                // The intro ends once the scene's top edge, its center y minus half its height,
                // lies below the screen. The scene is then freed and play begins, which is why
                // restartGame has to build a new one.
                if (this.forwardScene.y - (this.forwardScene.height / 2) > GameManager.screenHeight) {
                    GameAssets.forwardSceneImage = null;
                    this.forwardScene = null;
                    state = 201;
                    return;
                }
                // the intro scene waits briefly before it starts moving
                if (((double) System.currentTimeMillis()) - ((double) this.startTime) > 300.0d) {
                    frameStep = scrollSpeed * f;
                    this.background.update(0.0f);
                    EffectsManager.updateAll(frameStep);
                    tileMap.update(frameStep);
                    this.forwardScene.update(frameStep);
                }
                return;
            }
        } else if (state == 201) {
            // Effects and map move first, and collisions are then resolved on the moved positions.
            frameStep = scrollSpeed * f;
            this.background.update(0.0f);
            EffectsManager.updateAll(frameStep);
            tileMap.update(frameStep);
            EffectsManager.resolveCollisions();
            // The score goes up by one for each running frame while playerCrashing is false. That
            // flag also gates every input handler, and gameOver sets it to false.
            if (!GameManager.playerCrashing) {
                score++;
                return;
            }
        } else if (state == 203) {
            GameManager.showSelector = true;
            if (!this.scoreSaved) {
                // The stored top score is overwritten only by a higher score. If the stored value
                // is not a number, parseInt throws before scoreSaved is set.
                int topScore = Integer.parseInt(GameStorage.read("topScore"));
                if (score > topScore) {
                    GameStorage.write("topScore", new StringBuffer().append("").append(score).toString());
                }
                this.scoreSaved = true;
            }
        }
    }

    public final void paint(Graphics graphics) {
        if (state == 204) {
            // The help image is centered, and the loading bar is drawn over it until progress
            // reaches max.
            GameImage.draw(graphics, this.helpImage, GameManager.screenWidth / 2 - this.helpImage.getWidth() / 2, GameManager.screenHeight / 2 - this.helpImage.getHeight() / 2);
            if (this.progress != this.max) {
                // The red frame spans 20 to 80 percent of the width, and the white bar starts at
                // 21 percent. On a 240-pixel screen the frame runs from 48 to 192 and a full bar
                // from 50 to 190.
                GameImage.fillRect(graphics, (GameManager.screenWidth * 20) / 100, (GameManager.screenHeight * 53) / 100, GameManager.screenWidth - ((GameManager.screenWidth * 40) / 100), (GameManager.screenHeight * 2) / 100, 255, 0, 0);
                GameImage.fillRect(graphics, (GameManager.screenWidth * 21) / 100, (GameManager.screenHeight * 107) / 200, this.progress, GameManager.screenHeight / 100, 255, 255, 255);
            }
        } else if (state == 206) {
            // The prompt wording depends on whether the device has a touch screen.
            if (SpriteMover.hasTouchScreen()) {
                GameManager.whiteFont.drawText("Tap To Continue", graphics, GameManager.screenWidth / 2 - GameManager.whiteFont.measureWidth("Tap To Continue") / 2, (GameManager.screenHeight * 50) / 100);
            } else {
                GameManager.whiteFont.drawText("Press Any Key To Continue", graphics, GameManager.screenWidth / 2 - GameManager.whiteFont.measureWidth("Press Any Key To Continue") / 2, (GameManager.screenHeight * 50) / 100);
            }
        } else if (state == 205) {
            // The forward scene is drawn last, over the map and the effects.
            this.background.draw(graphics);
            tileMap.draw(graphics, GameManager.screenWidth, GameManager.screenHeight);
            EffectsManager.renderAll(graphics);
            this.forwardScene.draw(graphics);
            // The pause button sits top-right on touch screens, where onPointerPressed tests for
            // it, and bottom-right otherwise.
            if (SpriteMover.hasTouchScreen()) {
                GameImage.draw(graphics, this.pauseButton, GameManager.screenWidth - this.pauseButton.getWidth(), 0);
            } else {
                GameImage.draw(graphics, this.pauseButton, GameManager.screenWidth - this.pauseButton.getWidth(), GameManager.screenHeight - this.pauseButton.getHeight());
            }
        } else if (state == 201) {
            this.background.draw(graphics);
            tileMap.draw(graphics, GameManager.screenWidth, GameManager.screenHeight);
            EffectsManager.renderAll(graphics);
            if (SpriteMover.hasTouchScreen()) {
                GameImage.draw(graphics, this.pauseButton, GameManager.screenWidth - this.pauseButton.getWidth(), 0);
            } else {
                GameImage.draw(graphics, this.pauseButton, GameManager.screenWidth - this.pauseButton.getWidth(), GameManager.screenHeight - this.pauseButton.getHeight());
            }
            // The running score is drawn at 14 percent of the width and 95 percent of the height.
            GameManager.smallFont.drawText(new StringBuffer().append("").append(score).toString(), graphics, (GameManager.screenWidth * 14) / 100, (GameManager.screenHeight * 95) / 100);
            if (showHits) {
                // All three dot rows start at 65 percent of the width with a 15-pixel step, so
                // they overlap: dash dots cover slide dots, which cover boost dots. On a 240-pixel
                // screen the dots sit at x 156, 171, 186 and so on.
                for (int i = 0; i < player.boostHits; i++) {
                    graphics.setColor(47, 131, 193);
                    graphics.fillArc(((GameManager.screenWidth * 65) / 100) + (i * 15), (GameManager.screenHeight * 95) / 100, GameManager.hitMarkerWidth, GameManager.hitMarkerHeight, 0, 360);
                }
                for (int i = 0; i < player.slideHits; i++) {
                    graphics.setColor(255, 0, 0);
                    graphics.fillArc(((GameManager.screenWidth * 65) / 100) + (i * 15), (GameManager.screenHeight * 95) / 100, GameManager.hitMarkerWidth, GameManager.hitMarkerHeight, 0, 360);
                }
                for (int i = 0; i < player.dashHits; i++) {
                    graphics.setColor(96, 79, 136);
                    graphics.fillArc(((GameManager.screenWidth * 65) / 100) + (i * 15), (GameManager.screenHeight * 95) / 100, GameManager.hitMarkerWidth, GameManager.hitMarkerHeight, 0, 360);
                }
            }
        } else if (state == 203) {
            // Shows the stored top name and this run's score, centered over the game-over image.
            GameImage.draw(graphics, GameAssets.gameOverImage, GameManager.screenWidth / 2 - GameAssets.gameOverImage.getWidth() / 2, GameManager.screenHeight / 2 - GameAssets.gameOverImage.getHeight() / 2);
            GameManager.smallFont.drawText(GameManager.topName, graphics, GameManager.screenWidth / 2 - GameManager.smallFont.measureWidth(GameManager.topName) / 2, this.nameY);
            GameManager.whiteFont.drawText(new StringBuffer().append("Score:").append(score).toString(), graphics, GameManager.screenWidth / 2 - GameManager.whiteFont.measureWidth(new StringBuffer().append("Score:").append(score).toString()) / 2, this.scoreY);
        } else if (state == 202) {
            GameImage.draw(graphics, GameAssets.pauseScreenImage, GameManager.screenWidth / 2 - GameAssets.pauseScreenImage.getWidth() / 2, GameManager.screenHeight / 2 - GameAssets.pauseScreenImage.getHeight() / 2);
        }
    }

    /**
     * During play and the intro, six key codes flip the player and 102 pauses. In both menus 114
     * moves the selector to the previous stop, 115 moves it to the next, and 103 activates the
     * current stop. Stops wrap around: 605 to 607 in the pause menu and 608 to 612 at game over.
     */
    public final void onKeyPressed(int keyCode) {
        // No input is handled while playerCrashing is true.
        if (!GameManager.playerCrashing) {
            if (state == 206) {
                // Any key leaves the waiting state.
                startGame();
            } else if (state == 201 || state == 205) {
                // 103 is both a flip key here and the activate key in the menus.
                if (keyCode == 107 || keyCode == 108 || keyCode == 109 || keyCode == 116 || keyCode == 117 || keyCode == 103) {
                    flipPlayer();
                } else if (keyCode == 102) {
                    pauseGame();
                }
            } else if (state == 202) {
                if (keyCode == 114) {
                    // Moves to the previous stop, with 605 (resume) wrapping to 607 (menu).
                    switch (GameManager.selectorStop) {
                        case 605:
                            GameManager.cursorPos = this.menuPoint;
                            GameManager.selectorStop = 607;
                            return;
                        case 606:
                            GameManager.cursorPos = this.resumePoint;
                            GameManager.selectorStop = 605;
                            return;
                        case 607:
                            GameManager.cursorPos = this.restartPoint;
                            GameManager.selectorStop = 606;
                            return;
                        default:
                            return;
                    }
                } else if (keyCode == 115) {
                    // Moves to the next stop, with 607 wrapping back to 605.
                    switch (GameManager.selectorStop) {
                        case 605:
                            GameManager.cursorPos = this.restartPoint;
                            GameManager.selectorStop = 606;
                            return;
                        case 606:
                            GameManager.cursorPos = this.menuPoint;
                            GameManager.selectorStop = 607;
                            return;
                        case 607:
                            GameManager.cursorPos = this.resumePoint;
                            GameManager.selectorStop = 605;
                            return;
                        default:
                            return;
                    }
                } else if (keyCode == 103) {
                    // 605 resumes, 606 restarts and 607 goes to the main menu. Any other stop does
                    // nothing.
                    switch (GameManager.selectorStop) {
                        case 605:
                            resumeGame();
                            return;
                        case 606:
                            restartFromPause();
                            return;
                        case 607:
                            quitToMenu();
                            return;
                        default:
                            return;
                    }
                }
            } else if (state == 203) {
                if (keyCode == 114) {
                    // Moves to the previous stop, with 608 (name) wrapping to 612 (exit).
                    switch (GameManager.selectorStop) {
                        case 608:
                            GameManager.cursorPos = this.exitPoint;
                            GameManager.selectorStop = 612;
                            return;
                        case 609:
                            GameManager.cursorPos = this.namePoint;
                            GameManager.selectorStop = 608;
                            return;
                        case 610:
                            GameManager.cursorPos = this.scoresPoint;
                            GameManager.selectorStop = 609;
                            return;
                        case 611:
                            GameManager.cursorPos = this.sharePoint;
                            GameManager.selectorStop = 610;
                            return;
                        case 612:
                            GameManager.cursorPos = this.retryPoint;
                            GameManager.selectorStop = 611;
                            return;
                        default:
                            return;
                    }
                } else if (keyCode == 115) {
                    // Moves to the next stop, with 612 wrapping back to 608.
                    switch (GameManager.selectorStop) {
                        case 608:
                            GameManager.cursorPos = this.scoresPoint;
                            GameManager.selectorStop = 609;
                            return;
                        case 609:
                            GameManager.cursorPos = this.sharePoint;
                            GameManager.selectorStop = 610;
                            return;
                        case 610:
                            GameManager.cursorPos = this.retryPoint;
                            GameManager.selectorStop = 611;
                            return;
                        case 611:
                            GameManager.cursorPos = this.exitPoint;
                            GameManager.selectorStop = 612;
                            return;
                        case 612:
                            GameManager.cursorPos = this.namePoint;
                            GameManager.selectorStop = 608;
                            return;
                        default:
                            return;
                    }
                } else if (keyCode == 103) {
                    // Runs the action of the current stop. An unknown stop is ignored.
                    switch (GameManager.selectorStop) {
                        case 608:
                            enterName();
                            return;
                        case 609:
                            showScores();
                            return;
                        case 610:
                            postScore();
                            return;
                        case 611:
                            retry();
                            return;
                        case 612:
                            exitToMenu();
                            return;
                        default:
                            return;
                    }
                }
            }
        }
    }

    /**
     * Every hit box uses strict comparisons, so a touch exactly on a box edge misses it.
     */
    public final void onPointerPressed(int x, int y) {
        if (!GameManager.playerCrashing) {
            if (state == 206) {
                // Any touch leaves the waiting state.
                startGame();
            } else if (state == 201 || state == 205) {
                // The pause area is twice the button's width and height, measured from the
                // top-right corner. Any other touch during play or the intro flips the player.
                if (x > GameManager.screenWidth - (this.pauseButton.getWidth() * 2) && y < this.pauseButton.getHeight() * 2) {
                    pauseGame();
                    return;
                }
                flipPlayer();
            } else if (state == 202) {
                // Pause buttons are 127 by 40 pixels from their top-left point, and the menu box
                // is twice as tall. For example, resume covers x 111 to 236 and y 51 to 89.
                if (x > this.resumePoint.posX && x < this.resumePoint.posX + this.pauseMenuButtonWidth && y > this.resumePoint.posY && y < this.resumePoint.posY + this.pauseMenuButtonHeight) {
                    resumeGame();
                } else if (x > this.restartPoint.posX && x < this.restartPoint.posX + this.pauseMenuButtonWidth && y > this.restartPoint.posY && y < this.restartPoint.posY + this.pauseMenuButtonHeight) {
                    restartFromPause();
                } else if (x > this.menuPoint.posX && x < this.menuPoint.posX + this.pauseMenuButtonWidth && y > this.menuPoint.posY && y < this.menuPoint.posY + (this.pauseMenuButtonHeight * 2)) {
                    quitToMenu();
                }
            } else if (state == 203) {
                // Game-over buttons are 105 by 24 pixels. The name box is twice as tall and the
                // exit box a quarter taller. For example, the name box covers x 118 to 221 and y
                // 83 to 129.
                if (x > this.namePoint.posX && x < this.namePoint.posX + this.buttonWidth && y > this.namePoint.posY && y < this.namePoint.posY + (this.buttonHeight * 2)) {
                    enterName();
                } else if (x > this.scoresPoint.posX && x < this.scoresPoint.posX + this.buttonWidth && y > this.scoresPoint.posY && y < this.scoresPoint.posY + this.buttonHeight) {
                    showScores();
                } else if (x > this.sharePoint.posX && x < this.sharePoint.posX + this.buttonWidth && y > this.sharePoint.posY && y < this.sharePoint.posY + this.buttonHeight) {
                    postScore();
                } else if (x > this.retryPoint.posX && x < this.retryPoint.posX + this.buttonWidth && y > this.retryPoint.posY && y < this.retryPoint.posY + this.buttonHeight) {
                    retry();
                } else if (x > this.exitPoint.posX && x < this.exitPoint.posX + this.buttonWidth && y > this.exitPoint.posY && y < (this.exitPoint.posY + this.buttonHeight) + (this.buttonHeight / 4)) {
                    exitToMenu();
                }
            }
        }
    }

    public final void onPointerReleased() {
    }

    public final void onPointerDragged(int x, int y) {
    }

    /**
     * Back leaves game over for the main menu, pauses play and resumes from the pause menu. In the
     * loading, waiting and intro states it does nothing.
     */
    public final void onBack() {
        if (!GameManager.playerCrashing) {
            if (state == 203) {
                this.gameManager.switchView("menuView");
            } else if (state == 201) {
                pauseGame();
            } else if (state == 202) {
                resumeGame();
            }
        }
    }

    /**
     * Stops the background sound in every state.
     */
    public final void onHide() {
        if (AudioManager.backgroundSound != null) {
            AudioManager.backgroundSound.stop();
        }
        // During loading nothing more happens, because player is only created at the end of
        // loading.
        if (state == 204) {
            return;
        }
        // The game is not paused when it is already over, or when the player's animation is 8 or
        // 2.
        if (state != 203 && player.animator.currentAnim != 8 && player.animator.currentAnim != 2) {
            pauseGame();
        }
    }

    /**
     * On return during play, game over or pause, the background sound is paused. resumeGame later
     * resumes it when sound is enabled.
     */
    public final void onResume() {
        if ((state == 201 || state == 203 || state == 202) && AudioManager.backgroundSound != null) {
            AudioManager.backgroundSound.pause();
        }
    }

    /**
     * Saves the top name, frees the map, the player animations and the sounds, clears Player's
     * static flags and the static references, then shows an ad. It dereferences tileMap and
     * player, so it relies on loading having finished.
     */
    public final void release() {
        GameStorage.write("topName", GameManager.topName);
        score = 0;
        // The map data is cleared through a local copy before the static fields are nulled.
        TileMap map = tileMap;
        TileMap.sharedMap = null;
        map.mapData = null;
        tileMap = null;
        Player oldPlayer = player;
        oldPlayer.animator.release();
        oldPlayer.flippedAnimation.release();
        oldPlayer.animator = null;
        oldPlayer.flippedAnimation = null;
        oldPlayer.slideHits = 0;
        oldPlayer.dashHits = 0;
        Player.isBoosting = false;
        Player.isSliding = false;
        Player.isDashing = false;
        Player.hasPowerup = false;
        AudioManager.releaseSounds();
        this.gameManager = null;
        this.helpImage = null;
        this.pauseButton = null;
        tileMap = null;
        instance = null;
        player = null;
        this.gameManager = null;
        this.effectsManager = null;
        this.background = null;
        this.pauseButton = null;
        this.helpImage = null;
        this.menuPoint = null;
        this.restartPoint = null;
        this.resumePoint = null;
        this.exitPoint = null;
        this.retryPoint = null;
        this.sharePoint = null;
        this.scoresPoint = null;
        this.namePoint = null;
        GameMIDlet.instance.showAd();
    }

    /**
     * Starts a new run from pause or game over without reloading the obstacle assets. It resets
     * the score, the player and the entities, picks a new background, rebuilds the forward scene
     * at its start position, reloads a random map and re-enters the intro with a fresh start time.
     */
    private void restartGame() {
        this.scoreSaved = false;
        player.reset();
        score = 0;
        EffectsManager.entities.removeAllElements();
        GameAssets.backgroundImage = null;
        GameAssets.backgroundImage = new GameImage(new StringBuffer().append("/images/background/").append(SpriteMover.randomInt(4)).append(".png").toString());
        this.background.image = GameAssets.backgroundImage;
        this.forwardScene = new SpriteMover(new GameImage("/images/gui/forwardScene.png"), GameManager.screenWidth / 2, GameManager.screenHeight / 2, new Point2i(0, MessageIds.gridSize));
        this.forwardScene.x = this.forwardScene.startX;
        this.forwardScene.y = this.forwardScene.startY;
        tileMap.mapData = null;
        tileMap.reset();
        if (SpriteMover.randomInt(2) == 0) {
            tileMap.loadTiles("/maps/JumpOn.dat", GameManager.screenHeight);
        } else {
            tileMap.loadTiles("/maps/JumpOn1.dat", GameManager.screenHeight);
        }
        state = 205;
        this.startTime = System.currentTimeMillis();
        // Restores the speed that gameOver set to zero.
        scrollSpeed = MessageIds.gridSize;
        if (GameManager.soundEnabled && AudioManager.backgroundSound != null) {
            AudioManager.backgroundSound.play();
        }
    }

    /**
     * Stops the dash sound. The selector is placed on resume only on devices without a touch
     * screen; touch screens use the pointer boxes instead.
     */
    private void pauseGame() {
        state = 202;
        player.stopDashSound();
        if (!SpriteMover.hasTouchScreen()) {
            GameManager.showSelector = true;
            GameManager.cursorPos = this.resumePoint;
            GameManager.selectorStop = 605;
        }
    }

    /**
     * Flips are ignored while the player is dashing, sliding or boosting.
     */
    private static void flipPlayer() {
        if (!Player.isDashing && !Player.isSliding && !Player.isBoosting) {
            player.flip();
        }
    }

    /**
     * Asks for the player's name and marks it as asked, which lets the next press of showScores or
     * retry go ahead.
     */
    private void enterName() {
        if (this.gameManager.clickSound != null) {
            this.gameManager.clickSound.stop();
        }
        GameMIDlet.instance.getUserInput();
        this.nameRequested = true;
    }

    private void showScores() {
        if (this.gameManager.clickSound != null) {
            this.gameManager.clickSound.stop();
        }
        // If the name is still the default "Player" (in any case) and has never been asked for,
        // the first press asks for a name instead of opening the scores. The next press opens
        // them.
        if (GameManager.topName.equalsIgnoreCase("Player") && !this.nameRequested) {
            GameMIDlet.instance.getUserInput();
            this.nameRequested = true;
        } else {
            this.gameManager.switchView("scoreView");
        }
        GameManager.showSelector = false;
    }

    /**
     * Opens a score-posting web address that carries the current score as its value parameter.
     */
    private void postScore() {
        if (this.gameManager.clickSound != null) {
            this.gameManager.clickSound.stop();
        }
        System.out.println("Posting on facebook..............");
        // The posted value is the score the game-over screen shows.
        int value = score;
        SpriteMover.openUrl(new StringBuffer().append("http://scores.example/fbPost/cityrescue_score_feed.php?id=YOUR_APP_ID&value=").append(value).append("&user=YOUR_USER_KEY").toString());
    }

    private void retry() {
        if (this.gameManager.clickSound != null) {
            this.gameManager.clickSound.stop();
        }
        // As in showScores, the first press may ask for a name, and only a later press restarts
        // the run.
        if (GameManager.topName.equalsIgnoreCase("Player") && !this.nameRequested) {
            GameMIDlet.instance.getUserInput();
            this.nameRequested = true;
        } else {
            restartGame();
        }
        GameManager.showSelector = false;
    }

    /**
     * Unlike quitToMenu, it leaves showSelector as it is.
     */
    private void exitToMenu() {
        if (this.gameManager.clickSound != null) {
            this.gameManager.clickSound.stop();
        }
        this.gameManager.switchView("menuView");
    }

    /**
     * Goes on with the game and, when sound is enabled, its background sound.
     */
    private void resumeGame() {
        state = 201;
        if (GameManager.soundEnabled && AudioManager.backgroundSound != null) {
            AudioManager.backgroundSound.resume();
        }
        if (this.gameManager.clickSound != null) {
            this.gameManager.clickSound.stop();
        }
        GameManager.showSelector = false;
    }

    /**
     * Pause-menu restart; it also hides the selector, since the new run starts in the intro.
     */
    private void restartFromPause() {
        if (this.gameManager.clickSound != null) {
            this.gameManager.clickSound.stop();
        }
        restartGame();
        GameManager.showSelector = false;
    }

    private void quitToMenu() {
        if (this.gameManager.clickSound != null) {
            this.gameManager.clickSound.stop();
        }
        this.gameManager.switchView("menuView");
        GameManager.showSelector = false;
    }

    /**
     * Enters the intro from the waiting state. startTime begins the 300 ms delay in update, and
     * the help image is already null once loading has finished.
     */
    private void startGame() {
        state = 205;
        this.startTime = System.currentTimeMillis();
        this.helpImage = null;
        if (GameManager.soundEnabled && AudioManager.backgroundSound != null) {
            AudioManager.backgroundSound.play();
        }
    }
}
