/*
 * Screen whose init, run and dispose do nothing.
 */
package com.cylaza.flight.gameLogic.scene;

import com.cylaza.flight.core.util.GScreen;

public class GMapEditor extends GScreen {
	@Override
	public void dispose() {
	}

	@Override
	public void init() {
	}

	@Override
	public void run() {
	}

	
}
