/*
 * Checks that LayoutReader turns a hand-built perspective configuration into the expected tree of
 * layout nodes. setUp builds a tree of configuration elements and a reader whose logger fails the
 * test on any record. testReadLayout reads that tree and walks the resulting PerspectiveLayout
 * level by level, checking node classes, orientations, flex and size values, and component ids.
 * The two methods are coupled, so changing an element or attribute in setUp means changing the
 * matching assertion.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.perspective.IContainerNode;
import gov.va.med.hds.cd.prism.perspective.ILayoutNode;
import gov.va.med.hds.cd.prism.perspective.internal.BoxNode;
import gov.va.med.hds.cd.prism.perspective.internal.ComponentNode;
import gov.va.med.hds.cd.prism.perspective.internal.LayoutReader;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveLayout;
import gov.va.med.hds.cd.prism.perspective.internal.SpacerNode;
import gov.va.med.hds.cd.prism.perspective.internal.SplitterNode;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;

import junit.framework.Assert;
import junit.framework.TestCase;

public class ValidLayoutReaderTest extends TestCase implements IPrismConstants {

    private LayoutReader reader;
    private ConfigurationElement perspectiveElement;

    public ValidLayoutReaderTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        MockRuntime runtime = new MockRuntime();
        // Turning off parent handlers sends this logger's records only to the handler added next,
        // not on up the logger chain.
        runtime.getLogger(LayoutReader.class).setUseParentHandlers(false);
        // Publishing any record calls Assert.fail with the record's message, so the valid layout
        // built below must be read without the reader logging anything, not even a warning.
        runtime.getLogger(LayoutReader.class).addHandler(new IHandler(){
            public void publish(ILogRecord record) {
                Assert.fail(record.getMessage());}
            public void flush() {}
            public void close() {} });
        reader = new LayoutReader(runtime);

        // The nesting built here is perspective, then one vertical box with explicit flex and size
        // attributes, then three child containers; testReadLayout mirrors this nesting exactly.
        perspectiveElement = new ConfigurationElement("perspective");
    	// Sizes are given as strings; the test expects them back as the ints 246, 90, 31456, 3, 1
    	// and 5.
    	ConfigurationElement vbox = new ConfigurationElement("box");
    	vbox.addAttribute("orientation", "vertical");
    	vbox.addAttribute("flex", "1");
    	vbox.addAttribute("width", "246");
    	vbox.addAttribute("minWidth", "90");
    	vbox.addAttribute("maxWidth", "31456");
    	vbox.addAttribute("height", "3");
    	vbox.addAttribute("minHeight", "1");
    	vbox.addAttribute("maxHeight", "5");

    	// The three children use three container spellings, hbox, vbox, and box with an
    	// orientation attribute, so each spelling is exercised.
    	ConfigurationElement top = new ConfigurationElement("hbox");
    	top.addAttribute("flex", "1");
        top.addChild(createComponentElement("test1"));
        top.addChild(createSpacerElement());
        top.addChild(createComponentElement("test3"));
        
        ConfigurationElement middle = new ConfigurationElement("vbox");
        middle.addAttribute("flex", "1");
        middle.addChild(createComponentElement("test4"));
        middle.addChild(createComponentElement("test5"));
        
        ConfigurationElement bottom = new ConfigurationElement("box");
        bottom.addAttribute("orientation", "horizontal");
        bottom.addAttribute("flex", "1");
        bottom.addChild(createComponentElement("test6"));
        bottom.addChild(createSplitterElement());
        bottom.addChild(createComponentElement("test7"));
        bottom.addChild(createSplitterElement());
        bottom.addChild(createComponentElement("test8"));
    	
    	vbox.addChild(top);
    	vbox.addChild(middle);
    	vbox.addChild(bottom);
    	perspectiveElement.addChild(vbox);
    }
    
    /**
     * Every component gets flex "1"; the spacer's flex of "5" differs, so its assertion can tell
     * it apart.
     */
    private ConfigurationElement createComponentElement(String id) {
    	ConfigurationElement component = new ConfigurationElement("component");
    	component.addAttribute("id", id);
    	component.addAttribute("flex", "1");
    	return component;
    }

    private ConfigurationElement createSpacerElement() {
    	ConfigurationElement component = new ConfigurationElement("spacer");
    	component.addAttribute("flex", "5");
    	return component;
    }

    /**
     * Splitters carry no attributes; the test only checks that they become SplitterNode instances
     * at their positions.
     */
    private ConfigurationElement createSplitterElement() {
    	ConfigurationElement component = new ConfigurationElement("splitter");
    	return component;
    }

    public void testReadLayout() {
    	// this has to match the layout built in setUp
    	ILayoutNode[] children;
    	PerspectiveLayout layout = reader.readLayout(perspectiveElement);
    	assertTrue(layout.getRoot() instanceof BoxNode);
    	// Orientation is compared as an int. The test expects the root at 0, the explicit
    	// "vertical" box at 1, hbox and "horizontal" at 0, and vbox at 1, so in the reader's
    	// result 0 means horizontal and 1 means vertical.
    	assertEquals(0, ((BoxNode)layout.getRoot()).getOrientation());
    	children = layout.getRoot().getChildren();
    	// The perspective element had one child, the vertical box, so that box is the root's only
    	// child.
    	assertEquals(1, children.length);
    	assertTrue(children[0] instanceof BoxNode);
    	assertEquals(1,children[0].getOrientation());
        assertEquals(1,children[0].getFlex());
    	assertEquals(246, children[0].getWidth());
    	assertEquals(90, children[0].getMinWidth());
    	assertEquals(31456, children[0].getMaxWidth());
    	assertEquals(3, children[0].getHeight());
    	assertEquals(1, children[0].getMinHeight());
    	assertEquals(5, children[0].getMaxHeight());
    	
    	// Casting to IContainerNode reaches the three containers built from top, middle and
    	// bottom, in the order they were added.
    	children = ((IContainerNode)children[0]).getChildren();
    	assertEquals(3, children.length);
    	assertTrue(children[0] instanceof BoxNode);
    	assertEquals(0,children[0].getOrientation());
        assertEquals(1,children[0].getFlex());
        assertTrue(children[1] instanceof BoxNode);
    	assertEquals(1,children[1].getOrientation());
        assertEquals(1,children[1].getFlex());
        assertTrue(children[2] instanceof BoxNode);
    	assertEquals(0,children[2].getOrientation());
        assertEquals(1,children[2].getFlex());
        
    	// The path is root, then children[0] (the vertical box), then children[0] (the top hbox);
    	// the spacer between the two components keeps its flex of 5.
    	children = ((IContainerNode)
    			((IContainerNode)
    			layout.getRoot().getChildren()[0]).getChildren()[0]).getChildren();
    	assertEquals(3, children.length);
    	assertTrue(children[0] instanceof ComponentNode);
    	assertEquals("test1",((ComponentNode)children[0]).getVisualComponentId());
    	assertTrue(children[1] instanceof SpacerNode);
    	assertEquals(5, children[1].getFlex());
    	assertTrue(children[2] instanceof ComponentNode);
    	assertEquals("test3",((ComponentNode)children[2]).getVisualComponentId());
    	
    	children = ((IContainerNode)
    			((IContainerNode)
    			layout.getRoot().getChildren()[0]).getChildren()[1]).getChildren();
    	assertEquals(2, children.length);
    	assertTrue(children[0] instanceof ComponentNode);
    	assertEquals("test4",((ComponentNode)children[0]).getVisualComponentId());
    	assertTrue(children[1] instanceof ComponentNode);
    	assertEquals("test5",((ComponentNode)children[1]).getVisualComponentId());
    	
    	children = ((IContainerNode)
    			((IContainerNode)
    			layout.getRoot().getChildren()[0]).getChildren()[2]).getChildren();
    	// In the bottom row the splitters sit at indexes 1 and 3, between the three components, so
    	// the reader must keep splitters as child nodes in document order.
    	assertEquals(5, children.length);
    	assertTrue(children[0] instanceof ComponentNode);
    	assertEquals("test6",((ComponentNode)children[0]).getVisualComponentId());
    	assertTrue(children[1] instanceof SplitterNode);
    	assertTrue(children[2] instanceof ComponentNode);
    	assertEquals("test7",((ComponentNode)children[2]).getVisualComponentId());
    	assertTrue(children[3] instanceof SplitterNode);
    	assertTrue(children[4] instanceof ComponentNode);
    	assertEquals("test8",((ComponentNode)children[4]).getVisualComponentId());
    }
}
