/*
 * Turns a text command, given as a method name plus a comma-separated parameter string, into a
 * libGDX scene2d Action. parseAction splits the parameters into the static curOrder array, and the
 * typed getters read from it by position, so they only hold meaning during one parseAction call
 * and share that state across calls. Movement, size, scale, rotation, color and alpha commands go
 * to libGDX Actions factories or to the arc and origin actions, with the easing picked by index
 * from the interpolations table. Game commands are wrapped in GSimpleAction callbacks that cast
 * the target actor to Flyer, or to Boss for bossAI, and call into it when the action runs.
 */
package com.cylaza.flight.core.action;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylaza.flight.core.action.exAction.GArcMoveByAction;
import com.cylaza.flight.core.action.exAction.GArcMoveToAction;
import com.cylaza.flight.core.action.exAction.GOriginAction;
import com.cylaza.flight.core.action.exAction.GRemoveFlyerAction;
import com.cylaza.flight.core.action.exAction.GSimpleAction;
import com.cylaza.flight.core.action.exAction.GSimpleAction.ActInterface;
import com.cylaza.flight.core.util.GAssetsManager;
import com.cylaza.flight.core.util.GLogger;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.core.util.GTools;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.bullet.PEffectGroup;
import com.cylaza.flight.gameLogic.flyer.plane.Boss;
import com.cylaza.flight.gameLogic.flyer.plane.UserPlane;
import com.cylaza.flight.gameLogic.game.GMath;
import com.cylaza.flight.gameLogic.scene.GMenu;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

/**
 * 将动作指令解析为 Action
 *
 */
public class GActionList {
    /**
     * Parameters of the command being parsed; parseAction sets this before any getter reads it.
     */
    private static String[] curOrder;

    private static Action changeHit(int id, int[] hit) {
        return GSimpleAction.simpleAction(new ActInterface() {
            @Override
            public boolean act(float delta, Actor actor) {
                return true;
            }
        });
    }

    /**
     * Shifts the shooter with the given id by the offset each time the callback runs; the callback
     * returns true.
     */
    private static Action moveShooter(int id, int offsetX, int offsetY) {
        return GSimpleAction.simpleAction(new ActInterface() {
            @Override
            public boolean act(float delta, Actor actor) {
                Flyer plane = (Flyer) actor;
                plane.getShooter(id).translate(offsetX, offsetY);
                return true;
            }
        });
    }

    /**
     * Places a particle in the scene's foreground effect group at the plane's position plus the
     * offset.
     */
    private static Action addEffect(final String effect, final int offsetX, final int offsetY, final boolean isAdd) {
        return GSimpleAction.simpleAction(new ActInterface() {
            @Override
            public boolean act(float delta, Actor actor) {
                Flyer plane = (Flyer) actor;
                // The position is read when the action runs, not when the command is parsed, so
                // the effect follows where the plane is at that moment.
                float x = plane.getX() + offsetX;
                float y = plane.getY() + offsetY;
                PEffectGroup effectFG = GScene.getPEffectFG();
                GScene.addParticle(effect, effectFG, x, y, isAdd);
                return true;
            }
        });
    }

    /**
     * The offsets array is passed to setFireEffect as given.
     */
    private static Action addFireEffect(final String effect, int blend, final int... offsets) {

        return GSimpleAction.simpleAction(new ActInterface() {
            @Override
            public boolean act(float delta, Actor actor) {
                Flyer plane = (Flyer) actor;
                plane.setFireEffect(effect, offsets);

                return true;
            }
        });

    }

    /**
     * Stops only the listed shooter ids; stopAll below stops them all.
     */
    private static Action stop(int... id) {
        return GSimpleAction.simpleAction(new ActInterface() {
            @Override
            public boolean act(float delta, Actor actor) {
                Flyer plane = (Flyer) actor;
                plane.stopShoot(id);
                return true;
            }
        });

    }

    /**
     * Attaches a particle that stays with the plane, or removes it.
     */
    private static Action addFollowEffect(final String effect, final int offsetX, final int offsetY) {

        return GSimpleAction.simpleAction(new ActInterface() {
            @Override
            public boolean act(float delta, Actor actor) {
                Flyer plane = (Flyer) actor;
                // The literal name "Null" removes the current follow particle instead of loading
                // one.
                if (effect.equals("Null")) {
                    plane.removeParticle();

                } else {
                    plane.initParticle(effect);
                    plane.setParticlePosition(offsetX, offsetY);
                }
                return true;
            }
        });

    }

    private static Action stopAll() {
        return GSimpleAction.simpleAction(new ActInterface() {

            @Override
            public boolean act(float delta, Actor actor) {
                Flyer plane = (Flyer) actor;
                plane.stopShoot();
                return true;
            }
        });
    }

    /**
     * Ends a command sequence; for planes it removes the flyer before logging.
     */
    public static Action finish(final boolean isPlane) {
        Action runnable = Actions.run(new Runnable() {
            @Override
            public void run() {
                GLogger.d("GActionList", "************action finish*************");
            }
        });
        // In the sequence the removal runs before the log runnable; for non-planes only the log
        // runs.
        return isPlane ? Actions.sequence(GRemoveFlyerAction.removeFlyer(), runnable) : runnable;

    }


    /**
     * Starts the listed shooter ids on the target Flyer.
     */
    public static Action shoot(final int... id) {

        return GSimpleAction.simpleAction(new ActInterface() {
            @Override
            public boolean act(float delta, Actor actor) {
                Flyer plane = (Flyer) actor;
                plane.startShoot(id);
                return true;
            }
        });

    }

    private static Action shootAll() {
        return GSimpleAction.simpleAction(new ActInterface() {
            @Override
            public boolean act(float delta, Actor actor) {
                Flyer plane = (Flyer) actor;
                plane.startShoot();
                return true;
            }
        });
    }

    /**
     * Unlike the other callbacks, this one returns whatever Flyer.checkHp(probability) gives back
     * rather than a fixed true.
     */
    private static Action checkHp(final int probability) {
        return GSimpleAction.simpleAction(new ActInterface() {
            @Override
            public boolean act(float delta, Actor actor) {
                Flyer plane = (Flyer) actor;
                return plane.checkHp(probability);
            }
        });
    }

    /**
     * The play mode is passed as a byte, and parseAction narrows the parsed int to a byte.
     */
    public static Action changeAnimation(final String animaName, final byte playMode) {
        return GSimpleAction.simpleAction(new ActInterface() {

            @Override
            public boolean act(float delta, Actor actor) {
                Flyer plane = (Flyer) actor;
                plane.changeAnimation(animaName, playMode);
                return true;
            }
        });
    }

    private static Action nextAnimation(final String animaName) {
        return GSimpleAction.simpleAction(new ActInterface() {

            @Override
            public boolean act(float delta, Actor actor) {
                Flyer plane = (Flyer) actor;
                plane.setNextAnimation(animaName);
                return true;
            }
        });

    }


    private static Action soundAction(final String soundName) {

        return Actions.run(new Runnable() {

            @Override
            public void run() {
                GSound.playSound(soundName);

            }
        });

    }


    private static Action teach(final int type) {
        return GSimpleAction.simpleAction(new ActInterface() {
            @Override
            public boolean act(float delta, Actor actor) {
                GMenu.drawTeach(type);
                return true;
            }
        });

    }

    /**
     * Reads a parameter by position; an index past the parameter count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String getString(int i) {
        return curOrder[i];
    }

    /**
     * Integer.parseInt throws NumberFormatException on text that is not a whole number, such as
     * "1.5".
     */
    private static int getInt(int i) {
        return Integer.parseInt(curOrder[i]);
    }

    private static float getFloat(int i) {
        return Float.parseFloat(curOrder[i]);
    }

    /**
     * The numeric forms are inverted: "0" gives true and "1" gives false.
     */
    private static boolean getBool(int i) {
        if (curOrder[i].equals("0")) {
            return true;
        } else if (curOrder[i].equals("1")) {
            return false;
        } else {
            // Any other text goes to Boolean.parseBoolean, so only "true" in any letter case gives
            // true, and "yes" gives false.
            return Boolean.parseBoolean(curOrder[i]);
        }
    }

    private static Interpolation getInterpolation(int i) {
        // Example: "3" selects Interpolation.pow2, the fourth table entry.
        int index = Integer.parseInt(curOrder[i]);
        // Negative indices give null, and index 0 also gives null because entry 0 is null. libGDX
        // temporal actions treat a null interpolation as linear. Indices past the end throw.
        if (index < 0) {
            return null;
        } else {
            return interpolations[index];
        }
    }

    /**
     * Negative values give white, and every other value, 0 included, gives red.
     */
    private static Color getColor(int i) {
        int color = Integer.parseInt(curOrder[i]);
        if (color < 0) {
            return Color.WHITE;
        } else {
            return Color.RED;
        }
    }


    /**
     * 0 maps to enabled, 1 to disabled and 2 to childrenOnly; negatives fall back to disabled, and
     * 3 or more throws.
     */
    private static Touchable getTouchable(int i) {
        Touchable[] touchables = {Touchable.enabled, Touchable.disabled, Touchable.childrenOnly};
        int index = Integer.parseInt(curOrder[i]);
        if (index < 0) {
            return Touchable.disabled;
        } else {
            return touchables[index];
        }
    }

    /**
     * The cast means this action only works on Boss actors; any other actor throws
     * ClassCastException when it runs.
     */
    private static Action bossAI(final String name) {
        return GSimpleAction.simpleAction(new ActInterface() {

            @Override
            public boolean act(float delta, Actor actor) {
                Boss boss = (Boss) actor;
                boss.changeAI(name);
                return true;
            }
        });
    }

    /**
     * Acts on the scene's user plane, not on the actor that runs it; true enables shooting and
     * starts it, and false only disables it.
     */
    private static Action userBullet(final boolean isAdd) {
        return Actions.run(new Runnable() {

            @Override
            public void run() {
                UserPlane plane = GScene.getUserPlane();
                if (isAdd) {
                    plane.setCanShoot(true);
                    plane.startShoot();
                } else {

                    plane.setCanShoot(false);
                }
            }
        });
    }

    /**
     * The music is looked up when the command is parsed, so a missing asset yields a runnable that
     * does nothing.
     */
    private static Action musicAction(final String music, final boolean isLoop, final boolean isPause) {
        final Music m = GAssetsManager.getMusic(music);
        return Actions.run(new Runnable() {

            @Override
            public void run() {
                if (m != null) {
                    m.setLooping(isLoop);
                    // Pauses only when isPause is set and the music is playing; with isPause set
                    // on stopped music, the else branch starts it.
                    if (isPause && m.isPlaying()) {
                        m.pause();
                    } else {

                        m.play();
                    }
                }
            }
        });
    }

    /**
     * Takes a name/parameter pair, list[0] and list[1], and returns the matching Action. Example:
     * "moveTo" with "100,200,1.5,3" becomes Actions.moveTo(100, 200, 1.5f, Interpolation.pow2).
     */
    public static Action parseAction(String[] list) {
        Action action = null;

        String method = list[0];
        String[] param = GTools.splitString(list[1], ",");
        // The getters read curOrder, so it has to be set before the first branch runs.
        curOrder = param;

        if (method.equals("sizeTo")) {
            action = Actions.sizeTo(getFloat(0), getFloat(1), getFloat(2), getInterpolation(3));

        } else if (method.equals("sizeBy")) {
            action = Actions.sizeBy(getFloat(0), getFloat(1), getFloat(2), getInterpolation(3));

        } else if (method.equals("moveTo")) {
            action = Actions.moveTo(getFloat(0), getFloat(1), getFloat(2), getInterpolation(3));

        } else if (method.equals("moveBy")) {
            action = Actions.moveBy(getFloat(0), getFloat(1), getFloat(2), getInterpolation(3));

        } else if (method.equals("arcMoveTo")) {
            action = GArcMoveToAction.arcMoveTo(getFloat(0), getFloat(1), getFloat(2), getFloat(3), getFloat(4), getInterpolation(5));

        } else if (method.equals("arcMoveBy")) {
            // Unlike arcMoveTo, the fifth parameter here is read as an int.
            action = GArcMoveByAction.arcMoveBy(getFloat(0), getFloat(1), getFloat(2), getFloat(3), getInt(4), getInterpolation(5));

        } else if (method.equals("scaleTo")) {
            action = Actions.scaleTo(getFloat(0), getFloat(1), getFloat(2), getInterpolation(3));

        } else if (method.equals("scaleBy")) {
            action = Actions.scaleBy(getFloat(0), getFloat(1), getFloat(2), getInterpolation(3));

        } else if (method.equals("rotateTo")) {
            action = Actions.rotateTo(getFloat(0), getFloat(1), getInterpolation(2));

        } else if (method.equals("rotateBy")) {
            action = Actions.rotateBy(getFloat(0), getFloat(1), getInterpolation(2));

        } else if (method.equals("color")) {
            action = Actions.color(getColor(0), getFloat(1), getInterpolation(2));

        } else if (method.equals("alpha")) {
            action = Actions.alpha(getFloat(0), getFloat(1), getInterpolation(2));

        } else if (method.equals("delay")) {
            action = Actions.delay(getFloat(0));

        } else if (method.equals("touchable")) {
            action = Actions.touchable(getTouchable(0));

        } else if (method.equals("visible")) {
            action = Actions.visible(getBool(0));

        } else if (method.equals("originTo")) {
            action = GOriginAction.originAtPoint(getFloat(0), getFloat(1));

        } else if (method.equals("originToAnchor")) {
            action = GOriginAction.originAtAnchor(getInt(0));

        } else if (method.equals("shoot")) {
            getInt(0);
            // Shooter ids start at parameter 1. Example: "0,2,3" starts shooters 2 and 3.
            int[] ids = GMath.toIntArray(param, 1);
            action = shoot(ids);

        } else if (method.equals("shootAll")) {
            int[] ids = GMath.toIntArray(param);
            action = shootAll();

        } else if (method.equals("stop")) {
            getInt(0);
            int[] ids = GMath.toIntArray(param, 1);
            action = stop(ids);

        } else if (method.equals("stopAll")) {
            int[] ids = GMath.toIntArray(param);
            action = stopAll();
        } else if (method.equals("checkHp")) {
            action = checkHp(getInt(0));

        } else if (method.equals("changeAnimation")) {
            getInt(0);
            // The animation name is parameter 1 and the play mode is parameter 2, cast to byte.
            action = changeAnimation(getString(1), (byte) getInt(2));

        } else if (method.equals("nextAnimation")) {
            getInt(0);
            action = nextAnimation(getString(1));

        } else if (method.equals("bossAI")) {
            action = bossAI(getString(0));
        } else if (method.equals("changeHit")) {

            int[] ids = GMath.toIntArray(param, 1);
            action = changeHit(getInt(0), ids);


        } else if (method.equals("addEffect")) {
            action = addEffect(getString(0), getInt(1), getInt(2), getBool(3));

        } else if (method.equals("addFollowEffect")) {
            action = addFollowEffect(getString(0), getInt(1), getInt(2));

        } else if (method.equals("fireEffect")) {
            // Layout: effect name at 0, blend at 1, then offsets from 2 onward.
            int[] ids = GMath.toIntArray(param, 2);
            action = addFireEffect(getString(0), getInt(1), ids);

        } else if (method.equals("userBullet")) {
            action = userBullet(getBool(0));

        } else if (method.equals("moveShooter")) {
            getInt(0);
            // Layout: shooter id at 1, x offset at 2, y offset at 3.
            action = moveShooter(getInt(1), getInt(2), getInt(3));
        } else if (method.equals("finish")) {
            // Read with getBool, so "0" means remove the flyer and "1" means only log.
            action = finish(getBool(0));

        } else if (method.equals("sound")) {
            action = soundAction(getString(0));

        } else if (method.equals("music")) {
            action = musicAction(getString(0), getBool(1), getBool(2));

        } else if (method.equals("teach")) {
            action = teach(getInt(0));

        }
        // Null when the name matches no branch; the caller receives that null.
        return action;
    }

    /**
     * Easing table indexed by the number in commands, 36 entries from 0 to 35. Entries are
     * referenced by position, so inserting one shifts the meaning of every later index.
     */
    public static Interpolation[] interpolations = {
            null,
            Interpolation.linear,
            Interpolation.fade,

            Interpolation.pow2,
            Interpolation.pow2In,
            Interpolation.pow2Out,

            Interpolation.pow3,
            Interpolation.pow3In,
            Interpolation.pow3Out,

            Interpolation.pow4,
            Interpolation.pow4In,
            Interpolation.pow4Out,

            Interpolation.pow5,
            Interpolation.pow5In,
            Interpolation.pow5Out,


            Interpolation.sine,
            Interpolation.sineIn,
            Interpolation.sineOut,

            Interpolation.exp10,
            Interpolation.exp10In,
            Interpolation.exp10Out,

            Interpolation.exp5,
            Interpolation.exp5In,
            Interpolation.exp5Out,

            Interpolation.circle,
            Interpolation.circleIn,
            Interpolation.circleOut,

            Interpolation.elastic,
            Interpolation.elasticIn,
            Interpolation.elasticOut,

            Interpolation.swing,
            Interpolation.swingIn,
            Interpolation.swingOut,

            Interpolation.bounce,
            Interpolation.bounceIn,
            Interpolation.bounceOut
    };

}
