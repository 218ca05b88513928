/* Stand-in for AndEngine's IEntityModifier, written for this project: changes an entity over time. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
	/** Advances by the seconds given and applies the new value to the entity; returns the seconds used. */
	float onUpdate(float pSecondsElapsed, IEntity pItem);

	boolean isFinished();

	void reset();

	/** A new modifier with the same values, for another entity. */
	IEntityModifier deepCopy();
}
