package com.fenvetro.dxchartpro.drawing;

import java.util.Objects;

/**
 * Kind of drawing, named by its type text. Types are equal when they are of the same class and
 * have the same type text, so a type read back from a saved layout matches the constants. A bean:
 * the no-argument constructor and the setter serve layout persistence.
 */
public class DrawingType {

    private String type;

    public DrawingType() {
    }

    public DrawingType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Title shown in menus; the type text unless a subclass says otherwise.
     */
    public String getMenuTitle() {
        return type;
    }

    /**
     * Never true for a bare type; only an overriding subclass can change it.
     */
    public boolean delitable() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares classes exactly, so a subclass instance with the same text is not equal to a
        // plain DrawingType.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(type, ((DrawingType) o).type);
    }

    @Override
    public int hashCode() {
        // Hashes only the text, matching equals; a null text hashes to 0.
        return Objects.hashCode(type);
    }

    @Override
    public String toString() {
        // Null while the type text is unset.
        return type;
    }
}
