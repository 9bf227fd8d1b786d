/*
 * Controls the runner that jumps between the left and right walls while the level scrolls. Each
 * update first checks invincibility and streak timers, then settles or crashes the player
 * vertically, advances the animation, and moves the player across until it lands on the opposite
 * wall. A collision either destroys an entity for points, feeds the three hit counters that start
 * a timed dash, slide or boost streak, or causes a crash. The class writes shared game state
 * directly, chiefly MenuView2.scrollSpeed and score and GameManager.playerCrashing. onEvent, keyed
 * on the current animation, drives the wall flips during streaks and the change from crashing to
 * falling off screen.
 */
package app.core;

import app.core.com.renderedideas.game.GameImage;
import app.core.com.renderedideas.game.MapCell;
import javax.microedition.lcdui.Graphics;

public final class Player extends Entity {

    /**
     * boostHits starts at 1 here, but resetPosition, which the constructor calls, sets it back to
     * 0.
     */
    int slideHits = 0, dashHits = 0, boostHits = 1;
    /**
     * Holds mirrored copies of every animation in the same index order as animator. paint reads
     * its frames with animator's currentAnim and currentFrame, so both frame arrays must line up.
     */
    Animator flippedAnimation;

    /**
     * The three streak states last 5000 ms from stateStartTime, after which recover returns to
     * GROUNDED_STATE.
     */
    final static int GROUNDED_STATE = 300, DASHING_STATE = 301, BOOSTING_STATE = 303, SLIDING_STATE = 302;
    private int points, baseSpeed, boostSpeed, slideSpeed, dashSpeed, currentSpeed, state;
    private boolean isGrounded, isFlipped, isInvincible, isBlinkHidden;
    /**
     * These are static, so every Player shares them. paint hides the shield while any of the three
     * streak flags is set.
     */
    static boolean hasPowerup, isBoosting, isSliding, isDashing;
    /**
     * All times are milliseconds from System.currentTimeMillis. With these defaults the sprite is
     * hidden from 50 to 100 ms after blinkStart, shown again and the cycle restarts, across 2500
     * ms of invincibility.
     */
    private double invincibleStart, invincibleDuration = 2500, stateStartTime, blinkStart, blinkOnDelay = 50, blinkOffDelay = blinkOnDelay * 2;
    /**
     * Only the sign of direction is read. flip negates it, which reverses the vertical drift while
     * airborne.
     */
    private int direction = MessageIds.gridSize, boostScrollSpeed, slideScrollSpeed, dashScrollSpeed, groundedBoostScrollSpeed;
    /**
     * lowerLimit is 60% of the screen height and upperLimit 70%, so lowerLimit lies higher on
     * screen. A grounded player is nudged into the band between them, e.g. 192 to 224 on a
     * 320-pixel-high screen.
     */
    private float upperLimit, lowerLimit;

    Player() {
        type = 401;
        animator = new Animator(this);
        flippedAnimation = new Animator(this);

        animator.addFrames(MapCell.loadFrames("/images/player/run"), 390);
        animator.addFrames(MapCell.loadFrames("/images/player/jump"), 100);
        animator.addFrames(MapCell.loadFrames("/images/player/die"), 1000);
        animator.addFrames(GameImage.split(new GameImage("/images/player/iceManRunRight.png"), 0, 0, 2, 1), 80);
        animator.addFrames(GameImage.split(new GameImage("/images/player/iceManjumpRight.png"), 0, 0, 1, 1), 100);
        animator.addFrames(GameImage.split(new GameImage("/images/player/flyingMan.png"), 0, 0, 3, 1), 100);
        animator.addFrames(MapCell.loadFrames("/images/player/robot_run"), 390);
        animator.addFrames(GameImage.split(new GameImage("/images/player/robotJumpRight.png"), 0, 0, 1, 1), 0);
        animator.addFrames(MapCell.loadFrames("/images/player/dieEnd"), 100);
        // Shifting by 3 multiplies the fourth frame duration of animation 8 by eight, so a
        // duration of 100 becomes 800. Animation 8 must have at least four frames.
        animator.frameDurations[8][3] <<= 3;
        MapCell[][] frames = animator.frames;

        // the flipped set gets each animation's total duration
        for (int i = 0; i < animator.frames.length; i++) {
            MapCell[] flipped = MapCell.flipFrames(frames[i]);
            int totalDuration = 0;
            for (int j = 0; j < animator.frames[i].length; j++) {
                totalDuration += animator.frameDurations[i][j];
            }
            flippedAnimation.addFrames(flipped, totalDuration);
        }

        // resetPosition needs the frames loaded above for getFrameWidth. bounds is still null
        // here, so its fitTo step is skipped, and bounds is built at the end.
        resetPosition();

        // Boosts are taken from the scroll speed at construction time; for example scrollSpeed 10
        // gives slideScrollSpeed 20, boostScrollSpeed 22, dashScrollSpeed 17 and
        // groundedBoostScrollSpeed 17.
        slideScrollSpeed = (int) MenuView2.scrollSpeed << 1;
        boostScrollSpeed = (int) (MenuView2.scrollSpeed * 2f + (MenuView2.scrollSpeed * 20) / 100f);
        dashScrollSpeed = (int) (MenuView2.scrollSpeed * 1f + (MenuView2.scrollSpeed * 70) / 100f);
        groundedBoostScrollSpeed = boostScrollSpeed * 80 / 100;
        // baseSpeed equals doubleGridSize, and slideSpeed and dashSpeed are 70% of it;
        // doubleGridSize 32 gives 32, 22 and 22.
        baseSpeed = 100 * MessageIds.doubleGridSize / 100;     //  normal speed
        currentSpeed = baseSpeed;
        // boostSpeed is 40% of boostScrollSpeed, not of the grid size, so boostScrollSpeed 22
        // gives 8.
        boostSpeed = 40 * boostScrollSpeed / 100;         // 40 %
        slideSpeed = 70 * MessageIds.doubleGridSize / 100;      // slow speed 70 %
        dashSpeed = 70 * MessageIds.doubleGridSize / 100;

        // The insets shrink the collision box inside the sprite; recover and the dash streak
        // restore these same values.
        insetX = 20;
        insetY = 40;
        bounds = new Bounds(this, insetX, insetY);
    }

    /**
     * Puts the player, grounded, on the left wall. The first position (70% height, unflipped) is
     * used only by the bounds fit. The final one is 60% height with isFlipped true, which the
     * grounded branch of update keeps at the left wall. It also clears all three hit counters and
     * restarts animation 0.
     */
    private void resetPosition() {
        x = TileMap.tileHeight + animator.getFrameWidth() / 2;
        y = GameManager.screenHeight * 70 / 100;

        upperLimit = GameManager.screenHeight * 70 / 100;
        lowerLimit = GameManager.screenHeight * 60 / 100;

        isGrounded = true;
        animator.setAnim(0, true, -1);

        state = GROUNDED_STATE;

        boostHits = 0;
        slideHits = 0;
        dashHits = 0;

        if (bounds != null) {
            bounds.fitTo(this, insetX, insetY);
        }

        //flip
        x = TileMap.tileHeight + animator.getFrameWidth() / 2;
        y = GameManager.screenHeight * 60 / 100;
        isFlipped = true;

    }

    /**
     * Order matters: timers and vertical settling run before animator.update, and bounds is
     * refitted before the wall checks that read its width. Animations 2 and 8 mark a crash in
     * progress; during a crash the streak timers stop and crashDown takes over.
     */
    public void update(float deltaTime) {
        double now;
        // Invincibility ends 2500 ms after invincibleStart; handleHit and recover restart it.
        if (isInvincible && (now = System.currentTimeMillis()) - invincibleStart > invincibleDuration) {
            isInvincible = false;
        }

        //state update
        if (animator.currentAnim != 2 && animator.currentAnim != 8) {
            switch (state) {
                case DASHING_STATE:
                    now = System.currentTimeMillis();
                    if ((now - stateStartTime) > 5000) {
                        recover();
                    }
                    break;
                case SLIDING_STATE:
                    now = System.currentTimeMillis();
                    long elapsed = (long) (now - stateStartTime);

                    // The slide climbs 2 pixels per update for the first 2500 ms and stops near
                    // 20% of the screen height. It then sinks 2 pixels per update to about 80%; on
                    // a 320-pixel screen that is roughly y 64 to y 256.
                    if (2500 > elapsed && y > GameManager.screenHeight * 20 / 100) {
                        y -= 2;
                    } else {

                        if (y < GameManager.screenHeight * 80 / 100) {
                            y += 2;
                        }
                    }
                    if (elapsed > 5000) {
                        recover();
                    }
                    break;
                case BOOSTING_STATE:
                    // Scroll speed is boostScrollSpeed while airborne and groundedBoostScrollSpeed
                    // (80% of boostScrollSpeed) while grounded.
                    if (!isGrounded) {
                        MenuView2.scrollSpeed = boostScrollSpeed;
                    } else {
                        MenuView2.scrollSpeed = groundedBoostScrollSpeed;
                    }

                    now = System.currentTimeMillis();
                    if ((now - stateStartTime) > 5000) {
                        recover();
                    }
                    break;
            }
        }

        if (!(animator.currentAnim == 8 ||
                animator.currentAnim == 2)) {

            // While grounded, y moves half a grid cell per update toward the 60% to 70% band;
            // gridSize 16 gives 8-pixel steps.
            if (state == GROUNDED_STATE) {
                if (y < lowerLimit) {
                    y += MessageIds.gridSize / 2;
                }
                if (y > upperLimit) {
                    y -= MessageIds.gridSize / 2;
                }
            }
        } else {
            crashDown();
        }

        animator.update();

        bounds.fitTo(this, insetX, insetY);

        if (!(animator.currentAnim == 8 ||
                animator.currentAnim == 2)) {

            // A grounded player stays pinned to its wall and skips all movement below. Only flip
            // clears isGrounded.
            if (isGrounded) {
                if (isFlipped) {
                    x = TileMap.tileHeight + this.bounds.width() / 2;
                } else {
                    x = (GameManager.screenWidth - TileMap.tileHeight) - this.bounds.width() / 2;
                }
                return;
            }

            // An unflipped player travels right and a flipped one left, by currentSpeed pixels per
            // update.
            if (!isFlipped) {
                int speed = currentSpeed;
                if (state == GROUNDED_STATE) {
                    animator.setAnim(1, false, -1);
                } else if (state == BOOSTING_STATE) {
                    animator.setAnim(4, false, -1);
                }
                x += speed;

                // Reaching the right wall lands the player; landing in the boosting state sets
                // animation 3, whose end calls flip in onEvent.
                if (x + bounds.width() / 2 > (GameManager.screenWidth - TileMap.tileHeight)) {
                    x = (GameManager.screenWidth - TileMap.tileHeight) - bounds.width() / 2;
                    float centerX = x + bounds.width() / 2;
                    if (state == GROUNDED_STATE) {
                        animator.setAnim(0, false, -1);
                    } else if (state == DASHING_STATE) {
                        animator.setAnim(6, false, -1);
                    } else if (state == BOOSTING_STATE) {
                        animator.setAnim(3, false, 10);
                    }

                    x = centerX - bounds.width() / 2;
                    isGrounded = true;
                }
            } else {
                int speed = currentSpeed;
                if (state == GROUNDED_STATE) {
                    animator.setAnim(1, false, -1);
                } else if (state == DASHING_STATE) {
                    animator.setAnim(7, false, -1);
                } else if (state == BOOSTING_STATE) {
                    animator.setAnim(4, false, -1);
                }
                x -= speed;
                // Reaching the left wall lands the player the same way as the right-wall case
                // above.
                if (x - bounds.width() / 2 < TileMap.tileHeight) {
                    x = TileMap.tileHeight + bounds.width() / 2;

                    if (state == GROUNDED_STATE) {
                        animator.setAnim(0, false, -1);
                    } else if (state == DASHING_STATE) {
                        animator.setAnim(6, false, -1);
                    } else if (state == BOOSTING_STATE) {
                        animator.setAnim(3, false, 10);
                    }

                    x = TileMap.tileHeight + bounds.width() / 2;
                    isGrounded = true;
                }
            }

            // While airborne, the vertical drift is 60% of currentSpeed, or 90% when boosting;
            // speed 32 gives 19 or 28 pixels. Its sign depends on which half of the screen the
            // player is in and on direction, so the drift reverses at the horizontal centre.
            if (state != SLIDING_STATE) {
                int toY;
                if (state == BOOSTING_STATE) {
                    toY = (90 * currentSpeed) / 100;
                } else {
                    toY = (60 * currentSpeed) / 100;
                }

                if (x < GameManager.screenWidth / 2) {
                    if (direction < 0) {
                        y -= toY;
                    } else y += toY;
                } else {
                    if (direction < 0) {
                        y += toY;
                    } else y -= toY;
                }
            }
        }
    }


    /**
     * Ends a streak. stopDashSound must run first because it checks for the dashing state, which
     * is replaced below. recover restores base speed and a scroll speed of gridSize, clears the
     * counters and streak flags, and starts 2500 ms of blinking invincibility.
     */
    private void recover() {
        stopDashSound();
        isInvincible = true;

        MenuView2.showHits = false;

        invincibleStart = System.currentTimeMillis();

        blinkStart = invincibleStart;

        MenuView2.scrollSpeed = MessageIds.gridSize;

        currentSpeed = baseSpeed;

        state = Player.GROUNDED_STATE;

        animator.setAnim(0, false, -1);

        insetX = 20;
        insetY = 40;

        boostHits = 0;
        slideHits = 0;
        dashHits = 0;

        isSliding = false;
        isBoosting = false;
        isDashing = false;
    }

    /**
     * Draws the shield first, so it sits behind the sprite, while a powerup is held outside
     * streaks. The sprite is then drawn unless it is in the hidden part of the blink cycle.
     */
    public void paint(Graphics g) {
        if (hasPowerup && !isBoosting && !isDashing && !isSliding) {
            GameImage.draw(g, GameAssets.shieldImage, ((int) x - GameAssets.shieldImage.getWidth() / 2), ((int) y - GameAssets.shieldImage.getHeight() / 2));
        }

        if (isInvincible) {
            double now;
            if ((now = System.currentTimeMillis()) - blinkStart > blinkOnDelay && now - blinkStart < blinkOffDelay
                    && blinkOffDelay - 20 < invincibleDuration) {
                isBlinkHidden = true;
                return;
            }
            if (isBlinkHidden) {
                isBlinkHidden = false;
                blinkStart = now;
            }
        }

        // A flipped player draws the mirrored frame at the same indices, centred on x and y.
        if (isFlipped) {
            GameImage.draw(g, flippedAnimation.frames[animator.currentAnim][animator.currentFrame],
                    (int) x - animator.getFrameWidth() / 2,
                    (int) y - animator.getFrameHeight() / 2);
            return;
        }
        GameImage.draw(g, animator.frames[animator.currentAnim][animator.currentFrame],
                (int) x - animator.getFrameWidth() / 2,
                (int) y - animator.getFrameHeight() / 2);
    }

    /**
     * Always returns false; its effects come through entity flags, sounds, score and state
     * changes. It goes on only in two cases: the player is invincible and touches a type 23
     * entity, or neither side is crashing or already knocked out. Entity animation 1 is what
     * destroyed entities are set to here.
     */
    public boolean collidesWith(Entity entity) {

        if (!((isInvincible && entity.type == 23) ||
                (animator.currentAnim != 2 && animator.currentAnim != 8 &&
                        entity.animator.currentAnim != 1))) {
            return false;
        }

        // During any streak the player destroys what it touches instead of being hurt. Type 23
        // gives 300 points and a powerup; the listed hard types give 200 points; soft and jet
        // types give 100. Type 404 is knocked out without points.
        if (state == BOOSTING_STATE || state == SLIDING_STATE || state == DASHING_STATE) {
            if (entity.type == 23) {
                AudioManager.playEffect(MessageIds.POWERUP_SOUND);
                points = 300;
                spawnScoreText(entity, points);
                hasPowerup = true;
                entity.removed = true;
            } else if (entity.type == 404) {
                entity.animator.setAnim(1, false, 1);
            } else if (entity.animator.currentAnim != 1) {

                if (!(entity.type == 11 || entity.type == 12
                        || entity.type == 13 || entity.type == 14
                        || entity.type == 24 || entity.type == 25
                        || entity.type == 19 || entity.type == 20)) {
                    if (entity.type == 403 || entity.type == 402 ||
                            entity.type == 21 || entity.type == 22 || entity.type == 17
                            || entity.type == 18) {
                        AudioManager.playEffect(MessageIds.SOFT_DESTROY_SOUND);
                        points = 100;
                    } else if (entity.type == 15 || entity.type == 16) {
                        AudioManager.playEffect(MessageIds.JET_DESTROY_SOUND);
                        points = 100;
                    }
                } else {
                    AudioManager.playEffect(MessageIds.HARD_DESTROY_SOUND);
                    points = 200;
                }
                spawnScoreText(entity, points);
                entity.animator.setAnim(1, false, 1);
            }
            return false;
        }

        // Outside streaks, touching these while the player plays animation 1 destroys them and
        // counts toward a streak; otherwise handleHit chooses between crash and shield. Types 15
        // and 16 share slideHits with type 403 and reset the other counters, so three such hits in
        // a row start sliding.
        if (entity.type == 15 ||
                entity.type == 16) {
            if (animator.currentAnim == 1) {
                AudioManager.playEffect(MessageIds.JET_DESTROY_SOUND);
                entity.animator.setAnim(1, false, 1);
                MenuView2.showHits = true;
                slideHits += 1;
                boostHits = 0;
                dashHits = 0;
                points = 100;
                spawnScoreText(entity, points);
            } else {
                handleHit(entity);
            }
            enterStreakMode();
        } else if (entity.type == 21 ||
                entity.type == 22) {
            // Types 21 and 22 are the only entities that add to dashHits.
            if (animator.currentAnim == 1) {
                MenuView2.showHits = true;
                dashHits += 1;
                boostHits = 0;
                slideHits = 0;
                points = 100;
                spawnScoreText(entity, points);
                AudioManager.playEffect(MessageIds.SOFT_DESTROY_SOUND);
                entity.animator.setAnim(1, false, 1);
            } else {
                handleHit(entity);
            }
            enterStreakMode();
        } else if (entity.type == 402 ||
                entity.type == 403) {
            // These give 50 points and are removed even when handleHit deals with them. Type 402
            // adds to boostHits and type 403 to slideHits.
            if (animator.currentAnim == 1) {
                points = 50;
                spawnScoreText(entity, points);
                AudioManager.playEffect(MessageIds.SOFT_DESTROY_SOUND);

                if (entity.type == 402) {
                    boostHits += 1;
                    slideHits = 0;
                    dashHits = 0;
                } else if (entity.type == 403) {
                    slideHits += 1;
                    boostHits = 0;
                    dashHits = 0;
                }

                MenuView2.showHits = true;

            } else {
                handleHit(entity);
            }
            entity.removed = true;
            enterStreakMode();
        } else if (entity.type == 11 ||
                entity.type == 12) {
            handleHit(entity);
        } else if (entity.type == 13 || entity.type == 14 || entity.type == 24 || entity.type == 25) {
            handleHit(entity);
        } else if (entity.type == 17 || entity.type == 18) {
            handleHit(entity);
        } else if (entity.type == 19 || entity.type == 20) {
            handleHit(entity);
        } else if (entity.type == 23) {
            AudioManager.playEffect(MessageIds.POWERUP_SOUND);
            if (!hasPowerup) {
                hasPowerup = true;
            } else {
                points = 300;
                spawnScoreText(entity, points);
            }
            entity.removed = true;
        }
        return false;
    }

    /**
     * Acts on the current animation. Once the crash animation 8 is reached the scroll stops, which
     * lets crashDown drop the player off screen. Animation 3 flips to the other wall. Animation 5
     * flips and restarts itself with 10, keeping a slide bouncing between walls.
     */
    public void onEvent(int id) {
        if (animator.currentAnim == 8) {
            MenuView2.scrollSpeed = 0;
            return;
        }

        if (animator.currentAnim == 3) {

            flip();
        } else if (animator.currentAnim == 5) {
            flip();
            animator.setAnim(5, false, 10);
        }
    }


    /**
     * Works only while grounded, so a second call in mid-air does nothing. It swaps the target
     * wall, leaves the ground and reverses the vertical drift. Boosting and grounded states play
     * their jump sounds; the other states flip silently.
     */
    public void flip() {
        if (isGrounded) {
            if (state == BOOSTING_STATE) {
                AudioManager.playEffect(MessageIds.BOOST_JUMP_SOUND);
            } else if (state == GROUNDED_STATE)
                AudioManager.playEffect(MessageIds.JUMP_SOUND);

            isFlipped = !isFlipped;
            isGrounded = false;
            direction = -direction;
        }
    }

    /**
     * Besides what resetPosition clears, this drops the powerup and streak flags, restores
     * direction's starting sign and returns to base speed.
     */
    public void reset() {
        boostHits = 0;
        hasPowerup = false;
        isDashing = false;
        isBoosting = false;
        isSliding = false;
        direction = MessageIds.gridSize;
        state = GROUNDED_STATE;
        resetPosition();
        isGrounded = true;
        slideHits = 0;
        dashHits = 0;
        hasPowerup = false;

        currentSpeed = baseSpeed;
    }

    /**
     * Runs on each update while animation 2 or 8 is set. In the first phase the player moves
     * toward the horizontal centre by 70% of currentSpeed and up by 50% per update while the
     * scroll runs backwards; speed 32 gives 22 across and 16 up. At the centre it drops slightly
     * and animation 8 starts. The second phase waits for onEvent to zero the scroll, then the
     * player falls until it is five body heights below the screen and gameOver is called.
     */
    private void crashDown() {

        GameManager.playerCrashing = true;

        if (animator.currentAnim == 8 && MenuView2.scrollSpeed == 0f) {

            y += (70 * currentSpeed) / 100;
            if (bounds.bottom > GameManager.screenHeight + (bounds.height() * 5)) {
                MenuView2.instance.gameOver();

                if (!AudioManager.muted) {
                    AudioManager.stopSound(MessageIds.DIE_SOUND);
                    AudioManager.playSound(MessageIds.SOFT_DESTROY_SOUND, 100, "/audio/destroy_soft_objects.wav", 1);
                    System.out.println("adding destroy soft sound ");
                }
            }
            return;
        } else if (animator.currentAnim == 8 && MenuView2.scrollSpeed != 0f) {
            return;
        }

        // A crash that starts in the right half moves left; one in the left half moves right,
        // mirrored below.
        if (x > GameManager.screenWidth / 2) {
            animator.setAnim(2, false, 1);
            x -= (70 * currentSpeed) / 100;
            y -= (50 * currentSpeed) / 100;
            if (x <= GameManager.screenWidth / 2) {
                x = GameManager.screenWidth / 2;
                y += (80 * currentSpeed) / 100;
                animator.setAnim(8, true, 1);
            } else {
                MenuView2.scrollSpeed = -Math.abs(MessageIds.scaledGridSize);
            }
            return;
        }

        animator.setAnim(2, false, 1);
        x += (70 * currentSpeed) / 100;
        y -= (50 * currentSpeed) / 100;

        if (x >= GameManager.screenWidth / 2) {
            x = GameManager.screenWidth / 2;
            y += (50 * currentSpeed) / 100;
            animator.setAnim(8, false, 1);
        } else {
            MenuView2.scrollSpeed = -Math.abs(MessageIds.scaledGridSize);
        }
    }

    private void handleHit(Entity entity) {
        // Without a powerup or invincibility the hit starts the crash. Otherwise the powerup
        // absorbs it: the entity is knocked out for 200 points and the invincible, blinking time
        // starts again.
        if (!hasPowerup && entity.animator.currentAnim != 1 && !isInvincible) {

            crashDown();

            if (!AudioManager.muted) {
                AudioManager.stopSound(MessageIds.SOFT_DESTROY_SOUND);
                AudioManager.playSound(MessageIds.DIE_SOUND, 100, "/audio/die.wav", 1);
            }

            AudioManager.playEffect(MessageIds.DIE_SOUND);
        } else if ((hasPowerup || isInvincible) && entity.animator.currentAnim != 1) {


            // The listed types play the soft destroy sound and any other type the hard one.
            if (entity.type == 402 || entity.type == 403
                    || entity.type == 15 || entity.type == 16
                    || entity.type == 21 || entity.type == 22
                    || entity.type == 17 || entity.type == 18) {
                AudioManager.playEffect(MessageIds.SOFT_DESTROY_SOUND);
            } else {
                AudioManager.playEffect(MessageIds.HARD_DESTROY_SOUND);
            }
            entity.animator.setAnim(1, false, 1);

            points = 200;
            spawnScoreText(entity, points);

            // The shield is spent on the first absorbed hit. The invincible window restarts even
            // if it was already running, so each later hit within 2500 ms is absorbed too.
            hasPowerup = false;

            if (!isInvincible) {
                isInvincible = true;
            }

            invincibleStart = System.currentTimeMillis();
            blinkStart = invincibleStart;
        }
    }

    private void enterStreakMode() {
        // dashHits is checked first, so if two counters reach 3 at once, the dashing state wins.
        // Each counter is cleared only by the other kinds of hit, or by recover and reset.
        if (dashHits == 3) {
            AudioManager.playEffect(MessageIds.DASH_SOUND);
            MenuView2.scrollSpeed = dashScrollSpeed;
            currentSpeed = dashSpeed;
            state = DASHING_STATE;
            animator.setAnim(7, false, 1);
            isDashing = true;
            hasPowerup = false;
            // Each streak also drops the shield and records stateStartTime, which update uses to
            // end the streak after 5000 ms.
            stateStartTime = System.currentTimeMillis();
            insetX = 20;
            insetY = 40;
        } else if (slideHits == 3) {
            state = SLIDING_STATE;
            animator.setAnim(5, false, 10);
            MenuView2.scrollSpeed = slideScrollSpeed;
            currentSpeed = slideSpeed;
            hasPowerup = false;
            isSliding = true;
            stateStartTime = System.currentTimeMillis();
        } else if (boostHits == 3) {
            MenuView2.scrollSpeed = boostScrollSpeed;
            currentSpeed = boostSpeed;
            state = BOOSTING_STATE;
            animator.setAnim(3, false, -1);
            isBoosting = true;
            hasPowerup = false;
            stateStartTime = System.currentTimeMillis();
        }
    }

    public void stopDashSound() {
        if (state == DASHING_STATE)
            AudioManager.stopSound(MessageIds.DASH_SOUND);
    }

    /**
     * Queues a "+points" text at the entity's position in the shared score-text list, makes it
     * current if none is, and adds the points to the global score; points 200 gives "+200".
     */
    private static void spawnScoreText(Entity entity, int points) {
        ObjectList texts = EffectsManager.scoreTexts;
        Route route = new Route("+" + points, 1, new Point2i((int) entity.x, (int) entity.y), new Point2i(0, 0));
        texts.items.addElement(route);
        if (texts.current == null) {
            texts.current = (Route) texts.items.elementAt(0);
        }
        MenuView2.score += points;
    }
}
