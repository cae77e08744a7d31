/*
 * Declares a category node: tree navigation and editing, identity and ownership (id, names, plugin
 * id, configuration), flags for persistence and pending removal, and the parameters held at this
 * node. ParameterTree reads children, indices and paths through these methods, and
 * ConfigurationEditor uses getConfiguration, isLeaf and isPackageRoot to decide what may be
 * edited.
 */
package gov.va.med.hds.cd.config;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A node of a configuration's category tree: its sub-categories and its parameters keyed by
 * full key. A leaf stands for a single parameter of its parent.
 */
public interface IParameterCategory {

	/**
	 * Lets categories travel through AWT data transfer; this DataFlavor constructor gives the MIME
	 * type application/x-java-serialized-object with IParameterCategory as representation class,
	 * and the string is only the readable name.
	 */
	public static final DataFlavor CATEGORY_FLAVOR =
		new DataFlavor(IParameterCategory.class, "Parameter Category");

	public List children();

	public IParameterCategory getChild(String fullName);

	public IParameterCategory getChildAt(int childIndex);

	public int getChildCount();

	public int getIndex(IParameterCategory node);

	public boolean isLeaf();

	public IParameterCategory getParent();

	public void setParent(IParameterCategory newParent);

	public long getParentId();

	public void setParentId(long parentId);

	/**
	 * ParameterTree passes this as a TreeModelEvent path, which Swing reads root first.
	 */
	public IParameterCategory[] getPath();

	public void insert(IParameterCategory childNode);

	public void insert(IParameterCategory childNode, int index);

	public void remove(int index);

	public void remove(IParameterCategory paramCat);

	public void removeFromParent();

	/**
	 * Null marks a node outside any plugin's configuration, and ConfigurationEditor then refuses
	 * every edit on it.
	 */
	public IConfiguration getConfiguration();

	public void setConfiguration(IConfiguration configuration);

	public String getFullName();

	public void setFullName(String fullName);

	public long getId();

	public void setId(long id);

	public String getName();

	public void setName(String name);

	public String getPluginId();

	public void setPluginId(String pluginId);

	public String getPreferencePage();

	public boolean isPackageRoot();

	public boolean isPersistent();

	public void setPersistent(boolean persistent);

	public boolean isMarkedForRemoval();

	public void setMarkedForRemoval(boolean markedForRemoval);

	public void markToRemove(int index);

	public void markToRemove(IParameterCategory node);

	public Map parameters();

	public ArrayList parametersAsArrayList();

	public IParameter getParameter(String key);

	public String getParameterValue(String key);

	public void addParameter(IParameter parameter);

	public void addParameter(String key, IParameter parameter);

	public void putParameter(IParameter parameter);

	public void putParameter(String key, String value);

	public void removeParameter(String key);

	public void persist() throws ConfigDAOException;
}
