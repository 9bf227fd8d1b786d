package app.core;

import app.core.com.renderedideas.game.GameImage;
import app.core.com.renderedideas.game.GameStorage;

import javax.microedition.lcdui.Graphics;

/**
 * Fetches global high scores on a background thread and paints one of three states: loading,
 * connection failed with a retry prompt, or the score table. The flags are written by the worker
 * thread and read by paint without synchronization.
 */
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
        playerScores = new String[50];
        playerNames = new String[50];
        yourRank = "NA";
        MenuView.forceUuidSave = true;
        // The cursor position (none on a touch screen) is fed into the UUID seed, so the id is
        // made and stored before the fetch needs it.
        if(!SpriteMover.hasTouchScreen())
            screenManager.appendUuidSeed(GameManager.cursorPos.posX, GameManager.cursorPos.posY);
        else
            screenManager.appendUuidSeed(0, 0);
        HighScoreScreen highscorescreen = this;
        if(GameStorage.read("UUID") == null)
        {
            System.out.println("UUID NULL");
        }
        else
        {
            TaskThread asynchthread = new TaskThread(highscorescreen);
            asynchthread.start();
        }
        new Point2i(0, GameManager.screenHeight - backButton.getHeight());
        // Bottom-right corner where the yes button is drawn; the pointer hit test for retry uses
        // the back button's size instead.
        rankPosition = new Point2i(GameManager.screenWidth - yesButton.getWidth(), GameManager.screenHeight - yesButton.getHeight());
        new Point2i(GameManager.screenWidth / 2 - menuBackground.getWidth() / 2, GameManager.screenHeight / 2 - GameManager.screenHeight / 2);
    }

    public final void update(float f)
    {
    }

    public final void paint(Graphics g)
    {
        GameImage.draw(g, menuBackground, GameManager.screenWidth / 2 - menuBackground.getWidth() / 2, GameManager.screenHeight / 2 - menuBackground.getHeight() / 2);
        GameManager.smallFont.drawText("Global hi-scores", g, GameManager.screenWidth / 2 - GameManager.smallFont.measureWidth("Global hi-scores") / 2, GameManager.screenHeight / 30);
        if(loading)
        {
            FontSet fontset = GameManager.smallFont;
            fontset.drawText("Loading", g, GameManager.screenWidth / 2 - GameManager.smallFont.measureWidth("Loading") / 2, GameManager.screenHeight / 2 - GameManager.smallFont.lineHeight / 2);
            GameImage.draw(g, backButton, 0, GameManager.screenHeight - backButton.getHeight());
            return;
        }
        if(connectionFailed)
        {
            String s = "Connection failed. Retry?";
            GameManager.smallFont.drawText(s, g, GameManager.screenWidth / 2 - GameManager.smallFont.measureWidth(s) / 2, GameManager.screenHeight / 2);
            GameImage.draw(g, noButton, 0, GameManager.screenHeight - noButton.getHeight());
            GameImage.draw(g, yesButton, rankPosition.posX, rankPosition.posY);
            return;
        }
        if(showingScores)
        {
            GameImage.draw(g, backButton, 0, GameManager.screenHeight - backButton.getHeight());
            // Only the first 8 of the 30 parsed entries are shown, spaced 20 pixels apart from y =
            // 45, so the last row sits at y = 185.
            for(int j = 0;j < 8;j++)
            {
                // The score starts after the width of "N. " so it lines up with the rank label.
                GameManager.smallFont.drawText((new StringBuffer()).append(j + 1).append(".").toString(), g, GameManager.screenWidth / 8, 45 + j * 20);
                GameManager.smallFont.drawText(playerScores[j], g, GameManager.screenWidth / 8 + GameManager.smallFont.measureWidth((new StringBuffer()).append(j + 1).append(". ").toString()), 45 + j * 20);
                GameManager.whiteFont.drawText(playerNames[j], g, 220, 45 + j * 20);
            }

            FontSet fontset1 = GameManager.smallFont;
            fontset1.drawText((new StringBuffer()).append("Your rank: ").append(yourRank).toString(), g, GameManager.screenWidth / 2 - GameManager.smallFont.measureWidth((new StringBuffer()).append("Your rank: ").append(yourRank).toString()) / 2, GameManager.screenHeight - (GameManager.smallFont.lineHeight << 1));
        }
    }

    public final void onKeyPressed(int i)
    {
        // Key 101 returns to the menu and key 102 retries. They are separate switches, so each
        // code is checked independently.
        switch(i)
        {
            case 101:
                goToMenu();
                break;
            default:
                break;

        }
        switch(i)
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

    public final void onPointerPressed(int i, int j)
    {
        // The hit area is twice the back button's size. It is checked in every state, so it also
        // covers the "no" button shown when the connection fails.
        if(i < backButton.getWidth() << 1 && j > GameManager.screenHeight - (backButton.getHeight() << 1))
        {
            if(screenManager.clickSound != null)
            {
                screenManager.clickSound.play();
            }
            screenManager.switchView("menuView");
        }
        // Retry is accepted only in the failed state, in a bottom-right box the size of the back
        // button.
        if(connectionFailed && i > GameManager.screenWidth - backButton.getWidth() && i < GameManager.screenWidth && j > GameManager.screenHeight - backButton.getHeight() && j < GameManager.screenHeight)
        {
            if(screenManager.clickSound != null)
            {
                screenManager.clickSound.play();
            }
            retry();
            return;
        }
    }

    public final void onPointerDragged(int i, int j)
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
     * Clears results and images. The fields are not reloaded here, so paint must not run afterward
     * without constructing the screen again.
     */
    public final void release()
    {
        playerScores = null;
        playerNames = null;
        yesButton = null;
        backButton = null;
        backButton = null;
        yesButton = null;
        connectionFailed = false;
        loading = true;
        showingScores = false;
        playerScores = null;
        playerNames = null;
        yourRank = "NA";
    }

    public final void startFetch()
    {
        connectionFailed = false;
        showingScores = false;
        loading = true;
        (new Thread(this)).start();
    }

    public final void run()
    {
        HighScoreScreen highscorescreen = this;
        String s = "UUID : ".concat(String.valueOf(String.valueOf(GameStorage.read("UUID"))));
        System.out.println(s);
        String s1 = "name : ".concat(String.valueOf(String.valueOf(GameStorage.read("topName"))));
        System.out.println(s1);
        String s2 = "score : ".concat(String.valueOf(String.valueOf(GameStorage.read("topScore"))));
        System.out.println(s2);
        String s6 = GameManager.topName;
        String s4 = GameStorage.read("UUID");
        String s5 = GameStorage.read("topScore");
        // A null reply from postScore is treated as a connection failure. Any exception thrown
        // while parsing is treated the same way.
        String s7 = SpriteMover.postScore("http://www.scores.example/scores/CityRescue.php", s4, s6, s5);
        try
        {
            if(s7 != null)
                highscorescreen.parseScores(s7);
            else
            {
                highscorescreen.connectionFailed = true;
                highscorescreen.loading = false;
                highscorescreen.showingScores = false;
            }
        }
        catch(Exception exception)
        {
            highscorescreen.connectionFailed = true;
            highscorescreen.loading = false;
            highscorescreen.showingScores = false;
        }
        // This success path runs only when neither failure branch set connectionFailed.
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
        int i = 0;
        for(int j = 0; j < 30; j++)
        {
            playerScores[j] = s.substring(i, s.indexOf("|", i));
            int k = s.indexOf("|", i) + 1;
            playerNames[j] = s.substring(k, s.indexOf("|", k));
            i = s.indexOf("|", k) + 1;
        }

        yourRank = s.substring(i, s.indexOf("|", i));
    }

    private GameManager screenManager;
    private GameImage backButton;
    private GameImage yesButton;
    private GameImage noButton;
    private GameImage menuBackground;
    private boolean connectionFailed;
    private boolean loading;
    private boolean showingScores;
    private String playerNames[];
    private String playerScores[];
    private String yourRank;
    private Point2i rankPosition;
}
