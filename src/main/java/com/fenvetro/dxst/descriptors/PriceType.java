/*
 * A parameter type whose XML text content JAXB maps to a PriceFieldEnum constant. Its equality and
 * hashing extend those of the base parameter type with that value.
 */
package com.fenvetro.dxst.descriptors;

import com.fenvetro.dxst.api.PriceFieldEnum;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Description class for price parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "priceType", propOrder = {
        "value"
})
public class PriceType extends AbstractParameterType {

    @XmlValue
    protected PriceFieldEnum value;

    /**
     * Returns value for this parameter.
     *
     * @return
     *     possible object is
     *     {@link PriceFieldEnum }
     *
     */
    public PriceFieldEnum getValue() {
        return value;
    }

    /**
     * Sets the value for this parameter.
     *
     */
    public void setValue(PriceFieldEnum value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }

        // The cast depends on super.equals having already returned true for o.
        PriceType priceType = (PriceType) o;

        // Enum constants are singletons, so an identity check is enough here. Two null values
        // count as equal.
        return value != null ? value == priceType.value : priceType.value == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The value's hash is folded into the base hash with multiplier 29, and a null value adds
        // 0.
        result = 29 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "price parameter {id = " + id + ',' + "value = " + value + '}';
    }
}
