package com.fenvetro.dxst.descriptors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Base class for study parameter descriptions: every parameter has an id (the key of the
 * parameters map given to the study builder) and an optional name used as its title.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class AbstractParameterType {

    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "name")
    protected String name;

    /**
     * Returns id of this parameter.
     *
     */
    public String getId() {
        return id;
    }

    /**
     * Sets id of this parameter.
     *
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns localized name of this parameter, or its id when no name is given.
     *
     */
    public String getName() {
        // A missing name falls back to the id, and text that is not in the localization table is
        // returned unchanged.
        String n = name != null ? name : id;
        return Localization.get().getOrDefault(n, n);
    }

    /**
     * Sets name of this parameter.
     *
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same class, so subclasses whose id and name match are still not
        // equal; the subclasses cast right after calling this.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AbstractParameterType that = (AbstractParameterType) o;

        if (id != null ? !id.equals(that.id) : that.id != null) {
            return false;
        }
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects get equal hashes.
        int result = id != null ? id.hashCode() : 0;
        result = 29 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
