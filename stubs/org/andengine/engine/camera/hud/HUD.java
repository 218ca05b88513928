/* Stand-in for AndEngine's HUD, written for this project: a scene in camera coordinates that the camera updates and draws over the scene, and that sees touches first. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
	public HUD() {
	}
}
