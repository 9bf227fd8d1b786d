package app.core;

import app.core.com.renderedideas.game.GameImage;

import javax.microedition.lcdui.Graphics;

/**
 * Falling item that drifts sideways between two margins. Type 21 starts right with robotLeft frames
 * and type 22 starts left with robotRight frames. altAnimation holds the other set, shown while travelling
 * the opposite way.
 */
final class Collectible extends Entity
{
    private float horizontalSpeed;
    private Animator altAnimation;
    private boolean boosted;

    Collectible(int x, int y, int type)
    {
        super();
        // Half the base speed, taken as a magnitude. The sign is set per type below.
        horizontalSpeed = Math.abs(MenuView2.scrollSpeed * 50 / 100);
        this.type = type;
        animator = new Animator(this);
        altAnimation = new Animator(this);

        if (type == 21)
        {
            animator.addFrames(GameAssets.robotLeftFrames, 500);
            altAnimation.addFrames(GameAssets.robotRightFrames, 500);

            this.x = x + animator.getFrameWidth() / 2;
            // Places it one cell plus 51% of a cell below y, raised by 40% of the frame height.
            this.y = y + MessageIds.gridSize - animator.getFrameHeight() * 40 / 100 + MessageIds.gridSize * 51 / 100;
            horizontalSpeed = Math.abs(horizontalSpeed);    // Move right
        }
        else if (type == 22)
        {
            animator.addFrames(GameAssets.robotRightFrames, 500);
            altAnimation.addFrames(GameAssets.robotLeftFrames, 500);

            this.x = x + MessageIds.gridSize - animator.getFrameWidth() / 2;
            this.y = y + MessageIds.gridSize - animator.getFrameHeight() * 40 / 100 + MessageIds.gridSize * 51 / 100;
            horizontalSpeed = -Math.abs(horizontalSpeed);   // Move left
        }

        // Animation 1 is the slide set in both animators, so their indices stay aligned.
        animator.addFrames(GameAssets.softExplosionFrames, 500);
        altAnimation.addFrames(GameAssets.softExplosionFrames, 500);

        insetX = 0;
        insetY = 0;

        bounds = new Bounds(this, insetX, insetY);
    }

    @Override
    public void update(float dt)
    {
        // Falls dt pixels per update, whatever the animation.
        y += dt;

        // On the slide animation it only falls, with no drift, boost or bounce.
        if (animator.currentAnim == 1)
        {
            bounds.fitTo(this, insetX, insetY);
            animator.update();
            return;
        }
        else if (MenuView2.player.y - y < GameManager.screenHeight * 40 / 100 && !boosted && MenuView2.score > 5000)
        {
            // Double the speed once when close enough and the score is above 5000
            horizontalSpeed *= 2;
            boosted = true;
        }

        // The margins on both sides equal the score image width.
        if (bounds.left < GameAssets.ironThinBuildingRightImage.getWidth())
        {
            // Bounce off the left
            horizontalSpeed = Math.abs(horizontalSpeed);    // Positive speed is right
        }
        else if (bounds.right > GameManager.screenWidth - GameAssets.ironThinBuildingRightImage.getWidth())
        {
            // Bounce off the right
            horizontalSpeed = -Math.abs(horizontalSpeed);   // Negative speed is left
        }

        x += horizontalSpeed;

        // Update the attached animation
        animator.update();
        bounds.fitTo(this, insetX, insetY);
    }

    @Override
    public void paint(Graphics g)
    {
        if (type == 21)
        {
            // Pick the frame set by the direction of travel
            if (horizontalSpeed > 0.0f)
            {
                GameImage.draw(g, animator.frames[animator.currentAnim][animator.currentFrame], (int)x - animator.getFrameWidth() / 2, (int)y - animator.getFrameHeight() / 2);
            }
            else
            {
                // altAnimation frames are picked with the main animator's state. This relies on
                // both animators holding frames in the same order and count.
                GameImage.draw(g, altAnimation.frames[animator.currentAnim][animator.currentFrame], (int)x - animator.getFrameWidth() / 2, (int)y - animator.getFrameHeight() / 2);
            }
        }
        else
        {
            // Pick the frame set by the direction of travel
            if (horizontalSpeed < 0.0f)
            {
                GameImage.draw(g, animator.frames[animator.currentAnim][animator.currentFrame], (int)x - animator.getFrameWidth() / 2, (int)y - animator.getFrameHeight() / 2);
            }
            else
            {
                GameImage.draw(g, altAnimation.frames[animator.currentAnim][animator.currentFrame], (int)x - animator.getFrameWidth() / 2, (int)y - animator.getFrameHeight() / 2);
            }
        }
    }

    public boolean collidesWith(Entity other)
    {
        // Never reports a collision
        return false;
    }

    public void onEvent(int messageId)
    {
        // Message 1 removes it from the effect list and marks it removed.
        if (messageId == 1)
        {
            EffectsManager.entities.removeElement(this);
            removed = true;
        }
    }
}
