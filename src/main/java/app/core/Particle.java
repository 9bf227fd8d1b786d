package app.core;

import javax.microedition.lcdui.Graphics;

import app.core.com.renderedideas.game.GameImage;

/**
 * Effect sprite that drifts away from its owning Building. The owner type selects snowball frames
 * (13, 14) or shield frames (24, 25).
 */
final class Particle extends Entity
{
	Building owner;
	
	Point2i acceleration;

	Particle(Building pOwner)
	{
		owner = pOwner;
		animator = new Animator(this);
		
		if (pOwner.type == 13 || pOwner.type == 14)
		{
			type = 402;
			animator.addFrames(GameAssets.snowBallImages, 0);
		}

		if (pOwner.type == 24 || pOwner.type == 25)
		{
			type = 403;
			animator.addFrames(GameAssets.obstacleShieldImages, 0);
		}
		
		// Every particle gets the soft explosion frames as a second animation, whether or not the owner
		// type matched.
		animator.addFrames(GameAssets.softExplosionFrames, 10);	
		insetX = 0;
		insetY = 0;
		bounds = new Bounds(this, insetX, insetY);
	}
	
	public final void update(float dt)
	{
		// Horizontal speed grows until it is just under dt: dt 16 caps near 15.84. Vertical speed
		// grows until it reaches 2 × dt.
		if (velX < dt - dt / 100)
		{
			velX += acceleration.posX;
		}

		if (velY < dt * 2)
		{
			velY += acceleration.posY;
		}
		
		// Owner types 13 and 24 drift right, and every other type drifts left.
		if (owner.type == 13 || owner.type == 24)
		{
			x += velX;
			y += velY;
		}
		else
		{
			x -= velX;
			y += velY;
		}
		
		animator.update();
		bounds.fitTo(this, insetX, insetY);
	}
		
	public final void paint(Graphics graphics)
	{
		GameImage.draw(graphics, animator.frames[animator.currentAnim][animator.currentFrame], (int)(x) - animator.getFrameWidth() / 2, (int)(y) - animator.getFrameHeight() / 2);
	}

	public final void onEvent(int signal)
	{
		switch (signal)
		{
			case 1 :
			{
				removed = true;
				break;
			}
			
		} 
	}
	
	public final boolean collidesWith(Entity entity)
	{
		return false;
	}
}
