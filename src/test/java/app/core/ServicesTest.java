/*
 * Covers the jobs that hand off from the game canvas to the MIDlet's other displayables or to the
 * platform: entering a name at game over, sending feedback, opening links, the ad after a game,
 * and pausing when the app is hidden. The MIDlet's commands are sent by reflection through
 * commandAction, as a soft key would send them. The current method waits on the display's event
 * thread before each check of the shown screen. Platform requests are read from Midp.requests.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import ads.AdScreen;
import app.Midp;
import app.core.com.renderedideas.game.CoreGame;
import app.core.com.renderedideas.game.GameStorage;
import app.core.com.renderedideas.game.MainCanvas;

/** The jobs that end in the MIDlet: name entry, feedback, links, the ad and hiding the app. */
public class ServicesTest {

    static CoreGame game;

    @BeforeClass
    public static void start() throws Exception {
        Midp.start(320, 240);
        game = new CoreGame();
        // Makes RunTest.play and RunTest.crash drive this class's game.
        RunTest.game = game;
    }

    /**
     * The tap on the game-over screen opens a TextBox; okCommand is expected to return to the game
     * canvas.
     */
    private static void enterName(String name) throws Exception {
        game.tap(120, 90);
        TextBox box = (TextBox) game.current();
        box.setString(name);
        game.command("okCommand");
        assertTrue(game.current() instanceof MainCanvas);
    }

    @Test
    public void theNameButtonStoresANonBlankNameThatOutlastsARestart() throws Exception {
        RunTest.play();
        RunTest.crash();
        enterName("Zoe");
        assertEquals("Zoe", GameManager.topName);
        // The name is written to storage at once, not only when the game ends.
        assertEquals("stored at once, as a restart reads it", "Zoe", GameStorage.read("topName"));
        game.frames(1);
        assertEquals("the name shows", 0xf0c020, game.pixel(151, 85));
        // A name of only spaces is ignored, so the earlier name stays.
        enterName("   ");
        assertEquals("a blank name changes nothing", "Zoe", GameManager.topName);
        // Leaving for the menu keeps the stored name; it is reset at the end for other tests.
        game.manager.switchView("menuView");
        game.closeAd();
        assertEquals("Zoe", GameStorage.read("topName"));
        GameStorage.write("topName", "Player");
    }

    @Test
    public void feedbackSendsTheTextToTheMailClientAndBackReturns() throws Exception {
        game.manager.switchView("menuView");
        // Forty frames let the menu's buttons slide in before the first tap, and 60 frames pass
        // before each later step.
        game.frames(40).tap(202, 203);
        game.frames(60).tap(268, 152);
        game.frames(60);
        Form form = (Form) game.current();
        ((TextField) form.get(0)).setString("Great game!");
        game.command("sendCommand");
        // The body is percent-encoded, with the space as %20 and the ! as %21.
        assertTrue(Midp.requests.contains("mailto:support@studio.example?body=Great%20game%21"));
        assertTrue(game.current() instanceof MainCanvas);
        // Opens the form directly; current() lets the event thread show it before backCommand is
        // sent.
        game.midlet.showFeedbackForm();
        game.current();
        game.command("backCommand");
        assertTrue(game.current() instanceof MainCanvas);
    }

    @Test
    public void facebookOpensTheStudioPageAndShareTheScoreShown() throws Exception {
        game.manager.switchView("menuView");
        // A tap in the menu's bottom-left corner opens the studio's page.
        game.frames(40).tap(5, 235);
        assertTrue(Midp.requests.contains("http://www.facebook.com/ExampleStudio"));
        RunTest.play();
        RunTest.crash();
        // The share request is the last one recorded, and it carries the score shown at game over
        // as its value parameter.
        game.tap(180, 175);
        String post = Midp.requests.lastElement();
        assertTrue(post, post.contains("value=" + MenuView2.score + "&"));
    }

    @Test
    public void afterAGameTheAdShowsThenTheMenu() throws Exception {
        RunTest.play();
        game.key(-7);
        // Leaving a paused game shows the AdScreen while the view is already MenuView; closing it
        // shows the canvas again.
        game.tap(102, 154);
        AdScreen ad = (AdScreen) game.current();
        assertEquals("MenuView", game.view());
        ad.close();
        assertTrue(game.current() instanceof MainCanvas);
    }

    @Test
    public void aRunningGameHiddenOrPausedComesBackPaused() throws Exception {
        RunTest.play();
        // Showing another displayable pauses a running game, and it stays paused after the canvas
        // returns until -8 resumes it.
        game.midlet.display.setCurrent(new Form("other"));
        assertTrue(game.current() instanceof Form);
        assertEquals(202, RunTest.state());
        game.midlet.display.setCurrent(game.midlet.gameCanvas);
        game.current();
        assertEquals(202, RunTest.state());
        game.key(-8);
        assertEquals(201, RunTest.state());
        // pauseApp pauses the game as well, and startApp keeps it paused with its player intact.
        Midp.pauseApp(game.midlet);
        assertEquals("minimised", 202, RunTest.state());
        Midp.startApp(game.midlet);
        assertEquals(202, RunTest.state());
        assertNotNull(MenuView2.player);
    }
}
