/*
 * Each constant carries its stage group, which stays null until GStage.init sets it.
 */
package com.cylaza.flight.core.util;

/**
 * The stage's layers; declaration order is drawing order. GStage.init fills each layer's group.
 */
public enum GLayer {
	map, sprite, effect, ui, top;

	GLayerGroup group;

	public GLayerGroup getGroup() {
		return group;
	}
}
