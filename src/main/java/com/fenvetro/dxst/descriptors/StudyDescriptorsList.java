package com.fenvetro.dxst.descriptors;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Container class for list of study descriptors.
 * Used to parse the descriptors from xml file.
 * Format of the file is specified in descriptors.xsd
 *
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlRootElement(name = "studyDescriptors")
public class StudyDescriptorsList {

    private List<StudyDescriptor> studiesDescriptors;

    /**
     * Returns list of study descriptors.
     * @return list of study descriptors.
     */
    @XmlElement(name = "study")
    public List<StudyDescriptor> getStudiesDescriptors() {
        // Null when the file contains no study elements, and the holder's loop then throws
        // NullPointerException.
        return studiesDescriptors;
    }

    /**
     * Sets list of study descriptors.
     */
    public void setStudiesDescriptors(List<StudyDescriptor> studiesDescriptors) {
        this.studiesDescriptors = studiesDescriptors;
    }
}
