/*
 * Checks that the default study catalogue matches the concrete builder classes one to one, that
 * every catalogued study builds from its defaults and produces values, and that createStudy
 * rejects bad parameters. The catalogue is cleared and reloaded once before the tests, so
 * descriptors left by other tests in the same run do not count.
 */
package com.fenvetro.dxst.descriptors;

import com.fenvetro.dxst.TestBars;
import com.fenvetro.dxst.api.Study;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.builders.ADXR;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class StudyDescriptorsHolderTest {

    @BeforeClass
    public static void load() throws Exception {
        StudyDescriptorsHolder.clearDescriptors();
        StudyDescriptorsHolder.loadDefaultDescriptors();
    }

    @Test
    public void defaultCatalogueHasOneComputableDescriptorPerBuilder() throws Exception {
        // every concrete builder in the package itself, not in builders/functions
        Set<String> builders = new HashSet<>();
        // Listing the directory of ADXR.class needs the builders as class files on disk, because
        // the File constructor throws IllegalArgumentException for a URI that is not a file.
        File dir = new File(ADXR.class.getResource("ADXR.class").toURI()).getParentFile();
        for (String file : dir.list()) {
            // Names with $ are nested or anonymous classes. Sub-directories such as functions are
            // skipped because their names do not end in .class.
            if (file.endsWith(".class") && !file.contains("$")) {
                Class<?> c = Class.forName("com.fenvetro.dxst.builders." + file.replace(".class", ""));
                if (StudyBuilder.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
                    builders.add(c.getName());
                }
            }
        }
        Map<String, StudyDescriptor> descriptors = StudyDescriptorsHolder.getDescriptors();
        Set<String> described = new HashSet<>();
        for (StudyDescriptor d : descriptors.values()) {
            described.add(d.getBuilderClass());
        }
        // The count of concrete builders is fixed here, so adding or removing a builder means
        // changing this number.
        assertEquals(79, builders.size());
        assertEquals(builders, described);
        // Equal sets plus equal sizes mean no two descriptors share a builder class.
        assertEquals(builders.size(), descriptors.size());

        // each study takes its default parameters, returns one function per line and computes
        TestBars bars = TestBars.randomWalk(150);
        for (StudyDescriptor d : descriptors.values()) {
            Study study = StudyDescriptorsHolder.createStudy(d.getId(), bars, TestBars.defaults(d));
            // The descriptor id is the message, so a failure names the failing study.
            assertEquals(d.getId(), d.getLines().size(), study.getLinesNumber());
            for (double[] line : bars.compute(study)) {
                boolean computed = false;
                for (double v : line) {
                    computed |= Double.isFinite(v);
                }
                assertTrue(d.getId(), computed);
            }
        }
    }

    @Test
    public void createStudyRefusesMissingOrWrongTypedParameter() {
        Map<String, Object> params = TestBars.defaults(StudyDescriptorsHolder.getDescriptor("BOLLINGER_BANDS"));
        // A missing parameter, and then the Integer 2 in place of the default's value type, must
        // each be refused.
        params.remove("numDevUp");
        assertRefused(params);
        params.put("numDevUp", 2);
        assertRefused(params);
    }

    private static void assertRefused(Map<String, Object> params) {
        try {
            StudyDescriptorsHolder.createStudy("BOLLINGER_BANDS", new TestBars(), params);
            // fail throws an AssertionError, which the catch below does not take, so only
            // IllegalArgumentException counts as a refusal.
            fail("accepted " + params);
        } catch (IllegalArgumentException expected) {
        }
    }
}
