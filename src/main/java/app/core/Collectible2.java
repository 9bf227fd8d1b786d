package app.core;

import app.core.com.renderedideas.game.GameImage;

import javax.microedition.lcdui.Graphics;

/**
 * Falling pickup of type 17 or 18. Animation 0 is the idle image, 1 is the flash and 2 is the
 * type-specific frames.
 */
final class Collectible2 extends Entity
{

	Collectible2(int x, int y, int type)
	{
		this.type = type;
		animator = new Animator(this);
		if(type == 17)
		{
			animator.addFrames(GameAssets.needleFirstMirroredImages, 0);
			this.x = x + animator.getFrameWidth() / 2;
			this.y = y + animator.getFrameHeight() / 2;
		} else
		if(type == 18)
		{
			animator.addFrames(GameAssets.needleFirstImages, 0);
			this.x = x + animator.getFrameWidth() / 2;
			this.y = y + animator.getFrameHeight() / 2;
		}
		animator.addFrames(GameAssets.hardExplosionFrames, 500);
		if(type == 17)
		{
			animator.addFrames(GameAssets.needleImages, 700);
		} else
		if(type == 18)
		{
			animator.addFrames(GameAssets.needleMirroredImages, 700);
		}
		insetX = 0;
		// The vertical bounds inset is 40, unlike the other entities, which use 0.
		insetY = 40;
		bounds = new Bounds(this, insetX, insetY);
	}

	public final void update(float f)
	{
		if(MenuView2.player.animator.currentAnim != 2 && MenuView2.player.animator.currentAnim != 8)
		{
			y = y + f;
			// Animation 2 starts once the pickup is within 40% of the screen height above the
			// player sprite. Checking for animations 1 and 2 keeps it from restarting each frame.
			if(MenuView2.player.y - y < 40 * GameManager.screenHeight / 100 && MenuView2.player.y - y > 0.0F && animator.currentAnim != 1 && animator.currentAnim != 2)
			{
				animator.setAnim(2, false, 1);
			}
			animator.update();
			bounds.fitTo(this, insetX, insetY);
		} else
		{
			// While the player animation is 2 or 8 it keeps falling, but its animation and bounds
			// are frozen.
			y = y + f;
		}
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
