/*
 * Defines what a drawing can do while active: drag, drop, hit testing and click handling, each
 * given the axis converters it needs. Every operation has an older overload without a
 * ReferencePriceProvider and a newer one with it. The newer overloads forward to the older ones
 * and ignore the provider, so an implementation may override either level. Drag variants without a
 * snap point pass the end point as the snap point. The default bodies do nothing, and hit testing
 * reports false. A drawing that overrides nothing therefore cannot be moved, clicked or hovered.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.awt.Point;

public interface ActivatableDrawing<M extends DrawingModel> extends Drawing<M> {

    /**
     * Defaults to true. Implementations return false to opt out.
     */
    default boolean drawingsGroupeMenuMember() {
        return true;
    }

    @Deprecated
    default void dragByMouse(
        Point startPoint,
        Point endPoint,
        M initialModel,
        TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter
    ) {
        // With no separate snap target, the drawing snaps to wherever the mouse ended.
        dragByMouse(startPoint, endPoint, endPoint, initialModel, timeAxisConverter, priceAxisConverter);
    }

    @Deprecated
    default void dragByMouse(
        Point startPoint,
        Point endPoint,
        Point snapPoint,
        M initialModel,
        TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter
    ) {}

    /** Shift drawing by Mouse while dragging. */
    default void dragByMouse(
        Point startPoint,
        Point endPoint,
        M initialModel,
        TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider
    ) {
        // Forwards to the snap-point overload, using endPoint as the snap point.
        dragByMouse(startPoint, endPoint, endPoint, initialModel, timeAxisConverter,
            priceAxisConverter, referencePriceProvider);
    }

    default void dragByMouse(
        Point startPoint,
        Point endPoint,
        Point snapPoint,
        M initialModel,
        TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider
    ) {
        // Drops the reference price provider and falls back to the deprecated overload. An
        // implementation needing the provider must override this one.
        dragByMouse(startPoint, endPoint, snapPoint, initialModel, timeAxisConverter, priceAxisConverter);
    }

    /** Shift drawing by Mouse while dropping. */
    @Deprecated
    default void dropByMouse(
        Point startPoint,
        Point endPoint,
        M initialModel,
        TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter
    ) {
    }

    /** Shift drawing by Mouse while dropping. */
    default void dropByMouse(
        Point startPoint,
        Point endPoint,
        M initialModel,
        TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider
    ) {
        // The provider is discarded here. The deprecated overload it reaches is a no-op by
        // default.
        dropByMouse(startPoint, endPoint, initialModel, timeAxisConverter, priceAxisConverter);
    }

    @Deprecated
    default boolean isPointOver(int mouseX, int mouseY, TimeAxisConverter timeAxisConverter,
                                PriceAxisConverter priceAxisConverter) {
        // Default hit test: the drawing never reports the mouse as over it.
        return false;
    }

    default boolean isPointOver(int mouseX, int mouseY, TimeAxisConverter timeAxisConverter,
                                PriceAxisConverter priceAxisConverter,
                                ReferencePriceProvider referencePriceProvider) {
        // Ignores the provider and delegates to the deprecated hit test.
        return isPointOver(mouseX, mouseY, timeAxisConverter, priceAxisConverter);
    }

    @Deprecated
    default void clickOnActive(
        int mouseX,
        int mouseY,
        M initialModel,
        TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter,
        int clickCount
    ) {
    }

    /** Make some actions when click on drawing. */
    default void clickOnActive(
        int mouseX,
        int mouseY,
        M initialModel,
        TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider,
        int clickCount
    ) {
        // Forwards without the provider, keeping the click count.
        clickOnActive(mouseX, mouseY, initialModel, timeAxisConverter, priceAxisConverter, clickCount);
    }
}
