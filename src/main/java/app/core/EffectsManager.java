/*
 * Holds the effect state of a menu scene in static fields: a Vector of entities acting around
 * MenuView2.player and a queue of floating texts whose head is the only one that moves and shows.
 * The constructor replaces both collections, so one must be built before any static method runs.
 * updateAll advances the player and every entity and only flags those below the screen, while
 * renderAll removes flagged entities after painting them, so a flagged entity is drawn once more.
 * resolveCollisions notifies both sides of every overlap between the player and another entity.
 */
package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EffectsManager
{
	static Vector entities;
	static ObjectList scoreTexts;
	
	EffectsManager(MenuView2 pMenu)
	{
		entities = new Vector();
		scoreTexts = new ObjectList();
	}

	public static void updateAll(float dt)
	{
		MenuView2.player.update(dt);
		
		for (int i = 0; i < entities.size(); i++)
		{
			Entity entity = (Entity)entities.elementAt(i);
			entity.update(dt);
			
			// A top edge beyond screenHeight puts the whole box below the screen. Removal waits
			// for renderAll, so indices in this loop stay stable.
			if (entity.bounds.top > GameManager.screenHeight)
			{
				entity.removed = true;
			}
		}
		
		if (scoreTexts.current != null)
		{
			// velocity is added as a per-update step. Coordinates are in thousandths of a pixel:
			// 120000 draws at 120.
			scoreTexts.current.position.posX += scoreTexts.current.velocity.posX;
			scoreTexts.current.position.posY += scoreTexts.current.velocity.posY;
			
			long time = System.currentTimeMillis();
			// The head counts down by wall-clock time: 1000 ms left and 40 ms since lastUpdateTime
			// leaves 960.
			scoreTexts.current.durationMs -= (time - scoreTexts.current.lastUpdateTime);
			scoreTexts.current.lastUpdateTime = time;
			
			if (scoreTexts.current.durationMs <= 0)
			{
				// current is treated as element 0, so removing index 0 drops the expired text and
				// the next queued one, if any, takes its place.
				scoreTexts.items.removeElementAt(0);
				
				if (scoreTexts.items.size() > 0)
				{
					scoreTexts.current = (Route)scoreTexts.items.elementAt(0);
				}
				else
				{
					scoreTexts.current = null;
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
				// Stepping i back keeps the element that shifted into slot i from being skipped.
				i--;
			}
		}
		
		if (scoreTexts.current != null)
		{
			GameManager.whiteFont.drawText(scoreTexts.current.name, graphics, scoreTexts.current.position.posX / 1000, scoreTexts.current.position.posY / 1000);
		}
	}

	public static void resolveCollisions()
	{
		Entity player = MenuView2.player;
		
		for (int i = 0; i < entities.size(); i++)
		{
			Entity other = (Entity)entities.elementAt(i);
			
			// Overlap test with strict inequalities: edges that only touch do not count. Both
			// collidesWith results are ignored.
			if (player != other && player.bounds != null && other.bounds != null && player.bounds.right > other.bounds.left && player.bounds.bottom > other.bounds.top && other.bounds.right > player.bounds.left && other.bounds.bottom > player.bounds.top)
			{
				other.collidesWith(player);
				player.collidesWith(other);
			}
		}
	}
}
