package com.fenvetro.dxchartpro.base;

import com.fenvetro.dxchartpro.DateTimePatternProvider;
import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.base.datetime.model.ChartSpinnerDateModel;
import com.fenvetro.dxchartpro.base.datetime.model.ChartSpinnerTimeModel;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

/**
 * Spinner of the chart settings. Date and time models are edited with the host's date pattern and
 * time pattern (in the default time zone); other models get the usual editor.
 */
public class ChartSpinner extends JSpinner {

    public ChartSpinner(SpinnerModel model) {
        super(model);
    }

    @Override
    protected JComponent createEditor(SpinnerModel model) {
        // JSpinner calls createEditor from its constructor, so this may use only the model and
        // static state, not fields of this class.
        if (model instanceof ChartSpinnerDateModel || model instanceof ChartSpinnerTimeModel) {
            // Patterns are read once, when the editor is made; a later host change does not reach
            // an existing spinner.
            DateTimePatternProvider patterns = HostSpecificationReference.getSpecification().getDateTimePatterProvider();
            return new DateEditor(this, model instanceof ChartSpinnerDateModel
                ? patterns.getDatePattern() : patterns.getTimePattern());
        }
        return super.createEditor(model);
    }
}
