/* Stand-in for AndEngine's VertexBufferObjectManager, written for this project: nothing is rendered, so it does nothing. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
