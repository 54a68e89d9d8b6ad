package com.fenvetro.dxst.descriptors;

import com.fenvetro.dxst.api.Study;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * This class should be used to get access to studies descriptions.
 * For now by default all Study descriptions are loaded from the "descriptors.xml".
 *
 */
public final class StudyDescriptorsHolder {

    public static final String COMPARATIVE_STUDY_ID = "COMPARATIVE";

    private static final String DEFAULT_DESCRIPTORS_FILE_NAME = "descriptors.xml";
    private static final String DEFAULT_DESCRIPTORS_SCHEMA_FILE_NAME = "descriptors.xsd";
    /**
     * Read once at class load; setting the property later has no effect.
     */
    private static final String CUSTOM_DESCRIPTORS = System.getProperty("dsxt.descriptors.custom");
    /**
     * A static map with no synchronization, shared by every caller; loading while other threads
     * read is unguarded.
     */
    private static final Map<String, StudyDescriptor> studiesDescriptors = new HashMap<>();


    private StudyDescriptorsHolder() {
    }

    /**
     * Loads default XML study descriptors file and user specified descriptors file(s) into the parser.
     * Custom descriptor(s) could be specified via system property <code>"dsxt.descriptors.custom"</code>.
     * If user specified multiple descriptors files they should be separated by comma ","
     * For example:
     * <pre>
     * System.setProperty("dsxt.descriptors.custom", "second/file.xml,third/file.xml,strangeName.xml");
     * </pre>
     *
     * @throws FileNotFoundException if descriptors file doesn't exist
     * @throws JAXBException         if parser is unable to create unmarshaller
     */
    public static void loadDefaultDescriptors() throws JAXBException, FileNotFoundException {
        // The default file loads first, so custom files with the same study id replace the default
        // descriptor.
        loadDescriptors(DEFAULT_DESCRIPTORS_FILE_NAME);
        if (CUSTOM_DESCRIPTORS != null) {
            // Split on commas with no trimming, so spaces after a comma become part of the
            // resource path.
            String[] customDescriptors = CUSTOM_DESCRIPTORS.split(",");
            for (String descriptor : customDescriptors) {
                loadDescriptors(descriptor);
            }
        }
    }

    /**
     * Adds study descriptors to studies and indicators pool.
     * Format of the file is specified in descriptors.xsd
     *
     * @param filePath to descriptors file.
     * @throws JAXBException if parser is unable to create unmarshaller
     */
    public static void loadDescriptors(String filePath) throws JAXBException, FileNotFoundException {
        JAXBContext context = JAXBContext.newInstance(StudyDescriptorsList.class);
        Unmarshaller um = context.createUnmarshaller();

        SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        try {
            // The schema is always the bundled descriptors.xsd, whatever file is loaded.
            Schema schema = sf.newSchema(StudyDescriptorsHolder.class.getResource(DEFAULT_DESCRIPTORS_SCHEMA_FILE_NAME));
            um.setSchema(schema);
        } catch (SAXException e) {
            throw new BrokenStudyDescriptionException("Bad xml schema file " +
                    DEFAULT_DESCRIPTORS_SCHEMA_FILE_NAME, e);
        }

        // Resolved relative to this class's package unless the path starts with "/"; a missing
        // resource gives null, which the unmarshaller rejects, not FileNotFoundException.
        InputStream resourceAsStream = StudyDescriptorsHolder.class.getResourceAsStream(filePath);
        StudyDescriptorsList descriptorsList = (StudyDescriptorsList) um.unmarshal(resourceAsStream);
        for (StudyDescriptor studyDescriptor : descriptorsList.getStudiesDescriptors()) {
            // A later descriptor with the same id silently overwrites the earlier one.
            studiesDescriptors.put(studyDescriptor.getId(), studyDescriptor);
        }
    }

    /**
     * Returns current descriptors localized for supplied <code>locale</code>.
     *
     * @param locale locale of study names.
     * @return loaded descriptors by study id.
     */
    public static Map<String, StudyDescriptor> getDescriptors(Locale locale) {
        // Changes the global locale for all descriptors, not only the returned map, and returns
        // the live shared map.
        Localization.get().setLocale(locale);
        return studiesDescriptors;
    }

    public static Map<String, StudyDescriptor> getDescriptors() {
        return studiesDescriptors;
    }

    public static StudyDescriptor getDescriptor(String id) {
        return studiesDescriptors.get(id);
    }

    public static void clearDescriptors() {
        studiesDescriptors.clear();
    }

    /**
     * Creates study from loaded descriptor id.
     *
     * @param id          id of study, defined in descriptors.
     * @param dataItems   quotes.
     * @param parameters  parameters {@link Map}
     * @return            created study.
     * @throws BrokenStudyDescriptionException if descriptor is ill-formed.
     * @throws IllegalArgumentException        if no descriptor with supplied id was loaded
     *                                         or parameters don't match the descriptor.
     */
    public static Study createStudy(String id, TradeDataHolder dataItems, Map<String, Object> parameters) {
        StudyDescriptor descriptor = studiesDescriptors.get(id);
        if (descriptor == null) {
            throw new IllegalArgumentException("No StudyDescriptor for id '" + id + "'");
        }
        String builderClassName = descriptor.getBuilderClass();

        // Parameters are validated before the builder class is resolved, so bad parameters give
        // IllegalArgumentException even when the class is missing.
        descriptor.validateParameters(parameters);
        try {
            Class<? extends StudyBuilder> builderClass =
                (Class<? extends StudyBuilder>)Class.forName(builderClassName);

            return Study.create(builderClass, dataItems, parameters);
        } catch (InvocationTargetException e) {
            throw new BrokenStudyDescriptionException("Exception in " + builderClassName + "'s constructor", e);
        } catch (ClassCastException | ClassNotFoundException e) {
            throw new BrokenStudyDescriptionException(builderClassName + " doesn't implement StudyBuilder", e);
        } catch (ReflectiveOperationException e) {
            throw new BrokenStudyDescriptionException("Couldn't instantiate " + builderClassName, e);
        }

    }
}
