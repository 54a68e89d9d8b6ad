/*
 * Lays out two compressible buttons in a panel under CompressibleLayout. At the preferred width
 * they keep their text, while ten pixels less makes both drop their text and keeps one at each
 * edge without overlap.
 */
package com.fenvetro.dxchartpro.ui;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CompressibleLayoutTest {

    @Test
    public void compressesComponentsWhenToolbarIsTooNarrow() {
        Icon icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
        CompressibleButton studies = new CompressibleButton("Studies", icon);
        CompressibleButton drawings = new CompressibleButton("Drawings", icon);
        JPanel toolbar = new JPanel(new CompressibleLayout());
        // one constraints object, changed between the adds
        CompressibleConstraints cc = new CompressibleConstraints();
        // Studies stays at the left while drawings ends at the right edge, which shows the layout
        // keeps the location each component had when it was added.
        toolbar.add(studies, cc);
        cc.location = CompressibleConstraints.Location.RIGHT;
        toolbar.add(drawings, cc);

        Dimension full = toolbar.getPreferredSize();
        toolbar.setSize(full);
        toolbar.doLayout();
        assertEquals("Studies", studies.getText());
        assertEquals(0, studies.getX());

        int narrow = full.width - 10;
        toolbar.setSize(narrow, full.height);
        toolbar.doLayout();
        // Ten pixels short compresses both buttons, not just one.
        assertNull(studies.getText());
        assertNull(drawings.getText());
        assertEquals(0, studies.getX());
        assertEquals(narrow, drawings.getX() + drawings.getWidth());
        assertTrue(studies.getWidth() <= drawings.getX());
    }
}
