/*
 * A SimpleModel narrowed so that its events must be BaseEvents typed by enum E.
 */
package com.fenvetro.dxchartpro.base;

public abstract class BaseModel<E extends Enum<E>, T extends BaseEvent<E>> extends SimpleModel<T> {

}
