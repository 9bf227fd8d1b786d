/*
 * A map coin: any message adds one to this run's coins and removes it.
 */
package app.core2;

final class Coin extends MapItem {

    Coin(int x, int y) {
        super(GameAssets.coinImage, x, y);
    }

    public void onMessage(int message) {
        GameplayScreen.coinsThisRun++;
        removed = true;
    }
}
