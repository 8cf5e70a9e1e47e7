/*
 * Stand-in for AndEngine's VertexBufferObjectManager. There are no vertex buffers without OpenGL.
 */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
