/*
 * Falling pickup sprite. The constructor picks right- or left-facing frames by type (11 or 12) and
 * stores the frame's centre as its position. Each update moves it down by f, refits its bounds and
 * advances the animator. Event 1 marks it removed, and it never reports a collision itself.
 */
package app.core;

import app.core.com.renderedideas.game.GameImage;

import javax.microedition.lcdui.Graphics;

final class Powerup extends Entity
{

	Powerup(int x, int y, int aType)
	{
		type = aType;
		animator = new Animator(this);
		if(aType == 11)
		{
			animator.addFrames(GameAssets.acRightImages, 0);
			this.x = x + animator.getFrameWidth() / 2;
			this.y = y + animator.getFrameHeight() / 2;
		} else
		if(aType == 12)
		{
			animator.addFrames(GameAssets.acLeftImages, 0);
			// Type 12 hugs the right side of a tile-wide cell: x 100, tileHeight 32 and frame
			// width 20 give 122.
			this.x = x + TileMap.tileHeight - animator.getFrameWidth() / 2;
			this.y = y + animator.getFrameHeight() / 2;
		}
		animator.addFrames(GameAssets.hardExplosionFrames, 500);
		insetX = 0;
		insetY = 0;
		bounds = new Bounds(this, insetX, insetY);
	}

	public final void update(float f)
	{
		// Unlike Collectible2, it keeps falling and animating even while the player animation is
		// 2 or 8.
		y = y + f;
		bounds.fitTo(this, insetX, insetY);
		animator.update();
	}

	public final void paint(Graphics g)
	{
		GameImage.draw(g, animator.frames[animator.currentAnim][animator.currentFrame], (int)x - animator.getFrameWidth() / 2, (int)y - animator.getFrameHeight() / 2);
	}

	public final boolean collidesWith(Entity entity)
	{
		return false;
	}

	public final void onEvent(int i)
	{
		if(i == 1)
		{
			removed = true;
		}
	}
}
