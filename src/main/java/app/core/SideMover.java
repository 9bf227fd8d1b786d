/*
 * Jet sprite entering from the left (type 15) or right (type 16) edge, driven by a phase machine
 * in update. It drops to 15% of the screen height, slides inward, hovers about two seconds, then
 * leaves diagonally and marks itself removed. move mirrors horizontal steps for type 16, and event
 * 1 also removes it.
 */
package app.core;

import app.core.com.renderedideas.game.GameImage;

import javax.microedition.lcdui.Graphics;

public final class SideMover extends Entity
{
	
	SideMover(int y, int aType)
	{
		type = aType;
		animator = new Animator(this);
		if(aType == 15)
		{
			animator.addFrames(GameAssets.jetLeftFrames, 90);
			animator.addFrames(GameAssets.softExplosionFrames, 300);
			x = -(animator.getFrameWidth() / 2);
			this.y = y + animator.getFrameHeight() / 2;
		}
		else
		if(aType == 16)
		{
			animator.addFrames(GameAssets.jetRightFrames, 90);
			animator.addFrames(GameAssets.softExplosionFrames, 300);
			x = GameManager.screenWidth + animator.getFrameWidth() / 2;
			this.y = y + animator.getFrameHeight() / 2;
		}
		insetX = 0;
		insetY = 0;
		bounds = new Bounds(this, insetX, insetY);
		phase = 0;
		reachedEnd = false;
	}

	public final void update(float f)
	{
		// While the player animator plays animation 2 or 8, normal motion stops and the sprite
		// only drifts upward by |f|.
		if(MenuView2.player.animator.currentAnim != 2 && MenuView2.player.animator.currentAnim != 8)
		{
			switch(phase)
			{
			case 0:
				if(y <= (GameManager.screenHeight * 15) / 100)
				{
					move(0.0F, f);
				}
				else
				{
					// The step is screenWidth / 100 in integer math, e.g. 2 px for 240, and
					// ignores f.
					move(GameManager.screenWidth / 100, 0.0F);
				}
				if(type == 15)
				{
					// Type 15 stops at 19% of the width, 45 for 240; type 16 stops at 240 - 45 =
					// 195.
					if(y >= (GameManager.screenHeight * 15) / 100 && x >= (GameManager.screenWidth * 19) / 100)
					{
						phase = 1;
						phaseStartTime = System.currentTimeMillis();
					}
				}else
				if(y >= (GameManager.screenHeight * 15) / 100 && x <= GameManager.screenWidth -(GameManager.screenWidth * 19) / 100)
				{
					phase = 1;
					phaseStartTime = System.currentTimeMillis();
				}
				break;

			case 1:
				// Phase 2 sets reachedEnd and restarts the clock, so the next update in phase 1
				// goes straight to phase 3.
				if(System.currentTimeMillis() - phaseStartTime > 2000D && !reachedEnd)
				{
					phase = 2;
				}
				else
				if(reachedEnd)
				{
					phase = 3;
				}
				break;

			case 2:
				reachedEnd = true;
				if(reachedEnd)
				{
					phase = 1;
					phaseStartTime = System.currentTimeMillis();
				}
				break;

			case 3:
				// The horizontal step is 1.25f and the vertical step 0.5f, e.g. 5 and 2 for f = 4.
				move(f + (25F * f) / 100F, (50F * f) / 100F);
				// && binds tighter than ||, so this passes when x exceeds the screen width, or
				// when y is below the screen while (x + frame width) / 2 is negative.
				if(y > GameManager.screenHeight && (x + animator.getFrameWidth()) / 2.0f < 0.0F || x > GameManager.screenWidth)
				{
					phase = 4;
				}
				break;

			case 4:
				removed = true;
				break;

			case 5:
				move(0.0F, f * 2.0F);
				break;
			}
			animator.update();
			bounds.fitTo(this, insetX, insetY);
		} else
		{
			y -= Math.abs(f);
			animator.update();
			bounds.fitTo(this, insetX, insetY);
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

	private void move(float dx, float dy)
	{
		if(phase == 5)
		{
			y = y + dy;
			return;
		}
		if(type == 15)
		{
			y = y + dy;
			x = x + dx;
			return;
		}else
		{
			y = y + dy;
			x = x - dx;
			return;
		}
	}

	private boolean reachedEnd;
	private int phase;
	private double phaseStartTime;

}
