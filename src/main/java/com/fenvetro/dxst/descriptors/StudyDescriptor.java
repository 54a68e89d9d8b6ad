package com.fenvetro.dxst.descriptors;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Descriptor of a study. To increase readability and make studies descriptions easier to create
 * Study descriptors are specified in XML but not in java code.
 * XML files with study definitions should conform to schema specified by the <code>descriptors.xsd</code> file.
 * Example of such XML-file can be found in the <code>com/fenvetro/dxst/descriptors/descriptors.xml</code> resource.
 */

@XmlRootElement(name = "studyDescriptor")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "studyType", propOrder = {
        "parameters",
        "lines",
        "clouds"
})
public class StudyDescriptor {

    // Only these classes pass validateParameters; a new parameter class must be added both here
    // and to @XmlElements.
    private static final Collection<Class> LEGAL_TYPES =
            new HashSet<>(Arrays.asList(BooleanType.class, IntRangeType.class, DoubleRangeType.class, PriceType.class,
                    StringType.class, AverageType.class, AggregationType.class));

    @XmlElementWrapper(name = "parameters")
    @XmlElements({
            @XmlElement(name = "boolean", type = BooleanType.class),
            @XmlElement(name = "integer", type = IntRangeType.class),
            @XmlElement(name = "double", type = DoubleRangeType.class),
            @XmlElement(name = "price", type = PriceType.class),
            @XmlElement(name = "string", type = StringType.class),
            @XmlElement(name = "symbol", type = StringType.class),
            @XmlElement(name = "average", type = AverageType.class),
            @XmlElement(name = "aggregation", type = AggregationType.class)
    })
    protected List<AbstractParameterType> parameters;

    // Required wrapper: a study with no lines element fails schema-bound unmarshalling.
    @XmlElementWrapper(name = "lines", required = true)
    @XmlElement(name = "line")
    protected List<StudyLine> lines;

    // Optional, so getClouds returns null when the XML has no clouds element.
    @XmlElementWrapper(name = "clouds", required = false)
    @XmlElement(name = "cloud")
    protected List<Cloud> clouds;

    @XmlAttribute(name = "id")
    protected String id;

    @XmlAttribute(name = "title")
    protected String title;

    @XmlAttribute(name = "categories")
    protected String categories;

    // A Boolean wrapper: stays null when the attribute is absent.
    @XmlAttribute(name = "overlaying")
    protected Boolean overlaying;

    @XmlAttribute(name = "builderClass")
    protected String builderClass;


    /**
     * Returns id of study which is unique for every study.
     * It is a convenient identifier to create new studies by {@link StudyDescriptorsHolder#createStudy}.
     *
     * @return possible object is {@link String }
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the id value of study is used publicly create study.
     *
     * @param id universal identifier of study.
     * @throws NullPointerException if <code>id</code> is <code>null</code>
     */
    public void setId(String id) {
        if (id == null) {
            throw new NullPointerException();
        }
        this.id = id;
    }


    /**
     * Returns localized study title (name).
     *
     * @return
     *          possible object is
     *          {@link String }
     */
    public String getTitle() {
        // The raw title is the resource key; the localized value is returned only if the bundle
        // contains it.
        return Localization.get().getOrDefault(title, title);
    }

    /**
     * Sets the title (name) of study.
     *
     * @param title study title (name).
     * @throws NullPointerException if <code>title</code> is <code>null</code>
     */
    public void setTitle(String title) {
        if (title == null) {
            throw new NullPointerException();
        }
        this.title = title;
    }

    /**
     * Returns comma separated categories which contains study.
     *
     * @return comma separated study categories.
     */
    public String getCategories() {
        return categories;
    }

    /**
     * Sets study categories.
     */
    public void setCategories(String categories) {
        this.categories = categories;
    }

    /**
     * Returns <code>true</code> if study can be displayed on the same chart as main indicator (overlaying study)
     * or <code>false</code> study is displayed in the panel under the main chart (below study)
     */
    public boolean isOverlaying() {
        // Auto-unboxing throws NullPointerException when the overlaying attribute was absent.
        return overlaying;
    }

    /**
     * Sets overlaying value of study.
     */
    public void setOverlaying(boolean overlaying) {
        this.overlaying = overlaying;
    }

    public String getBuilderClass() {
        return builderClass;
    }

    public void setBuilderClass(String builderClass) {
        this.builderClass = builderClass;
    }

    /**
     * Gets the value of the parameters property.
     *
     * For example, to add a new item, do as follows:
     * <pre>
     *    getParameters().add(newItem);
     * </pre>
     *
     *
     * Objects of the following type(s) are allowed in the list
     * {@link BooleanType }
     * {@link IntRangeType }
     * {@link DoubleRangeType }
     * {@link PriceType }
     * {@link StringType }
     * {@link AverageType }
     * {@link AggregationType }
     */
    public List<AbstractParameterType> getParameters() {
        // Returns the live list, so changes made through it alter the descriptor, which may be
        // shared through the holder's map.
        return parameters;
    }

    /**
     * Sets the list of parameters for the output of xml marshaller
     * @param value - list of parameters
     */
    public void setParameters(List<AbstractParameterType> value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.parameters = value;
    }

    /**
     * Gets the value of the lines property.
     *
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLines().add(newItem);
     * </pre>
     *
     *
     * Objects of the following type(s) are allowed in the list
     * {@link StudyLine }
     */
    public List<StudyLine> getLines() {
        return lines;
    }

    /**
     * Sets the list of lines
     * @param value - list of lines
     */
    public void setLines(List<StudyLine> value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.lines = value;
    }


    /**
     * Gets list of clouds
     */
    public List<Cloud> getClouds() {
        return clouds;
    }

    /**
     * Sets the list of clouds
     * @param clouds list of clouds
     */
    public void setClouds(List<Cloud> clouds) {
        // Rejects null with IllegalArgumentException, unlike the other setters, which throw
        // NullPointerException.
        if (clouds == null) {
            throw new IllegalArgumentException("clouds list could not be null");
        }

        this.clouds = clouds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        StudyDescriptor that = (StudyDescriptor) o;

        if (overlaying != null ? !overlaying.equals(that.overlaying) : that.overlaying != null) {
            return false;
        }
        if (id != null ? !id.equals(that.id) : that.id != null) {
            return false;
        }
        if (lines != null ? !lines.equals(that.lines) : that.lines != null) {
            return false;
        }
        if (parameters != null ? !parameters.equals(that.parameters) : that.parameters != null) {
            return false;
        }
        return title != null ? title.equals(that.title) : that.title == null;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 29 * result + (title != null ? title.hashCode() : 0);
        result = 29 * result + (parameters != null ? parameters.hashCode() : 0);
        result = 29 * result + (lines != null ? lines.hashCode() : 0);
        // A null overlaying hashes like false, which stays consistent with equals.
        result = 29 * result + (overlaying != null && overlaying ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "StudyDescriptor{" + "id=" + id + ",title=" + title + "}";
    }

    /**
     * Validates set of params
     * @param params parameters map
     * @throws IllegalArgumentException if parameters in descriptor doesn't correspond to list of input parameters
     */
    public void validateParameters(Map<String, Object> params) {
        // Only checks that each declared id is present with a non-null value; value types are not
        // checked, and extra entries are ignored.
        for (AbstractParameterType parameter : this.getParameters()) {
            Object o = params.get(parameter.getId());
            if (o == null) {
                throw new IllegalArgumentException("Couldn't find parameter '" + parameter.getName() + "'");
            }
            // Checks the declared parameter's class, not the class of the supplied value.
            if (!LEGAL_TYPES.contains(parameter.getClass())) {
                throw new IllegalArgumentException("Parameter : " + parameter + " has illegal type : " +
                        parameter.getClass() + " it should be one of: " + LEGAL_TYPES);
            }
        }
    }
}
