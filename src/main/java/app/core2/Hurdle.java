package app.core2;

/**
 * A hurdle: a dash breaks it (it stays, broken); running into it otherwise kills the player.
 */
final class Hurdle extends MapItem {

    private boolean broken;

    Hurdle(int x, int y) {
        super(GameAssets.hurdleImage, x, y);
    }

    /**
     * A broken hurdle never collides again, so it is neither counted twice nor deadly.
     */
    public boolean collidesWith(GameObject other) {
        return !broken && super.collidesWith(other);
    }

    public void onMessage(int message) {
        if (GameLevel.instance.dashing) {
            broken = true;
            GameFlags.obstaclesBroken++;
            // The broken image keeps the same bottom edge, so it stays on the ground whatever its
            // height.
            int bottom = (int) position.y + image.getHeight() / 2;
            image = GameAssets.brokenHurdleImage;
            position.y = bottom - image.getHeight() / 2;
        } else {
            GameLevel.instance.onMessage(GameLevel.HIT);
        }
    }
}
