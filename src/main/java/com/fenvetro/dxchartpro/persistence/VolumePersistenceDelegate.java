/*
 * Rebuilds a VolumeModel through VolumeModel.create with its color as the only argument, so no
 * other model state is carried by this expression.
 */
package com.fenvetro.dxchartpro.persistence;

import com.fenvetro.dxchartpro.indicator.VolumeModel;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

public class VolumePersistenceDelegate extends PersistenceDelegate{

	@Override
	protected Expression instantiate(Object oldInstance, Encoder out) {
		VolumeModel model = (VolumeModel) oldInstance;
		return new Expression(
				oldInstance,
				VolumeModel.class,
				"create",
				new Object[] {model.getColor()}
		);
	}
}
