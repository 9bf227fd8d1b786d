package app.core;

import app.core.com.renderedideas.game.GameImage;
import app.core.com.renderedideas.game.MapCell;

/**
 * Shared image and frame tables, held as package-level statics so every entity and screen reads
 * the same loaded assets. Nothing here loads them, so each field stays null until some other code
 * assigns it, and readers must not run before that.
 */
public final class GameAssets
{
    static GameImage menuImage;
    static GameImage hudImage;
    static MapCell[] menuFrames;
    static MapCell[] hudFrames;
    static GameImage[] menuImages;
    static GameImage[] hudImages;
    static GameImage[] coinImages;
    static GameImage[] mineImages;
    static GameImage[] ballImages;
    static GameImage[] shipImages;
    static GameImage[] bulletImages;
    static GameImage[] enemyImages;
    static GameImage[] rockImages;
    static GameImage[] crateImages;
    static GameImage[] gemImages;
    static GameImage[] sparkImages;
    static MapCell[] coinFrames;
    static MapCell[] mineFrames;
    static GameImage[] ballImagesAlt;
    static GameImage shieldImage;
    static MapCell[] shipFrames;
    static MapCell[] bulletFrames;
    static GameImage[] turretImages;
    static GameImage[] dartImages;
    static GameImage[] cloudImages;
    static GameImage[] waterImages;
    static MapCell[] flashFrames;
    static MapCell[] slideFrames;
    static GameImage buttonImage;
    static GameImage titleImage;
    static GameImage logoImage;
    static GameImage arrowImage;
    static GameImage pauseImage;
    static GameImage scoreImage;
    static GameImage lifeImage;
    static GameImage speedImage;
    static GameImage fontImage;
    static GameImage iconImage;
    static GameImage cursorImage;
}
