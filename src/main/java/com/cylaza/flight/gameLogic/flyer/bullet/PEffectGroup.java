/*
 * Group that draws its children with additive blending (SRC_ALPHA, ONE), then restores the usual
 * SRC_ALPHA and ONE_MINUS_SRC_ALPHA blend. With transform off, scene2d draws children without
 * pushing a group matrix.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * 粒子效果组，以叠加混合绘制子节点
 */
public class PEffectGroup extends Group {
	public PEffectGroup() {
		setTransform(false);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		// Only the children are drawn, so the group's own actions and background play no part
		// here.
		super.drawChildren(batch, parentAlpha);
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }
}
