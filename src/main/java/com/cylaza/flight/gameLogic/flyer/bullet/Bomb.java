/*
 * A Bullet whose per-frame run does nothing, so it skips Bullet's bounds and hit checks.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

public class Bomb extends Bullet {
	@Override
	public void run() {
	}
}
