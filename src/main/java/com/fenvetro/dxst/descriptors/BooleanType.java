/*
 * Describes a boolean study parameter whose value JAXB binds from the element text, adding the
 * value to the id and name equality of AbstractParameterType.
 */
package com.fenvetro.dxst.descriptors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Description class for boolean parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "booleanType", propOrder = {
        "value"
})
public class BooleanType extends AbstractParameterType {

    @XmlValue
    protected boolean value;

    /**
     * Returns value for this parameter.
     *
     */
    public boolean getValue() {
        return value;
    }

    /**
     * Sets the value for this parameter.
     *
     */
    public void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals already rejects null and other classes, so the cast below cannot fail.
        if (!super.equals(o)) {
            return false;
        }

        BooleanType that = (BooleanType) o;
        return value == that.value;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The flag adds 1 or 0, so descriptors with equal id and name differ in hash by one.
        result = 29 * result + (value ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "boolean parameter {id = " + id + "," + "value = " + value + "}";
    }
}
