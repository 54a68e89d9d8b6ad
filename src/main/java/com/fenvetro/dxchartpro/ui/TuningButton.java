/*
 * A small "..." button that asks the chart specification for a settings popup for the current
 * tunable and shows that tunable's panel in it. A client property on the button marks whether a
 * popup is open. It is set before the popup is created and reset by a listener when the popup is
 * hidden.
 */
package com.fenvetro.dxchartpro.ui;

import com.fenvetro.dxchartpro.chart.GuiChartSpecification;
import com.fenvetro.dxchartpro.chart.TuningPopup;
import com.fenvetro.dxchartpro.chart.TuningPopupProperties;

import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;

/**
 * Opens the settings popup of the current tunable. While that popup is shown, further clicks do not
 * open another one.
 */
public class TuningButton extends JButton {

    private final GuiChartSpecification<?> specification;
    private Tunable<?, ?> tunable;

    public TuningButton(GuiChartSpecification<?> specification) {
        super("...");
        this.specification = specification;
        setMargin(new Insets(0, 2, 0, 2));
        // Stays disabled until setTunable gives a non-null tunable.
        setEnabled(false);
        addActionListener(e -> showTuningPopup());
    }

    /**
     * A null tunable disables the button.
     */
    public void setTunable(Tunable<?, ?> tunable) {
        this.tunable = tunable;
        setEnabled(tunable != null);
    }

    private void showTuningPopup() {
        // Returns at once when there is no tunable or when the property says a popup is already
        // open.
        if (tunable == null
            || Long.valueOf(TuningPopupProperties.TUNING_POPUP_CREATED).equals(getClientProperty(TuningPopupProperties.TUNING_POPUP_CREATED_PROP)))
        {
            return;
        }
        putClientProperty(TuningPopupProperties.TUNING_POPUP_CREATED_PROP, TuningPopupProperties.TUNING_POPUP_CREATED);
        TuningPopup popup = specification.createSettingsPopup(this, tunable, tunable.getDescription());
        popup.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent e) {
                // Hiding the popup, not disposing it, clears the mark, so the button works again
                // once the popup closes.
                putClientProperty(TuningPopupProperties.TUNING_POPUP_CREATED_PROP, TuningPopupProperties.TUNING_POPUP_NOT_CREATED);
            }
        });
        // getTuningPanel is called on every opening; for a SymbolTunable this also records the
        // state that Revert returns to.
        popup.showWithContent(tunable.getTuningPanel());
    }
}
