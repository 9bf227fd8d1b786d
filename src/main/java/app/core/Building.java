package app.core;

import app.core.com.renderedideas.game.GameImage;

import javax.microedition.lcdui.Graphics;

final class Building extends Entity {

    private Particle particle;

    private boolean fired;

    private int threshold;

    Building(int startX, int startY, int type) {
        this.type = type;

        this.animator = new Animator(this);
        // Types 13, 14, 24 and 25 each get three animations: 0 idle, 1 the shared soft explosion,
        // 2 a third set; other types get none.
        if (type == 13) {
            animator.addFrames(GameAssets.iceThrowerMirroredHalfImages, 1000);
            animator.addFrames(GameAssets.softExplosionFrames, 500);
            animator.addFrames(GameAssets.iceThrowerMirroredImages, 500);
            // Position is the frame centre, so startX is the left edge of the first frame.
            x = startX + animator.getFrameWidth() / 2;
            y = startY + animator.getFrameHeight() / 2;
        }
        else if (type == 14) {
            animator.addFrames(GameAssets.iceThrowerHalfImages, 1000);
            animator.addFrames(GameAssets.softExplosionFrames, 500);
            animator.addFrames(GameAssets.iceThrowerImages, 500);
            x = startX + animator.getFrameWidth() / 2;
            y = startY + animator.getFrameHeight() / 2;
        }
        else if (type == 24) {
            animator.addFrames(GameAssets.fireThrowerHalfImages, 1000);
            animator.addFrames(GameAssets.softExplosionFrames, 500);
            animator.addFrames(GameAssets.fireThrowerImages, 500);
            x = startX + animator.getFrameWidth() / 2;
            y = startY + animator.getFrameHeight() / 2;
        }
        else if (type == 25) {
            animator.addFrames(GameAssets.fireThrowerMirroredHalfImages, 1000);
            animator.addFrames(GameAssets.softExplosionFrames, 500);
            animator.addFrames(GameAssets.fireBallImages, 500);
            x = startX + animator.getFrameWidth() / 2;
            y = startY + animator.getFrameHeight() / 2;
        }
        insetX = 0;
        insetY = 50;

        this.bounds = new Bounds(this, insetX, insetY);

        particle = new Particle(this);
        threshold = 35;
    }

    // While the player is not in animation 2 or 8, the building animates and
    // starts animation 2 once that entity is below it by less than threshold percent of the screen height.
    @Override
    public final void update(float dt) {
        if (MenuView2.player.animator.currentAnim != 2 && MenuView2.player.animator.currentAnim
                != 8) {
            // Scrolls down by dt every tick, whatever the player is doing.
            y += dt;

            // With threshold 35 on a 320-high screen, animation 2 starts when the player
            // is between 0 and 112 pixels below.
            if ((MenuView2.player.y - y)
                    < (threshold * GameManager.screenHeight) / 100
                    && (MenuView2.player.y - y) > 0.0F && !fired
                    && animator.currentAnim != 2) {
                // Plays animation 2 once; its end sends event 2 through onEvent.
                animator.setAnim(2, false, 1);
            }
            animator.update();
            this.bounds.fitTo(this, insetX, insetY);
        } else {
            y += dt;
        }
    }

    @Override
    public final void paint(Graphics g) {
        GameImage.draw(g, animator.frames[animator.currentAnim][animator.currentFrame],
                ((int) (x - animator.getFrameWidth() / 2)),
                ((int) (y - animator.getFrameHeight() / 2)));
    }

    @Override
    public final boolean collidesWith(Entity other) {
        return false;
    }

    // Event 1 marks the building as destroyed; event 2 launches its particle once.
    @Override
    public final void onEvent(int eventId) {
        // Event 1 arrives when animation 1 ends, if it was set to a finite loop count.
        if (eventId == 1) {
            removed = true;
        } else if (eventId == 2 && !fired) {
            fired = true;
            // Types 13 and 24 launch from the bottom-right corner, the others from the
            // bottom-left.
            if (particle.owner.type != 13
                    && particle.owner.type != 24) {
                particle.x = particle.owner.bounds.left;
                particle.y = particle.owner.bounds.bottom;
            } else {
                particle.x = particle.owner.bounds.right;
                particle.y = particle.owner.bounds.bottom;
            }
            // Speed is negative and 140% of the grid size; with a grid size of 20 it is -28.
            particle.velY = (-(MessageIds.gridSize + ((40 * MessageIds.gridSize)
                    / 100)));
            particle.acceleration = new Point2i(5, 1);

            EffectsManager.entities.addElement(particle);
            // Returns to the idle animation looping forever.
            animator.setAnim(0, false, -1);
        }
    }
}
