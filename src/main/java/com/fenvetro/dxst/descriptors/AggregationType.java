package com.fenvetro.dxst.descriptors;

import com.fenvetro.dxst.api.AggregationTypeEnum;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Description class for aggregation type parameters. The value is the title of {@link AggregationTypeEnum},
 * matched ignoring case.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "aggregationType", propOrder = {
        "value"
})
public class AggregationType extends AbstractParameterType {

    @XmlValue
    protected String value;

    /**
     * Returns value for this parameter as written in the descriptor.
     *
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value for this parameter.
     *
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns value for this parameter.
     *
     * @throws IllegalStateException if the value is not a known aggregation type
     */
    public AggregationTypeEnum getAggregationTypeValue() {
        // Parsed on each call; the stored text stays exactly as read from the descriptor.
        return AggregationTypeEnum.fromTitle(value);
    }

    @Override
    public boolean equals(Object o) {
        // The superclass check requires the same class, so the cast below cannot fail.
        if (!super.equals(o)) {
            return false;
        }

        AggregationType that = (AggregationType) o;
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Includes value so the hash agrees with equals.
        result = 29 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The name is not part of this text.
        return "aggregation parameter {id = " + id + "," + "value = " + value + "}";
    }
}
