/*
 * Shared static store of the images and frame strips that entity constructors hand to their
 * animators, such as the needle, AC, jet and explosion sets. Nothing in this class assigns them,
 * so they must be loaded before any entity that uses them is built, or its animator receives null.
 */
package app.core;

import app.core.com.renderedideas.game.GameImage;
import app.core.com.renderedideas.game.MapCell;

public final class GameAssets
{
    static GameImage gameOverImage;
    static GameImage pauseScreenImage;
    /**
     * Animation 0 of a type 15 SideMover; jetRightFrames serves type 16.
     */
    static MapCell[] jetLeftFrames;
    static MapCell[] jetRightFrames;
    static GameImage[] needleMirroredImages;
    static GameImage[] needleImages;
    static GameImage[] needleFirstImages;
    static GameImage[] needleFirstMirroredImages;
    static GameImage[] iceThrowerMirroredHalfImages;
    static GameImage[] iceThrowerHalfImages;
    static GameImage[] iceThrowerMirroredImages;
    static GameImage[] iceThrowerImages;
    static GameImage[] fireThrowerHalfImages;
    static GameImage[] fireThrowerMirroredHalfImages;
    static GameImage[] fireThrowerImages;
    static GameImage[] fireBallImages;
    static MapCell[] robotLeftFrames;
    static MapCell[] robotRightFrames;
    static GameImage[] fireThrowerMirroredImages;
    static GameImage shieldImage;
    static MapCell[] spiderRightFrames;
    static MapCell[] spiderLeftFrames;
    static GameImage[] acLeftImages;
    static GameImage[] acRightImages;
    static GameImage[] snowBallImages;
    static GameImage[] obstacleShieldImages;
    /**
     * Added as animation 1 by both Collectible2 and Powerup, right after their idle frames.
     */
    static MapCell[] hardExplosionFrames;
    /**
     * Animation 1 of SideMover, added after the jet frames.
     */
    static MapCell[] softExplosionFrames;
    static GameImage yellowBuildingRightImage;
    static GameImage ironFatBuildingLeftImage;
    static GameImage yellowBuildingLeftImage;
    static GameImage whiteBuildingRightImage;
    static GameImage whiteBuildingLeftImage;
    static GameImage ironThinBuildingRightImage;
    static GameImage ironFatBuildingRightImage;
    static GameImage ironThinBuildingLeftImage;
    static GameImage platformImage;
    static GameImage backgroundImage;
    static GameImage forwardSceneImage;
}
