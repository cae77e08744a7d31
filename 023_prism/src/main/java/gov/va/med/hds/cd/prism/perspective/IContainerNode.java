/*
 * A layout node that holds child layout nodes, handed out as an array.
 */
package gov.va.med.hds.cd.prism.perspective;

public interface IContainerNode extends ILayoutNode {

	ILayoutNode[] getChildren();
}
