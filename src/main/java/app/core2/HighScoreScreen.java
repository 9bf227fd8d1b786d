/*
 * Shows a global high score table fetched from a server. The first update loads images, blocks
 * until a UUID is obtained, and then starts a background thread that posts the stored top score
 * and user name. It then parses the reply into name, score and rank fields. The flags loading,
 * connectionFailed and showingScores are written by that thread and read by render to choose the
 * loading, retry or table view. Key and pointer input either leave to screen 1000 or, after a
 * failure, start another submission.
 */
package app.core2;

import java.io.UnsupportedEncodingException;
import javax.microedition.lcdui.Graphics;
import app.core2.com.renderedideas.platform.Image;
import app.core2.com.renderedideas.platform.Platform;
import app.core2.com.renderedideas.platform.Storage;

public final class HighScoreScreen extends Screen implements Runnable {
    private Image backButton;
    private Image yesButton;
    private Image noButton;
    private Image background;
    private BitmapFont font;
    /**
     * Deferred setup happens on the first update, not in the constructor, and this flag makes it
     * run only once.
     */
    private boolean firstRun;
    private boolean connectionFailed;
    private boolean loading;
    private boolean showingScores;
    private String[] playerNames;
    private String[] playerScores;
    private String playerRank;
    private Vector2 yesButtonPosition;
    /**
     * Starts true so that any render before loadBitmaps finishes shows the black loading screen.
     */
    private boolean loadingBitmaps;

    public HighScoreScreen() {
        super();
        this.firstRun = true;
        this.loadingBitmaps = true;
    }

    public final void update() {
        if (this.firstRun) {
            System.out.println("runOnlyOnce Code");
            this.loadBitmaps();
            this.connectionFailed = false;
            this.loading = true;
            this.showingScores = false;
            // The arrays must exist before the submit thread starts, because parseScores writes
            // into them.
            this.playerNames = new String[50];
            this.playerScores = new String[50];
            this.playerRank = "NA";
            // This reads yesButton's size, so it must come after loadBitmaps; it places the button
            // flush in the bottom-right corner.
            this.yesButtonPosition = new Vector2(AppConfig.screenWidth - this.yesButton.getWidth(), AppConfig.screenHeight - this.yesButton.getHeight());
            // The UUID is part of the posted request, so this blocking wait must finish before
            // startSubmit.
            this.checkUUIDStatus();
            this.startSubmit();
            this.firstRun = false;
        }

        InputHandler.update();
    }

    private void loadBitmaps() {
        System.out.println("loading bitmaps .... ");
        this.loadingBitmaps = true;
        Platform.startLoading();
        this.backButton = new Image("/back-button.png");
        this.yesButton = new Image("/yes_button.png");
        this.noButton = new Image("/no_button.png");
        this.background = new Image("/background.png");
        this.font = GameData.defaultFont;
        Platform.finishLoading();
        this.loadingBitmaps = false;
    }

    public final void render(Graphics g) {
        String loadingText;
        if (this.loadingBitmaps) {
            loadingText = "Loading...";
            Image.fillRect(g, 0, 0, AppConfig.screenWidth, AppConfig.screenHeight, 0, 0, 0);
            Image.drawString(g, loadingText, AppConfig.screenWidth / 2 - loadingText.length() / 2, AppConfig.screenHeight / 2, 255, 255, 255);
        } else {
            Image.draw(g, this.background, 0, 0);
            this.font.drawString("Global Hi-scores", g, AppConfig.screenWidth / 2 - this.font.getStringWidth("Global Hi-scores") / 2, AppConfig.screenHeight / 30);
            String message;
            if (this.loading) {
                message = "Loading";
                this.font.drawString(message, g, AppConfig.screenWidth / 2 - this.font.getStringWidth(message) / 2, AppConfig.screenHeight / 2 - this.font.getHeight() / 2);
                Image.draw(g, this.backButton, 0, AppConfig.screenHeight - this.backButton.getHeight());
            } else if (this.connectionFailed) {
                message = "Connection to server failed. Retry?";
                this.font.drawString(message, g, AppConfig.screenWidth / 2 - this.font.getStringWidth(message) / 2, AppConfig.screenHeight / 2);
                Image.draw(g, this.noButton, 0, AppConfig.screenHeight - this.noButton.getHeight());
                Image.draw(g, this.yesButton, (int) this.yesButtonPosition.x, (int) this.yesButtonPosition.y);
            } else if (this.showingScores) {
                Image.draw(g, this.backButton, 0, AppConfig.screenHeight - this.backButton.getHeight());

                // Only the first ten parsed entries are drawn, in rows 17 pixels apart from y =
                // 45; for example, the third row (i = 2) is at 79, and scores always sit at x =
                // 220.
                for (int i = 0; i < 10; ++i) {
                    this.font.drawString("" + (i + 1) + ".", g, AppConfig.screenWidth / 15, 45 + i * 17);
                    this.font.drawString(this.playerNames[i], g, AppConfig.screenWidth / 6, 45 + i * 17);
                    this.font.drawString(this.playerScores[i], g, 220, 45 + i * 17);
                }

                message = "Your rank: " + this.playerRank;
                // Shifting the height left by one doubles it, so the rank line sits two font
                // heights above the bottom edge.
                this.font.drawString(message, g, AppConfig.screenWidth / 2 - this.font.getStringWidth(message) / 2, AppConfig.screenHeight - (this.font.getHeight() << 1));
            }
        }

    }

    public final void onKeyPressed(int key) {
        // Keys 107, 116 and 101 leave to screen 1000 in any state; otherwise keys 109, 117 and 102
        // retry, but only after a failure.
        if (key != 107 && key != 116 && key != 101) {
            if (this.connectionFailed && (key == 109 || key == 117 || key == 102)) {
                this.retry();
            }
        } else {
            GameData.changeScreen(1000);
        }

        InputHandler.keyPressed(key);
        // Keys 103, 102 and 108 are also replayed as a pointer press at the current cursor, so
        // they can hit the on-screen buttons too.
        if (key == 103 || key == 102 || key == 108) {
            if (InputHandler.cursor != null) {
                this.onPointerPressed(key, (int) InputHandler.cursor.x, (int) InputHandler.cursor.y);
            }
        }

    }

    public final void onKeyReleased(int key) {
        InputHandler.keyReleased(key);
        if (key == 103 || key == 102 || key == 108) {
            if (InputHandler.cursor != null) {
                this.onPointerReleased(key, (int) InputHandler.cursor.x, (int) InputHandler.cursor.y);
            }
        }

    }

    public final void onKeyRepeated(int key) {
    }

    public final void onPointerPressed(int id, int x, int y) {
        // Back-button hit box at the bottom-left corner; the bounds are strict, so x = 0 or y
        // equal to the screen height miss.
        if (x > 0 && x < this.backButton.getWidth() && y > AppConfig.screenHeight - this.backButton.getHeight() && y < AppConfig.screenHeight) {
            GameData.changeScreen(1000);
        } else if (this.connectionFailed && x > AppConfig.screenWidth - this.backButton.getWidth() && x < AppConfig.screenWidth && y > AppConfig.screenHeight - this.backButton.getHeight() && y < AppConfig.screenHeight) {
            this.retry();
        }

    }

    public final void onPointerReleased(int id, int x, int y) {
    }

    public final void onPointerMoved(int x, int y) {
    }

    public final void onBackPressed() {
        GameData.changeScreen(1000);
    }

    public final void onShow() {
    }

    public final void onHide() {
    }

    public final void release() {
        this.backButton = null;
        this.yesButton = null;
        this.noButton = null;
        this.background = null;
        this.font = null;
        this.playerNames = null;
        this.playerScores = null;
        this.playerRank = null;
        this.yesButtonPosition = null;
    }

    private void retry() {
        this.startSubmit();
    }

    private void checkUUIDStatus() {
        System.out.println("checkUUIDStatus-before isUUIDObtained: " + AppConfig.uuidObtained);

        // This calls requestUuid over and over until the flag is set, so the calling update does
        // not return until a UUID exists.
        while(!AppConfig.uuidObtained) {
            AppConfig.requestUuid(Platform.toPixels(AppConfig.screenWidth), Platform.toPixels(AppConfig.screenHeight));
        }

        System.out.println("checkUUIDStatus-after isUUIDObtained: " + AppConfig.uuidObtained);
        System.out.println("checkUUIDStatus UUID: " + AppConfig.uuid);
    }

    private void startSubmit() {
        // The flags are reset before the thread starts, so render shows "Loading" at once, both at
        // first and on retry.
        this.connectionFailed = false;
        this.showingScores = false;
        this.loading = true;
        new Thread(this).start();
    }

    public final void run() {
        System.out.println(" ======  Submitting Score: " + Storage.read("topScore") + " with Username: " + GameData.userName);
        // Only the user name is percent-encoded; the UUID and the stored score go into the body as
        // they are.
        String reply = Platform.httpPost("http://scores.example/scores/UnicornRun.php", "UUID=" + AppConfig.uuid + "&fname=" + urlEncode(String.valueOf(GameData.userName)) + "&score=" + Storage.read("topScore"));
        System.out.println("str: " + reply);

        try {
            // A null reply marks the connection as failed, so render offers the retry prompt.
            if (reply != null) {
                this.parseScores(reply);
            } else {
                this.connectionFailed = true;
                this.loading = false;
                this.showingScores = false;
            }
        } catch (Exception e) {
            this.connectionFailed = true;
            this.loading = false;
            this.showingScores = false;
        }

        // Reached only when neither branch above set the failure flag, so the table is shown only
        // after a full parse.
        if (!this.connectionFailed) {
            this.showingScores = true;
            this.loading = false;
            this.connectionFailed = false;
        }

    }

    /**
     * Percent-encodes a string from its UTF-8 bytes, falling back to the platform default
     * encoding. Letters, digits and "-", "_", ".", "*" are kept, and every other byte becomes "%"
     * plus two uppercase hex digits; for example, a space gives "%20" and "é" gives "%C3%A9".
     */
    private static String urlEncode(String value) {
        byte[] bytes;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = value.getBytes();
        }
        String hex = "0123456789ABCDEF";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 0xFF turns the signed byte into 0 to 255, so c >> 4 is a valid index
            // from 0 to 15 into the hex string.
            int c = bytes[i] & 0xFF;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.' || c == '*') {
                sb.append((char) c);
            } else {
                sb.append('%').append(hex.charAt(c >> 4)).append(hex.charAt(c & 0x0F));
            }
        }
        return sb.toString();
    }

    // The response is a list of "name|score|" entries followed by "rank|"
    private void parseScores(String response) {
        int currentPos = 0;

        // Each pass reads one name and one score and moves past the second "|"; for
        // "Ann|500|Bob|..." the first pass gives "Ann" and "500" and leaves currentPos at 8. There
        // are thirty passes, and a reply with fewer entries throws.
        for (int i = 0; i < 30; ++i) {
            this.playerNames[i] = response.substring(currentPos, response.indexOf("|", currentPos));
            int scoreStart = response.indexOf("|", currentPos) + 1;
            this.playerScores[i] = response.substring(scoreStart, response.indexOf("|", scoreStart));
            currentPos = response.indexOf("|", scoreStart) + 1;
        }

        // The rank is the text after the thirtieth pair, up to the next "|".
        this.playerRank = response.substring(currentPos, response.indexOf("|", currentPos));
    }
}
