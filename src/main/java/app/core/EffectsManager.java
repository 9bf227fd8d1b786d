package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * All state is static. Each construction replaces the shared lists.
 */
public final class EffectsManager
{
	static Vector entities;
	static ObjectList physics;
	
	EffectsManager(MenuView2 pMenu)
	{
		entities = new Vector();
		physics = new ObjectList();
	}

	public static void updateAll(float dt)
	{
		MenuView2.player.update(dt);
		
		for (int i = 0; i < entities.size(); i++)
		{
			Entity entity = (Entity)entities.elementAt(i);
			entity.update(dt);
			
			// Entities are only flagged here. renderAll does the removal, so it must run after
			// updateAll.
			if (entity.bounds.top > GameManager.screenHeight)
			{
				entity.removed = true;
			}
		}
		
		if (physics.owner != null)
		{
			// endPoint is added as a per-update step. Coordinates are in thousandths of a pixel:
			// 120000 draws at 120.
			physics.owner.startPoint.posX += physics.owner.endPoint.posX;
			physics.owner.startPoint.posY += physics.owner.endPoint.posY;
			
			long time = System.currentTimeMillis();
			// Counts down by wall-clock time since the last update. When time runs out, the head
			// route is dropped and the next one takes over.
			physics.owner.durationMs -= (time - physics.owner.startTime);
			physics.owner.startTime = time;
			
			if (physics.owner.durationMs <= 0)
			{
				physics.items.removeElementAt(0);
				
				if (physics.items.size() > 0)
				{
					physics.owner = (Route)physics.items.elementAt(0);
				}
				else
				{
					physics.owner = null;
				}
			}
		}
	}
	
	public static void renderAll(Graphics graphics)
	{
		MenuView2.player.paint(graphics);
		
		for (int i = 0; i < entities.size(); i++)
		{
			Entity entity = (Entity)entities.elementAt(i);
			entity.paint(graphics);
				
			if (entity.removed)
			{
				entities.removeElement(entity);
				// Steps back so the element shifted into this slot is not skipped.
				i--;
			}
		}
		
		if (physics.owner != null)
		{
			GameManager.whiteFont.drawText(physics.owner.name, graphics, physics.owner.startPoint.posX / 1000, physics.owner.startPoint.posY / 1000);
		}
	}

	public static void resolveCollisions()
	{
		Entity player = MenuView2.player;
		
		for (int i = 0; i < entities.size(); i++)
		{
			Entity enemy = (Entity)entities.elementAt(i);
			
			// Overlap test with strict inequalities: edges that only touch do not count. Both
			// canCollide results are ignored.
			if (player != enemy && player.bounds != null && enemy.bounds != null && player.bounds.right > enemy.bounds.left && player.bounds.bottom > enemy.bounds.top && enemy.bounds.right > player.bounds.left && enemy.bounds.bottom > player.bounds.top)
			{
				enemy.collidesWith(player);
				player.collidesWith(enemy);
			}
		}
	}
}
