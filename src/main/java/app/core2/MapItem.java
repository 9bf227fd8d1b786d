package app.core2;

import javax.microedition.lcdui.Graphics;

import app.core2.com.renderedideas.platform.Image;

/**
 * An object a map marker places, standing on the ground below the marker: it moves with the map
 * and takes its message when the player runs into it.
 */
abstract class MapItem extends GameObject {

    Image image;

    /** (x, y): the screen position of the marker cell's top-left corner. */
    MapItem(Image image, int x, int y) {
        this.image = image;
        // x is the cell's centre. y puts the image's bottom edge at the cell's top plus yOffset,
        // so items of any height stand on one line.
        position = new Vector2(x + GameConstants.tileWidth / 2, y + GameConstants.yOffset - image.getHeight() / 2);
    }

    public void update() {
        // Items shift against the camera under the same condition as the map's scroll in
        // GameManager, so they keep their place over the tiles.
        if (GameplayScreen.playerReleased && GameLevel.instance.animation.state != GameLevel.DEAD) {
            position.x -= GameLevel.instance.camera.x;
            position.y -= GameLevel.cameraY;
        }
    }

    public void render(Graphics g) {
        Image.draw(g, image, (int) position.x - image.getWidth() / 2, (int) position.y - image.getHeight() / 2);
    }

    public boolean collidesWith(GameObject other) {
        // The other object must be the GameLevel; any other GameObject throws ClassCastException.
        return !removed && ((GameLevel) other).collision.overlaps(position.x, position.y, image.getWidth(), image.getHeight());
    }
}
