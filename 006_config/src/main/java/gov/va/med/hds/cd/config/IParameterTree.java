package gov.va.med.hds.cd.config;

import javax.swing.tree.TreeModel;

/**
 * A tree model over parameter categories; its insert and remove tell the model's listeners.
 */
public interface IParameterTree extends TreeModel {

	public void insertNodeInto(IParameterCategory child, IParameterCategory parent);

	public void removeNodeFromParent(IParameterCategory node);
}
