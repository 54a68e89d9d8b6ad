package com.fenvetro.dxst.descriptors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Description class for integer parameters.
 * List of parameters can be specified like that
 * <br/>
 * {@code   }&lt;parameters>
 * <br/>
 * {@code     }&lt;integer min="1" id="length">14&lt;/integer>
 * <br/>
 * {@code   }&lt;/parameters>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "intRangeType", propOrder = {
        "value"
})
public class IntRangeType extends AbstractParameterType {

    @XmlValue
    protected int value;
    // min and max are null when the attribute is absent in the descriptor.
    @XmlAttribute(name = "min")
    protected Integer min;
    @XmlAttribute(name = "max")
    protected Integer max;

    /**
     * Returns value for this parameter.
     *
     */
    public int getValue() {
        return value;
    }

    /**
     * Sets the value for this parameter.
     *
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Returns the minimal result for this parameter.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getMin() {
        return min;
    }

    /**
     * Sets the minimal result for this parameter.
     *
     */
    public void setMin(Integer value) {
        this.min = value;
    }

    /**
     * Returns the maximum result for this parameter.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getMax() {
        return max;
    }

    /**
     * Sets the maximum result for this parameter.
     *
     */
    public void setMax(Integer value) {
        this.max = value;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }

        IntRangeType that = (IntRangeType) o;

        // Value, min and max all take part in equality.
        if (value != that.value) {
            return false;
        }
        if (min != null ? !min.equals(that.min) : that.min != null) {
            return false;
        }
        return max != null ? max.equals(that.max) : that.max == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 29 * result + value;
        // A null bound hashes like a bound of 0; equals still tells the two apart.
        result = 29 * result + (min != null ? min : 0);
        result = 29 * result + (max != null ? max : 0);
        return result;
    }

    @Override
    public String toString() {
        // min and max are not part of this text.
        return "integer parameter {id = " + id + "," + "value = " + value + "}";
    }
}
