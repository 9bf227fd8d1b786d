/*
 * A gem: touching it adds one to the gem count and removes it.
 */
package app.core2;

final class Gem extends MapItem {

    Gem(int x, int y) {
        super(GameAssets.gemImage, x, y);
    }

    public void onMessage(int message) {
        GameCounters.gemsCollected++;
        removed = true;
    }
}
