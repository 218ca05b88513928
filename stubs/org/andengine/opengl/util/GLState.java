/* Stand-in for AndEngine's GLState, written for this project: nothing is rendered, so it holds nothing. */
package org.andengine.opengl.util;

public class GLState {
}
