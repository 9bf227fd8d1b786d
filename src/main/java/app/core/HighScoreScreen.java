/*
 * Shows the global high-score table. On a background thread it passes the stored UUID, the
 * player's top name and the top score to SpriteMover.postScore, then parses the reply into names,
 * scores and the player's rank. The three flags loading, connectionFailed and showingScores decide
 * what paint draws and whether the retry touch zone acts. A failed fetch offers a retry, which
 * clears the flags and starts a new thread running run; back returns to the menu view.
 */
package app.core;

import app.core.com.renderedideas.game.GameImage;
import app.core.com.renderedideas.game.GameStorage;

import javax.microedition.lcdui.Graphics;

final class HighScoreScreen extends Screen
        implements Runnable
{

    HighScoreScreen(GameManager gamemanager)
    {
        screenManager = gamemanager;
        backButton = new GameImage("/images/gui/menu/back.png");
        new GameImage("/images/gui/menu/retry.png");
        yesButton = new GameImage("/images/gui/yes.png");
        noButton = new GameImage("/images/gui/no.png");
        menuBackground = new GameImage("/images/gui/menu/defaultMenuBg.png");
        connectionFailed = false;
        loading = true;
        showingScores = false;
        playerNames = new String[50];
        playerScores = new String[50];
        yourRank = "NA";
        MenuView.forceUuidSave = true;
        // The cursor position (none on a touch screen) is fed into the UUID seed, so the id is
        // made and stored before the fetch needs it.
        if(!SpriteMover.hasTouchScreen())
            screenManager.appendUuidSeed(GameManager.cursorPos.posX, GameManager.cursorPos.posY);
        else
            screenManager.appendUuidSeed(0, 0);
        // Without a stored UUID no fetch thread starts, so the screen stays on Loading until a
        // retry or back.
        if(GameStorage.read("UUID") == null)
        {
            System.out.println("UUID NULL");
        }
        else
        {
            new TaskThread(this).start();
        }
        new Point2i(0, GameManager.screenHeight - backButton.getHeight());
        // Bottom-right corner, where the yes button is drawn when a retry is offered.
        yesPos = new Point2i(GameManager.screenWidth - yesButton.getWidth(), GameManager.screenHeight - yesButton.getHeight());
        new Point2i(GameManager.screenWidth / 2 - menuBackground.getWidth() / 2, GameManager.screenHeight / 2 - GameManager.screenHeight / 2);
    }

    public final void update(float f)
    {
    }

    public final void paint(Graphics g)
    {
        GameImage.draw(g, menuBackground, GameManager.screenWidth / 2 - menuBackground.getWidth() / 2, GameManager.screenHeight / 2 - menuBackground.getHeight() / 2);
        GameManager.smallFont.drawText("Global hi-scores", g, GameManager.screenWidth / 2 - GameManager.smallFont.measureWidth("Global hi-scores") / 2, GameManager.screenHeight / 30);
        // The flags are checked in this order, so loading wins if more than one is set; with all
        // three false, only the background and title show.
        if(loading)
        {
            GameManager.smallFont.drawText("Loading", g, GameManager.screenWidth / 2 - GameManager.smallFont.measureWidth("Loading") / 2, GameManager.screenHeight / 2 - GameManager.smallFont.lineHeight / 2);
            GameImage.draw(g, backButton, 0, GameManager.screenHeight - backButton.getHeight());
            return;
        }
        if(connectionFailed)
        {
            String s = "Connection failed. Retry?";
            GameManager.smallFont.drawText(s, g, GameManager.screenWidth / 2 - GameManager.smallFont.measureWidth(s) / 2, GameManager.screenHeight / 2);
            GameImage.draw(g, noButton, 0, GameManager.screenHeight - noButton.getHeight());
            GameImage.draw(g, yesButton, yesPos.posX, yesPos.posY);
            return;
        }
        if(showingScores)
        {
            GameImage.draw(g, backButton, 0, GameManager.screenHeight - backButton.getHeight());
            // Only the first 8 of the 30 parsed rows are drawn, 20 pixels apart from y 45, so the
            // eighth row sits at 185; scores use a fixed x of 220.
            for(int j = 0;j < 8;j++)
            {
                // The name starts after the width of "N. " so it lines up with the rank label.
                GameManager.smallFont.drawText((new StringBuffer()).append(j + 1).append(".").toString(), g, GameManager.screenWidth / 8, 45 + j * 20);
                GameManager.smallFont.drawText(playerNames[j], g, GameManager.screenWidth / 8 + GameManager.smallFont.measureWidth((new StringBuffer()).append(j + 1).append(". ").toString()), 45 + j * 20);
                GameManager.whiteFont.drawText(playerScores[j], g, 220, 45 + j * 20);
            }

            // The rank line is centred two line heights above the bottom edge.
            GameManager.smallFont.drawText((new StringBuffer()).append("Your rank: ").append(yourRank).toString(), g, GameManager.screenWidth / 2 - GameManager.smallFont.measureWidth((new StringBuffer()).append("Your rank: ").append(yourRank).toString()) / 2, GameManager.screenHeight - (GameManager.smallFont.lineHeight << 1));
        }
    }

    public final void onKeyPressed(int keyCode)
    {
        // Codes 101 and 102 are handled by separate switches, so at most one acts; both work in
        // every state, not only after a failure.
        switch(keyCode)
        {
            case 101:
                goToMenu();
                break;
            default:
                break;

        }
        switch(keyCode)
        {
            case 102:
                retry();
                break;
            default:
                break;
        }
    }

    public final void onPointerReleased()
    {
    }

    public final void onPointerPressed(int x, int y)
    {
        // The back zone is twice the back image's size at the bottom-left, e.g. x < 80 and y > 260
        // for a 40x30 image on a 320-high screen; it also covers the No button, which is drawn
        // there.
        if(x < backButton.getWidth() << 1 && y > GameManager.screenHeight - (backButton.getHeight() << 1))
        {
            if(screenManager.clickSound != null)
            {
                screenManager.clickSound.play();
            }
            screenManager.switchView("menuView");
        }
        // Retry is hit only in the failed state, inside a back-image-sized box at the
        // bottom-right, where the yes button is drawn.
        if(connectionFailed && x > GameManager.screenWidth - backButton.getWidth() && x < GameManager.screenWidth && y > GameManager.screenHeight - backButton.getHeight() && y < GameManager.screenHeight)
        {
            if(screenManager.clickSound != null)
            {
                screenManager.clickSound.play();
            }
            retry();
            return;
        }
    }

    public final void onPointerDragged(int x, int y)
    {
    }

    private void goToMenu()
    {
        screenManager.switchView("menuView");
    }

    private void retry()
    {
        // The flags are set before the thread starts, so a quick failure is not overwritten.
        loading = true;
        connectionFailed = false;
        startFetch();
        System.out.println("Retry...");
    }

    /**
     * Music is paused and resumed only when menu music is playing with sound on; otherwise this
     * screen leaves it alone.
     */
    public final void onHide()
    {
        if(GameManager.menuMusicPlaying && GameManager.soundEnabled && screenManager != null && screenManager.menuMusic != null)
            screenManager.menuMusic.stop();
    }

    public final void onResume()
    {
        if(GameManager.menuMusicPlaying && GameManager.soundEnabled && screenManager != null && screenManager.menuMusic != null)
            screenManager.menuMusic.resume();
    }

    public final void onBack()
    {
        goToMenu();
    }

    /**
     * Resets the flags to the constructor's starting state and drops the arrays and some images.
     */
    public final void release()
    {
        playerNames = null;
        playerScores = null;
        yesButton = null;
        backButton = null;
        backButton = null;
        yesButton = null;
        connectionFailed = false;
        loading = true;
        showingScores = false;
        playerNames = null;
        playerScores = null;
        yourRank = "NA";
    }

    public final void startFetch()
    {
        // Clearing the flags first means paint shows Loading until run ends.
        connectionFailed = false;
        showingScores = false;
        loading = true;
        (new Thread(this)).start();
    }

    public final void run()
    {
        System.out.println("UUID : ".concat(String.valueOf(GameStorage.read("UUID"))));
        System.out.println("name : ".concat(String.valueOf(GameStorage.read("topName"))));
        System.out.println("score : ".concat(String.valueOf(GameStorage.read("topScore"))));
        String name = GameManager.topName;
        String uuid = GameStorage.read("UUID");
        String score = GameStorage.read("topScore");
        String reply = SpriteMover.postScore("http://www.scores.example/scores/CityRescue.php", uuid, name, score);
        try
        {
            // A null reply means no response. A reply too short for the parser makes indexOf
            // return -1 and substring throw, and the catch also turns that into a failure.
            if(reply != null)
                parseScores(reply);
            else
            {
                connectionFailed = true;
                loading = false;
                showingScores = false;
            }
        }
        catch(Exception exception)
        {
            connectionFailed = true;
            loading = false;
            showingScores = false;
        }
        // Success is judged by connectionFailed alone, which the constructor and startFetch clear
        // before each run.
        if(!connectionFailed)
        {
            showingScores = true;
            loading = false;
            connectionFailed = false;
        }
    }

    // The response is a "|"-separated list of 30 entry pairs followed by the player's rank.
    private void parseScores(String s)
    {
        // For "Ann|120|Bob|95|…", j = 0 reads "Ann", then k skips its bar and reads "120", and i
        // moves past the next bar to "Bob"; the rank must also end with a bar.
        int i = 0;
        for(int j = 0; j < 30; j++)
        {
            playerNames[j] = s.substring(i, s.indexOf("|", i));
            int k = s.indexOf("|", i) + 1;
            playerScores[j] = s.substring(k, s.indexOf("|", k));
            i = s.indexOf("|", k) + 1;
        }

        yourRank = s.substring(i, s.indexOf("|", i));
    }

    private GameManager screenManager;
    private GameImage backButton;
    private GameImage yesButton;
    private GameImage noButton;
    private GameImage menuBackground;
    /**
     * Written by the fetch thread and read by paint and the input handlers.
     */
    private boolean connectionFailed;
    private boolean loading;
    private boolean showingScores;
    /**
     * Both arrays hold 50 slots; parseScores fills 30 and paint shows 8.
     */
    private String playerScores[];
    private String playerNames[];
    private String yourRank;
    private Point2i yesPos;
}
