/*
 * Runs the main menu and its second "more" screen, which share four button slots: the same four
 * positions, touch polygons and key-selector stops serve both, and screenId decides which images
 * are drawn and how the chosen slot is acted on. A tap, a fire key or onBack stores the slot in
 * optionIndex and clears slidingIn. update then slides the buttons off toward their extended
 * positions and, once the last one arrives, runs the option and sets slidingIn so the next button
 * set slides back in. update also pauses or resumes the menu music to follow
 * GameManager.soundEnabled.
 */
package app.core;

import app.core.com.renderedideas.game.GameImage;
import app.core.com.renderedideas.game.GameMIDlet;

import javax.microedition.lcdui.Graphics;

public final class MenuView extends Screen
{
    static boolean forceUuidSave;
    static int selectedCity; // Chosen city for level
    /**
     * 651 draws the main buttons and 653 the second set; with any other value paint draws neither.
     */
    private int screenId;
    private GameManager context;
    private GameImage background, playButton, scoreButton, helpButton, moreButton, facebookButton, feedbackButton, soundOnButton, soundOffButton, aboutButton, backButton, noButton;
    /**
     * Start points of the slide-in and end points of the slide-out; moreExtendedPos's y grows by 3
     * percent of the screen height.
     */
    private Vector2 playExtendedPos = new Vector2(320, 124), scoreExtendedPos = new Vector2(320, 192), helpExtendedPos = new Vector2(301, 240), moreExtendedPos = new Vector2(237, 240 + GameManager.screenHeight * 3 / 100);
    /**
     * Resting positions the buttons reach after sliding in.
     */
    private Vector2 playTuckedPos = new Vector2(228, 68), scoreTuckedPos = new Vector2(204, 101), helpTuckedPos = new Vector2(181, 129), moreTuckedPos = new Vector2(156, 155);
    /**
     * Current drawn positions, moved by slideButton and shared by both button sets.
     */
    private Vector2 playPos, scorePos, helpPos, morePos;
    private Point2i touchPoint, slideUnit, noPos, footerPos;
    /**
     * Four-point polygons used as the touch areas of the four button places. Their first points are
     * also the key-selector stops.
     */
    private Point2i[] playArea, scoreArea, helpArea, moreArea;
    /**
     * True while buttons move toward the tucked positions; false while they slide out before
     * optionIndex is acted on.
     */
    private boolean slidingIn = true;
    /**
     * Slot recorded by the open methods, 1 to 4 for the play, score, help and more positions; read
     * only after a slide-out completes.
     */
    private int optionIndex;

    MenuView(GameManager context)
    {
        super();
        this.context = context;
        screenId = 651;
        background = new GameImage("/images/gui/menu/main/menu_bg.png");
        playButton = new GameImage("/images/gui/menu/main/play.png");
        scoreButton = new GameImage("/images/gui/menu/main/score.png");
        helpButton = new GameImage("/images/gui/menu/main/help.png");
        moreButton = new GameImage("/images/gui/menu/main/more.png");
        facebookButton = new GameImage("/images/gui/menu/fb.png");
        aboutButton = new GameImage("/images/gui/menu/main/about.png");
        soundOnButton = new GameImage("/images/gui/menu/main/sound_on.png");
        soundOffButton = new GameImage("/images/gui/menu/main/sound_off.png");
        feedbackButton = new GameImage("/images/gui/menu/main/feedback.png");
        backButton = new GameImage("/images/gui/menu/main/back.png");
        noButton = new GameImage("/images/gui/no.png");
        playArea = new Point2i[4];
        scoreArea = new Point2i[4];
        helpArea = new Point2i[4];
        moreArea = new Point2i[4];
        playArea[0] = new Point2i(252, 69);
        playArea[1] = new Point2i(320, 118);
        playArea[2] = new Point2i(320, 165);
        playArea[3] = new Point2i(230, 93);
        scoreArea[0] = new Point2i(227, 98);
        scoreArea[1] = new Point2i(320, 171);
        scoreArea[2] = new Point2i(320, 220);
        scoreArea[3] = new Point2i(206, 121);
        helpArea[0] = new Point2i(203, 128);
        helpArea[1] = new Point2i(320, 230);
        helpArea[2] = new Point2i(273, 240);
        helpArea[3] = new Point2i(182, 149);
        moreArea[0] = new Point2i(177, 154);
        moreArea[1] = new Point2i(264, 240);
        moreArea[2] = new Point2i(213, 240);
        moreArea[3] = new Point2i(156, 178);
        // Ten percent of the screen width, used both as slideButton's snap distance and as the
        // base of each button's step; a 320-pixel screen gives 32 and steps of 28, 22, 14 and 11.
        slideUnit = new Point2i(GameManager.screenWidth * 10 / 100, 0);
        // Buttons begin at the extended positions, so the first updates slide them in.
        playPos = new Vector2(playExtendedPos);
        scorePos = new Vector2(scoreExtendedPos);
        helpPos = new Vector2(helpExtendedPos);
        morePos = new Vector2(moreExtendedPos);
        // Bottom-left corner, flush with the screen's bottom edge.
        footerPos = new Point2i(0, GameManager.screenHeight - facebookButton.getHeight());

        // Devices without touch start with the key selector on the first stop. selectorStop 601 to
        // 605 tracks which of the five stops it is on.
        if (!SpriteMover.hasTouchScreen())
        {
            GameManager.showSelector = true;
            GameManager.cursorPos.posX = playArea[0].posX;
            GameManager.cursorPos.posY = playArea[0].posY;
            GameManager.selectorStop = 601;
        }

        // Top-right corner, lowered by ten percent of the image's own height.
        noPos = new Point2i(GameManager.screenWidth - noButton.getWidth(), 10 * noButton.getHeight() / 100);
    }

    @Override
    public void update(float dt)
    {
        if (slidingIn)
        {
            // The && chain staggers the buttons: a later one moves only in calls where every
            // earlier slideButton returned true. With a 320-pixel screen, play covers about 108
            // pixels from (320,124) to (228,68) in 28-pixel steps; on the third frame it reaches
            // about 24 away, under its 38-pixel mark, so score also starts moving in that same
            // frame.
            if (slideButton(playPos, playExtendedPos, playTuckedPos, 90 * slideUnit.posX / 100) &&
                    slideButton(scorePos, scoreExtendedPos, scoreTuckedPos, 70 * slideUnit.posX / 100) &&
                    slideButton(helpPos, helpExtendedPos, helpTuckedPos, 45 * slideUnit.posX / 100) &&
                    slideButton(morePos, moreExtendedPos, moreTuckedPos, 35 * slideUnit.posX / 100))
            {
                // The open methods hid the selector, so once the buttons are back in place a
                // non-touch device gets it again on the first stop.
                if (!GameManager.showSelector && !SpriteMover.hasTouchScreen())
                {
                    GameManager.showSelector = true;
                    GameManager.cursorPos.posX = playArea[0].posX;
                    GameManager.cursorPos.posY = playArea[0].posY;
                    GameManager.selectorStop = 601;
                }
            }
        }
        else
        {
            // On the way out play moves first and each later button starts once the one before is
            // 15 percent of the screen width right of its tucked x. The option runs only after the
            // more button has snapped onto its extended x.
            if (slideButton(playPos, playTuckedPos, playExtendedPos, 90 * slideUnit.posX / 100) &&
                    slideButton(scorePos, scoreTuckedPos, scoreExtendedPos, 70 * slideUnit.posX / 100) &&
                    slideButton(helpPos, helpTuckedPos, helpExtendedPos, 45 * slideUnit.posX / 100) &&
                    slideButton(morePos, moreTuckedPos, moreExtendedPos, 35 * slideUnit.posX / 100))
            {
                // All buttons have slid back out
                if (morePos.x >= moreExtendedPos.x)
                {
                    // The last button must have snapped onto its target before the option runs.
                    // Setting slidingIn first makes the next button set slide back in.
                    slidingIn = true;

                    // Perform option on the current view
                    switch (screenId)
                    {
                        // Options 1 to 3 store a city number in selectedCity.
                        case 562:
                            {
                                // Options screen for the city view buttons
                                switch (optionIndex)
                                {
                                    // Slots 1, 2 and 3 map to cities 4, 5 and 6.
                                    case 1:
                                        // Track chosen city for level
                                        selectedCity = 4;
                                        context.switchView("cityView");
                                        break;
                                    case 2:
                                        selectedCity = 5;
                                        context.switchView("cityView");
                                        break;
                                    case 3:
                                        selectedCity = 6;
                                        context.switchView("cityView");
                                        break;
                                    case 4: // Back to main menu
                                        // Only screenId changes, so the main buttons slide in from
                                        // where these slid out.
                                        screenId = 651;
                                        break;
                                }
                                break;
                            }
                        case 651:
                            {
                                // Options screen for the first order menu buttons
                                switch (optionIndex)
                                {
                                    case 1: // Play
                                        // Play picks city 4, the same as slot 1 of screen 562.
                                        selectedCity = 4;
                                        context.switchView("cityView");
                                        break;
                                    case 2: // Score View
                                        context.switchView("scoreView");
                                        break;
                                    case 3: // Help View
                                        System.out.println("help");
                                        context.switchView("helpView");
                                        break;
                                    case 4: // More
                                        // Switch to more options screen
                                        System.out.println("MORE OPTIONS");
                                        // slidingIn is already true, so on the next frame the
                                        // second set slides in from the same extended positions.
                                        screenId = 653;
                                        // 10 matches no case in the switches here.
                                        optionIndex = 10;
                                        break;
                                }
                                break;
                            }
                        case 653:
                            {
                                System.out.println("in more options " + optionIndex);
                                // Options screen for the second order menu buttons
                                switch (optionIndex)
                                {
                                    // Slot 1 of this set sits at the play position.
                                    case 1:
                                        context.switchView("aboutView");
                                        break;
                                    case 2:
                                        // Load feedback screen using the MIDlet form
                                        GameMIDlet.instance.showFeedbackForm();
                                        break;
                                    case 3:
                                        // The music check at the end of this same update pauses or
                                        // resumes to match; the screen stays on 653 and its
                                        // buttons slide back in showing the other sound image.
                                        GameManager.soundEnabled = !GameManager.soundEnabled;
                                        break;
                                    case 4:
                                        // Returns to the main set; onBack also reaches this case.
                                        screenId = 651;
                                        break;
                                }
                                break;
                            }
                    }
                }
            }
        }

        // Play and stop music depending on settings
        if (!GameManager.soundEnabled && GameManager.menuMusicPlaying && context != null && context.menuMusic != null)
        {
            // Clearing the flag lets the resume branch run once sound is switched on again; after
            // release the null context skips both branches.
            context.menuMusic.pause();
            GameManager.menuMusicPlaying = false;
        }
        else if (GameManager.soundEnabled && !GameManager.menuMusicPlaying && context != null && context.menuMusic != null)
        {
            context.menuMusic.resume();
            GameManager.menuMusicPlaying = true;
        }
    }

    @Override
    public void paint(Graphics g)
    {
        // Layering from bottom to top
        GameImage.draw(g, background, GameManager.screenWidth / 2 - background.getWidth() / 2, GameManager.screenHeight / 2 - background.getHeight() / 2);
        // Drawn on every screen, before and so beneath any slot buttons.
        GameImage.draw(g, noButton, noPos.posX, noPos.posY);

        if (screenId == 651 && screenId != 562 && screenId != 653)
        {
            // Main menu buttons
            GameImage.draw(g, playButton, (int)playPos.x, (int)playPos.y);
            GameImage.draw(g, scoreButton, (int)scorePos.x, (int)scorePos.y);
            GameImage.draw(g, helpButton, (int)helpPos.x, (int)helpPos.y);
            GameImage.draw(g, moreButton, (int)morePos.x, (int)morePos.y);
        }
        else if (screenId == 653 && screenId != 651 && screenId != 562)
        {
            // More options buttons
            GameImage.draw(g, aboutButton, (int)playPos.x, (int)playPos.y);
            // The second set reuses the slot positions: about at play's, feedback at score's,
            // sound at help's and back at more's.
            GameImage.draw(g, feedbackButton, (int)scorePos.x, (int)scorePos.y);

            // The image is the opposite of the current setting: soundOffButton while sound is on.
            if (GameManager.soundEnabled)
            {
                GameImage.draw(g, soundOffButton, (int)helpPos.x, (int)helpPos.y);
            }
            else
            {
                GameImage.draw(g, soundOnButton, (int)helpPos.x, (int)helpPos.y);
            }

            GameImage.draw(g, backButton, (int)morePos.x, (int)morePos.y);
        }

        // Drawn last, so it covers anything beneath it in the bottom-left corner.
        GameImage.draw(g, facebookButton, footerPos.posX, footerPos.posY);
    }

    /**
     * Taps act on press, so release does nothing.
     */
    @Override
    public void onPointerReleased()
    {
    }

    @Override
    public void onKeyPressed(int keyCode)
    {
        if (keyCode == 115) // Next item
        {
            // Next cycles through stops 601 to 605, wrapping from 605 to 601, and puts the cursor
            // on the first point of each slot polygon or on noPos.
            switch (GameManager.selectorStop)
            {
                case 601:
                    GameManager.cursorPos.posX = scoreArea[0].posX;
                    GameManager.cursorPos.posY = scoreArea[0].posY;
                    GameManager.selectorStop = 602;
                    break;
                case 602:
                    GameManager.cursorPos.posX = helpArea[0].posX;
                    GameManager.cursorPos.posY = helpArea[0].posY;
                    GameManager.selectorStop = 603;
                    break;
                case 603:
                    GameManager.cursorPos.posX = moreArea[0].posX;
                    GameManager.cursorPos.posY = moreArea[0].posY;
                    GameManager.selectorStop = 604;
                    break;
                case 604:
                    GameManager.cursorPos.posX = noPos.posX;
                    GameManager.cursorPos.posY = noPos.posY;
                    GameManager.selectorStop = 605;
                    break;
                case 605:
                    GameManager.cursorPos.posX = playArea[0].posX;
                    GameManager.cursorPos.posY = playArea[0].posY;
                    GameManager.selectorStop = 601;
                    break;
            }
        }
        else if (keyCode == 114) // Previous item
        {
            // Previous walks the same ring backwards, wrapping from 601 to 605.
            switch (GameManager.selectorStop)
            {
                case 601:
                    GameManager.cursorPos.posX = noPos.posX;
                    GameManager.cursorPos.posY = noPos.posY;
                    GameManager.selectorStop = 605;
                    break;
                case 602:
                    GameManager.cursorPos.posX = playArea[0].posX;
                    GameManager.cursorPos.posY = playArea[0].posY;
                    GameManager.selectorStop = 601;
                    break;
                case 603:
                    GameManager.cursorPos.posX = scoreArea[0].posX;
                    GameManager.cursorPos.posY = scoreArea[0].posY;
                    GameManager.selectorStop = 602;
                    break;
                case 604:
                    GameManager.cursorPos.posX = helpArea[0].posX;
                    GameManager.cursorPos.posY = helpArea[0].posY;
                    GameManager.selectorStop = 603;
                    break;
                case 605:
                    GameManager.cursorPos.posX = moreArea[0].posX;
                    GameManager.cursorPos.posY = moreArea[0].posY;
                    GameManager.selectorStop = 604;
                    break;
            }
        }
        else if (keyCode == 103) // Fire
        {
            // Calls the same methods as a tap on that slot: stops 601 to 604 set optionIndex 1 to
            // 4 whichever set is showing, and 605 opens the house ad.
            switch (GameManager.selectorStop)
            {
                case 601:
                    openCity();
                    break;
                case 602:
                    openScore();
                    break;
                case 603:
                    openHelp();
                    break;
                case 604:
                    openMore();
                    break;
                case 605:
                    openHouseAd();
                    break;
            }
        }
        else if (keyCode == 101) // Facebook shortcut
        {
            openFacebook();
        }
    }

    @Override
    public void onPointerPressed(int x, int y)
    {
        // Kept in a field for the polygon tests below.
        touchPoint = new Point2i(x, y);

        // Tests run in order and the first match wins; the polygons are fixed coordinates and do
        // not follow the sliding buttons.
        if (GameManager.isInsidePolygon(touchPoint, playArea))
        {
            openCity();
        }
        else if (GameManager.isInsidePolygon(touchPoint, scoreArea))
        {
            openScore();
        }
        else if (GameManager.isInsidePolygon(touchPoint, helpArea))
        {
            openHelp();
        }
        else if (GameManager.isInsidePolygon(touchPoint, moreArea))
        {
            openMore();
        }
        else if (x < facebookButton.getWidth() && y > GameManager.screenHeight - facebookButton.getHeight())
        {
            // Hit area is the footer image's rectangle in the bottom-left corner.
            openFacebook();
        }
        else if (x > GameManager.screenWidth - (noButton.getWidth() + noButton.getWidth() / 3) && y < noButton.getHeight() + noButton.getHeight() / 3)
        {
            // The top-right hit area is a third larger than the no button in each direction, with
            // integer division; a 30 by 30 image gives x above screen width minus 40 and y below
            // 40.
            openHouseAd();
        }
    }

    @Override
    public void onPointerDragged(int x, int y)
    {
    }

    /**
     * On the main set this opens the house ad, on the second set it acts like the back slot, and
     * any other screenId ignores it.
     */
    public void onBack()
    {
        System.out.println("IN BACK ");
        if (screenId == 651)
        {
            openHouseAd();
        }
        else if (screenId == 653)
        {
            // optionIndex 4 on screen 653 sets screenId back to 651 once the slide-out ends.
            slidingIn = false;
            optionIndex = 4;
        }
    }

    /**
     * Pauses without clearing menuMusicPlaying, so onResume, which tests the same flags, restarts
     * the music.
     */
    public void onHide()
    {
        if (GameManager.menuMusicPlaying && GameManager.soundEnabled && context != null && context.menuMusic != null)
        {
            context.menuMusic.pause();
        }
    }

    public void onResume()
    {
        if (GameManager.menuMusicPlaying && GameManager.soundEnabled && context.menuMusic != null)
        {
            context.menuMusic.resume();
        }
    }

    /**
     * Drops references to context, images and positions; with context null the music checks in
     * update and onHide skip their calls.
     */
    public void release()
    {
        slidingIn = false;
        context = null;
        background = null;
        playButton = null;
        scoreButton = null;
        helpButton = null;
        moreButton = null;
        facebookButton = null;
        feedbackButton = null;
        soundOnButton = null;
        soundOffButton = null;
        aboutButton = null;
        backButton = null;
        noButton = null;
        playPos = scorePos = helpPos = morePos = null;
        slideUnit = null;
        touchPoint = null;
        footerPos = null;
    }

    /**
     * Moves the button one fixed step from start toward target on each call, independent of dt.
     * It snaps onto the target once closer than slideUnit.posX. Every step is
     * below 100% of that distance, so a button never passes its target.
     */
    private boolean slideButton(Vector2 button, Vector2 start, Vector2 target, int step)
    {
        Vector2 moveDirection, moveVector;
        // Direction runs from start to target, not from the button's current point, so every step
        // follows one straight line at a fixed length.
        moveDirection = Vector2.subtract(target, start);
        moveDirection.normalise();
        moveVector = Vector2.multiply(moveDirection, step);

        // The return below is judged after this move, so a button that snaps counts on the same
        // call.
        if (Vector2.subtract(target, button).length() >= slideUnit.posX)
        {
            button.x += moveVector.x;
            button.y += moveVector.y;
        }
        else
        {
            button.x = target.x;
            button.y = target.y;
        }

        if (slidingIn)
        {
            // Main menu animation
            if (Vector2.subtract(button, target).length() < 35 * Vector2.subtract(start, target).length() / 100)
            {
                return true;
            }

            return false;
        }
        else
        {
            // Slide out
            if (button.x > start.x + 15 * GameManager.screenWidth / 100)
            {
                return true;
            }

            return false;
        }
    }

    /**
     * The open methods only record the slot and start the slide-out; the view switch or action
     * happens in update when the slide-out ends, and the selector stays hidden until the next
     * slide-in finishes.
     */
    private void openCity()
    {
        // The click plays only when the sound was loaded.
        if (context.clickSound != null)
        {
            context.clickSound.play();
        }

        optionIndex = 1;
        slidingIn = false;
        GameManager.showSelector = false;
    }

    /**
     * Slot 2, handled in update as openCity describes.
     */
    private void openScore()
    {
        if (context.clickSound != null)
        {
            context.clickSound.play();
        }

        optionIndex = 2;
        slidingIn = false;
        GameManager.showSelector = false;
    }

    /**
     * Slot 3, handled in update as openCity describes.
     */
    private void openHelp()
    {
        if (context.clickSound != null)
        {
            context.clickSound.play();
        }

        optionIndex = 3;
        slidingIn = false;
        GameManager.showSelector = false;
    }

    /**
     * Slot 4, handled in update as openCity describes.
     */
    private void openMore()
    {
        if (context.clickSound != null)
        {
            context.clickSound.play();
        }

        optionIndex = 4;
        slidingIn = false;
        GameManager.showSelector = false;
    }

    /**
     * Opens a fixed web page through SpriteMover.openUrl at once, with no slide-out and no change
     * to optionIndex.
     */
    private void openFacebook()
    {
        if (context.clickSound != null)
        {
            context.clickSound.play();
        }

        SpriteMover.openUrl("http://www.facebook.com/ExampleStudio");
    }

    /**
     * Hands over to GameMIDlet's house ad at once and leaves the menu state as it is.
     */
    private void openHouseAd()
    {
        if (context.clickSound != null)
        {
            context.clickSound.play();
        }

        // Load House Ad
        GameMIDlet.instance.showHouseAd();
    }
}
