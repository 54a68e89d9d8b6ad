/*
 * Shows a tuning GUI for a chart element in an undecorated popup with an optional footer of
 * reset-or-remove, revert and close buttons. The model comes either from a Tunable or from the
 * deprecated tuned object and remove listener pair; getTunedObject and getRemoveListener choose
 * between them by whether tunable is null. Reset and revert work only when the tunable is
 * Restorable. While the popup is open, a listener on an ObservableModel shows or hides the revert
 * button; listeners of that type are removed on init and on close. Callers construct the popup and
 * then call showWithContent, which builds the footer and positions the window.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.base.ObservableModel;
import com.fenvetro.dxchartpro.base.Restorable;
import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.swing.ComponentMover;
import com.fenvetro.dxchartpro.ui.SmartPopup;
import com.fenvetro.dxchartpro.ui.Tunable;
import com.fenvetro.dxchartpro.ui.popup.PopupUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Default implementation of the {@code TuningPopup} interface. Uses the standard popups to show the tuning window.
 */
public class DxTradeProTuningPopup extends SmartPopup implements TuningPopup, ActionListener {

    /**
     * createSouthPanel adds a footer close button for FOOTER and HEADER_AND_FOOTER; this class
     * places no close button for HEADER.
     */
    protected enum CloseButtonPosition {
        HEADER,
        FOOTER,
        HEADER_AND_FOOTER
    }

    private final Container content = new JPanel(new BorderLayout());
    private final Component source;
    private final Tunable<?, ?> tunable;
    /**
     * Read only when tunable is null; with the Tunable constructor they hold a snapshot, while the
     * getters still ask the tunable directly.
     */
    private final @Deprecated Object tunedObject;
    private final @Deprecated ActionListener removeListener;

    /**
     * Kept in fields so the same instances serve the buttons and the Escape key binding.
     */
    private final ActionListener onCloseActionListener = e -> close();
    private final ActionListener onRevertActionListener = e -> restoreInitialModel();
    private final ActionListener onResetToDefaultsActionListener = e -> resetModelToDefaults();

    /**
     * Stays null unless createSouthPanel ran with a Restorable tunable that can restore, which is
     * why the model listener checks it.
     */
    private AbstractButton revertButton;

    public DxTradeProTuningPopup(Component source, Tunable<?, ?> tunable) {
        super(source);
        this.source = source;
        this.tunable = tunable;
        this.tunedObject = tunable.getModel();
        this.removeListener = tunable.getRemoveListener();
        init();
    }

    /**
     * To be removed with all {@code tunedObject} and {@code removeListener} usages.
     */
    @Deprecated
    public DxTradeProTuningPopup(Component parent, Object tunedObject, ActionListener removeListener) {
        super(parent);
        source = parent;
        tunable = null;
        this.tunedObject = tunedObject;
        this.removeListener = removeListener;
        init();
    }

    private void init() {
        // Removes every TunableModelListener already on the model before adding a new one, so a
        // model being tuned again ends up with only this popup's listener attached.
        unsubscribeFromModelChanges();
        subscribeOnModelChanges(createModelListener());
        // setting up the popup window
        setUndecorated(true);
        setPopupContent(content);
        // registering the universal close button
        getRootPane().registerKeyboardAction(onCloseActionListener,
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * @param listener can be null
     */
    private void subscribeOnModelChanges(TunableModelListener<?> listener) {
        // Does nothing when the model is not observable or the listener is null.
        if (getTunedObject() instanceof ObservableModel && listener != null) {
            ((ObservableModel) getTunedObject()).addModelListener(listener);
        }
    }

    private void unsubscribeFromModelChanges() {
        if (getTunedObject() instanceof ObservableModel) {
            ((ObservableModel) getTunedObject()).removeModelListenerByType(TunableModelListener.class);
        }
    }

    private TunableModelListener<?> createModelListener() {
        return event -> {
            // The listener has no effect until the footer has been built with a revert button; the
            // pack is deferred to a later event so it measures the button's new visibility.
            if (revertButton != null && canRestoreInitialModel()) {
                // Updating the button visibility according to the actual model state
                revertButton.setVisible(isModelChanged());
                // the footer grows or shrinks with the button, once the content has been refilled
                SwingUtilities.invokeLater(this::pack);
            }
        };
    }

    @Override
    protected void close() {
        // Detaching after closing keeps the model from holding this popup's listener once the
        // window is gone.
        super.close();
        unsubscribeFromModelChanges();
    }

    private Component createSouthPanel() {
        final JComponent southPanel = new JPanel();
        southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.LINE_AXIS));
        southPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

        // Reset-to-defaults takes precedence over remove, so at most one of them occupies the left
        // side, and the glue pushes the remaining buttons to the right edge.
        if (canResetModelToDefaults()) {
            AbstractButton resetToDefaultsButton = createResetToDefaultsButton();
            resetToDefaultsButton.addActionListener(onResetToDefaultsActionListener);
            southPanel.add(resetToDefaultsButton);
            southPanel.add(Box.createHorizontalGlue());
        } else if (getRemoveListener() != null) {
            AbstractButton removeButton = createRemoveButton();
            // The remove button carries both the remove action and the close listener, so one
            // click removes the element and closes the popup.
            removeButton.addActionListener(getRemoveListener());
            removeButton.addActionListener(onCloseActionListener);
            southPanel.add(removeButton);
            southPanel.add(Box.createHorizontalGlue());
        }

        if (canRestoreInitialModel()) {
            revertButton = createRevertButton();
            revertButton.addActionListener(onRevertActionListener);
            // Starts hidden because the model is unchanged when the popup opens.
            revertButton.setVisible(false); // The button visibility will be updated each time the model is changed
            southPanel.add(revertButton);
            southPanel.add(Box.createHorizontalStrut(10));
        }

        if (CloseButtonPosition.FOOTER == getCloseButtonPosition() || CloseButtonPosition.HEADER_AND_FOOTER == getCloseButtonPosition()) {
            AbstractButton closeButton = createCloseButton();
            closeButton.addActionListener(onCloseActionListener);
            southPanel.add(closeButton);
        }

        Container resultPanel = new JPanel(new BorderLayout());
        // With no buttons at all, an empty panel is returned with neither separator nor footer.
        if (southPanel.getComponentCount() > 0) {
            resultPanel.add(new JSeparator(), BorderLayout.NORTH);
            resultPanel.add(southPanel, BorderLayout.SOUTH);
        }
        return resultPanel;
    }

    /**
     * Every create*Button method goes through this hook, so a subclass can change the look of all
     * footer buttons in one place.
     */
    protected AbstractButton createButton(String label) {
        return new JButton(label);
    }

    @Override
    public void showWithContent(Container intGui) {
        // Both hooks run on the caller's GUI before it is placed in the popup; prepareContent does
        // nothing in this class.
        prepareHeader(intGui);
        prepareContent(intGui);
        // putting popup window
        content.removeAll();
        content.add(intGui, BorderLayout.CENTER);
        content.add(createSouthPanel(), BorderLayout.SOUTH);
        content.revalidate();
        pack();
        // getMousePosition is relative to the source and null when the pointer is not over it, in
        // which case the popup anchors at the source's bottom-left corner.
        Point location = source.getMousePosition();
        if (location == null) {
            location = new Point(0, source.getHeight());
        }
        Point newLocation;
        // Drawing models use the context-dependent placement; every other model uses the fixed
        // placement.
        if (getTunedObject() instanceof DrawingModel) {
            newLocation = PopupUtils.getContextDependentLocation(source, location, getSize());
        } else {
            newLocation = PopupUtils.getFixedLocation(source, location, getSize());
        }
        setLocation(newLocation.x, newLocation.y);
        // Fired after sizing and positioning but before the window is shown; old and new values
        // differ, so listeners on the GUI are notified.
        intGui.firePropertyChange(TuningPopupProperties.TUNING_POPUP_CREATED_PROP,
            TuningPopupProperties.TUNING_POPUP_NOT_CREATED, TuningPopupProperties.TUNING_POPUP_CREATED);
        setVisible(true);
    }

    @Deprecated
    @Override
    public void actionPerformed(ActionEvent e) {
        close();
    }

    @Override
    public Object getTunedObject() {
        // Asks the tunable on every call, so the result follows whatever model the tunable
        // currently returns.
        return tunable == null ? tunedObject : tunable.getModel();
    }

    private ActionListener getRemoveListener() {
        return tunable == null ? removeListener : tunable.getRemoveListener();
    }

    protected CloseButtonPosition getCloseButtonPosition() {
        return CloseButtonPosition.FOOTER;
    }

    protected AbstractButton createCloseButton() {
        return createButton(L10N.getMessage(ChartControlsMessageBundle.CLOSE_BUTTON));
    }

    protected AbstractButton createRemoveButton() {
        return createButton(L10N.getMessage(getTunedObject() instanceof DrawingModel
            ? ChartControlsMessageBundle.REMOVE_DRAWING_BUTTON : ChartControlsMessageBundle.REMOVE_BUTTON));
    }

    protected AbstractButton createResetToDefaultsButton() {
        return createButton(L10N.getMessage(ChartControlsMessageBundle.RESET_TO_DEFAULTS_BUTTON));
    }

    protected AbstractButton createRevertButton() {
        return createButton(L10N.getMessage(ChartControlsMessageBundle.REVERT_BUTTON));
    }

    protected void prepareContent(Container contentPanel) {
    }

    /**
     * Applies only to drawing models: the GUI's north component becomes a drag handle for the
     * window, and each of its direct children is registered as well, so dragging also works on
     * them.
     */
    private void prepareHeader(Container contentPanel) {
        if (getTunedObject() instanceof DrawingModel) {
            Container header = getHeader(contentPanel);
            if (header != null) {
                ComponentMover cm = new ComponentMover(this, header);
                for (Component c : header.getComponents()) {
                    cm.registerComponent(c);
                }
            }
        }
        // currently, header makes sense only for drawings
        // if will be needed for other purposes, it's possible to move this logic to another method
    }

    /**
     * @return header (north component at border layout) or null
     */
    protected Container getHeader(Container content) {
        // Returns null when the layout is not a BorderLayout or when its NORTH slot is empty or
        // not a Container.
        LayoutManager lm = content.getLayout();
        if (lm instanceof BorderLayout) {
            BorderLayout layout = (BorderLayout) lm;
            Component header = layout.getLayoutComponent(BorderLayout.NORTH);
            if (header instanceof Container) {
                return (Container) header;
            }
        }
        return null;
    }

    /**
     * These guards make revert and reset silent no-ops when the tunable is not Restorable, which
     * includes the deprecated constructor, where tunable is null.
     */
    protected final void restoreInitialModel() {
        if (canRestoreInitialModel()) {
            ((Restorable) tunable).restoreInitialModel();
        }
    }

    protected final boolean canRestoreInitialModel() {
        return tunable instanceof Restorable && ((Restorable) tunable).canRestoreInitialModel();
    }

    protected final boolean isModelChanged() {
        return tunable instanceof Restorable && ((Restorable) tunable).isModelChanged();
    }

    protected final void resetModelToDefaults() {
        if (canResetModelToDefaults()) {
            ((Restorable) tunable).resetModelToDefaults();
        }
    }

    protected final boolean canResetModelToDefaults() {
        return tunable instanceof Restorable && ((Restorable) tunable).hasModelDefaults();
    }
}
