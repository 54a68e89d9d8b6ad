/*
 * Holds one cloud's display settings, filled from XML by JAXB through direct field access: an id,
 * a title, the names of two curve lines and two fill colors. The title, topLine and bottomLine
 * getters pass the stored value through the Localization singleton. They return the bundle entry
 * when one exists for that key, and the stored value otherwise. The id and both colors come back
 * exactly as stored. equals, hashCode and toString all work on the raw stored fields, never on
 * localized text.
 */
package com.fenvetro.dxst.descriptors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Clouds configuration for particular study display style.
 */
@XmlRootElement(name = "cloud")
@XmlAccessorType(XmlAccessType.FIELD)
public class Cloud {

    /**
     * id and title are required XML attributes, and the four fields below are required child
     * elements, so schema-valid input sets all six.
     */
    @XmlAttribute(name = "id", required = true)
    private String id;

    @XmlAttribute(name = "title", required = true)
    private String title;

    @XmlElement(required = true)
    private String topLine;

    @XmlElement(required = true)
    private String bottomLine;

    @XmlElement(required = true)
    private String bearishColor;

    @XmlElement(required = true)
    private String bullishColor;

    /**
     * Returns the first curve line for the cloud.
     *
     */
    public String getTopLine() {
        // The stored value serves as a lookup key. If the current locale's "descriptors" bundle
        // lacks that key, the stored value itself is returned, so untranslated names pass through
        // unchanged.
        return Localization.get().getOrDefault(topLine, topLine);
    }

    public void setTopLine(String topLine) {
        this.topLine = topLine;
    }

    /**
     * Returns the second curve line for the cloud.
     *
     */
    public String getBottomLine() {
        // This is localized the same way as getTopLine, so the setter stores the key and not the
        // displayed text.
        return Localization.get().getOrDefault(bottomLine, bottomLine);
    }

    public void setBottomLine(String bottomLine) {
        this.bottomLine = bottomLine;
    }

    /**
     * Returns color for the cloud filling when in bearish state.
     *
     */
    public String getBearishColor() {
        return bearishColor;
    }

    public void setBearishColor(String bearishColor) {
        this.bearishColor = bearishColor;
    }

    /**
     * Returns color for the cloud filling when in bullish state.
     *
     */
    public String getBullishColor() {
        return bullishColor;
    }

    public void setBullishColor(String bullishColor) {
        this.bullishColor = bullishColor;
    }

    /**
     * Returns cloud id.
     * @return cloud id.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns title for cloud.
     * @return title string.
     */
    public String getTitle() {
        // The title is looked up per call with the locale current at that moment, so the same
        // Cloud can yield different titles after the locale changes.
        return Localization.get().getOrDefault(title, title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The output shows the raw stored keys and not localized text.
        return "Cloud{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", topLine='" + topLine + '\'' +
                ", bottomLine='" + bottomLine + '\'' +
                ", bearishColor='" + bearishColor + '\'' +
                ", bullishColor='" + bullishColor + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Cloud cloud = (Cloud) o;
        // Fields are compared as stored keys, so the result does not depend on the current locale.
        // A field that is null on both sides counts as equal.
        if (id != null ? !id.equals(cloud.id) : cloud.id != null) {
            return false;
        }
        if (title != null ? !title.equals(cloud.title) : cloud.title != null) {
            return false;
        }
        if (topLine != null ? !topLine.equals(cloud.topLine) : cloud.topLine != null) {
            return false;
        }
        if (bottomLine != null ? !bottomLine.equals(cloud.bottomLine) : cloud.bottomLine != null) {
            return false;
        }
        if (bearishColor != null ? !bearishColor.equals(cloud.bearishColor) : cloud.bearishColor != null) {
            return false;
        }
        return bullishColor != null ? bullishColor.equals(cloud.bullishColor) : cloud.bullishColor == null;
    }

    @Override
    public int hashCode() {
        // This combines the same six fields that equals compares, in a fixed order with multiplier
        // 31, and a null field adds 0. That keeps equal clouds hashing alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (topLine != null ? topLine.hashCode() : 0);
        result = 31 * result + (bottomLine != null ? bottomLine.hashCode() : 0);
        result = 31 * result + (bearishColor != null ? bearishColor.hashCode() : 0);
        result = 31 * result + (bullishColor != null ? bullishColor.hashCode() : 0);
        return result;
    }

}
