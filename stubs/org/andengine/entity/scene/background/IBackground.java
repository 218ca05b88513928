/* Stand-in for AndEngine's IBackground, written for this project: what a scene is filled with (nothing is drawn). */
package org.andengine.entity.scene.background;

public interface IBackground {
}
