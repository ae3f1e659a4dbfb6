/*
 * A speed-driven move that bounces inside a rectangle. After every relative update from
 * GSpeedMoveAction, the heading in degrees is mirrored when the Flyer actor has crossed an edge
 * while still heading outward.
 */
package com.cylaza.flight.core.action.exAction;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;

/**
 * 能够反弹的移动动作
 * 
 * 
 */
public class GReflectMoveAction extends GSpeedMoveAction {
	/**
	 * 反射边界
	 */
	protected float refX, refY, refW, refH;

	public static GReflectMoveAction reflectMove(float speed, float degree, float duration, float refX, float refY,
			float refW, float refH, Interpolation interpolation) {
		GReflectMoveAction reflectMove = Actions
				.action(GReflectMoveAction.class);
		reflectMove.setSpeed(speed);
		reflectMove.setDegree(degree);
		reflectMove.setDuration(duration);
		reflectMove.setInterpolation(interpolation);
		reflectMove.setReflectBounds(refX, refY, refW, refH);
		return reflectMove;
	}

	/**
	 * 反弹检测
	 */
	public void checkReflect() {
		Flyer flyer = (Flyer) actor;
		float x = flyer.getX(), y = flyer.getY();
		// A horizontal bounce gives (540 - degree) mod 360, so 120 becomes 60 and 30 becomes 150.
		// The direction test stops a second flip while the actor is still outside.
		if (x < refX && degree > 90f && degree < 270f) {
			// 1和4象限的情况
			degree = (3 * 180f - degree) % 360f;
		} else if (x + flyer.getWidth() > refX + refW && (degree < 90f || degree > 270f)) {
			// 2和3象限的情况
			degree = (3 * 180f - degree) % 360f;
		}

		// A vertical bounce gives 360 - degree, so 45 becomes 315. The bottom edge is refY and the
		// top edge is refY + refH, with the actor's height counted.
		if (y < refY && degree > 0f && degree < 180f) {
			// 3和4象限
			degree = 360f - degree;
		} else if (y + flyer.getHeight() > refH + refY && degree > 180f && degree < 360f) {
			// 1和2象限
			degree = 360f - degree;
		}
	}

	/**
	 * 设置反弹边界
	 * 
	 * @param refX
	 *            反弹边界左下角X
	 * @param refY
	 *            反弹边界左下角Y
	 * @param refW
	 *            反弹边界宽度
	 * @param refH
	 *            反弹边界高度
	 */
	public void setReflectBounds(float refX, float refY, float refW, float refH) {
		this.refX = refX;
		this.refY = refY;
		this.refW = refW;
		this.refH = refH;
	}

	@Override
	protected void updateRelative(float percentDelta) {
		super.updateRelative(percentDelta);
		checkReflect();
	}
}
