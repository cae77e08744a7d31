package gov.va.med.hds.cd.prism.perspective.internal;

/**
 * A divider the user can drag between the nodes before and after it in a box.
 */
public class SplitterNode extends LayoutNode {
}
