package com.fenvetro.dxst.descriptors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Description class for string parameters (also used for symbol parameters).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "stringType", propOrder = {
        "value"
})
public class StringType extends AbstractParameterType {

    @XmlValue
    protected String value;

    /**
     * Returns value for this parameter.
     *
     * @return
     *     possible object is
     *     {@link String }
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

    @Override
    public boolean equals(Object o) {
        // The superclass check requires the same class, so the cast below cannot fail.
        if (!super.equals(o)) {
            return false;
        }

        StringType that = (StringType) o;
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
        return "string parameter {id = " + id + "," + "value = " + value + "}";
    }
}
