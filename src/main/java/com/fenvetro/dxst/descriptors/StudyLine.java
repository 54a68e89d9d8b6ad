package com.fenvetro.dxst.descriptors;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Describes line in the study.
 */
@XmlRootElement(name = "line")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "lineType", propOrder = {
        "colors",
        "thickness",
        "paintTool"
})
public class StudyLine {

    /**
     * Regular connected linear chart drawing mode.
     */
    public static final String LINEAR_TYPE = "LINEAR_TYPE";

    /**
     * Histogram drawing mode.
     */
    public static final String HISTOGRAM_TYPE = "HISTOGRAM_TYPE";

    // Accepted values for paintTool; the field is plain text, and these constants are not enforced
    // here.
    public static final String TREND_HISTOGRAM_TYPE = "TREND_HISTOGRAM_TYPE";

    public static final String POINTS_TYPE = "POINTS_TYPE";

    /**
     * Comparative chart drawing mode.
     */
    public static final String COMPARATIVE_TYPE = "COMPARATIVE_TYPE";

    public static final String ARROW_UP_TYPE = "ARROW_UP_TYPE";

    public static final String ARROW_DOWN_TYPE = "ARROW_DOWN_TYPE";

    public static final String PIECEWISE_TYPE = "PIECEWISE_TYPE";

    public static final String PIECEWISE_NO_MARKER_TYPE = "PIECEWISE_NO_MARKER_TYPE";

    // Required wrapper, so a line with no colors element fails schema validation.
    @XmlElementWrapper(name = "colors", required = true)
    @XmlElement(name = "color")
    protected List<String> colors;

    // The default of 1 applies only to an empty element; when the element is absent the field
    // stays null, and getThickness substitutes 1.
    @XmlElement(defaultValue = "1")
    protected Integer thickness;

    @XmlElement(required = true)
    protected String paintTool;

    @XmlAttribute(name = "title")
    protected String title;

    /**
     * Returns localized name (title) of this line.
     *
     */
    public String getTitle() {
        // The raw title serves as the resource key; it falls back to itself.
        return Localization.get().getOrDefault(title, title);
    }

    /**
     * Sets the name (title) of this line.
     *
     */
    public void setTitle(String title) {
        if (title == null) {
            throw new NullPointerException();
        }
        this.title = title;
    }

    /**
     * Returns paint tool used for drawing this line.
     *
     */

    public String getPaintTool() {
        return paintTool;
    }

    /**
     * Sets the paint tool used for drawing this line.
     * Possible values {@code LINEAR_TYPE || HISTOGRAM_TYPE || TREND_HISTOGRAM_TYPE || POINTS_TYPE || COMPARATIVE_TYPE ||
     * ARROW_UP_TYPE || ARROW_DOWN_TYPE || PIECEWISE_TYPE || PIECEWISE_NO_MARKER_TYPE}
     */
    public void setPaintTool(String value) {
        // Any string is accepted; nothing checks it against the type constants.
        paintTool = value;
    }

    /**
     * Returns line's thickness.
     *
     * @return line's thickness or 1 if not specified.
     */
    public int getThickness() {
        return thickness == null ? 1 : thickness;
    }

    /**
     * Sets line thickness.
     *
     * @param thickness line thickness.
     */
    public void setThickness(int thickness) {
        this.thickness = thickness;
    }

    /**
     * Returns colors that can be used by line.
     *
     */
    public List<String> getColors() {
        return colors;
    }

    /**
     * Sets colors that can be used by line.
     *
     */
    public void setColors(List<String> value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.colors = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        StudyLine studyLine = (StudyLine) o;

        if (colors != null ? !colors.equals(studyLine.colors) : studyLine.colors != null) {
            return false;
        }
        if (title != null ? !title.equals(studyLine.title) : studyLine.title != null) {
            return false;
        }
        return paintTool != null ? paintTool.equals(studyLine.paintTool) : studyLine.paintTool == null;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, keeping the two consistent.
        int result = title != null ? title.hashCode() : 0;
        result = 29 * result + (paintTool != null ? paintTool.hashCode() : 0);
        result = 29 * result + (colors != null ? colors.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "StudyLine{title=" + title + ",paintTool=" + paintTool + ",colors=" + colors + "}";
    }
}
