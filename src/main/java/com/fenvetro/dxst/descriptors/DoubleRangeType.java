package com.fenvetro.dxst.descriptors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Description class for float parameters.
 * List of parameters can be specified like that
 * <br/>
 * {@code   }&lt;parameters>
 * <br/>
 * {@code     }&lt;double min="-1.0" max="1.0" id="alpha">0&lt;/double>
 * <br/>
 * {@code   }&lt;/parameters>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "doubleRangeType", propOrder = {
        "value"
})
public class DoubleRangeType extends AbstractParameterType {

    @XmlValue
    protected double value;
    @XmlAttribute(name = "min")
    protected Double min;
    @XmlAttribute(name = "max")
    protected Double max;

    /**
     * Returns value for this parameter.
     *
     * @return
     *     value of this parameter
     *
     */
    public double getValue() {
        return value;
    }

    /**
     * Sets the value for this parameter.
     *
     */
    public void setValue(double value) {
        this.value = value;
    }

    /**
     * Returns the minimal result for this parameter.
     *
     * @return
     *     possible object is
     *     {@link Double }
     *
     */
    public Double getMin() {
        return min;
    }

    /**
     * Sets the minimal result for this parameter.
     *
     */
    public void setMin(Double value) {
        this.min = value;
    }

    /**
     * Returns the maximum result for this parameter.
     *
     * @return
     *     possible object is
     *     {@link Double }
     *
     */
    public Double getMax() {
        return max;
    }

    /**
     * Sets the maximum result for this parameter.
     *
     */
    public void setMax(Double value) {
        this.max = value;
    }

    @Override
    public boolean equals(Object o) {
        // Relies on the superclass check to reject null and foreign classes, so the cast below
        // cannot fail for those.
        if (!super.equals(o)) {
            return false;
        }

        DoubleRangeType that = (DoubleRangeType) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(that.value, value) != 0) {
            return false;
        }
        // a missing bound is treated as 0
        if (min != null ? (that.min != null ? Double.compare(that.min, min) != 0 : min != 0.0)
                : that.min != null && that.min != 0.0) {
            return false;
        }
        // Same rule as min: a null max equals an explicit 0.0 max.
        return max != null ? (that.max != null ? Double.compare(that.max, max) == 0 : max == 0.0)
                : that.max == null || that.max == 0.0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();

        // The double is added and then truncated to int, so values differing only in their
        // fraction, such as 1.2 and 1.7, hash alike.
        result = (int)(29 * result + value);
        // Null and 0.0 both give 0 here, matching equals, which treats a missing bound as 0.
        result = 29 * result + (min != null ? min.intValue() : 0);
        result = 29 * result + (max != null ? max.intValue() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "double parameter {id = " + id + "," + "value = " + value + "}";
    }
}
