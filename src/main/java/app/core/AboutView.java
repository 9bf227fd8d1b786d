/*
 * Shows a scrolling credits screen in which a background, a logo and two parallel tables of
 * centered text lines move upward together from scrollY. When everything has passed the top, they
 * wrap back to the bottom of the screen. update drives the automatic scroll unless a pointer is
 * down, and the pointer handlers shift scrollY while tracking the drag. The back button, any key
 * or onBack switches to the menu view, and onHide and onResume pause and resume menu music.
 */
package app.core;

import javax.microedition.lcdui.Graphics;

import app.core.com.renderedideas.game.GameImage;

public final class AboutView extends Screen
{
	/**
	 * Top y of the logo and of row 0 of both tables. It decreases by scrollSpeed on every update
	 * without a pointer down, so content moves up.
	 */
	private int scrollY;
	
	/**
	 * Anchor for drag offsets; it moves only when a drag event stops increasing the distance from
	 * it.
	 */
	private int lastTouchY;
	
	private int scrollSpeed;

	private boolean dragging;
	/**
	 * Largest distance from lastTouchY seen since the anchor last moved, reset to 0 on each press.
	 */
	private int dragDistance;
	
	private GameImage backButton;

	private GameImage background;

	private GameImage[] logoImages;
		
	private String[][] headingLines;
	
	private String[][] creditsLines;
	
	private GameManager game;
	
	private int itemY;
	
	public AboutView(GameManager manager)
	{
		this.scrollSpeed = 1;
		this.scrollY = 0;
		this.dragging = false;
		this.dragDistance = 0;
		this.logoImages = new GameImage[1];
		// headingLines and creditsLines share one row index and are drawn at the same y, so a row
		// with text in one table has "" in the other. Adding or removing a row in only one table
		// shifts every later pairing.
		this.headingLines = (new String[][] { 
			{ "" }, 
			{ "" }, 
			{ "" }, 
			{ "" }, 
			{ "" }, 
			{ "" },
			{ "" }, 
			{ "City Rescue" }, 
			{ "" }, 
			{ "" }, 
			{ "" }, 
			{ "Copyright 2014" }, 
			{ "Example Studio" },
			{ "" }, 
			{ "" }, 
			{ "Info and Support" }, 
			{ "" }, 
			{ "" }, 
			{ "" }, 
			{ "Privacy Policy" }, 
			{ "" }, 
			{ "" },
			{ "Disclaimer" }, 
			{ "" }, 
			{ "" }, 
			{ "" }, 
			{ "" }, 
			{ "" }, 
			{ "" }, 
			{ "" }, 
			{ "" }, 
			{ "" }, 
			{ "" },
			{ "Credits" }, 
			{ "" }, 
			{ "Project Lead" }, 
			{ "" }, 
			{ "" }, 
			{ "Programmer" }, 
			{ "" }, 
			{ "" }, 
			{ "" }, 
			{ "Artist" }, 
			{ "" },
			{ "" }, 
			{ "" }, 
			{ "" }, 
			{ "Quality Assurance" }, 
			{ "" }, 
			{ "" },
			{ "Thank you!" }
			});
		this.creditsLines = new String[][] { 
				{ "" }, 
				{ "" }, 
				{ "" }, 
				{ "" }, 
				{ "" }, 
				{ "" },
				{ "" }, 
				{ "" }, 
				{ "" }, 
				{ "Version 1.0.0" }, 
				{ "" }, 
				{ "" },
				{ "" }, 
				{ "" }, 
				{ "" }, 
				{ "" }, 
				{ "www.studio.example" }, 
				{ "support@studio.example" }, 
				{ "" }, 
				{ "" },
				{ "www.studio.example/privacy" }, 
				{ "" }, 
				{ "" }, 
				{ "This software is provided" }, 
				{ "without warranty of any kind." }, 
				{ "Developer will not be liable" }, 
				{ "to any damages or loss " }, 
				{ "relating to your use of " }, 
				{ "this software. " }, 
				{ "Visit www.studio.example" }, 
				{ " for more details." }, 
				{ "" }, { "" }, 
				{ "" }, 
				{ "" },
				{ "" }, 
				{ "Alex Morgan" }, 
				{ "" }, 
				{ "" }, 
				{ "Jordan Blake" }, 
				{ "Casey Turner" }, 
				{ "" },
				{ "" }, 
				{ "Sam Morgan" }, 
				{ "Casey Turner" }, 
				{ "Riley Hayes" }, 
				{ "" }, 
				{ "" }, 
				{ "Sam Morgan" } };		
		this.game = manager;
		// Starting at the screen height places the logo and row 0 just below the bottom edge, so
		// the credits enter from below.
		this.scrollY = GameManager.screenHeight;
		backButton = new GameImage("/images/gui/menu/back.png");		
		logoImages[0] = new GameImage("/images/gui/menu/company_logo.png");
		background = new GameImage("/images/gui/menu/defaultMenuBg.png");
		new Point2i(0, GameManager.screenHeight - backButton.getHeight());
	}
	
	public final void update(float dt)
	{
		if (!dragging)
		{
			this.scrollY -= scrollSpeed;
		}
		
		// Restart the scroll once all lines have passed the top
		if (this.scrollY <= -((headingLines.length + creditsLines.length << 1) / 2 * GameManager.smallFont.lineHeight))
		{
			// The shift by 1 doubles the row sum and the division halves it again, so the wrap
			// point is (rows in both tables) × lineHeight: 50 and 50 rows with lineHeight 10 wrap
			// once scrollY reaches -1000.
			this.scrollY = GameManager.screenHeight;
		}
	}
	
	public final void paint(Graphics graphics)
	{
		// Centered whatever its size; an image larger than the screen gets negative offsets and is
		// cropped evenly on both sides.
		GameImage.draw(graphics, background, GameManager.screenWidth / 2 - background.getWidth() / 2, GameManager.screenHeight / 2 - background.getHeight() / 2);
		
		// Drawn at scrollY, the same y as row 0, so the logo scrolls with the text.
		GameImage.draw(graphics, logoImages[0], GameManager.screenWidth / 2 - logoImages[0].getWidth() / 2, this.scrollY);
		
		for (int itemIndex = 0; itemIndex < headingLines.length; itemIndex++)
		{			
			// Rows are 1.5 line heights apart in integer math: lineHeight 11 gives a step of 16,
			// so row 3 sits at scrollY + 48.
			this.itemY = this.scrollY + itemIndex * (GameManager.smallFont.lineHeight * 3 / 2);
			GameManager.smallFont.drawText(headingLines[itemIndex][0], graphics, GameManager.screenWidth / 2 - GameManager.smallFont.measureWidth(headingLines[itemIndex][0]) / 2, itemY);
		}
		
		for (int itemIndex = 0; itemIndex < creditsLines.length; itemIndex++)
		{			
			// Same y formula as the heading loop, so each credits row lands on the heading row
			// with the same index.
			int y = this.scrollY + itemIndex * (GameManager.smallFont.lineHeight * 3 / 2);
			GameManager.whiteFont.drawText(creditsLines[itemIndex][0], graphics, GameManager.screenWidth / 2 - GameManager.smallFont.measureWidth(creditsLines[itemIndex][0]) / 2, y);
		}
		
		// Bottom-left corner, the same box that onPointerPressed tests.
		GameImage.draw(graphics, backButton, 0, GameManager.screenHeight - backButton.getHeight());
	}
	
	/**
	 * Every key leaves the screen; keyCode is not examined.
	 */
	public final void onKeyPressed(int keyCode)
	{
    	openMenuView();
	}
	
	public final void onPointerPressed(int touchX, int touchY)
	{
		// Strict comparisons: a touch exactly at x 0 or on the button's top edge is outside the
		// box.
		if (touchX > 0 && touchX < backButton.getWidth() && touchY > GameManager.screenHeight - backButton.getHeight() && touchY < GameManager.screenHeight)
		{
			if (game.clickSound != null)
			{
				game.clickSound.play();
			}
			
	    	openMenuView();
		}
		
		// This runs even after the back button was hit, so every press records the anchor and
		// enters the drag state.
		this.lastTouchY = touchY;
		
		// update stops auto-scrolling while this is set. onPointerReleased clears it.
		this.dragging = true;
		this.dragDistance = 0;
	}
	
	public final void onPointerReleased()
	{
		this.dragging = false;
	}
	
	public final void onPointerDragged(int touchX, int touchY)
	{
		// Integer division: an offset under twice the line height adds nothing, while with
		// lineHeight 10 an offset of 45 adds 2.
		this.scrollY += (touchY - this.lastTouchY) / (GameManager.smallFont.lineHeight << 1);

		// The anchor stays put while the distance keeps growing, so each event adds the whole
		// offset again. With lineHeight 10 and anchor 100, events at 120, 140 and 140 add 1, 2 and
		// 2; only the last one moves the anchor to 140 and resets dragDistance.
		if (Math.abs(touchY - this.lastTouchY) > this.dragDistance)
		{
			this.dragDistance = Math.abs(touchY - this.lastTouchY);
		}
		else
		{
			this.lastTouchY = touchY;
			this.dragDistance = 0;
		}
	}
		 
	private void openMenuView()
	{
		game.switchView("menuView");
	}
	
	public final void onBack()
	{
		openMenuView();
	}

	public final void onHide()
	{
		// game is checked because release sets it to null.
		if (GameManager.menuMusicPlaying && GameManager.soundEnabled && game != null && game.menuMusic != null)
		{
			game.menuMusic.pause();
		}
	}
	
	public final void onResume()
	{
		if (GameManager.menuMusicPlaying && GameManager.soundEnabled && game != null && game.menuMusic != null)
		{
			game.menuMusic.resume();
		}
	}
	
	public final void release()
	{
		backButton = null;
		game = null;
	}
}
