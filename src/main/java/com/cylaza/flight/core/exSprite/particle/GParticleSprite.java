/*
 * A Group wrapping one ParticleEffect copy owned by a GParticleSystem pool. The system calls start
 * when it hands the sprite out. act advances actions and the effect, and may return the sprite to
 * the pool when done; draw renders the effect in the actor's or the parent's coordinates. The
 * freed flag ties the sprite to the pool, so free runs once per handout.
 */
package com.cylaza.flight.core.exSprite.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/**
 * One pooled particle effect as an actor. With transform on, the effect is drawn at the actor's
 * origin under its position, scale and rotation; with transform off, at its position only.
 */
public class GParticleSprite extends Group {

	private final GParticleSystem owner;
	private final ParticleEffect effect;
	private boolean freed;

	public GParticleSprite(GParticleSystem owner, ParticleEffect effect) {
		this.owner = owner;
		this.effect = effect;
	}

	/**
	 * Makes a pooled sprite like new: the template's emitter settings, looping if asked, started
	 * again at (x, y).
	 */
	void start(ParticleEffect template, boolean loop, float x, float y) {
		freed = false;
		setVisible(true);
		setColor(Color.WHITE);
		setScale(1);
		setRotation(0);
		setTransform(true);
		Array<ParticleEmitter> from = template.getEmitters();
		Array<ParticleEmitter> to = effect.getEmitters();
		// Settings are copied emitter by emitter by index, which relies on the effect being built
		// from the template so both have the same emitters in the same order.
		for (int i = 0; i < to.size; i++) {
			to.get(i).setAttached(from.get(i).isAttached());
			to.get(i).setAdditive(from.get(i).isAdditive());
			// A loop request makes every emitter continuous; without one, each emitter keeps the
			// template's own setting.
			to.get(i).setContinuous(loop || from.get(i).isContinuous());
		}
		// The effect restarts at the local origin; draw sets the real place each frame.
		effect.setPosition(0, 0);
		effect.reset();
		setPosition(x, y);
	}

	/**
	 * Takes the sprite off its parent and gives it back to its pool; a second call does nothing.
	 */
	public void free() {
		if (freed) {
			return;
		}
		freed = true;
		remove();
		// Actions are cleared so none keeps running on a pooled sprite.
		clearActions();
		owner.free(this);
	}

	public void dispose() {
		effect.dispose();
	}

	public void setLoop(boolean loop) {
		for (ParticleEmitter emitter : effect.getEmitters()) {
			emitter.setContinuous(loop);
		}
	}

	public void setAdditive(boolean additive) {
		for (ParticleEmitter emitter : effect.getEmitters()) {
			emitter.setAdditive(additive);
		}
	}

	public void setAttached(boolean attached) {
		for (ParticleEmitter emitter : effect.getEmitters()) {
			emitter.setAttached(attached);
		}
	}

	public void setEmittersPosition(float x, float y) {
		effect.setPosition(x, y);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		effect.update(delta);
		// In libGDX a continuous emitter does not report completion, so looping sprites stay until
		// they are freed by hand.
		if (owner.isAutoFree() && effect.isComplete()) {
			free();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (isTransform()) {
			// computeTransform folds in position, origin, scale and rotation, so the effect itself
			// sits at local (0, 0).
			applyTransform(batch, computeTransform());
			effect.setPosition(0, 0);
			effect.draw(batch);
			resetTransform(batch);
		} else {
			effect.setPosition(getX(), getY());
			effect.draw(batch);
		}
	}
}
