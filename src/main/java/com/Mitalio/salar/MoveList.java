/*
 * A named list type for shapes that adds nothing to ArrayList.
 */
package com.Mitalio.salar;

import java.util.ArrayList;

import org.andengine.entity.shape.Shape;

public class MoveList extends ArrayList<Shape> {

}
