package app.core;

import javax.microedition.lcdui.Graphics;

import app.core.com.renderedideas.game.GameImage;

/**
 * Falling sprite. Type 19 or 20 selects its first animation, and the hard explosion frames are
 * always added second.
 */
final class Enemy extends Entity
{
	Enemy(int x, int y, int aType)
	{
		type = aType;
		animator = new Animator(this);			
		
		if (type == 19)
		{
			animator.addFrames(GameAssets.spiderLeftFrames, 500);
		}
		else if (type == 20)
		{
			animator.addFrames(GameAssets.spiderRightFrames, 500);
		}
		
		animator.addFrames(GameAssets.hardExplosionFrames, 500);			
		if (type == 19)
		{
			insetX = 15;
			insetY = 40;
			bounds = new Bounds(this, insetX, insetY);
			// x, y is the top-left corner. The stored position is the center, because paint draws
			// around it.
			this.x = x + bounds.width() / 2;
			this.y = y + bounds.height() / 2;
		}
		else if (type == 20)
		{
			insetX = -15;
			insetY = 40;
			bounds = new Bounds(this, insetX, insetY);
			this.x = x + bounds.width() / 2;
			this.y = y + bounds.height() / 2;
		}
	}
	
	public final void update(float dt)
	{
		// While the player is in animation 2 or 8, this falls at dt per update and its bounds are
		// not refit. Otherwise it falls at 1.5 × dt (dt 10 gives 15) and refits to zero width.
		if (MenuView2.player.animator.currentAnim == 2 || MenuView2.player.animator.currentAnim == 8)
		{
			y += dt;		
			animator.update();			
		}
		else
		{
			y += dt + (dt / 2);		
			animator.update();
			bounds.fitTo(this, 0, insetY);
		}
	}
	
	public final void paint(Graphics graphics)
	{
		GameImage.draw(graphics, animator.frames[animator.currentAnim][animator.currentFrame], (int)(x) - animator.getFrameWidth() / 2, (int)(y) - animator.getFrameHeight() / 2);
	}

	public final boolean collidesWith(Entity entity)
	{
		return false;
	}
	
	public final void onEvent(int signal)
	{
		switch (signal)
		{
			case 1:
			{
				removed = true;
				break;
			}
		} 
	}
}
